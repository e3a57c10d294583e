/*
 * Holds one int code; Uploader builds it after each attempt and passes it to UploadCallback.
 */
package cn.evmevex.datapoint;

// Upload outcome: the server's code (0 = accepted), or -1 on failure.
class UploadResult {
    public int code;

    UploadResult(int code) {
        this.code = code;
    }
}
