/*
 * Shows events in an AutoListView, loading pages through a LoadListData bound to getActivityList.
 * The view is inflated once and kept, so later onCreateView calls only detach it from its old
 * parent, and the loaded list and adapter survive. Each completed load appends its items to list
 * and pushes the whole list to the adapter. loadMoreData asks for the next page from the current
 * list size, and hasMore decides from the last result's total count. Rows open EventDetailActivity
 * directly, without a login check.
 */
package rmkj.app.dailyshanxi.left.event;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.AppFragment;
import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.network.zxs.AutoListView;
import rmkj.app.dailyshanxi.network.zxs.LoadListData;
import rmkj.app.dailyshanxi.network.zxs._BaseAdapter;

import zsx.lib.base.network.Lib_BaseHttpRequestData;
import zsx.lib.base.network.Lib_HttpResult;
import zsx.lib.base.widget.Lib_Widget_ListView;

/**
 * 热点
 */
public class ZSXEventFragment extends AppFragment implements Lib_Widget_ListView.OnLoadingMoreListener{

	/**
	 * Holds every loaded page in order. Items are only ever added here.
	 */
	private List<EventEntity> list = new ArrayList<EventEntity>();
	private _BaseAdapter<EventEntity> adapter;
	
	private LoadListData<EventEntity> loadData;
	
	private View mainView;
	
	private AutoListView mListView;

	private int type = 0;

	public void setType(int type){
		this.type = type;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so the kept mainView is removed from its previous
		// container before it is returned again.
		if(mainView!=null){
			ViewGroup p = (ViewGroup) mainView.getParent();   
	        if (p != null) {   
	            p.removeView(mainView);   
	        }
		}else{
			// The callbacks use mListView and adapter, which are assigned a few lines below, and
			// they rely on both being set when a response arrives.
			loadData = new LoadListData<EventEntity>(LoadListData.APIList.getActivityList, getActivity()) {

				@Override
				protected void __onError(int id,
						Lib_BaseHttpRequestData.RequestData requestData, boolean isAPIError,
						String error_message) {
					mListView._setLoadingError(error_message);
				}

				@Override
				protected void __onComplete(int id,
						Lib_BaseHttpRequestData.RequestData requestData, Lib_HttpResult<List<EventEntity>> result) {
					mListView._setLoadingComplete();
					// Appending means each page adds to the earlier ones, and the adapter always
					// receives the full accumulated list.
					list.addAll(result.getData());
					adapter._setItemsToUpdate(list);
				}
			};
			loadData._loadData("0",type);
			
			mainView = inflater.inflate(R.layout.add_fragment_hot, container, false);
			mListView = (AutoListView) mainView.findViewById(R.id.listView);
			mListView._setFootView(this);
			mListView.setAdapter(adapter = new _BaseAdapter<EventEntity>(getActivity()) {
				
				@Override
				public View getView(LayoutInflater inflater, final EventEntity bean, int position, View convertView,
						ViewGroup parent) {
					// A new row is inflated for each call.
					View view = inflater.inflate(R.layout.add_list_item_hotnews, parent, false);
					((TextView)view.findViewById(R.id.tv_title)).setText(bean.title);
					((TextView)view.findViewById(R.id.tv_count)).setText(bean.getEntries());//浏览
					((TextView)view.findViewById(R.id.tv_time)).setText(bean.getStartDate() + "-" + bean.getEndDate());
					imageLoader.displayImage(bean.icon, ((ImageView)view.findViewById(R.id.iv_icon)), options);

					TextView text1 = (TextView)view.findViewById(R.id.text1);
					text1.setBackgroundColor(Color.rgb(38, 95, 167));
					// A type outside 1–3 leaves text1 with the text it has when inflated.
					switch (bean.getType()){
						case 1:
							text1.setText("活动");
							break;
						case 2:
							text1.setText("投票");
							break;
						case 3:
							text1.setText("抽奖");
							break;
					}


					TextView text2 = (TextView)view.findViewById(R.id.text2);
					// A status outside 1–3 leaves text2 with its inflated text and background.
					switch (bean.status){
						case 1:
							text2.setText("未开始");
							text2.setBackgroundResource(R.color.ask_text_gray);
							break;
						case 2:
							text2.setText("参加");
							text2.setBackgroundColor(Color.rgb(38, 95, 167));
							break;
						case 3:
							text2.setText("已过期");
							text2.setBackgroundResource(R.color.ask_text_gray);
							break;
					}

					view.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(v.getContext(),EventDetailActivity.class);
							intent.putExtra("Serializable", bean);
							startActivity(intent);
						}
					});
					return view;
				}
			});
		}
		return mainView;
	}
	
	/**
	 * Type 0 shows the whole list, and types 1–3 show only matching events, while list itself is
	 * left unchanged. For example, loaded types [1,2,2] filtered with 2 show two rows. Any other
	 * type leaves the adapter as it is.
	 */
	private void updateList(int type) {
		switch (type) {
		case 0:
			adapter._setItemsToUpdate(list);
			break;
		case 1:
			case 2:
			case 3:
			List<EventEntity> screening = new ArrayList<EventEntity>();
			for (int i = 0; i < list.size(); i++) {
				EventEntity en = list.get(i);
				if (en.getType() == type) {
					screening.add(en);
				}
			}
			adapter._setItemsToUpdate(screening);
			break;

		default:
			break;
		}
	}
	
	

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void loadMoreData(Lib_Widget_ListView listView, int itemCount) {
		// An item count of 0 requests from offset "0". Otherwise the next offset is the number of
		// items already loaded.
		if(itemCount==0){
			loadData._loadData("0",type);
		}else{
			loadData._loadData(list.size(),type);
		}
		
	}

	@Override
	public boolean hasMore(int itemCount) {
		// With no result yet this returns true. A total of -1 also returns true and -2 returns
		// false. Any other total is compared with the loaded count: for example, a total of 45
		// with 40 loaded means more items remain.
		Lib_HttpResult<List<EventEntity>> result = loadData._getLastData();
		if(result!=null){
			switch (result.getTotalCount()) {
			case -1://无
				return true;
			case -2://全部加载完成
				return false;

			default:
				return result.getTotalCount()>list.size();
			}
		}
		return true;
	}
}
