/*
 * Main screen: a four-page ViewPager of fragments with a tab bar above it, wrapped in a
 * SlidingMenu with a category list on the left and an account and settings panel on the right.
 * onCreate builds the avatar image options, registers a receiver for user and picture-mode
 * broadcasts, warns when no network is connected, builds the views and then fills in the user
 * name. Tab taps, pager swipes and left-menu picks all lead to changeTabStatus, which moves the
 * pager and restyles the tab bar. The pager adapter stores each fragment it creates or restores in
 * public fields so menu picks and broadcasts can reach them; those fields stay null until the
 * pages exist.
 */
package rmkj.app.dailyshanxi.main;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alderel.info.SystemInfo;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import rmkj.app.dailyshanxi.AppActivity;
import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.data.business.Setting;
import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.left.MenuListAdapter;
import rmkj.app.dailyshanxi.left.gov.GovFragment;
import rmkj.app.dailyshanxi.left.news.collection.NewsCollectionActivity;
import rmkj.app.dailyshanxi.left.news.topic.TopicFragment;
import rmkj.app.dailyshanxi.left.news.v1.NewsFragment;
import rmkj.app.dailyshanxi.main.paper.DigitalPaperFragment;
import rmkj.app.dailyshanxi.network.NetworkStatus;
import rmkj.app.dailyshanxi.right.UserActivity;
import rmkj.app.dailyshanxi.right.setting.SettingActivity;
import rmkj.app.dailyshanxi.right.usercenter.LoginActivity;

