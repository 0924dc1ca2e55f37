/*
 * Lists events in a RefreshListView driven by an AutoListAdapter. The adapter asks for page n by
 * setting EventProtocol's start to n*20 and its count to 20, and provide() returns a ListData that
 * parseData builds from the JSON response. Each bound row opens EventDetailActivity for its event,
 * or opens the login screen when no user is logged in. setType must be called before onCreateView,
 * because the type is copied into the adapter's protocol only when the view is created.
 */
package rmkj.app.dailyshanxi.left.event;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rn.autolistview.adapter.api.AutoListAdapter;
import com.rn.autolistview.api.ListData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rmkj.app.dailyshanxi.AppFragment;
import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.protocols.base.BaseProtocol;
import rmkj.app.dailyshanxi.right.usercenter.LoginActivity;
import rmkj.lib.view.freshview.RefreshListView;

/**
 * 热点新闻
 */
public class EventFragment extends AppFragment{
	
	private final static int layoutId = R.layout.add_list_item_hotnews;
	/**
	 * bindData reads these ids at views[1] through views[5], in this order. views[0] is the view
	 * that gets the row click listener.
	 */
	private final static int[] children = {R.id.tv_title, R.id.tv_count, R.id.tv_time, R.id.text1, R.id.text2};
	private final static int[] images = {R.id.iv_icon};
	/**
	 * Page size, used both as the request count and as the multiplier for the start offset.
	 */
	private final static int PAGE_ITEM_COUNT = 20;

	private int type = 0;

	public void setType(int type){
		 this.type = type;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		RefreshListView lv = new RefreshListView(getActivity());
		lv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		EventAdapter adapter = new EventAdapter(getActivity());
		adapter.setType(type);
		lv.setAdapter(adapter);
		return lv;
	}

	public void showEventDetail(EventEntity event) {
		// When no user is logged in, only the login screen opens, and the user must tap the row
		// again afterwards.
		if (!UserManager.sharedInstance().isLogin()) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}else{
			Intent intent = new Intent(getActivity(), EventDetailActivity.class);
			intent.putExtra("Serializable", event);
			startActivity(intent);
		}
	}
	
	/**
	 * 热点新闻adapter
	 */
	public class EventAdapter extends AutoListAdapter{

		private EventProtocol protocol;
		public EventAdapter(Context context) {
			super(context, new ArrayList<EventEntity>(), layoutId, children);
			registImageViews(images);
			protocol = new EventProtocol();
		}

		@Override 	
		protected void bindData(int position, Object data, View[] views) {
			final EventEntity bean = (EventEntity) data;
			((TextView)views[1]).setText(bean.title);
			((TextView)views[2]).setText(bean.getEntries());//浏览
			((TextView)views[3]).setText(bean.getStartDate() + "-" + bean.getEndDate());
			
			TextView text1 = (TextView)views[4];
			// The type label is always blue. The status label defaults to gray and turns blue only
			// for STATUS_ING.
			text1.setBackgroundColor(Color.rgb(38, 95, 167));
			text1.setText(bean.getTypeString());
			TextView text2 = (TextView)views[5];
			text2.setBackgroundResource(R.color.ask_text_gray);
			text2.setText(bean.getStatusString());

			if (bean.getStatus() == EventEntity.STATUS_ING){
				text2.setBackgroundColor(Color.rgb(38, 95, 167));
			}

			views[0].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showEventDetail(bean);
				}
			});
			
		}

		@Override
		protected boolean bindImage(int position, Object data, ImageView[] imageViews) {
			final EventEntity bean = (EventEntity) data;
			imageLoader.displayImage(bean.icon, imageViews[0], options);
			return true;
		}

		@Override
		protected ListData loadingLongTime(int page, int lastPosition,
				Object lastObject) {
			// The page index becomes an item offset: page 0 requests from 0, and page 2 requests
			// from 40.
			protocol.setStart(page * PAGE_ITEM_COUNT);
			protocol.setCount(PAGE_ITEM_COUNT);
			return protocol.provide();
		}

		public void setType(int type){
			protocol.setType(type);
		}
	}

	
	/**
	 * 热点新闻协议
	 */
	public class EventProtocol extends BaseProtocol<ListData>{
		private int start;
		private int count = PAGE_ITEM_COUNT;
		private int type;

		public void setType(int type){
			this.type= type;
		}

		public void setStart(int start){
			this.start = start;
		}

		public void setCount(int count){
			this.count = count;
		}

		/**
		 * Returns null for null data, and an empty ListData for anything that is not a JSONObject.
		 * If a JSONException occurs, the stack trace is printed and the ListData built so far is
		 * returned.
		 */
		@Override
		public ListData parseData(Object data) {
			ListData listData = null;
			if(data!=null){
				listData = new ListData();
				if(data instanceof  JSONObject){
					JSONObject obj = (JSONObject)data;
					try {
						// A totalCount that is present but empty leaves total at its default, and
						// a missing totalCount sets it to 0.
						if(obj.has("totalCount")){
							String totalCount = obj.getString("totalCount");
							if (totalCount.length() > 0) {
								listData.total= Integer.parseInt(totalCount);
							}
						}else{
							listData.total = 0;
						}
						
						if(obj.has("list")){
							JSONArray items = obj.getJSONArray("list");
							if(items!=null){
								ArrayList<EventEntity> list = new ArrayList<EventEntity>();
								for(int i=0;i<items.length();i++){
									EventEntity item = EventEntity.Creator.createFromJson(items.getJSONObject(i));
									// Null entries from Creator are skipped, so the list can be
									// shorter than the JSON array.
									if(item!=null)
										list.add(item);
								}
								listData.data = list;
							}
						}else listData.data = null;
						
						// A total of 0 falls back to the parsed size. For example, a response with
						// no totalCount and 7 list items gets a total of 7.
						if(listData.total==0 && listData.data!=null){
							listData.total = listData.data.size();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			return listData;
		}

		@Override
		public String protocolMethod() {
			return "getActivityList";
		}

		@Override
		public  HashMap<String, Object> protocolParam() {
			HashMap<String, Object> param = new HashMap<String, Object>();
			// All parameters are sent as strings.
			param.put("start",""+start);
			param.put("count", ""+count);
			param.put("type", ""+type);
			return param;
		}

	}
}
