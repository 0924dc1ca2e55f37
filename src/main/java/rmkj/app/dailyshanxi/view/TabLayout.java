/*
 * A horizontally scrolling tab strip whose tabs are RadioButtons in one RadioGroup, built from a
 * TabLayoutAdapter. _setAdapter creates one button per adapter position, lets the adapter set its
 * text, id and layout, and follows each button with a one-pixel divider. check selects a tab,
 * shows or hides a down arrow on the tab whose id is 5, and scrolls so the chosen tab is visible.
 * _setOnTabItemClickListener must run after _setAdapter, because it attaches handlers only to
 * buttons that already exist.
 */
package rmkj.app.dailyshanxi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import rmkj.app.dailyshanxi.R;

public class TabLayout extends HorizontalScrollView {
	private RadioGroup childLayout;

	public TabLayout(Context context) {
		super(context);
		init(context);
	}

	

	public TabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setHorizontalScrollBarEnabled(false);
		childLayout = new RadioGroup(context);
		childLayout.setOrientation(LinearLayout.HORIZONTAL);
		// HorizontalScrollView takes a single direct child, so every tab and divider goes into
		// childLayout.
		addView(childLayout, new FrameLayout.LayoutParams(-1, -1));
		
	}
	
	public RadioButton getRadioButton(int id) {
		return (RadioButton) childLayout.findViewById(id);
	}
	
	public RadioButton getCheckRadioButton(int id) {
		return (RadioButton) childLayout.findViewById(childLayout.getCheckedRadioButtonId());
	}
	
	public void check(int id) {
		childLayout.check(id);
		RadioButton v = (RadioButton) childLayout.findViewById(id);
		// The arrow drawable is loaded on the first check and reused after that.
		if(arrowDrawable == null)
			arrowDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.iv_title_arrow_down);
		if (id == 5) {
			// The arrow is sized to half the measured width of a single character in the tab's
			// text paint, so it scales with the text size.
			arrowDrawable.setBounds(0, 0, (int) v.getPaint().measureText("我") / 2, (int) v.getPaint().measureText("我") / 2);
			if(localView!=null){
				localView.setCompoundDrawablePadding(8);
				localView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
			}
		}
		else {
			// When any other tab is chosen, the arrow and its padding are removed from the tab
			// whose id is 5.
			arrowDrawable.setBounds(0, 0, 0, 0);
			if(localView!=null){
				localView.setCompoundDrawablePadding(0);
				localView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
		}
			

		// Width is zero before layout, so scrolling is skipped until the strip has been measured.
		if(getWidth()!=0){
			// A tab whose left edge already fits within the visible width leaves the strip
			// scrolled back to the start.
			if(v.getLeft()>getWidth()-v.getWidth()){
				// For example, with width 400, left 900 and tab width 100, the scroll goes to
				// 900+50-200 = 750, which centres the tab.
				int x = v.getLeft()+v.getWidth()/2-getWidth()/2;
				scrollTo(x, 0);
			}else{
				scrollTo(0, 0);
			}
		}
	}
	
	public int getCheckedRadioButtonId() {
		return childLayout.getCheckedRadioButtonId();
	}

	public void _setAdapter(TabLayoutAdapter adapter) {
		// Old tabs and the old selection are cleared so a second adapter replaces the tabs instead
		// of appending to them.
		if(childLayout.getChildCount()!=0){
			childLayout.removeAllViews();
			childLayout.clearCheck();
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			RadioButton radioButton = new RadioButton(getContext());
			// -2 and -1 are WRAP_CONTENT and MATCH_PARENT, so each tab is as wide as its text and
			// as tall as the strip.
			RadioGroup.LayoutParams l = new RadioGroup.LayoutParams(-2, -1);
			radioButton.setLayoutParams(l);
			radioButton.setGravity(Gravity.CENTER);
			radioButton.setTextColor(Color.BLACK);
			radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			radioButton.setBackgroundResource(R.drawable.bg_tabitem);
			radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			// The adapter runs after the defaults are set, so anything it sets, including the id,
			// overrides them.
			adapter.initData(i, radioButton, l);
			childLayout.addView(radioButton);
			
			// Remembers the tab whose id is 5 so that check can add or remove its arrow.
			if(radioButton.getId()==5)
				localView = radioButton;
			
			View v = new View(getContext());
			v.setBackgroundColor(Color.parseColor("#ffcccccc"));
			// Tabs and dividers alternate, so the tab for adapter position i is child 2i and its
			// divider is child 2i+1; position 3, for example, is child 6.
			childLayout.addView(v, new FrameLayout.LayoutParams(1, -1));
		}
	}
	
	BitmapDrawable arrowDrawable;
	RadioButton localView;
	
	public void _setOnTabItemClickListener(final OnTabItemClickListener listener) {
		for(int i = 0; i < childLayout.getChildCount() ;i++){
			View view = childLayout.getChildAt(i);
			// The instanceof test skips the divider views that sit between the tabs.
			if(view instanceof RadioButton){
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onItemClick((RadioButton) v);
					}
				});
			}
		}

	}

	/**
	 * getCount sets the number of tabs, and initData is called once for each position in order
	 * from 0, after the defaults are applied.
	 */
	public interface TabLayoutAdapter {
		int getCount();

		/**
		 * 设置RadioButton和参数
		 * 
		 * @param position
		 * @param radioButton
		 * @param l
		 */
		void initData(int position, RadioButton radioButton, RadioGroup.LayoutParams l);
	}

	public interface OnTabItemClickListener {
		void onItemClick(RadioButton v);
	}
}
