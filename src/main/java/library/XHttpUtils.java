/*
 * Wraps one shared HttpUtils client with two request styles. Callback GET and POST go straight
 * through the client. "Sync" GET and POST run the blocking sendSync inside an AsyncTask, hand the
 * raw ResponseStream to an HttpSyncListener on the background thread, then report the outcome
 * through onFinished. The upload helpers add files to the caller's RequestParams as file1, file2,
 * ... before posting. Sync tasks run on a fixed pool of 20 threads on Honeycomb and later, and
 * through the default AsyncTask execution before that.
 */
package library;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import library.http.HttpException;
import library.http.HttpUtils;
import library.http.http.HttpHandler;
import library.http.http.RequestParams;
import library.http.http.ResponseStream;
import library.http.http.callback.RequestCallBack;
import library.http.http.client.HttpRequest;

public class XHttpUtils {

    private HttpUtils httpUtils;
    /**
     * Shared by all sync tasks, so at most 20 blocking requests run at once; further tasks wait in
     * the pool's queue.
     */
    private static ExecutorService TASK_EXECUTOR_LIMITED = Executors.newFixedThreadPool(20);


    /**
     * Holder idiom: the JVM initialises this class once, on the first getInstance call, which
     * yields a single instance.
     */
    private static class XHttpUtilsHolder {
        public static final XHttpUtils INSTANCE = new XHttpUtils();
    }

    private XHttpUtils() {
    }

    public static XHttpUtils getInstance() {
        return XHttpUtilsHolder.INSTANCE;
    }

    /**
     * The client is created on first use, and its configuration is applied only at that moment.
     */
    private HttpUtils getHttpUtils() {
        if (httpUtils != null) {
            return httpUtils;
        } else {
            httpUtils = new HttpUtils();
            httpUtils.configRequestThreadPoolSize(5);
            // Both values are milliseconds: a 3-second cache expiry and a 10-second timeout.
            httpUtils.configCurrentHttpCacheExpiry(3 * 1000L);
            httpUtils.configTimeout(10 * 1000);
            return httpUtils;
        }

    }


    //===============================常规请求===============================//

    public HttpHandler<?> doGet(String url, RequestCallBack<?> callBack) {
        return doGet(url, null, callBack);
    }

