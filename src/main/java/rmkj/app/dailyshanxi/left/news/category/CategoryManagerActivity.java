/*
 * Lets the user choose which news categories appear as tabs, and open one of them. The grid shows
 * the shown categories, and the list below it shows the server categories (_id above 5), each with
 * an add button. Both start from the local table. A network load then merges the server's list
 * into the table, queries both lists again and hands them to the adapters. The manager button
 * toggles a delete mode: in it, tapping a non-fixed grid item hides that item; otherwise tapping a
 * grid item returns its _id to the caller.
 */
package rmkj.app.dailyshanxi.left.news.category;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import rmkj.app.dailyshanxi.AppActivity;
import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.data.db.DBManager;
import rmkj.app.dailyshanxi.data.model.CategoryEntity;
import rmkj.app.dailyshanxi.network.zxs.LoadData;
import rmkj.app.dailyshanxi.network.zxs._BaseAdapter;

import zsx.lib.base.network.Lib_BaseHttpRequestData;
import zsx.lib.base.network.Lib_HttpResult;

public class CategoryManagerActivity extends AppActivity implements OnClickListener {

    /**
     * Intent extra key under which the tapped grid category's _id is returned with RESULT_OK.
     */
    public static final String _EXTRA_RESULT_KEY = "READSFAS";
    private GridView gridView;
    private ListView listView;
    private List<CategoryEntity> gridList;
    private List<CategoryEntity> addList;
    private TextView tvManager;
    private _BaseAdapter<CategoryEntity> listAdapter = null;
    private _BaseAdapter<CategoryEntity> gridAdapter = null;
    /**
     * When true, non-fixed grid items are drawn with the delete background, and tapping one hides
     * it instead of opening it.
     */
    private boolean isCanDelete = false;
    private boolean isChanage = false;// 要是点过加减号的话， 结束的时候返回刷新

    private LoadData<List<CategoryEntity>> load;


