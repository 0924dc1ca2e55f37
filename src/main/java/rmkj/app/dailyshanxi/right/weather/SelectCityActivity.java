/*
 * Shows a list of cities fetched from the district-list API, marks the one whose name matches the
 * name passed in, and returns the city the user taps. A tap saves the chosen name and id to the
 * local database through CategroyDB, then puts the whole CityEntity into the result intent and
 * closes the screen. Results from the loader reach the list only through the adapter field, so the
 * adapter must exist before loading starts.
 */
package rmkj.app.dailyshanxi.right.weather;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import rmkj.app.dailyshanxi.AppActivity;
import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.data.db.DBManager;
import rmkj.app.dailyshanxi.data.model.CityEntity;
import rmkj.app.dailyshanxi.left.news.category.CategroyDB;
import rmkj.app.dailyshanxi.network.zxs.Lib_Simple_HttpLoadDataProgress;
import rmkj.app.dailyshanxi.network.zxs.LoadData;
import rmkj.app.dailyshanxi.network.zxs._BaseAdapter;

import zsx.lib.base.network.Lib_BaseHttpRequestData;
import zsx.lib.base.network.Lib_HttpResult;

public class SelectCityActivity extends AppActivity implements View.OnClickListener {
	public static final int RequestCode = 5155;
	/**
	 * The same key carries different types each way: the incoming intent holds a city name string,
	 * while the result intent holds the selected CityEntity.
	 */
	public static final String EXTRA_Current_City = "EXTRA_Current_City"; 
	
	private _BaseAdapter<CityEntity> adapter;
	private LoadData<List<CityEntity>> loadData;
	/**
	 * Set at the start of onDestroy so that a load starting after the screen is gone does not show
	 * progress UI on a dead activity.
	 */
	private boolean isDestroy = false;
	private ListView mListView;
	String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.add_activity_select);
		
		// name of the currently selected city, used to mark it in the list
		id = getIntent().getStringExtra(EXTRA_Current_City);
		
		loadData = new LoadData<>(LoadData.API.getDistrictList, this);
		loadData._setOnLoadingListener(new Lib_Simple_HttpLoadDataProgress<List<CityEntity>>(
				this) {

			@Override
			public void onLoadStart(int id,
					Lib_BaseHttpRequestData.RequestData requestData) {
				// Progress display is skipped once the activity is destroyed; the load itself
				// still proceeds unless cancelled.
				if (!isDestroy) {
					super.onLoadStart(id, requestData);
				}
			}
			
			@Override
			public void loadComplete(
					int id,
					Lib_BaseHttpRequestData.RequestData requestData,
					Lib_HttpResult<List<CityEntity>> result) {
				// Replaces the list contents with the fetched cities; this relies on the adapter
				// field having been assigned in onCreate before _loadData is called.
				adapter._setItemsToUpdate(result.getData());
			}
		});
		
		findViewById(R.id.btn_left).setOnClickListener(this);
		setTitle("选择城市");

		mListView = (ListView) findViewById(R.id.listView);
		mListView.setAdapter(adapter = new _BaseAdapter<CityEntity>(this) {
			@Override
			public View getView(LayoutInflater inflater, final CityEntity bean,
					int position, View convertView, ViewGroup parent) {
				View v = inflater.inflate(R.layout.add_list_item_select, parent,
						false);
				v.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The database write happens before the result is set, so the chosen city
						// is stored locally even if the caller ignores the returned intent.
						SQLiteDatabase db = DBManager.getInstance()
								.getWritableDatabase();
						CategroyDB.updateLocalionItem(db, bean.name, bean.id);
						db.close();
						
						Intent in = new Intent();
						in.putExtra(EXTRA_Current_City, bean);
						setResult(Activity.RESULT_OK, in);
						finish();
						
					}
				});
				
				ImageView iv = (ImageView) v.findViewById(R.id.iv_icon);
				// String.valueOf turns a null name into the text "null", so a city without a name
				// is compared without a NullPointerException; the match is by name, not by
				// bean.id.
				if (String.valueOf(bean.name).equals(id)) {
					iv.setBackgroundResource(R.drawable.weather_choose_city_press);
				} else {
					iv.setBackgroundResource(R.drawable.weather_choose_city_normal);
				}

				TextView tv = (TextView) v.findViewById(R.id.tv_name);
				tv.setText(bean.name);
				return v;
			}
		});
		// Loading is started last, after the list and adapter are wired, so the completion
		// callback always finds a non-null adapter.
		loadData._loadData();
	}
	 
	@Override
	protected void onDestroy() {
		// The flag is raised before the superclass teardown, and the pending request is cancelled
		// afterwards.
		isDestroy = true;
		super.onDestroy();
		loadData._cancelLoadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}

	}

}
