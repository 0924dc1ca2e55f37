/*
 * Builds the home screen: a tab strip of news channels paired with a ViewPager, both driven by the
 * list of shown categories read from the database. A tab click moves the pager, and a page change
 * checks the matching tab. Each category's id serves both as the tab's radio button id and as the
 * key that picks the fragment a page shows. Returning from the channel manager reloads the list
 * and restores a selection, and returning from city selection retargets the local news page. Pages
 * for fixed ids are cached in fields and the other categories in a map, so rebuilding the pager
 * reuses fragments.
 */
package rmkj.app.dailyshanxi.home;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rmkj.app.dailyshanxi.AppFragment;
import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.data.db.DBManager;
import rmkj.app.dailyshanxi.data.model.CategoryEntity;
import rmkj.app.dailyshanxi.data.model.CityEntity;
import rmkj.app.dailyshanxi.home.adpater.CategoryNewsAdapter;
import rmkj.app.dailyshanxi.home.adpater.DistrictNewsAdapter;
import rmkj.app.dailyshanxi.home.adpater.HomeNewsAdapter;
import rmkj.app.dailyshanxi.home.adpater.HotNewsAdapter;
import rmkj.app.dailyshanxi.home.protocol.CategoryFeaturedNewsListProtocol;
import rmkj.app.dailyshanxi.home.protocol.DistrictFeaturedNewsListProtocol;
import rmkj.app.dailyshanxi.home.protocol.HomeFeaturedNewsListProtocol;
import rmkj.app.dailyshanxi.home.protocol.HotFeaturedNewsListProtocol;
import rmkj.app.dailyshanxi.left.gov.GovFragment;
import rmkj.app.dailyshanxi.left.news.category.CategoryManagerActivity;
import rmkj.app.dailyshanxi.left.news.category.CategroyDB;
import rmkj.app.dailyshanxi.left.news.topic.TopicFragment;
import rmkj.app.dailyshanxi.main.paper.DigitalPaperFragment;
import rmkj.app.dailyshanxi.right.weather.SelectCityActivity;
import rmkj.app.dailyshanxi.view.TabLayout;

public class HomeMainFragment extends AppFragment implements ViewPager.OnPageChangeListener {

    /**
     * Created lazily by getItem and then reused, so each fixed channel keeps a single fragment
     * across pager rebuilds.
     */
    public NewsFragmentV2 newsFragment, hotFragment, localFragment;

    public DigitalPaperFragment paperFragment;
    public TopicFragment listenFragment;
    public GovFragment commentFragment;

    private MyPagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    private ViewPager viewPage;
    private DistrictNewsAdapter districtNewsAdapter;
    /**
     * Fragments for categories whose id is outside 0 to 5, keyed by the id written as a string.
     */
    private Map<String, NewsFragmentV2> categoryFragments = new HashMap<>();
    /**
     * Categories in tab order; an index is both the tab position and the page position.
     */
    private List<CategoryEntity> list;

