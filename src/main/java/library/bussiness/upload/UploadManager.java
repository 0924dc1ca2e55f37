/*
 * Tracks file uploads to a configurable server endpoint and records each one's state in a local
 * database, so unfinished uploads can be reloaded and resumed later. The constructor loads rows
 * that are not yet SUCCESS and have failed at most five times into the in-memory list. The add
 * methods start an upload, attach its handler and save the row. The stop, resume and remove
 * methods act on the handler and the stored row together. Each asynchronous upload is wrapped in
 * ManagerCallBack, which copies the handler's state onto the shared UploadInfo and saves it on
 * every event before passing the event on; the synchronous variants create no record at all.
 */
package library.bussiness.upload;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import library.HttpSyncListener;
import library.XHttpUtils;
import library.common.LogUtils;
import library.db.DbException;
import library.db.DbUtils;
import library.db.db.converter.ColumnConverter;
import library.db.db.converter.ColumnConverterFactory;
import library.db.db.sqlite.ColumnDbType;
import library.db.db.sqlite.Selector;
import library.http.HttpException;
import library.http.http.HttpHandler;
import library.http.http.RequestParams;
import library.http.http.ResponseInfo;
import library.http.http.callback.RequestCallBack;

public class UploadManager {
    /**
     * The base address comes from a system property, falling back to the built-in default; the
     * trailing slash is added here so the endpoint path below can be appended directly.
     */
    private static final String IP_PORT = System.getProperty("rmkj.server", "http://203.0.113.10:8080") + "/";
    private static final String Default_UPLOAD_URL = IP_PORT + "files/app/uploadFile";
    /**
     * Static, so a non-empty url given to any instance's constructor changes the target for every
     * later upload across all instances.
     */
    private static String UPLOAD_URL = Default_UPLOAD_URL;
    private List<UploadInfo> uploadInfos;
    /**
     * Keyed by the integer before the first underscore of preKey; it is filled by the constructor
     * and the deprecated addNewUpload overload.
     */
    private SparseArray<UploadInfo> sparseArray = new SparseArray<UploadInfo>();
    private DbUtils db;

