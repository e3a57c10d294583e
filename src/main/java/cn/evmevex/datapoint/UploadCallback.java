/*
 * Single-method callback that Uploader.upload posts through a main-looper Handler once the request
 * ends.
 */
package cn.evmevex.datapoint;

// Answer of Uploader.upload, on the main thread.
interface UploadCallback {
    void onUploadResult(UploadResult result);
}