    /**
     * Created together with localFragment in getItem, and stays null until the local page is first
     * built.
     */
    private DistrictFeaturedNewsListProtocol districtFeaturedProtocol;
    BitmapDrawable arrowDrawable;
    int singFontWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.add_fragment_daily, container, false);
        tabLayout = (TabLayout) v.findViewById(R.id.tablayout);

        v.findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(),
                        CategoryManagerActivity.class);
                // Sends the title of the tab at the current page, found by page index.
                intent.putExtra("name", tabLayout
                        .getCheckRadioButton(viewPage.getCurrentItem())
                        .getText().toString());
                // The result comes back to onActivityResult under request code 2065.
                startActivityForResult(intent, 2065);
            }
        });

        viewPage = (ViewPager) v.findViewById(R.id.pager);

        // Must run before the adapter is created, because both the tabs and the adapter read list.
        initTabLayout();

        pagerAdapter = new MyPagerAdapter(getActivity().getSupportFragmentManager());
        viewPage.setAdapter(pagerAdapter);
        viewPage.setOnPageChangeListener(this);
        // Selects the first shown category's tab, which assumes the query returned at least one
        // category.
        tabLayout.check(list.get(0)._id);
        return v;
    }

    private void initTabLayout() {
        SQLiteDatabase db = DBManager.getInstance().getReadableDatabase();
        list = CategroyDB.queryShow(db);
        // The database is closed right after the query; the tabs then work only from the in-memory
        // list.
        db.close();

        tabLayout._setAdapter(new TabLayout.TabLayoutAdapter() {

            @Override
            public void initData(int position, RadioButton rbtn,
                                 RadioGroup.LayoutParams layoutParams) {
                CategoryEntity entity = list.get(position);
                rbtn.setText(entity.name);
                // The id is set to the category id so that check(id) and getRadioButton(5) find a
                // tab by category, while the tag keeps the position for the click handler.
                rbtn.setId(entity._id);
                rbtn.setTag(position);
                // Left and right padding come from a dimension resource; the width follows the
                // text.
                singFontWidth = (int) getResources().getDimension(R.dimen.navi_padding);
                layoutParams.width = RadioGroup.LayoutParams.WRAP_CONTENT;
                rbtn.setPadding(singFontWidth, 0, singFontWidth, 0);
            }

            @Override
            public int getCount() {
                return list.size();
            }
        });
        tabLayout._setOnTabItemClickListener(new TabLayout.OnTabItemClickListener() {

            @Override
            public void onItemClick(RadioButton btn) {
                // The tag is the list index set in initData.
                int position = (Integer) btn.getTag();

                // Tapping the already selected local tab (id 5) opens city selection again
                boolean equals = viewPage.getCurrentItem() == position
                        && list.get(position)._id == 5;
                // The city picker opens when the tab still reads "本地" (no city chosen yet), or
                // when the local tab is tapped while its page is already shown; the pager moves to
                // the tab either way.
                if (btn.getText().toString().equals("本地") || equals) {
                    goSelectCity(list.get(position).name);
                }
                viewPage.setCurrentItem((Integer) btn.getTag());
            }
        });
    }

    public void goSelectCity(String title) {
        Intent intent = new Intent(getActivity(), SelectCityActivity.class);
        intent.putExtra("EXTRA_Current_City", title);
        // The chosen city comes back to onActivityResult under request code 5155.
        startActivityForResult(intent, 5155);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2065: {
                // refresh channel
                int rbtnId = tabLayout.getCheckedRadioButtonId();

                // Reloads the categories and rebuilds the tabs, then makes the pager re-ask for
                // every page.
                initTabLayout();
                notifyDataSetChanged();
                if (data != null) {
                    // Defaults to the previously checked id when the result carries no key. A
                    // value of -1 skips straight to the fallbacks.
                    int idId = data.getIntExtra(CategoryManagerActivity._EXTRA_RESULT_KEY, rbtnId);
                    if (idId != -1) {
                        for (int i = 0; i < list.size(); i++) {
                            CategoryEntity entity = list.get(i);
                            if (entity._id == idId) {
                                tabLayout.check(idId);
                                viewPage.setCurrentItem(i);
                                return;
                            }
                        }
                    }
                }

                // Fallback: the previously checked channel, found at its new position. For
                // example, if it moved from index 4 to index 2, page 2 is selected.
                for (int i = 0; i < list.size(); i++) {
                    CategoryEntity entity = list.get(i);
                    if (entity._id == rbtnId) {
                        tabLayout.check(rbtnId);
                        viewPage.setCurrentItem(i);
                        return;
                    }
                }

                // Last fallback: the first tab, used when the previous channel was hidden in the
                // manager.
                if (list.size() != 0) {
                    tabLayout.check(list.get(0)._id);
                    viewPage.setCurrentItem(0);
                }

            }
            break;
            case 5155: {
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // The local tab (id 5) and its list entry are updated together so a later
                        // rebuild of the local page reads the chosen city rather than "本地".
                        RadioButton rBtn = tabLayout.getRadioButton(5);
                        CityEntity selectCity = (CityEntity) data
                                .getSerializableExtra("EXTRA_Current_City");
                        rBtn.setText(selectCity.name);
                        // The tab's tag gives its index in list.
                        int position = (Integer) rBtn.getTag();
                        list.get(position).name = selectCity.name;
                        list.get(position).city_id = selectCity.id;
                        viewPage.setCurrentItem(position);
                        // Both objects are created together with localFragment in getItem, so this
                        // path relies on the local page having been built already.
                        districtNewsAdapter.setDistrictId(selectCity.id);
                        districtFeaturedProtocol.setDistrictId(selectCity.id);

                        // Reloads the local page with the new district id.
                        localFragment.fresh();
                        break;

                    default:
                        break;
                }
            }
            break;
        }
    }

    public void notifyDataSetChanged() {
        // Since getItemPosition returns POSITION_NONE, every page is dropped and fetched again
        // from getItem.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    /**
     * Maps each list position to a fragment chosen by that category's id rather than by its
     * position, so reordered channels keep their fragments.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Ids 0 to 5 select fixed page types, and any other id is treated as a plain news
            // category.
            int _id = list.get(position)._id;

            switch (_id) {
                case 0:
                    // Built only on first request and returned from the field afterwards.
                    if (newsFragment == null)
                        newsFragment = new NewsFragmentV2(new HomeNewsAdapter(getActivity()),
                                new HomeFeaturedNewsListProtocol());
                    return newsFragment;
                case 1: // 报纸
                    if (paperFragment == null)
                        paperFragment = new DigitalPaperFragment();
                    return paperFragment;
                case 2:
                    if (commentFragment == null)
                        commentFragment = new GovFragment();
                    return commentFragment;
                case 3:
                    if (listenFragment == null)
                        listenFragment = new TopicFragment();
                    return listenFragment;
                case 4: // 热点
                    if (hotFragment == null)
                        hotFragment = new NewsFragmentV2(new HotNewsAdapter(getActivity()),
                                new HotFeaturedNewsListProtocol());
                    return hotFragment;
                case 5: // 本地新闻
                    if (localFragment == null) {
                        districtNewsAdapter = new DistrictNewsAdapter(getActivity());
                        districtFeaturedProtocol = new DistrictFeaturedNewsListProtocol();
                        // The name "本地" means no city has been chosen yet, so district id "-1" is
                        // used. Otherwise the stored city_id is applied to both the list adapter
                        // and the featured protocol.
                        if (!"本地".equals(list.get(position).name)) {
                            districtNewsAdapter.setDistrictId(list.get(position).city_id);
                            districtFeaturedProtocol.setDistrictId(list.get(position).city_id);
                        } else {
                            districtNewsAdapter.setDistrictId("-1");
                            districtFeaturedProtocol.setDistrictId("-1");
                        }
                        localFragment = new NewsFragmentV2(districtNewsAdapter,
                                districtFeaturedProtocol);
                    }
                    return localFragment;
                default:
                    // One fragment per category id, configured with that category's serviceId for
                    // both the list adapter and the featured protocol, and reused on later calls.
                    if (!categoryFragments.containsKey(_id + "")) {
                        CategoryFeaturedNewsListProtocol categoryFeaturedProtocol = new CategoryFeaturedNewsListProtocol();
                        categoryFeaturedProtocol.setCategorytId(list.get(position).serviceId);
                        CategoryNewsAdapter categoryNewsAdapter = new CategoryNewsAdapter(getActivity());
                        categoryNewsAdapter.setCategoryId(list.get(position).serviceId);
                        NewsFragmentV2 sub_news_fragment = new NewsFragmentV2(
                                categoryNewsAdapter, categoryFeaturedProtocol);
                        categoryFragments.put(_id + "", sub_news_fragment);
                    }
                    return categoryFragments.get(_id + "");
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Every existing page counts as changed on notifyDataSetChanged, so a reordered or
            // shortened list rebuilds all pages instead of leaving stale ones in place.
            return POSITION_NONE;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the checked tab in step with the page when the user swipes.
        tabLayout.check(list.get(position)._id);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