    /**
     * @param context
     * @param uploadUrl  更改url  为空时不更改
     */
    public UploadManager(Context context, String uploadUrl) {
        if (!TextUtils.isEmpty(uploadUrl)) {
            UPLOAD_URL = uploadUrl;
        }
        // The converter must be registered before the query below, so that State is stored and
        // compared as its integer value.
        ColumnConverterFactory.registerColumnConverter(HttpHandler.State.class, new HttpHandlerStateConverter());
        db = DbUtils.create(context, "rmkj_d_u");
        try {
            // Loads only entries that are not finished and have failed at most five times; for
            // example, a row with maxRetry 6 is left in the database but never loaded.
            Selector selector = Selector.from(UploadInfo.class).where("maxRetry", "<=", 5).and("state", "<", HttpHandler.State.SUCCESS);
            uploadInfos = db.findAll(selector);
            if (uploadInfos == null) {
                uploadInfos = new ArrayList<UploadInfo>();
            }
            // 以 preKey 中 "_" 前的数字为索引
            for (UploadInfo uploadInfo :uploadInfos){
                if(!TextUtils.isEmpty(uploadInfo.getPreKey())){
                    // For a preKey of "12_photo" the key is 12. A non-numeric prefix makes
                    // parseInt throw NumberFormatException, which the DbException catch does not
                    // handle.
                    sparseArray.put(Integer.parseInt(uploadInfo.getPreKey().split("_")[0]),uploadInfo);
                }
            }
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
    }

    public int getUploadInfoListCount() {
        return uploadInfos.size();
    }

    public UploadInfo getUploadInfo(int index) {
        // Only an empty list yields null; an out-of-range index on a non-empty list still throws.
        return uploadInfos.isEmpty() ? null : uploadInfos.get(index);
    }

    public boolean isUploadFinished(String localeFilePath) {
        try {
            // Queries the database rather than the in-memory list, so it also sees successful
            // rows, which the constructor never loads.
            Selector selector = Selector.from(UploadInfo.class).where("filePath", "=", localeFilePath);
            UploadInfo uploadInfo = db.findFirst(selector);
            return uploadInfo != null && uploadInfo.getState() == HttpHandler.State.SUCCESS;
        } catch (DbException e) {
            return false;
        }
    }

    public List<UploadInfo> getUploadInfos() {
        return uploadInfos;
    }

    public void addNewSyncUpload(File file, String paramId, int paramTerminal, HttpSyncListener mHttpSyncListener) {
        // Synchronous path: no UploadInfo is created, so nothing is tracked, persisted or
        // resumable.
        XHttpUtils.getInstance().uploadSyncFile(UPLOAD_URL, getUploadParams(paramId, paramTerminal), file,mHttpSyncListener);
    }

    public void addNewSyncMultiUpload(List<File> files, String paramId, int paramTerminal,HttpSyncListener mHttpSyncListener) {
        XHttpUtils.getInstance().uploadSyncMultiFile(UPLOAD_URL, getUploadParams(paramId, paramTerminal), files, mHttpSyncListener);
    }

    public void addNewUpload(File file, String paramId, int paramTerminal,
                             RequestCallBack<String> callBack) {
        try {
            String path = file.getAbsolutePath();
            UploadInfo uploadInfo = null;
            // If the same absolute path already has an entry whose state value is below FAILURE's,
            // the call does nothing and the new callback is not attached. Multi-file entries store
            // a bracketed list, so they never match a single path.
            for (UploadInfo item : uploadInfos) {
                if (item.getFilePath().contentEquals(path) && item.getState().value() < HttpHandler.State.FAILURE.value()) {
                    uploadInfo = item;
                    break;
                }
            }
            if (uploadInfo == null) {
                uploadInfo = new UploadInfo();
                uploadInfo.setParamId(paramId);
                uploadInfo.setParamTerminal(paramTerminal);
                uploadInfo.setMaxRetry(0);
                uploadInfo.setFilePath(path);
                // The handler is attached only after upload() returns, so callbacks fired before
                // then find a null handler in ManagerCallBack.
                HttpHandler<String> handler = upload(uploadInfo, file, callBack);
                uploadInfo.setHandler(handler);
                uploadInfo.setState(handler.getState());
                // The entry is added to the list before it is saved, so a DbException from the
                // save leaves it in memory but not in the database.
                uploadInfos.add(uploadInfo);

                db.saveBindingId(uploadInfo);
            }
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
    }

    /**
     *
     * @param file
     * @param paramId
     * @param paramTerminal
     * @param preKey   上传文件的业务key
     * @param callBack
     */
    @Deprecated
    public void addNewUpload(File file, String paramId, int paramTerminal, String preKey, RequestCallBack<String> callBack) {
        try {
            String path = file.getAbsolutePath();
            UploadInfo uploadInfo = null;
            for (UploadInfo item : uploadInfos) {
                if (item.getFilePath().contentEquals(path) && item.getState().value() < HttpHandler.State.FAILURE.value()) {
                    uploadInfo = item;
                    break;
                }
            }
            if (uploadInfo == null) {
                uploadInfo = new UploadInfo();
                uploadInfo.setParamId(paramId);
                uploadInfo.setParamTerminal(paramTerminal);
                // preKey is kept on the entry and also indexed below; the same numeric-prefix rule
                // as in the constructor applies.
                uploadInfo.setPreKey(preKey);
                uploadInfo.setMaxRetry(0);
                uploadInfo.setFilePath(path);
                HttpHandler<String> handler = upload(uploadInfo, file, callBack);
                uploadInfo.setHandler(handler);
                uploadInfo.setState(handler.getState());
                uploadInfos.add(uploadInfo);
                if(!TextUtils.isEmpty(preKey)){
                    sparseArray.put(Integer.parseInt(preKey.split("_")[0]),uploadInfo);
                }
                db.saveBindingId(uploadInfo);
            }
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
    }

    /**
     * 上传多个文件
     *
     * @param files
     * @param paramTerminal
     * @param paramId
     * @param callBack
     */
    public void addNewMultiUpload(List<File> files, String paramId, int paramTerminal, RequestCallBack<String> callBack) {
        try {
            UploadInfo uploadInfo = new UploadInfo();
            uploadInfo.setParamId(paramId);
            uploadInfo.setParamTerminal(paramTerminal);
            uploadInfo.setMaxRetry(0);
            List<String> filePathList = new ArrayList<String>();
            for (File file : files) {
                filePathList.add(file.getAbsolutePath());
            }
            // Paths are joined with Arrays.toString; for example, /a.jpg and /b.jpg become
            // "[/a.jpg, /b.jpg]", which resumeUpload parses back.
            uploadInfo.setFilePath(Arrays.toString(filePathList.toArray(new String[filePathList.size()])));
            LogUtils.e(uploadInfo.getFilePath());
            HttpHandler<String> handler = uploadMulti(uploadInfo, files, callBack);
            uploadInfo.setHandler(handler);
            uploadInfo.setState(handler.getState());
            uploadInfos.add(uploadInfo);
            // Unlike the single-file methods, no duplicate check is made, so each call adds a new
            // entry.
            db.saveBindingId(uploadInfo);
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
    }

    private RequestParams getUploadParams(String paramId, int paramTerminal) {
        RequestParams params = new RequestParams();
        return params;
    }

    private HttpHandler<String> upload(UploadInfo uploadInfo, File file, RequestCallBack<String> callBack) {
        return XHttpUtils.getInstance().uploadFile(UPLOAD_URL, getUploadParams(uploadInfo.getParamId(), uploadInfo.getParamTerminal()), file, new ManagerCallBack(uploadInfo, callBack));
    }

    private HttpHandler<String> uploadMulti(UploadInfo uploadInfo, List<File> files, RequestCallBack<String> callBack) {
        return XHttpUtils.getInstance().uploadMultiFile(UPLOAD_URL, getUploadParams(uploadInfo.getParamId(), uploadInfo.getParamTerminal()), files, new ManagerCallBack(uploadInfo, callBack));
    }

    public void resumeAllUpload(RequestCallBack<String> callBack) {
        // Iterates over a copy because removeUpload deletes from uploadInfos during the loop.
        for (UploadInfo uploadInfo : new ArrayList<UploadInfo>(uploadInfos)) {
            // Matches the constructor's filter: after a sixth failure, maxRetry is 6, so the entry
            // is dropped from both the list and the database instead of being retried.
            if(uploadInfo.getMaxRetry()>5){
                removeUpload(uploadInfo);
            }else{
                // Only stopped or failed uploads are restarted; entries still running or finished
                // are left alone.
                if (uploadInfo.getState() == HttpHandler.State.CANCELLED || uploadInfo.getState() == HttpHandler.State.FAILURE) {
                    resumeUpload(uploadInfo, callBack);
                }
            }
        }
    }

    public void resumeUpload(UploadInfo uploadInfo, RequestCallBack<String> callBack) {
        try {
            // 多文件路径以 "[a, b]" 形式保存，单文件为原路径
            String filePathData = uploadInfo.getFilePath();
            // "[/a.jpg, /b.jpg]" becomes "/a.jpg, /b.jpg" and then two trimmed paths. A one-file
            // multi entry "[/a.jpg]" becomes a single path and is resent through upload(). A path
            // that contains a comma would be split in two.
            if (filePathData.startsWith("[") && filePathData.endsWith("]")) {
                filePathData = filePathData.substring(1, filePathData.length() - 1);
            }
            List<String> filePaths = Arrays.asList(filePathData.split(","));
            List<File> files = new ArrayList<File>();
            for (String filePath : filePaths) {
                files.add(new File(filePath.trim()));
            }
            HttpHandler<String> handler;
            if (files.size() == 1) {
                handler = upload(uploadInfo, files.get(0), callBack);
            } else {
                handler = uploadMulti(uploadInfo, files, callBack);
            }
            // A fresh handler replaces the old one on the same UploadInfo, so later callbacks and
            // stop calls act on the new request.
            uploadInfo.setHandler(handler);
            uploadInfo.setState(handler.getState());
            // saveOrUpdate rather than a plain save, because the row normally already exists.
            db.saveOrUpdate(uploadInfo);

        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
    }

    public void removeUpload(UploadInfo uploadInfo) {
        try {
            HttpHandler<String> handler = uploadInfo.getHandler();
            // The handler is cancelled before the entry is forgotten, so its callbacks can no
            // longer reach a removed entry through the list.
            if (handler != null && !handler.isCancelled()) {
                handler.cancel();
            }
            uploadInfos.remove(uploadInfo);
            db.delete(uploadInfo);
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
    }

    public void stopUpload(UploadInfo uploadInfo) {
        try {
            HttpHandler<String> handler = uploadInfo.getHandler();
            // When a live handler is cancelled, the state is not set here; ManagerCallBack copies
            // the handler's state when the handler reports back. Without a live handler, CANCELLED
            // is set directly so resumeAllUpload will pick the entry up.
            if (handler != null && !handler.isCancelled()) {
                handler.cancel();
            } else {
                uploadInfo.setState(HttpHandler.State.CANCELLED);
            }
            db.saveOrUpdate(uploadInfo);
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
    }

    public void stopAllUpload() {
        try {
            for (UploadInfo uploadInfo : uploadInfos) {
                HttpHandler<String> handler = uploadInfo.getHandler();
                if (handler != null && !handler.isCancelled()) {
                    handler.cancel();
                } else {
                    uploadInfo.setState(HttpHandler.State.CANCELLED);
                }
            }
            // All entries are written in one call after the loop, so states set in the else branch
            // are persisted.
            db.saveOrUpdateAll(uploadInfos);
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
    }

    public void removeAllUpload() {
        try {
            // Only rows already in SUCCESS are deleted from the database, yet the whole in-memory
            // list is emptied; unfinished rows stay stored and are loaded again by the next
            // constructor.
            Selector selector = Selector.from(UploadInfo.class).where("state", "=", HttpHandler.State.SUCCESS);
            List<UploadInfo> items = db.findAll(selector);
            for (UploadInfo upload : items) {
                db.delete(upload);
            }
            if (uploadInfos != null) {
                uploadInfos.clear();
            }
        } catch (DbException e) {
        }
    }

    // 备份上传列表
    public void backupUploadInfoList() {
        try {
            // Refreshes each entry's state from its handler before saving, so the stored state
            // matches the requests' current status; entries without a handler keep their last
            // state.
            for (UploadInfo uploadInfo : uploadInfos) {
                HttpHandler<String> handler = uploadInfo.getHandler();
                if (handler != null) {
                    uploadInfo.setState(handler.getState());
                }
            }
            db.saveOrUpdateAll(uploadInfos);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores HttpHandler.State as its integer value() in an INTEGER column and rebuilds it with
     * State.valueOf(int) when reading a cursor; the selectors in this class depend on that numeric
     * form.
     */
    private class HttpHandlerStateConverter implements ColumnConverter<HttpHandler.State> {

        @Override
        public HttpHandler.State getFieldValue(Cursor cursor, int index) {
            return HttpHandler.State.valueOf(cursor.getInt(index));
        }

        @Override
        public HttpHandler.State getFieldValue(String fieldStringValue) {
            return fieldStringValue == null ? null : HttpHandler.State.valueOf(fieldStringValue);
        }

        @Override
        public Object fieldValue2ColumnValue(HttpHandler.State fieldValue) {
            return fieldValue.value();
        }

        @Override
        public ColumnDbType getColumnDbType() {
            return ColumnDbType.INTEGER;
        }
    }

    /**
     * Wraps the caller's callback. On each event it copies the handler's state onto the shared
     * UploadInfo, saves the row, then forwards the event; a null baseCallBack just means nothing
     * is forwarded.
     */
    public class ManagerCallBack extends RequestCallBack<String> {

        private RequestCallBack<String> baseCallBack;

        public RequestCallBack<String> getBaseCallBack() {
            return baseCallBack;
        }

        public void setBaseCallBack(RequestCallBack<String> baseCallBack) {
            this.baseCallBack = baseCallBack;
        }

        private UploadInfo uploadInfo;

        public ManagerCallBack(UploadInfo uploadInfo, RequestCallBack<String> baseCallBack) {
            this.uploadInfo = uploadInfo;
            this.baseCallBack = baseCallBack;
        }

        @Override
        public Object getUserTag() {
            // The user tag lives on the wrapped callback, so tags set by the caller stay readable
            // through this wrapper.
            return baseCallBack == null ? null : baseCallBack.getUserTag();
        }

        @Override
        public void setUserTag(Object userTag) {
            if (baseCallBack != null)
                baseCallBack.setUserTag(userTag);
        }

        @Override
        public void onStart() {
            HttpHandler<String> handler = uploadInfo.getHandler();
            // The handler can still be null here if the request starts before the manager attaches
            // it, in which case only the existing state is saved.
            if (handler != null) {
                uploadInfo.setState(handler.getState());
            }
            try {
                db.saveOrUpdate(uploadInfo);
            } catch (DbException e) {
                LogUtils.e(e.getMessage(), e);
            }
            if (baseCallBack != null)
                baseCallBack.onStart();
        }

        @Override
        public void onCancelled() {
            HttpHandler<String> handler = uploadInfo.getHandler();
            if (handler != null) {
                uploadInfo.setState(handler.getState());
            }
            try {
                db.saveOrUpdate(uploadInfo);
            } catch (DbException e) {
                LogUtils.e(e.getMessage(), e);
            }
            if (baseCallBack != null)
                baseCallBack.onCancelled();
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            HttpHandler<String> handler = uploadInfo.getHandler();
            if (handler != null) {
                uploadInfo.setState(handler.getState());
            }

            // Negative sizes end the call early: progress is neither saved nor forwarded, although
            // the state was already copied.
            if (total < 0 || current < 0)
                return;

            // total is stored as the file length and current as progress; for example, 40960 of
            // 102400 bytes saves progress 40960 with length 102400.
            uploadInfo.setFileLength(total);
            uploadInfo.setProgress(current);
            try {
                db.saveOrUpdate(uploadInfo);
            } catch (DbException e) {
                LogUtils.e(e.getMessage(), e);
            }
            if (baseCallBack != null)
                baseCallBack.onLoading(total, current, isUploading);
        }

        @Override
        public void onFileExists(String filepath) {
            HttpHandler<String> handler = uploadInfo.getHandler();
            if (handler != null) {
                uploadInfo.setState(handler.getState());
            }
            try {
                db.saveOrUpdate(uploadInfo);
            } catch (DbException e) {
                LogUtils.e(e.getMessage(), e);
            }
            if (baseCallBack != null)
                baseCallBack.onFileExists(filepath);
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            HttpHandler<String> handler = uploadInfo.getHandler();
            if (handler != null) {
                uploadInfo.setState(handler.getState());
            }
            try {
                db.saveOrUpdate(uploadInfo);
            } catch (DbException e) {
                LogUtils.e(e.getMessage(), e);
            }
            if (baseCallBack != null)
                baseCallBack.onSuccess(responseInfo);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            HttpHandler<String> handler = uploadInfo.getHandler();
            if (handler != null) {
                uploadInfo.setState(handler.getState());
            }
            try {
                // Each failure adds one to maxRetry before saving; this counter drives the
                // over-five cutoff in resumeAllUpload and the constructor's query.
                uploadInfo.setMaxRetry(uploadInfo.getMaxRetry() + 1);
                db.saveOrUpdate(uploadInfo);
            } catch (DbException e) {
                LogUtils.e(e.getMessage(), e);
            }
            if (baseCallBack != null)
                baseCallBack.onFailure(error, msg);
        }
    }
}