public class DailyActivity extends AppActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    
    //------------------common------------------
    private static final String TAG = "DailyActivity";
    
    /**
     * Request code that identifies the return from the wireless settings screen in
     * onActivityResult.
     */
    public static int INTENT_REQUEST_CODE_NETWORK = 4097;
    
    
    /**
     * Reacts only to the two actions added in registerUserBoradcastReceiver; it is registered in
     * onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("user_changed")) {
                onUserChanged();
            }
            else if(action.equals("picmode_changed")){
                onPicModeChanged();
            }
        }
    };
    
   
    
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        // Built before init because initRightView already uses iconOptions to load the avatar; the
        // default avatar shows while loading and when the URI is null, which is what onUserChanged
        // passes when logged out.
        iconOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.sliding_account_avatar)
        .showImageForEmptyUri(R.drawable.sliding_account_avatar)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .build();
        
        registerUserBoradcastReceiver();
        this.doCheckNetwork();
        init();
        // Must run after init, because tvLogin and mHeadView are only assigned in initRightView
        // and would still be null before it.
        this.onUserChanged();
    }
    
    @Override
    protected void onDestroy() {
        // Pairs with the registration done in onCreate.
        this.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }
    
    
    /**
     * Returns the connection state at call time. When offline it shows a dialog but does not wait
     * for it, so the result stays false even if the user turns the network on from the dialog.
     */
    protected boolean doCheckNetwork(){
        //检查网络设置
        boolean isNetworkOn = NetworkStatus.checker().isNetworkConnected();
        if(!isNetworkOn){
            AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle("没有可用的网络").setMessage("请开启GPRS或WIFI网络连接");
            b.setPositiveButton("确定", new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int whichButton){
                    Intent intent = null;
                    //先判断当前系统版本
                    if(Build.VERSION.SDK_INT>10){
                        //3.0以上
                        intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                    }
                    else{
                        // On API level 10 and below the settings screen is reached through an
                        // explicit component instead of the wireless settings action.
                        intent = new Intent();
                        ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                        intent.setComponent(component);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    startActivityForResult(intent, INTENT_REQUEST_CODE_NETWORK);
                    startActivity(intent);
                }
            }).setNeutralButton("取消", new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int whichButton){
                    dialog.cancel();
                }
            }).create();
            b.show();
        }
        return isNetworkOn;
    }
    
    /**
     * The actions are plain strings, so a sender must use exactly "user_changed" or
     * "picmode_changed" for onReceive to react.
     */
    public void registerUserBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("user_changed");
        myIntentFilter.addAction("picmode_changed");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
    
    
    
    //------------------左侧滑动菜单相关------------------
    
    private SlidingMenu mSlidingMenu;//滑动管理组件对象
    /**
     * Created in initLeftView; its selection is updated on each tap in the left menu.
     */
    MenuListAdapter leftMenuListAdapter;//左侧菜单数据包装器
    MenuListAdapter rightMenuListAdapter;

    /**
     * Set by MyPagerAdapter when each page is created or restored and null until then, which is
     * why newsFragment and listenFragment are null-checked before use.
     */
    public NewsFragment newsFragment;
    public TopicFragment listenFragment;
    public GovFragment commentFragment;
    public DigitalPaperFragment askFragment;
    
    //tab组件初始化
    private void init(){
        // The order matters: the content view must exist before initViews looks up ids, the
        // sliding menu must exist before initMenuView reads its panels, and initPager must assign
        // pager before changeTabStatus calls setCurrentItem.
        setContentView(R.layout.main);
        initViews();
        setupSliding();
        initMenuView();
        initPager();
        changeTabStatus(mNewsTab,0);
    }
    
    
    private RelativeLayout mNewsTab,mTopicsTab,mGovTab,mPaperTab;
    private TextView mNewsTitle,mPicTitle,mAskTitle,mListenTitle,mTabTip;
    private View line1,line2,line3;
    
    private void initViews(){
        line1 = findViewById(R.id.home_title_line1);
        line2 = findViewById(R.id.home_title_line2);
        line3 = findViewById(R.id.home_title_line3);
        
        mNewsTab = (RelativeLayout)findViewById(R.id.main_tab_news);
        mTopicsTab = (RelativeLayout)findViewById(R.id.main_tab_topic);
        mGovTab = (RelativeLayout)findViewById(R.id.main_tab_gov);
        mPaperTab = (RelativeLayout)findViewById(R.id.main_tab_paper);
        
        // Titles pair with tabs by layout id: title_1 with news, title_2 with topic, title_3 with
        // gov and title_4 with paper, so mAskTitle is the one highlighted for the topic tab.
        mNewsTitle = (TextView)findViewById(R.id.title_1);
        mAskTitle = (TextView)findViewById(R.id.title_2);
        mListenTitle = (TextView)findViewById(R.id.title_3);
        mPicTitle = (TextView)findViewById(R.id.title_4);
        
        mTabTip = (TextView)findViewById(R.id.main_tab_tip);
        mTabTip.setText(getString(R.string.main_tab_tip_replace_text));
    }
    
    private void setupSliding() {
        mSlidingMenu = new SlidingMenu(this);
        mSlidingMenu.setBehindScrollScale(0f);//设置主屏与滚动菜单页面的滑出量(拉出时滑动出主界面多少)。0表示禁用此功能
        mSlidingMenu.setFadeDegree(0.6f);//渐变大小，值越小，渐变越大
        // Leaves 3/7 of the screen width of the main view visible while a menu is open; on a
        // 1080-pixel-wide screen that is 3*1080/7 = 462.857, cast down to 462 pixels.
        mSlidingMenu.setBehindOffset((int) (3 * SystemInfo.getScreenWidth(this) / 7.f));
        mSlidingMenu.setShadowWidth(20);
        mSlidingMenu.setMode(SlidingMenu.LEFT_RIGHT);//在左边和右边都可以滑出菜单
        mSlidingMenu.setShadowDrawable(R.drawable.sliding_shadow);
        mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN); //拖动界面的滑屏的模式。 TOUCHMODE_MARGIN 表示只能在边缘进行滑出
        mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
        mSlidingMenu.setMenu(R.layout.slidingmenu);//左菜单
        mSlidingMenu.setSecondaryMenu(R.layout.second_slidingmenu);//右菜单
    }
    
    //初始化左菜单，主要是一些按钮event绑定
    private void initLeftView(View parentView){
        // The adapter is created even when the list view is not found, so leftMenuListAdapter is
        // non-null once this method has run.
        ListView mListView = (ListView)parentView.findViewById(R.id.left_menu_listview);
        //初始化左侧菜单
        this.leftMenuListAdapter = new MenuListAdapter(getApplicationContext());
        if(mListView != null){
            mListView.setAdapter(this.leftMenuListAdapter);
            AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    leftMenuListAdapter.setSelectIndex(position);
                    // Rebinds the rows after the selection change so the highlight follows the
                    // tap.
                    leftMenuListAdapter.notifyDataSetChanged();
                    mSlidingMenu.toggle();
                    String cateId = leftMenuListAdapter.getCategoryId(position);
                    // Switches to the news page first and then hands it the category; if the news
                    // page has not been instantiated yet, the category is dropped.
                    changeTabStatus(mNewsTab, 0); 
                    if(newsFragment != null){
                    		newsFragment.setCategoryId(cateId); 
                    }
                }
                };
            mListView.setOnItemClickListener(listener);
        }
    }
    
    private TextView tvLogin;//用户名
    DisplayImageOptions iconOptions;//头像的显示选项
    private ImageView mHeadView;//头像图标
    private CheckBox cbNopic;//无图模式

    /**
     * Called once from onCreate and again for each user_changed broadcast; it reads the login
     * state from UserManager each time and shows either the current user's nickname and avatar or
     * the login prompt.
     */
    private void onUserChanged() {
        if(UserManager.sharedInstance().isLogin()){
            tvLogin.setText(UserManager.sharedInstance().getCurrentUser().getNickname());
            imageLoader.displayImage(UserManager.sharedInstance().getCurrentUser().getHeadImg(), mHeadView,iconOptions);
        }
        else{
            tvLogin.setText(getResources().getString(R.string.sliding_menu_account_login));
            imageLoader.displayImage(null, mHeadView,iconOptions);
        }
    }
    
    /**
     * Runs for each picmode_changed broadcast: the pages that already exist are told to refresh,
     * then the checkbox is resynced with the stored setting.
     */
    private void onPicModeChanged(){
        //通知第一个news进行刷新
        if(newsFragment != null) {
            newsFragment.onPicModeChanged();
        }
        if(listenFragment != null) {
            listenFragment.onPicModeChanged();
        }
        cbNopic.setChecked(Setting.sharedInstance().isNoPic());
    }
    
    //右侧菜单
    private void initRightView(View parentView){
        
        mHeadView = (ImageView)parentView.findViewById(R.id.iv_head);
        tvLogin = (TextView)parentView.findViewById(R.id.tv_login);
        // Only the avatar is loaded here; the name is filled in by onUserChanged, which onCreate
        // calls after init.
        if(UserManager.sharedInstance().getCurrentUser() != null){
            imageLoader.displayImage(UserManager.sharedInstance().getCurrentUser().getHeadImg(), mHeadView,iconOptions);
        }
          
        // Both views go to onClick, which opens the user page or the login page depending on the
        // login state.
        mHeadView.setOnClickListener(this);
        tvLogin.setOnClickListener(this);

        //收藏
        View collectView = parentView.findViewById(R.id.collect);
        collectView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DailyActivity.this, NewsCollectionActivity.class);
                startActivity(intent);
            }
              
        });
        
        //设置
        View settingView = parentView.findViewById(R.id.settingBtn);
        settingView.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                goSetting();
            }
        });
        
        View nopicView = parentView.findViewById(R.id.ll_nopic);
        // Tapping the row flips the stored setting directly and does not change the checkbox.
        nopicView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                doChangeNopic();
            }
        });
                
        //无图模式,CheckBox上的
        cbNopic = (CheckBox)parentView.findViewById(R.id.cb_nopic);
        // The checked state is set before the listener is attached, so setting the initial value
        // does not call doChangeNoPic.
        cbNopic.setChecked(Setting.sharedInstance().isNoPic());
        cbNopic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                doChangeNoPic(isChecked);
            }
        });
    }
    
    private void initMenuView(){
        // getMenu returns the left panel and getSecondaryMenu the right one, matching setMenu and
        // setSecondaryMenu in setupSliding.
        View localView1 = mSlidingMenu.getMenu();
        View localView2 = mSlidingMenu.getSecondaryMenu();
        
        initLeftView(localView1);
        initRightView(localView2);
    }

    private void initPager(){
        pager = (ViewPager) findViewById(R.id.pager);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(mAdapter);
        // With 4 pages, a limit of 4 keeps every other page inside the retained range, so swiping
        // does not tear down pages and the fragment fields keep pointing at live pages.
        pager.setOffscreenPageLimit(4);
        pager.setOnPageChangeListener(this);
        mNewsTab.setOnClickListener(this);
        mTopicsTab.setOnClickListener(this);
        mGovTab.setOnClickListener(this);
        mPaperTab.setOnClickListener(this);
        // Marks the news tab as pressed at startup; init then calls changeTabStatus to style it.
        mNewsTab.setPressed(true);
        this.findViewById(R.id.btn_account).setOnClickListener(this);
        this.findViewById(R.id.btn_sort).setOnClickListener(this);
    }
    private ViewPager pager;
    private MyPagerAdapter mAdapter;
    
    /**
     * Serves a fixed set of four pages in the order news, topic, gov, paper; the page index is the
     * same index that changeTabStatus and onPageSelected use.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
        @Override
        public int getCount() {
            return 4;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a restore, the FragmentManager returns existing fragments without calling
            // getItem, so capturing the result here keeps the public fields on the live fragments
            // in both cases.
            Object item = super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    newsFragment = (NewsFragment) item;
                    break;
                case 1:
                    listenFragment = (TopicFragment) item;
                    break;
                case 2:
                    commentFragment = (GovFragment) item;
                    break;
                case 3:
                    askFragment = (DigitalPaperFragment) item;
                    break;
            }
            return item;
        }
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    newsFragment = new NewsFragment();
                    return newsFragment;
                case 1:
                	listenFragment = new TopicFragment();
                	return listenFragment;
                case 2:
                	commentFragment = new GovFragment();
                	return commentFragment;
                case 3:
                    askFragment = new DigitalPaperFragment();
                    return askFragment;
                }
            // Reached only for positions outside 0 to 3, which getCount keeps the pager from
            // asking for.
            return null;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        if(requestCode == INTENT_REQUEST_CODE_NETWORK){
            // Any result code other than 0 (RESULT_CANCELED) makes the network checker refresh its
            // status; other request codes go to the superclass.
            if(resultCode != 0){
                NetworkStatus.checker.updateStatus();
            }
        }
        else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    
    protected void goSetting(){
        Intent inetent = new Intent(this, SettingActivity.class);
        startActivity(inetent);
    }
    
    protected void goLogin(){
        Intent inetent = new Intent(this, LoginActivity.class);
        startActivity(inetent);
    }
    
    
    private void goUserActivity(){
        Intent inetent = new Intent(this, UserActivity.class);
        startActivity(inetent);
    }
    
    
    /**
     * Flips the stored flag: when it is currently true, false is stored, and the other way round.
     */
    private void doChangeNopic(){
        doChangeNoPic(!Setting.sharedInstance().isNoPic());
    }
    
    private void doChangeNoPic(boolean isPicMode){
        // Stores the value as given; it comes from the checkbox listener with its new checked
        // state and from doChangeNopic.
        Setting.sharedInstance().setNoPic(isPicMode);
    }


    /**
     * Shared handler for the four tab views, the two title-bar buttons and the avatar and name in
     * the right menu; each case maps a view id to its action.
     */
    @Override
    public void onClick(View view) {
        
        switch(view.getId()){
        case R.id.btn_account:
            // btn_account opens the right (secondary) menu and btn_sort opens the left one.
            mSlidingMenu.showSecondaryMenu();
            break;
        case R.id.btn_sort:
            mSlidingMenu.showMenu();
            break;
        case R.id.main_tab_news:
            changeTabStatus(mNewsTab,0);
            break;
        case R.id.iv_head:
        case R.id.tv_login:
            boolean isLogin = UserManager.sharedInstance().isLogin();
            if(isLogin){
                //跳转到到已登录的用户的页面
                goUserActivity();
            }
            else{
                //跳转到用户的登录页面
                goLogin();
            }
            break;
        case R.id.main_tab_topic:
            changeTabStatus(mTopicsTab,1);
            break;
        case R.id.main_tab_gov:
            changeTabStatus(mGovTab,2);
            break;
        case R.id.main_tab_paper:
            changeTabStatus(mPaperTab,3);
            break;
        default:
            break;
        }
    }
    
    /**
     * Index of the page last passed to changeTabStatus.
     */
    private int currentIndex;

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }
    @Override
    public void onPageSelected(int index) {
        // Swipes arrive here with the new index and no tab, so changeTabStatus picks its branch by
        // index alone.
        changeTabStatus(null,index);
    }
    private void changeTabStatus(RelativeLayout tab,int index){
        // When the page changes, setCurrentItem can call back onPageSelected, which re-enters this
        // method with tab null and the same index and applies the same styling.
        pager.setCurrentItem(index);
        this.currentIndex = index;
        Resources res = this.getResources();
        // Fallback colors, used only if getResources returns null.
        int white = 0xFFFFFFFF;
        int gray =0xFFCCCCCC;
        if(res != null){
            white = res.getColor(R.color.white);
            gray = res.getColor(R.color.shallow_gray);
        }
        // Matches by tab identity when a tab is given, otherwise by index. Each branch marks one
        // tab selected, turns its title white and the others gray, and hides the divider lines
        // numbered index and index plus one: index 0 hides line1, index 1 hides line1 and line2,
        // index 2 hides line2 and line3, and index 3 hides line3.
        if(tab == mNewsTab||(tab==null&&index==0)){
            mNewsTab.setBackgroundResource(R.drawable.bg_tab_selected);
            mTopicsTab.setBackgroundResource(R.drawable.bg_tab_normal);
            mGovTab.setBackgroundResource(R.drawable.bg_tab_normal);
            mPaperTab.setBackgroundResource(R.drawable.bg_tab_normal);
            
            mNewsTitle.setTextColor(white);
            mAskTitle.setTextColor(gray);
            mListenTitle.setTextColor(gray);
            mPicTitle.setTextColor(gray);
            
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
        }else if(tab == mTopicsTab||(tab==null&&index==1)){
            mNewsTab.setBackgroundResource(R.drawable.bg_tab_normal);
            mTopicsTab.setBackgroundResource(R.drawable.bg_tab_selected);
            mGovTab.setBackgroundResource(R.drawable.bg_tab_normal);
            mPaperTab.setBackgroundResource(R.drawable.bg_tab_normal);
            
            mNewsTitle.setTextColor(gray);
            mAskTitle.setTextColor(white);
            mListenTitle.setTextColor(gray);
            mPicTitle.setTextColor(gray);
            
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.VISIBLE);
        }else if(tab==mGovTab||(tab==null&&index==2)){
            mNewsTab.setBackgroundResource(R.drawable.bg_tab_normal);
            mTopicsTab.setBackgroundResource(R.drawable.bg_tab_normal);
            mGovTab.setBackgroundResource(R.drawable.bg_tab_selected);
            mPaperTab.setBackgroundResource(R.drawable.bg_tab_normal);
            
            mNewsTitle.setTextColor(gray);
            mAskTitle.setTextColor(gray);
            mListenTitle.setTextColor(white);
            mPicTitle.setTextColor(gray);
            
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        }else if(tab == mPaperTab||(tab==null&&index==3)){
            mNewsTab.setBackgroundResource(R.drawable.bg_tab_normal);
            mTopicsTab.setBackgroundResource(R.drawable.bg_tab_normal);
            mGovTab.setBackgroundResource(R.drawable.bg_tab_normal);
            mPaperTab.setBackgroundResource(R.drawable.bg_tab_selected);
            
            mPicTitle.setTextColor(white);
            mNewsTitle.setTextColor(gray);
            mAskTitle.setTextColor(gray);
            mListenTitle.setTextColor(gray);
            
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            line3.setVisibility(View.GONE);
        }
        
    }
    
}