    public HttpHandler<?> doGet(String url, RequestParams params, RequestCallBack<?> callBack) {
        return getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params, callBack);
    }

    public HttpHandler<?> doPost(String url, RequestCallBack<?> callBack) {
        return doPost(url, null, callBack);
    }

    public HttpHandler<?> doPost(String url, RequestParams params, RequestCallBack<?> callBack) {
        return getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, callBack);
    }


    //===============================同步请求，直接获取数据流===============================//

    public void doSyncGet(String url, HttpSyncListener mSyncListener) {
        doSyncGet(url, null, mSyncListener);
    }

    public void doSyncGet(String url, RequestParams params, HttpSyncListener mSyncListener) {
        // Returns nothing; the result reaches the caller only through the listener. The params
        // travel as the task's execute argument.
        executeTask(new HttpAsyncTask(url, HttpRequest.HttpMethod.GET, mSyncListener), params);
    }


    public void doSyncPost(String url, HttpSyncListener mSyncListener) {
        doSyncPost(url, null, mSyncListener);
    }

    public void doSyncPost(String url, RequestParams params, HttpSyncListener mSyncListener) {
        executeTask(new HttpAsyncTask(url, HttpRequest.HttpMethod.POST, mSyncListener), params);
    }

    /**
     * 异步上传多个文件
     *
     * @param fileUrl
     * @param params
     * @param files
     * @param callBack
     * @return
     */
    public HttpHandler<String> uploadMultiFile(String fileUrl, RequestParams params, List<File> files, RequestCallBack<String> callBack) {
        // Files are named by 1-based position, so two files become file1 and file2. The caller's
        // params object is modified in place, so reusing it for another request sends the files
        // again.
        for (int i = 0; i < files.size(); i++) {
            params.addBodyParameter(String.format("file%d", i + 1), files.get(i));
        }

        return (HttpHandler<String>) doPost(fileUrl, params, callBack);
    }

    /**
     * 异步上传一个文件
     *
     * @param fileUrl
     * @param params
     * @param file
     * @param callBack
     * @return
     */
    public HttpHandler<String> uploadFile(String fileUrl, RequestParams params, File file, RequestCallBack<String> callBack) {
        // A single file is always sent under the name file1, matching the first name used by the
        // multi-file methods.
        params.addBodyParameter(String.format("file%d", 1), file);
        return (HttpHandler<String>) doPost(fileUrl, params, callBack);
    }

    /**
     * 上传一个文件返回结果
     *
     * @param fileUrl
     * @param params
     * @param file
     * @param callBack
     */
    public void uploadSyncFile(String fileUrl, RequestParams params, File file, HttpSyncListener callBack) {
        params.addBodyParameter(String.format("file%d", 1), file);
        doSyncPost(fileUrl, params, callBack);
    }

    /**
     * 上传多个文件返回结果
     *
     * @param fileUrl
     * @param params
     * @param files
     * @param callBack
     */
    public void uploadSyncMultiFile(String fileUrl, RequestParams params, List<File> files, HttpSyncListener callBack) {
        for (int i = 0; i < files.size(); i++) {
            params.addBodyParameter(String.format("file%d", i + 1), files.get(i));
        }
        doSyncPost(fileUrl, params, callBack);
    }

    /**
     * 保存文件返回流
     *
     * @param url
     * @param mSyncListener
     */
    public void saveFileSync(String url, HttpSyncListener mSyncListener) {
        // Only a sync GET; writing anything to disk is left to the listener's onResponse.
        doSyncGet(url, mSyncListener);
    }

    private class HttpAsyncTask extends AsyncTask<RequestParams, Void, Boolean> {

        private String httpUrl;
        private HttpRequest.HttpMethod httpMethod;
        private HttpSyncListener mSyncListener;

        public HttpAsyncTask(String url, HttpRequest.HttpMethod httpMethod, HttpSyncListener mSyncListener) {
            this.httpUrl = url;
            this.httpMethod = httpMethod;
            this.mSyncListener = mSyncListener;
        }

        private ResponseStream doSync() throws HttpException {
            return doSync(null);
        }

        private ResponseStream doSync(RequestParams params) throws HttpException {
            return getHttpUtils().sendSync(httpMethod, httpUrl, params);
        }

        @Override
        protected Boolean doInBackground(RequestParams... params) {
            try {
                ResponseStream stream = null;
                // An empty argument array and a null first element are both treated as a request
                // without params.
                if (params.length == 0 || params[0] == null) {
                    stream = doSync();
                } else {
                    stream = doSync(params[0]);
                }
                // With no stream or no listener the task reports true, so only the listener's
                // answer or an exception produces false.
                boolean isOK = true;
                if (stream != null && mSyncListener != null) {
                    isOK = mSyncListener.onResponse(stream);
                }
                return isOK;
            } catch (Exception e) {
            }
            // Any exception, including one thrown inside onResponse, is swallowed and reported as
            // false.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // AsyncTask runs this on the main thread, so onFinished may touch views while
            // onResponse must not.
            if (mSyncListener != null) {
                mSyncListener.onFinished(result);
            }
        }
    }


    /**
     * Synchronized on the singleton, so concurrent callers start their tasks one at a time.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private synchronized void executeTask(AsyncTask<RequestParams, ?, ?> task, RequestParams params) {
        // executeOnExecutor exists only from API 11, hence the version check before choosing the
        // shared pool.
        if (checkSDKVersion(Build.VERSION_CODES.HONEYCOMB)) {
            task.executeOnExecutor(TASK_EXECUTOR_LIMITED, params);
        } else {
            task.execute(params);
        }
    }

    /**
     * True when the running SDK level is at least the given version.
     */
    private boolean checkSDKVersion(int version) {
        boolean isOK = false;
        if (Build.VERSION.SDK_INT >= version) {
            isOK = true;
        }
        return isOK;
    }
}
