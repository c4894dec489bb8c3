package mobi.ixvaren.app.ffeditor.utils;

/**
 * Result of an HTTP request: code 1 = success with the body as msg, 0 = request failed,
 * -1 = no network, -2 = the request could not be built or queued.
 */
public interface DownloadCallback {
    void onResult(int code, String msg);
}
