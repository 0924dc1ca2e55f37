/*
 * Runs the home screen's channel pager. The visible categories are read from the local database
 * into one list, which feeds both the radio-button tab strip and the ViewPager, so tab position i
 * and page i always refer to the same category. Clicking a tab moves the pager, and swiping a page
 * checks the matching tab. The pager builds each page from the category id, caching one fragment
 * per fixed id and one per listFragment slot for every other id. Returning from the category
 * manager reloads the list and restores a selection; returning from the city picker writes the
 * chosen city into the local channel.
 */
package rmkj.app.dailyshanxi.home;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

import rmkj.app.dailyshanxi.AppFragment;
import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.data.db.DBManager;
import rmkj.app.dailyshanxi.data.model.CategoryEntity;
import rmkj.app.dailyshanxi.data.model.CityEntity;
import rmkj.app.dailyshanxi.home.adpater.HomeNewsAdapter;
import rmkj.app.dailyshanxi.home.protocol.HomeFeaturedNewsListProtocol;
import rmkj.app.dailyshanxi.left.gov.GovFragment;
import rmkj.app.dailyshanxi.left.news.category.CategoryManagerActivity;
import rmkj.app.dailyshanxi.left.news.category.CategroyDB;
import rmkj.app.dailyshanxi.left.news.topic.TopicFragment;
import rmkj.app.dailyshanxi.network.zxs.LoadData;
import rmkj.app.dailyshanxi.network.zxs.LoadListData;
import rmkj.app.dailyshanxi.right.weather.SelectCityActivity;
import rmkj.app.dailyshanxi.view.TabLayout;

