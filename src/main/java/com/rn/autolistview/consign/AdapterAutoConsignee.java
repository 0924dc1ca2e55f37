/*
 * Abstract list adapter that adds one loading row after the real rows and fills the list page by
 * page on a background task. getView and getGroupView pass through getViewEx, which moves the
 * loading view into status 4097 when a row near the end of the loaded data is shown. startLoading
 * and startHeadLoadListDataTask run LoadListDataTask; its doInBackground waits while work is
 * paused, then calls loadingLongTime or loadingLongTimeAtHead. onPostExecute sorts each result by
 * its total and data, then updates the page counters, the last object, mTotal and the loading view
 * before calling appendData or insertDataAtHead. resetDelay reloads from page 0 and drops the old
 * data only once new results arrive.
 */
package com.rn.autolistview.consign;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.rn.ImageManager.Dependence.AsyncTask;
import com.rn.autolistview.api.ListData;
import com.rn.autolistview.core.LoadingTrigger;
import com.rn.autolistview.core.LoadingViewWorker;
import com.rn.autolistview.view.BasicListLoadingViewAppearance;
import com.rn.autolistview.view.ListLoadingView;
import com.rn.autolistview.view.ListLoadingViewAppearance;

import java.util.ArrayList;
import java.util.List;

public abstract class AdapterAutoConsignee extends AdapterConsignee implements LoadingTrigger {

    private static final String TAG = "AutoListAdapter";

    private static final boolean DEBUG = false;

    public static final int HIDE_END = -52;

    /**
     * 当显示到最后count - preloading的时候会预加载后面的数据 ，每次显示开始位置到最后cout-preload
     * <=0不会触发预加载
     */
    private static final int DEFAULT_PRELOAD_COUNT = 5;
    /**
     * Number of rows from the end that starts a preload; zero or below turns preloading off.
     */
    private int preloading = DEFAULT_PRELOAD_COUNT;

    /**
     * Set by the most recent getView or getGroupView call, and decides whether group counts or
     * item counts are used by getViewEx and startLoading.
     */
    private boolean isExpandableAdapter;

    /**
     * -1 means the total is still unknown, and getViewEx only preloads when the total is above
     * zero.
     */
    protected int mTotal = -1;
    private int mNextPage_Consignee = 0;
    private int mPreviousPage_Consignee = 0;
    private Object mLastObject_Consignee;

    private LoadListDataTask mLoadListDataTask;

    private boolean syncStatusToHeadTask = false;
    /**
     * 1 or 0: the number of extra loading rows added to every count and type count below.
     */
    private int saveItem = 1;

    /** 加载指示视图 **/
    private ListLoadingView mLoadingView;
    private LoadingViewWorker mLoadingViewWorker;
    private ListLoadingViewAppearance mAppearance;
    private Context mContext;

    /**
     * Read by doInBackground while holding mPauseWorkLock, and cleared through setPauseWork, which
     * wakes any task that is waiting.
     */
    protected boolean mPauseWork = false;
    private final Object mPauseWorkLock = new Object();

    private OnPreExecuteListener mOnPreExecuteListener;
    private OnLoadCompleteListener mLoadCompleteListener;

    private LoadListDataTask mHeadLoadListDataTask;
    /**
     * While set, the next load asks for page 0 with no last object and swaps out the old data
     * instead of appending to it.
     */
    private boolean isResetDelayMode = false;


    /**
     * Set through HIDE_END; after the next non-empty load, it fixes the total to that page's size
     * and hides the loading row.
     */
    private boolean loadonce = false;

    public AdapterAutoConsignee(Context context, ListLoadingViewAppearance appearance) {
        mContext = context;
        mAppearance = appearance;
        mLoadingView = new ListLoadingView(context, this, appearance);
        mLoadingViewWorker = new LoadingViewWorker(mLoadingView);
    }

    public AdapterAutoConsignee(Context context) {
        this(context, new BasicListLoadingViewAppearance());
    }

    @Override
    public int getCount() {
        return super.getCount() + saveItem;
    }

    public int getCountReal() {
        return super.getCount();
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount() + saveItem;
    }

