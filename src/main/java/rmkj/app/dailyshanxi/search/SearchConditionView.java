/*
 * Popup content listing six fixed time-range labels and turning the selected one into start and
 * end timestamps for a news search. Tapping a row stores its index and notifies the listener;
 * SearchActivity then reads getCurrentLabel for display and getCurrentSearchCondition when it
 * searches. Timestamps are formatted as "yyyy-MM-dd HH:mm:ss" in the device's default time zone
 * and are recomputed from the current clock on every call.
 */
package rmkj.app.dailyshanxi.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.network.zxs._BaseAdapter;

@SuppressLint("NewApi")
public class SearchConditionView extends LinearLayout {

	/**
	 * Plain result holder; position echoes the index that the range was computed from.
	 */
	public class SearchCondition {
		public String startTime;
		public String endTime;
		public int position;
	}

	public interface SearchConditionViewEventListener {
		public void onSearchItemClicked(int position);
	}

	private static final String[] timesStr = { "今天", "7天内", "本月", "上月", "前三月",
			"全部时间" };
	
	/**
	 * Index into timesStr; callers must keep it within 0 to 5, as getCurrentLabel indexes the
	 * array directly.
	 */
	private int selectedPosition = 0;
	private SearchConditionViewEventListener listener;
	private ListView listView;

	public SearchConditionView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SearchConditionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SearchConditionView(Context context) {
		super(context);
		init();
	}

	public void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.add_popup_time, this,
				true);
		listView = (ListView) findViewById(R.id.listView);
		List<String> list = Arrays.asList(timesStr);

		listView.setAdapter(new _BaseAdapter<String>(getContext(), list) {
			@Override
			public View getView(LayoutInflater inflater, String bean,
					final int position, View convertView, ViewGroup parent) {
				// A new TextView is built for every row and the row index is captured, so a tap
				// updates selectedPosition before the listener runs and the listener can read the
				// new label.
				TextView t = new TextView(inflater.getContext());
				t.setPadding(10, 20, 10, 20);
				t.setText(bean);
				t.setTextColor(Color.BLACK);
				t.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						selectedPosition = position;
						if (listener != null) {
							listener.onSearchItemClicked(position);
						}
					}
				});
				return t;
			}
		});
	}

	public void setEventListener(SearchConditionViewEventListener listener) {
		this.listener = listener;
	}

	public void setSelectedPosition(int pos) {
		this.selectedPosition = pos;
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException if selectedPosition was set outside 0 to 5 through
	 * setSelectedPosition.
	 */
	public String getCurrentLabel() {
		return timesStr[selectedPosition];
	}

	@SuppressLint("SimpleDateFormat")
	public SearchCondition getCurrentSearchCondition() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		SearchCondition condition = new SearchCondition();
		condition.position = selectedPosition;
		switch (selectedPosition) {
		case 0:
			// Index 0: the current day, from 00:00:00 to 23:59:59.
			calendar.set(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DATE), 0, 0, 0);
			condition.startTime = dateFormat.format(calendar.getTime());
			calendar.set(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DATE), 23, 59, 59);
			condition.endTime = dateFormat.format(calendar.getTime());
			break;
		case 1:
			calendar.set(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DATE), 23, 59, 59);
			condition.endTime = dateFormat.format(calendar.getTime());
			// Index 1: seven whole days including today, as today minus six at 00:00:00; a
			// negative day is normalized by the lenient Calendar, so day 3 minus 6 lands on a day
			// near the end of the previous month.
			calendar.set(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DATE) - 6, 0, 0, 0);
			condition.startTime = dateFormat.format(calendar.getTime());
			break;
		case 2:
			// Index 2: the current month from day 1 at 00:00:00; the end is found by setting day 1
			// 23:59:59 and rolling the day back by one, and roll wraps within the month, so day 1
			// becomes the month's last day, such as day 30 in a 30-day month.
			calendar.set(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), 1, 0, 0, 0);
			condition.startTime = dateFormat.format(calendar.getTime());
			calendar.set(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), 1, 23, 59, 59);
			calendar.roll(Calendar.DAY_OF_MONTH, -1);
			condition.endTime = dateFormat.format(calendar.getTime());
			break;
		case 3:
			// Index 3: month minus one, normalized across a year boundary when the current month
			// is January; the next set reads MONTH from this already-moved calendar, so rolling
			// day 1 back gives the last day of that previous month, such as the 31st for a 31-day
			// month.
			calendar.set(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH) - 1, 1, 0, 0, 0);
			condition.startTime = dateFormat.format(calendar.getTime());
			calendar.set(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), 1, 23, 59, 59);
			calendar.roll(Calendar.DAY_OF_MONTH, -1);
			condition.endTime = dateFormat.format(calendar.getTime());
			break;
		case 4:
			
			calendar = Calendar.getInstance();
			condition.endTime = dateFormat.format(calendar.getTime());
			// Covers now back to the same moment three months earlier, with times of day kept, not
			// rounded to whole days.
			calendar.add(Calendar.MONTH, -3);
			condition.startTime = dateFormat.format(calendar.getTime());
			break;
		// Index 5 and any other value: from a fixed earliest timestamp string up to the current
		// moment.
		default:
			condition.startTime = "1970-01-01 00:00:00";
			condition.endTime = dateFormat.format(calendar.getTime());
			break;
		}

		Log.e("SearchConditionView", "startTime:" + condition.startTime
				+ "\r endTime:" + condition.endTime);
		return condition;
	}
}