public class ZSXHomeMainFragment extends AppFragment implements ViewPager.OnPageChangeListener {
    /**
     * Opens the city picker with the name of the category at list index 4.
     */
    View.OnClickListener onSelectListenr = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goSelectCity(list.get(4).name);
        }
    };
    /**
     * Cached pages for category ids 0 (news), 2 (hot), 3 (topic) and 1 (gov), each created lazily
     * by MyPagerAdapter.getItem and reused when the adapter refreshes.
     */
    public NewsFragmentV2 newsFragment;// 新闻
    public ZSXHomeItemFragment hotFragment;// 热点
    public TopicFragment listenFragment;// 专题
    public GovFragment commentFragment;
    /**
     * Page for category id 4. The city-picker branch of onActivityResult calls it directly, so it
     * must already have been built by getItem when that result arrives.
     */
    public ZSXHomeItemFragment localFragment;
    /**
     * Pages for every other category id, indexed directly by the id, so those ids must stay below
     * 17.
     */
    private ZSXHomeItemFragment[] listFragment = new ZSXHomeItemFragment[17];
    private ViewPager viewPage;
    private TabLayout tabLayout;
    private MyPagerAdapter pagerAdapter;
    /**
     * Visible categories in tab order, reassigned by each initTabLayout call and read by the tab
     * adapter, the pager adapter and all listeners.
     */
    private List<CategoryEntity> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.add_fragment_daily, container, false);
        tabLayout = (TabLayout) v.findViewById(R.id.tablayout);
        // Opens the category manager with the current tab's label. Its result arrives in
        // onActivityResult under request code 2065.
        v.findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), CategoryManagerActivity.class);
                intent.putExtra("name", tabLayout.getCheckRadioButton(viewPage.getCurrentItem()).getText().toString());
                startActivityForResult(intent, 2065);
            }
        });
        viewPage = (ViewPager) v.findViewById(R.id.pager);
        // Must run before the pager adapter is set, because it loads list, which getCount and
        // getItem read.
        initTabLayout();
        pagerAdapter = new MyPagerAdapter(getActivity().getSupportFragmentManager());
        viewPage.setAdapter(pagerAdapter);
        viewPage.setOnPageChangeListener(this);
        // Button ids are category ids, so this checks the first category's tab; an empty list
        // would throw here.
        tabLayout.check(list.get(0)._id);
        return v;
    }

    /**
     * Queries the visible categories and rebinds the tab strip to them. The database is closed
     * straight after the query, so everything later comes from list.
     */
    private void initTabLayout() {
        SQLiteDatabase db = DBManager.getInstance().getReadableDatabase();
        list = CategroyDB.queryShow(db);
        db.close();
        tabLayout._setAdapter(new TabLayout.TabLayoutAdapter() {
            @Override
            public void initData(int i, RadioButton radioButton, RadioGroup.LayoutParams params) {
                // The button id is the category id and the tag is the list position. The click
                // listener and onActivityResult use this pairing to map a button back to its page.
                CategoryEntity entity = list.get(i);
                radioButton.setText(entity.name);
                radioButton.setId(entity._id);
                radioButton.setTag(i);
                // Stores the width of one character in the tab font, used as side padding here and
                // as the size of the local tab's arrow on click.
                singFontWidth = (int) radioButton.getPaint().measureText("我");
                params.width = RadioGroup.LayoutParams.WRAP_CONTENT;
                radioButton.setPadding(singFontWidth, 0, singFontWidth, 0);
                radioButton.setBackgroundResource(R.drawable.bg_tabitem);
                radioButton.setGravity(Gravity.CENTER);
                radioButton.setButtonDrawable(null);
                radioButton.setTextColor(getResources().getColor(R.color.black));
            }

            @Override
            public int getCount() {
                return list.size();
            }
        });

        tabLayout._setOnTabItemClickListener(new TabLayout.OnTabItemClickListener() {
            @Override
            public void onItemClick(RadioButton radioButton) {
                // A tab still labelled "本地" opens the city picker instead of switching pages;
                // getItem passes "-1" for this same label.
                if (radioButton.getText().toString().equals("本地")) {
                    goSelectCity(list.get((Integer) radioButton.getTag()).name);
                } else {
                    int index = (Integer) radioButton.getTag();
                    // The arrow drawable is loaded once and shared, and its bounds are set again
                    // on every click.
                    if (arrowDrawable == null)
                        arrowDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.iv_title_arrow_down);
                    // Clicking the id-4 tab while its page is already shown reopens the city
                    // picker. Clicking it from another page only switches to it and adds a down
                    // arrow half a character wide.
                    if (radioButton.getId() == 4 && viewPage.getCurrentItem() == index) {
                        goSelectCity(list.get(index).name);
                    } else {
                        if (radioButton.getId() == 4) {
                            arrowDrawable.setBounds(0, 0, singFontWidth / 2, singFontWidth / 2);
                            radioButton.setCompoundDrawables(null, null, arrowDrawable, null);
                        } else {
                            arrowDrawable.setBounds(0, 0, 0, 0);
                            radioButton.setCompoundDrawables(null, null, null, null);
                        }
                        viewPage.setCurrentItem(index);
                    }
                }
            }
        });
    }

    /**
     * Pixel width of one character in the tab font, set in initData and zero until the first tab
     * is bound.
     */
    int singFontWidth;
    /**
     * Down arrow for the id-4 tab, loaded on the first tab click.
     */
    BitmapDrawable arrowDrawable;


    /**
     * The chosen city comes back in onActivityResult under request code 5155.
     */
    public void goSelectCity(String currentCity) {
        Intent intent = new Intent(getActivity(), SelectCityActivity.class);
        intent.putExtra("EXTRA_Current_City", currentCity);
        startActivityForResult(intent, 5155);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int i;
        switch (requestCode) {
            case 2065:
                // Saves the checked id before initTabLayout rebuilds the buttons, because the
                // edited list may be reordered or shorter.
                int id = tabLayout.getCheckedRadioButtonId();
                initTabLayout();
                // Since getItemPosition returns POSITION_NONE, this makes the pager rebuild every
                // page against the new list.
                notifyDataSetChanged();
                if (data != null) {
                    // Tries the id returned by the manager first, then the previously checked id,
                    // then the first category. The first id found in list checks its tab and moves
                    // to its position; for example, a returned id 7 at position 3 checks tab 7 and
                    // shows page 3.
                    int _id = data.getIntExtra(CategoryManagerActivity._EXTRA_RESULT_KEY, id);
                    if (_id != -1 /*防止_id 为-1*/) {
                        for (i = 0; i < list.size(); i++) {
                            if (list.get(i)._id == _id) {
                                tabLayout.check(_id);
                                viewPage.setCurrentItem(i);
                                return;
                            }
                        }
                    }
                }
                for (i = 0; i < list.size(); i++) {
                    if (list.get(i)._id == id) {
                        tabLayout.check(id);
                        viewPage.setCurrentItem(i);
                        return;
                    }
                }
                // Reached only when neither id is still listed. An empty list leaves the selection
                // as it is.
                if (list.size() != 0) {
                    tabLayout.check(list.get(0)._id);
                    viewPage.setCurrentItem(0);
                }
                break;
            case 5155:
                // The button's tag gives the list position, so the city's name and id are stored
                // in that category entry, where a later getItem call for it will read them.
                if (resultCode == SelectCityActivity.RESULT_OK) {
                    // 替换本地频道的名字和城市
                    RadioButton rBtn = tabLayout.getRadioButton(4);
                    CityEntity selectCity = (CityEntity) data.getSerializableExtra("EXTRA_Current_City");
                    rBtn.setText(selectCity.name);
                    int index = (Integer) rBtn.getTag();
                    list.get(index).name = selectCity.name;
                    list.get(index).city_id = selectCity.id;
                    viewPage.setCurrentItem(index);
                    // The existing fragment is updated directly, since this branch does not
                    // rebuild the page.
                    localFragment.setAddParam(selectCity.id);

                }
                break;
        }
    }

    /**
     * Called after the category list changes. Together with POSITION_NONE, it drops every page and
     * requests it again from getItem.
     */
    public void notifyDataSetChanged() {
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        tabLayout.check(list.get(i)._id);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Resolves each position to a fragment through the category id at that position, so a category
     * keeps its cached fragment even when its position changes.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Marks every page as changed, so each notifyDataSetChanged discards all pages and fetches
         * them again at their new positions.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int i) {
            // Ids 0 to 4 select fixed fragment kinds; any other id gets a generic item fragment
            // stored under that id.
            int id = list.get(i)._id;
            AppFragment f;
            switch (id) {
                case 0:
                    if (newsFragment == null)
                        newsFragment = new NewsFragmentV2(new HomeNewsAdapter(getActivity()), new HomeFeaturedNewsListProtocol());
                    f = newsFragment;
                    break;
                case 1:
                    if (commentFragment == null) {
                        commentFragment = new GovFragment();
                    }
                    f = commentFragment;
                    break;
                case 2:
                    if (hotFragment == null) {
                        hotFragment = new ZSXHomeItemFragment();
                        hotFragment.setApi(LoadListData.APIList.getHeadlineNewsList, LoadData.API.getHeadlineFeatureNewsList);
                    }
                    f = hotFragment;
                    break;
                case 3:
                    if (listenFragment == null) {
                        listenFragment = new TopicFragment();
                    }
                    f = listenFragment;
                    break;
                case 4:
                    if (localFragment == null) {
                        localFragment = new ZSXHomeItemFragment();
                        localFragment.setApi(LoadListData.APIList.getDistrictNewsList, LoadData.API.getDistrictFeatureNewsList);
                    }
                    // The id-4 page loads district news for the entry's city_id, or "-1" while the
                    // name is still the default label.
                    if (!"本地".equals(list.get(i).name))
                        localFragment.setAddParam(list.get(i).city_id);
                    else localFragment.setAddParam("-1");
                    f = localFragment;
                    break;
                default:
                    if (listFragment[id] == null) {
                        listFragment[id] = new ZSXHomeItemFragment();
                        listFragment[id].setApi(LoadListData.APIList.getCategoryNewsList, LoadData.API.getCategoryFeatureNewsList);
                        // The service id is set only when the fragment is first created, so a
                        // later serviceId change does not reach a cached fragment.
                        listFragment[id].setAddParam(list.get(i).serviceId);
                    }
                    f = listFragment[id];
                    break;
            }
            return f;
        }
    }
}
