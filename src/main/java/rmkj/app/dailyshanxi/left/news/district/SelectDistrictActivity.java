/*
 * Lets the user pick one city from a fixed list of eleven names, marking the one passed in under
 * EXTRA_Current_Area. Tapping a row saves that name through ConfigManager and finishes with
 * RESULT_OK, putting the name under the same extra key. The back button finishes without setting a
 * result.
 */
package rmkj.app.dailyshanxi.left.news.district;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import rmkj.app.dailyshanxi.AppActivity;
import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.config.ConfigManager;
import rmkj.app.dailyshanxi.network.zxs._BaseAdapter;

/**
 * 选择城市
 */
public class SelectDistrictActivity extends AppActivity implements View.OnClickListener {
	
	public static final String EXTRA_Current_Area = "EXTRA_Current_Area";
	
	/**
	 * Request code exposed for callers that start this screen; nothing here reads it.
	 */
	public final static int RequestCode = 0x1423;

	String city;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_activity_select);
		// This may be null when the caller omits the extra; in that case bean.equals(city) is
		// false for every row and no city is marked.
		city = getIntent().getStringExtra(EXTRA_Current_Area);
		findViewById(R.id.btn_left).setOnClickListener(this);
		setTitle("选择城市");
		
		mListView = (ListView) findViewById(R.id.listView);
		
		mListView.setAdapter(new _BaseAdapter<String>(this, Arrays.asList(new String[]{
				"西安","咸阳","宝鸡","渭南","商洛","榆林","延安","安康","汉中","铜川","杨凌"
		})) {
			@Override
			public View getView(LayoutInflater inflater, final String bean, int position, View view,
					ViewGroup parent) {
				// bean is final so that the click listener below can return the name of this row.
				View v = inflater.inflate(R.layout.add_list_item_select, parent, false);
				v.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						Intent in = new Intent();
						in.putExtra(EXTRA_Current_Area, bean);
						// setResult must come before finish for the caller to receive the chosen
						// name.
						setResult(RESULT_OK, in);
						
						ConfigManager.saveCurrentAreaCity(v.getContext(),bean);
						
						finish();
					};
				});
				ImageView iv = (ImageView) v.findViewById(R.id.iv_icon);
				if (bean.equals(city)) {
					iv.setBackgroundResource(R.drawable.weather_choose_city_press);
				} else {
					iv.setBackgroundResource(R.drawable.weather_choose_city_normal);
				}
				
				TextView tv = (TextView) v.findViewById(R.id.tv_name);
				tv.setText(bean);
				return v;
			}
		});

	}

	private ListView mListView;

	
	public void onClick(View v) {
		switch (v.getId()) {
		// Leaving through this button sets no result, so the caller receives the default
		// RESULT_CANCELED with no data.
		case R.id.btn_left:
			finish();
			break;
		}
	}
}
