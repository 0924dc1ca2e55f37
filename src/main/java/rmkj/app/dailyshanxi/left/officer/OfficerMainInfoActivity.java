/*
 * Header screen for one official: it shows the head image, name, job and a one-line summary, and
 * under a radio group switches between two lazily built lists, news reports and career history,
 * both requested with the official's id. Tapping the header opens OfficerInfoActivity with the
 * same entity, and the left button closes the screen. Selecting a radio button is what creates and
 * attaches each list's adapter, the first time that tab is shown.
 */
package rmkj.app.dailyshanxi.left.officer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import rmkj.app.dailyshanxi.AppActivity;
import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.data.model.News;
import rmkj.app.dailyshanxi.left.news.NewsLauncher;
import rmkj.app.dailyshanxi.network.zxs.AutoListView;
import rmkj.app.dailyshanxi.network.zxs.LoadListData;
import rmkj.app.dailyshanxi.network.zxs._BaseAdapter;

import zsx.lib.base.app.Lib_BaseAdapter;

public class OfficerMainInfoActivity extends AppActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private OfficerEntity officer;
	public static final String _EXTRA_SERIALIZABLE = "Serializable";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_activity_official_man_info);

		// The entity arrives from OfficerFragment under _EXTRA_SERIALIZABLE; the header, the info
		// screen and both list requests all read this field.
		officer = (OfficerEntity) getIntent().getSerializableExtra(
				_EXTRA_SERIALIZABLE);

		ImageView headIV = (ImageView) findViewById(R.id.iv_head);
		imageLoader.displayImage(officer.head, headIV);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.layout_officer_info).setOnClickListener(this);
		TextView nameTV = (TextView) findViewById(R.id.tv_name);
		nameTV.setText(officer.name);
		TextView jobTV = (TextView) findViewById(R.id.tv_job);
		jobTV.setText(officer.job);
		TextView descriptionTV = (TextView) findViewById(R.id.tv_description);
		// Joins fields with " , " separators and Chinese suffix labels. Only joinGCDTime is
		// checked, becoming empty when null or empty; the other fields are concatenated as they
		// are, so a null nation would print as "null".
		descriptionTV.setText(officer.sexy + " , " + officer.birthday + " , "
				+ officer.nation + " , " + officer.joinWorkTime + "参加工作"
				+ " , "
				+ (TextUtils.isEmpty(officer.joinGCDTime) ? "" : officer.joinGCDTime)
				+ "加入中国共产党" + " , " + officer.job + "...");
		mLeftListView = (AutoListView) findViewById(R.id.listView);
		mRightListView = (AutoListView) findViewById(R.id.listview);
		RadioGroup mRadioGroup = (RadioGroup) findViewById(R.id.rbtn_group);
		mRadioGroup.setOnCheckedChangeListener(this);
		setTitle("领导报道");
		// Must come after both list views are found, because checking the left button fires
		// onCheckedChanged when it changes the checked state, and that call builds the first list.
		mRadioGroup.check(R.id.rbtn_left);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.layout_officer_info:
			Intent intent = new Intent(this, OfficerInfoActivity.class);
			intent.putExtra(OfficerInfoActivity._EXTRA_OFFICIAL, officer);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Each adapter stays null until its tab is first selected; a non-null adapter marks that list
	 * as already attached.
	 */
	private Lib_BaseAdapter<News> leftAdapter;
	private AutoListView mLeftListView;
	private Lib_BaseAdapter<OfficerExperienceEntity> rightAdapter;
	private AutoListView mRightListView;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rbtn_left:
			mLeftListView.setVisibility(View.VISIBLE);
			mRightListView.setVisibility(View.GONE);
			// The adapter is assigned inside the setAdapter call, so this null check skips setup
			// when the user switches back to this tab.
			if (leftAdapter == null) {
				mLeftListView.setAdapter(LoadListData.APIList.getOfficerNewsList, leftAdapter = new _BaseAdapter<News>(
						this) {
					@Override
					public View getView(LayoutInflater inflater, final News news,
							int position, View convertView, ViewGroup parent) {
						View v = inflater.inflate(R.layout.add_list_item_officials_left, parent, false);
						((TextView) v.findViewById(R.id.tv_title)).setText(news.getNewsTitle());
						v.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// news is final so this click handler can still reach the row's
								// item after getView returns.
								NewsLauncher.showNewsDetail(v.getContext(), news);
							}
						});
						return v;
					}
				}, true, true, false, officer.id);
			}
			// Runs on every switch to this tab, not only on first setup.
			mLeftListView._setShowFootView(false);
			break;
		case R.id.rbtn_right:
			mLeftListView.setVisibility(View.GONE);
			mRightListView.setVisibility(View.VISIBLE);
			if (rightAdapter == null) {
				// Same lazy pattern as the left tab, with the experience API, a plain
				// Lib_BaseAdapter and the same officer id.
				mRightListView.setAdapter(LoadListData.APIList.getOfficerExperienceList,
						rightAdapter = new Lib_BaseAdapter<OfficerExperienceEntity>(
								this) {
					@Override
					public View getView(LayoutInflater inflater, OfficerExperienceEntity entity,
							int position, View convertView, ViewGroup parent) {
						View v = inflater.inflate(R.layout.add_list_item_officials_right, parent, false);
						((TextView) v.findViewById(R.id.tv_time)).setText(entity.time);
						((TextView) v.findViewById(R.id.tv_title)).setText(entity.job);
						((TextView) v.findViewById(R.id.tv_description)).setText(entity.subJob);
						return v;
					}
				}, true, true, false, officer.id);
			}
			// Like the left tab, the footer is hidden again on every switch here.
			mRightListView._setShowFootView(false);
			break;
		default:
			break;
		}
	}
}
