package ads.admob;

/**
 * Receives a BaseAd's load result.
 */
public interface AdEventCallback {
    void onLoaded();

    /**
     * The load failed; errCode and errMsg describe the error.
     */
    void onError(int errCode, String errMsg);
}