    /**
     * Outer layout that is scrolled again after each resize of the grid or list by setPullGvHeight
     * and setPullLvHeight.
     */
    View mainView;
    /**
     * Category name passed in by the caller; the grid item with this name is drawn as selected.
     */
    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_activity_category_mananger);
        findViewById(R.id.btn_left).setOnClickListener(this);
        setTitle("分类管理");
        mainView = findViewById(R.id.layout_l);
        name = getIntent().getStringExtra("name");

        tvManager = (TextView) findViewById(R.id.btn_manager);
        tvManager.setOnClickListener(this);

        // Must run before the adapters are built, because they are constructed over gridList and
        // addList and would otherwise get null lists.
        initData();

        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(gridAdapter = new _BaseAdapter<CategoryEntity>(this, gridList) {
            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
                // Every data change measures the grid again, so its height still fits all rows
                // after an item is added or removed.
                setPullGvHeight(gridView);
            }

            @Override
            public View getView(LayoutInflater inflater, final CategoryEntity bean, int position,
                                View convertView, ViewGroup parent) {
                TextView textView = new TextView(inflater.getContext());
                textView.setTextSize(16);
                textView.setGravity(Gravity.CENTER);
                textView.setText(bean.name);
                // Delete styling is checked first, so in delete mode a non-fixed item loses the
                // selected look even if it matches name.
                if (!bean.isFixed && isCanDelete) {
                    textView.setBackgroundResource(R.drawable.category_delete);
                    textView.setTextColor(Color.BLACK);
                } else if (bean.name.equals(name)) {
                    textView.setBackgroundResource(R.drawable.category_selected);
                    textView.setTextColor(Color.WHITE);
                } else {
                    textView.setTextColor(Color.BLACK);
                    textView.setBackgroundResource(R.drawable.d_selector_press_category);
                }
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isCanDelete) {
                            // Fixed items, the six built-in rows, can never be hidden.
                            if (bean.isFixed)
                                return;

                            isChanage = true;
                            // The list holds its own objects for the same categories, so the entry
                            // with the matching _id is cleared separately; this makes its add
                            // button deselect.
                            for (int i = 0; i < addList.size(); i++) {
                                if (addList.get(i)._id == bean._id) {
                                    addList.get(i).isShow = false;
                                    listAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                            gridList.remove(bean);
                            gridAdapter.notifyDataSetChanged();

                            // With isShow false, updateIsShow writes 0 and leaves orderKey as it
                            // was.
                            SQLiteDatabase db = DBManager.getInstance().getWritableDatabase();
                            bean.isShow = false;
                            CategroyDB.updateIsShow(db, bean);
                            db.close();
                        } else {
                            // Outside delete mode, a tap opens the category by returning its _id
                            // to the caller and closing this screen.
                            Intent intent = new Intent();
                            intent.putExtra(_EXTRA_RESULT_KEY, bean._id);
                            setResult(RESULT_OK, intent);
                            finish();
                        }


                    }
                });
                return textView;
            }
        });

        setPullGvHeight(gridView);

        listView = (ListView) findViewById(R.id.listView_1);
        listView.setAdapter(listAdapter = new _BaseAdapter<CategoryEntity>(this, addList) {
            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
                setPullLvHeight(listView);
            }

            @Override
            public View getView(LayoutInflater inflater, final CategoryEntity bean, int position, View convertView,
                                ViewGroup parent) {
                // A new row is inflated on every call; convertView is never reused.
                View view = inflater.inflate(R.layout.add_list_item_category_manager, parent, false);
                TextView nameTV = (TextView) view.findViewById(R.id.tv_name);
                nameTV.setText(bean.name);
                TextView descTV = (TextView) view.findViewById(R.id.tv_description);
                descTV.setText(bean.descripton);
                Button button = (Button) view.findViewById(R.id.btn_commit);
                button.setBackgroundResource(R.drawable.drawable_btn_category_add);
                if (bean.isShow) {
                    button.setSelected(true);
                } else {

                    button.setSelected(false);
                }

                button.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping any add button while in delete mode only leaves delete mode;
                        // nothing is added.
                        if (isCanDelete) {
                            cancelCanDelete();
                            return;
                        }

                        // A category that is already shown is ignored, so the grid never gets it
                        // twice from here.
                        if (bean.isShow) {
                            return;
                        }
                        isChanage = true;
                        bean.isShow = true;
                        v.setSelected(true);

                        // The grid gets a copy, so the list's bean and the grid item are separate
                        // objects. The copy keeps the old order value in memory, while the table
                        // row gets a new orderKey.
                        CategoryEntity entity = new CategoryEntity();
                        entity._id = bean._id;
                        entity.descripton = bean.descripton;
                        entity.isFixed = bean.isFixed;
                        entity.isShow = bean.isShow;
                        entity.name = bean.name;
                        entity.order = bean.order;
                        gridAdapter._addItemToUpdate(entity);

                        // Because isShow is now true, updateIsShow also stamps orderKey with the
                        // current time. On the next queryShow this category therefore sorts after
                        // every earlier one, at the end of the grid.
                        SQLiteDatabase db = DBManager.getInstance().getWritableDatabase();
                        CategroyDB.updateIsShow(db, bean);
                        db.close();
                    }
                });
                return view;
            }
        });

        setPullLvHeight(listView);

        // Fetches the server's category list once per onCreate; the screen shows the local table
        // until this completes.
        load = new LoadData<List<CategoryEntity>>(LoadData.API.getNewsCategoryList, this) {

            @Override
            protected void __onComplete(int id, Lib_BaseHttpRequestData.RequestData requestData,
                                        Lib_HttpResult<List<CategoryEntity>> result) {
                SQLiteDatabase db = DBManager.getInstance().getReadableDatabase();
                // The merge runs before both lists are queried again, so the adapters show the
                // rows as merged, including shown states kept by service_id.
                CategroyDB.updateCategoryList(db, result.getData());

                gridList = CategroyDB.queryShow(db);
                addList = CategroyDB.queryCateAll(db);

                db.close();
                gridAdapter._setItemsToUpdate(gridList);
                listAdapter._setItemsToUpdate(addList);
            }
        };
        load._loadData();

    }

    private void initData() {
        SQLiteDatabase db = DBManager.getInstance().getReadableDatabase();
        gridList = CategroyDB.queryShow(db);
        addList = CategroyDB.queryCateAll(db);
        db.close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Sets the result before super handles the back key and finishes, so the caller
                // gets RESULT_OK only after an add or remove.
                if (isChanage) {
                    setResult(RESULT_OK);
                }
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sizes the list to show every row at once. Each row is measured unconstrained, and dividers
     * plus 100 extra pixels are added; for example, 3 rows of 120 px with 2 px dividers give 360 +
     * 4 + 100 = 464.
     */
    private void setPullLvHeight(ListView pull) {
        ListAdapter adapter = pull.getAdapter();
        int totalHeight = 0;
        View listItem;
        int len = adapter.getCount();
        for (int i = 0; i < len; i++) {
            listItem = adapter.getView(i, null, pull);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        android.view.ViewGroup.LayoutParams params = pull.getLayoutParams();
        // After the resize, the outer view is scrolled vertically by the list's scrollX minus its
        // scrollY.
        int y = pull.getScrollX();
        params.height = (pull.getDividerHeight() * (pull.getCount() - 1)) + 100 + totalHeight;
        pull.setLayoutParams(params);
        mainView.scrollBy(0, y - pull.getScrollY());
    }

    @SuppressLint("NewApi")
    private void setPullGvHeight(GridView pull) {
        ListAdapter adapter = pull.getAdapter();
        int totalHeight = 0;
        View listItem;
        // number of rows in the grid
        int len = (adapter.getCount() + pull.getNumColumns() - 1) / pull.getNumColumns();
        // For example, 7 items in 4 columns give (7 + 3) / 4 = 2 rows, so items 0 and 1 are
        // measured and their heights summed, one height per row.
        for (int i = 0; i < len; i++) {
            listItem = adapter.getView(i, null, pull);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        android.view.ViewGroup.LayoutParams params = pull.getLayoutParams();
        // getVerticalSpacing needs API 16, hence the NewApi suppression. Older versions use the
        // item count instead of the spacing term.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            params.height = (pull.getVerticalSpacing() * (pull.getCount() - 1)) + totalHeight;
        } else {

            params.height = (pull.getCount()) + totalHeight - 1;
        }
        int y = pull.getScrollX();
        pull.setLayoutParams(params);
        mainView.scrollBy(0, y - pull.getScrollY());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                if (isChanage) {
                    setResult(RESULT_OK);
                }
                // Like the back key, this reports RESULT_OK only when something was added or
                // removed, then closes.
                finish();
                break;

            case R.id.btn_manager:
                if (isCanDelete) {
                    cancelCanDelete();
                } else {
                    startCanDelete();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Only the grid is redrawn, because only grid items depend on isCanDelete for their look; the
     * list rows stay as they are.
     */
    private void startCanDelete() {
        isCanDelete = true;
        tvManager.setText("完成");
        gridAdapter.notifyDataSetChanged();
    }

    private void cancelCanDelete() {
        isCanDelete = false;
        tvManager.setText("管理");
        gridAdapter.notifyDataSetChanged();
    }

}
