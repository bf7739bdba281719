package app.ads;

/**
 * Runs once a full-screen ad is done with, whether or not it was shown.
 */
public interface AdCallback {
    /**
     * Must run whether the ad showed, failed or was skipped.
     */
    void run();
}
