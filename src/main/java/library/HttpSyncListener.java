package library;

import library.http.http.ResponseStream;

/**
 * onResponse runs on a background thread. onFinished then runs on the main thread with the final
 * result.
 */
public interface HttpSyncListener {

    /**
     * 处理返回的数据流
     * 
     * @param stream 数据流，如果文件比较大，容易出现OOM,请注意异常捕获
     * @return 人为是否成功
     */
    boolean onResponse(ResponseStream stream);

    /**
     * 执行结束
     * 
     * @param isSuccess
     */
    void onFinished(Boolean isSuccess);

}
