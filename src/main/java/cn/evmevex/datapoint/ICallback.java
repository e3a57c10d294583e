/*
 * Callback interface given to DataPointManager.record and passed on unchanged to DataPoint.record.
 */
package cn.evmevex.datapoint;

// Result of DataPoint.record: code 0 on success, -1 on failure, and a message.
public interface ICallback {
    void onResult(int code, String msg);
}