    // 重定向id
    @Override
    public int getItemViewType(int position) {
        // The row just after the real data is the loading row and takes the last type id. Example:
        // 10 real rows, 2 child types and saveItem 1 give 11 rows and 3 types, and position 10
        // gets type 2.
        return position == super.getCount() ? getViewTypeCount() - saveItem
                : super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        isExpandableAdapter = false;
        return getViewEx(position, false, convertView, parent);
    }

    @Override
    public int getGroupCount() {
        return super.getGroupCount() + saveItem;
    }

    public int getGroupCountReal() {
        return super.getGroupCount();
    }

    @Override
    public int getGroupTypeCount() {
        return super.getGroupTypeCount() + saveItem;
    }

    // 重定向id
    @Override
    public int getGroupType(int groupPosition) {
        return groupPosition == super.getGroupCount()? getGroupTypeCount() - saveItem
                : super.getGroupType(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        isExpandableAdapter = true;
        return getViewEx(groupPosition, isExpanded, convertView, parent);
    }

    private View getViewEx(int position, boolean isExpanded, View convertView, ViewGroup parent) {
        // Example: with mTotal 50, 20 loaded rows and preloading 5, showing any of positions 15 to
        // 19 sets status 4097. It happens only when more data exists and manual mode is off.
        int real = isExpandableAdapter ? getGroupCountReal() : getCountReal();
        if (mTotal > 0 && real < mTotal && preloading > 0
                && !mLoadingView.isManual() && position + 1 <= real
                && position + 1 + preloading > real) {
            /** 预加载 **/
            mLoadingView.setStatus(4097);
        }

        int viewType = isExpandableAdapter ? getGroupType(position) : getItemViewType(position);
        if (viewType != getViewTypeCount() - saveItem) {
            // 如果convertView是LoadingView，要强制设为null，否则取出currentView而不是我们要的自定义类型
            if ( convertView instanceof ListLoadingView)
                convertView = null;
            return isExpandableAdapter ? super.getGroupView(position, isExpanded, convertView,
                    parent) : super.getView(position, convertView, parent);
        } else {
            /**LoadingView**/
            // 自定义视图会复用LoadingView导致convertView不是LoadingView，要进行判断
            if ( !(convertView instanceof ListLoadingView))
                convertView = null;
            // The worker draws the loading row from the position, the loaded count and the total.
            return mLoadingViewWorker.update(position, real, mTotal);
        }
    }

    /**
     * 预加载最后N项
     * @param count 假设显示完成N，那么当mTotal-N大于当前的size则加载数据。
     *              设置为<=0时不加载。
     */
    public void enablePreloading(int count) {
        // A positive count turns manual mode off, while a count of zero or below leaves manual
        // mode as it was.
        preloading = count;
        if (count > 0) {
            //如果支持预加载，则取消手动加载
            mLoadingView.setManu(false);
        }
    }

    public void enablePreloading() {
        preloading = DEFAULT_PRELOAD_COUNT;
        //如果支持预加载，则取消手动加载
        mLoadingView.setManu(false);
    }

    /**
     * 触摸LoadingView或者结尾会触发加载，不会自动加载
     * @param manu true-手动加载 false-预加载
     */
    public void setManu(boolean manu) {
        // Manual mode is switched on before preloading is turned off, and turned off before
        // preloading is restored to the default.
        if (manu) {
            //先开启手动加载避免出现状态不一致
            mLoadingView.setManu(true);
            // 取消预加载，使得加载完成之后不会触发预加载
            enablePreloading(-1);
        } else {
            mLoadingView.setManu(false);
            // 恢复预加载（默认值）
            enablePreloading();
        }
    }

    /**
     * 将数据添加到列表的头部
     */
    public void insertDataAtHead(ListData result) {
    }

    /**
     * 向头部加载数据（在后台线程中调用）
     *
     * @param page 页码
     * @param firstObject 列表第一个元素
     * @return 加载到的数据
     */
    protected ListData loadingLongTimeAtHead(final int page, final Object firstObject) {
        // The default returns null; for a head load, onPostExecute skips the failure handling for
        // null, so nothing visible happens.
        return null;
    }

    private int getNextPage() {
        return mNextPage_Consignee;
    }

    private int getPreviousPage() {
        return mPreviousPage_Consignee;
    }

    @Override
    public void startLoading() {
        // Only one tail load runs at a time, and extra calls are ignored until the task finishes
        // or endTask clears it. An empty list passes -1 as the last position.
        if (mLoadListDataTask == null) {
            mLoadListDataTask = new LoadListDataTask();
            // 传递参数
            mLoadListDataTask.setLastPosition(isExpandableAdapter ? getGroupCountReal() - 1
                    : getCountReal() - 1);
            mLoadListDataTask.setLastObject(getLastObject());
            mLoadListDataTask.executeOnExecutor(AsyncTask.MULTI_THREAD_EXECUTOR);
        }
    }

    public void startHeadLoadListDataTask() {
        // A finished head task is dropped so that a new one can start. The head task runs on the
        // default executor, unlike the tail task.
        if (mHeadLoadListDataTask != null
                && mHeadLoadListDataTask.getStatus() == AsyncTask.Status.FINISHED)
            mHeadLoadListDataTask = null;
        if (mHeadLoadListDataTask == null) {
            mHeadLoadListDataTask = new LoadListDataTask();
            mHeadLoadListDataTask.setInsertAtHead(true);
            mHeadLoadListDataTask.setFirstObject(isExpandableAdapter ? getGroup(0) : getItem(0));
            mHeadLoadListDataTask.execute();
        }
    }

    public void endTask() {
        // The exit flag makes the task throw its result away even if cancel(true) does not stop
        // the background work. Only the tail task is touched here.
        if (mLoadListDataTask != null) {
            mLoadListDataTask.setExit(true);
            mLoadListDataTask.cancel(true);
            mLoadListDataTask = null;
            mLoadingView.setBusy(false);
        }
    }

    protected void setPauseWork(boolean pauseWork) {
        synchronized (mPauseWorkLock) {
            mPauseWork = pauseWork;
            if (!mPauseWork) {
                mPauseWorkLock.notifyAll();
            }
        }
    }

    /**
     * 该函数用于测试列表加载
     * @return true时不处理加载结果
     */
    protected boolean isSimulation(List<?> data) {
        return false;
    }

    public void setOnPreExecuteListener(OnPreExecuteListener listener) {
        mOnPreExecuteListener = listener;
    }

    public void setOnLoadCompleteListener(OnLoadCompleteListener listener) {
        mLoadCompleteListener = listener;
    }

    private boolean isResetDelayMode() {
        return isResetDelayMode;
    }

    private void setResetDelayMode(boolean flag) {
        isResetDelayMode = flag;
    }

    public class LoadListDataTask extends AsyncTask<Void, Void, ListData> {

        private int mLastPosition_task;
        private Object mLastObject_task;
        private Object mFirstObject_task;
        private boolean insertAtHead = false;
        private boolean isExited;

        protected void setExit(boolean flag) {
            isExited = flag;
        }

        public void setLastPosition(int lastPosition) {
            mLastPosition_task = lastPosition;
        }

        public void setLastObject(Object lastObject) {
            mLastObject_task = lastObject;
        }

        public void setFirstObject(Object firstObject) {
            mFirstObject_task = firstObject;
        }

        /**
         * A head load never touches the loading view's busy state. A tail load in reset mode also
         * leaves it alone when the view is already in status 4352 or 4608, unless
         * syncStatusToHeadTask is set.
         */
        private boolean needSyncStatus() {
            boolean needSync = true;
            if (!syncStatusToHeadTask) {
                if (insertAtHead())
                    needSync = false;
                else if (isResetDelayMode() // 重复加载到底或者加载结束显示时不同步
                        && (mLoadingView.getStatus() == 4608 || mLoadingView
                                .getStatus() == 4352))
                    needSync = false;
            }
            return needSync;
        }

        @Override
        protected void onPreExecute() {
            if (mOnPreExecuteListener != null)
                mOnPreExecuteListener.onPreExecute();
            if (needSyncStatus())
                mLoadingView.setBusy(true);
        }

        private boolean insertAtHead() {
            return insertAtHead;
        }

        public void setInsertAtHead(boolean flag) {
            insertAtHead = flag;
        }

        @Override
        protected ListData doInBackground(Void... params) {
            // Interruptions are swallowed, and the loop checks isCancelled again so that a
            // cancelled task stops waiting.
            synchronized (mPauseWorkLock) {
                while (mPauseWork && !isCancelled()) {
                    try {
                        mPauseWorkLock.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
            // Priority order: a head load uses the previous page, a reset load uses page 0, and
            // otherwise the next page is used.
            if (!isCancelled() && !isExited) {
                if (insertAtHead())
                    return loadingLongTimeAtHead(getPreviousPage(), mFirstObject_task);
                if (isResetDelayMode())
                    return loadingLongTime(0, mLastPosition_task, mLastObject_task);
                return loadingLongTime(getNextPage(), mLastPosition_task, mLastObject_task);
            } else
                return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Only the task that is still current clears the field, so a task that endTask
            // replaced cannot clear its successor.
            if (mLoadListDataTask == this) {
                mLoadListDataTask = null;
                // 同步状态
                if (needSyncStatus())
                    mLoadingView.setBusy(false);
            }
        }

        @Override
        protected void onPostExecute(ListData result) {
            if (mLoadListDataTask == this) {
                mLoadListDataTask = null;
                // 同步状态
                if (needSyncStatus())
                    mLoadingView.setBusy(false);
            }
            if (mHeadLoadListDataTask == this) {
                mHeadLoadListDataTask = null;
                // 同步状态
                if (needSyncStatus())
                    mLoadingView.setBusy(false);
            }
            // Results are handled as follows. Null marks a failure. A total of 0 means empty.
            // Integer.MAX_VALUE means the end, and the total becomes the loaded count. Non-null
            // data is appended or inserted. A positive total with no data only updates mTotal.
            if (!isCancelled() && !isExited) {
                if (result == null) {
                    if (!isSimulation(null) && !insertAtHead()) {
                        if (needSyncStatus())
                            mLoadingView.setFailed();
                        else
                            Toast.makeText(mContext, "刷新失败！", Toast.LENGTH_SHORT).show();
                    }
                } else if (result.total == 0) {
                    if (!isSimulation(new ArrayList<String>())) {
                        if (isResetDelayMode())
                            releaseListData();
                        setTotal(result.total);
                        mLoadingView.setStatus(4608);
                        notifyDataSetChanged();
                    }
                } else if (result.total == Integer.MAX_VALUE) {
                    if (!isSimulation(new ArrayList<String>())) {
                        setTotal(getCountReal());
                        mLoadingView.setStatus(4352);
                    }
                } else if (result.data != null) {
                    if (!isSimulation(result.data)) {
                        if (result.data.size() == 0) {
                            // An empty page is turned into the end case, which the check after
                            // this chain handles.
                            result.total = Integer.MAX_VALUE;
                        } else {
                            if (insertAtHead()) {
                                insertDataAtHead(result);
                                mPreviousPage_Consignee++;
                            } else { // append
                                // A reset load has just fetched page 0, so the old rows are
                                // released first and the next page becomes 1.
                                if (isResetDelayMode()) {
                                    releaseListData();
                                    mNextPage_Consignee = 1;
                                } else
                                    mNextPage_Consignee++;
                                appendData(result);
                            }

                            if (result.data.size() > 0)
                                AdapterAutoConsignee.this.setLastObject(result.data.get(result.data.size() - 1));

                            //当Loading为总数在作用
                            if (loadonce) {
                                setTotal(result.data.size());
                                setManu(true);
                                setLoadingViewVisibility(View.GONE);
                            } else
                                setTotal(result.total);

                            notifyDataSetChanged();
                        }
                    }
                } else if (result.total > 0) {
                    setTotal(result.total);
                    notifyDataSetChanged();
                }
                // Catches both a MAX_VALUE total sent by the loader and the empty-page case marked
                // above.
                if (result != null && result.total == Integer.MAX_VALUE) {
                    setTotal(getCountReal());
                    mLoadingView.setStatus(4352);
                }
                if (mLoadCompleteListener != null)
                    mLoadCompleteListener.onLoadComplete(result);
                // Reset mode is cleared only after a result that was neither cancelled nor exited.
                if (isResetDelayMode())
                    setResetDelayMode(false);
            }
        }

    }

    public static interface OnPreExecuteListener {
        public void onPreExecute();
    }

    public static interface OnLoadCompleteListener {
        public void onLoadComplete(ListData result);
    }

    /**
     * The running task is stopped before the data is released, so that a late result cannot append
     * to the list after it has been cleared.
     */
    public void release() {
        endTask();
        releaseListData();
        mNextPage_Consignee = 0;
        mPreviousPage_Consignee = 0;
        setTotal(-1);
        mLoadingView.reset();
        setLastObject(null);
    }

    public void reset() {
        release();
        notifyDataSetChanged();
    }

    /**
     * The current data stays on screen until the new page 0 arrives, and is released in
     * onPostExecute at that point.
     */
    public void resetDelay() {
        endTask();
        setResetDelayMode(true);
        startLoading();
    }

    protected abstract ListData loadingLongTime(int page, int lastPosition, Object lastObject);

    protected abstract void releaseListData();

    private Object getLastObject() {
        // Returns null in reset mode, so the reload does not continue from the last item of the
        // old data.
        return isResetDelayMode() ? null : mLastObject_Consignee;
    }

    private void setLastObject(Object lastObject) {
        mLastObject_Consignee = lastObject;
    }

    private void setTotal(int mTotal) {
        this.mTotal = mTotal;
    }

    public void setLoadingViewVisibility(int visibility) {
        // GONE removes the loading row from every count. INVISIBLE keeps the row's slot but hides
        // the view, without changing saveItem. HIDE_END only arms loadonce. VISIBLE and any other
        // value bring the row back.
        switch (visibility) {
            case View.GONE:
                // 不显示并且不占位
                saveItem = 0;
                break;
            case View.INVISIBLE:
                // 不显示但是占位
                mLoadingView.hide(true);
                break;
            case View.VISIBLE:
                // 显示LoadingView
                saveItem = 1;
                break;
            case AdapterAutoConsignee.HIDE_END:
                loadonce = true;
                break;
            default:
                saveItem = 1;
                break;
        }
    }

    public abstract void appendData(ListData result);

    public void setExtendEvent(View.OnClickListener listener) {
        mLoadingView.setExtendEvent(listener);
    }

    public ListLoadingViewAppearance getAppearance() {
        return mAppearance;
    }

    /**
     * This and the setters below have an effect only when the appearance is a
     * BasicListLoadingViewAppearance; otherwise the call does nothing.
     */
    public void setLoadingText(String loadingText) {
        if (mAppearance instanceof BasicListLoadingViewAppearance)
            ((BasicListLoadingViewAppearance) mAppearance).setLoadingText(loadingText);
    }

    public void setFailedText(String failedText) {
        if (mAppearance instanceof BasicListLoadingViewAppearance)
            ((BasicListLoadingViewAppearance) mAppearance).setFailedText(failedText);
    }

    public void setIdleText(String idleText) {
        if (mAppearance instanceof BasicListLoadingViewAppearance)
            ((BasicListLoadingViewAppearance) mAppearance).setIdleText(idleText);
    }

    public void setEmptyText(String emptyText) {
        if (mAppearance instanceof BasicListLoadingViewAppearance)
            ((BasicListLoadingViewAppearance) mAppearance).setEmptyText(emptyText);
    }

    public void setEndText(String endText) {
        if (mAppearance instanceof BasicListLoadingViewAppearance)
            ((BasicListLoadingViewAppearance) mAppearance).setEndText(endText);
    }

    public void setEmptyView(int resId) {
        if (mAppearance instanceof BasicListLoadingViewAppearance)
            ((BasicListLoadingViewAppearance) mAppearance).setEmptyView(resId);
    }

    public void setEmptyView(View view) {
        if (mAppearance instanceof BasicListLoadingViewAppearance)
            ((BasicListLoadingViewAppearance) mAppearance).setEmptyView(view);
    }

}
