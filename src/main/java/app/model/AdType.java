package app.model;

/**
 * Ad formats; the ordinal is the slot in AdFlags (0 banner to 5 app open).
 */
public enum AdType {
    /**
     * Reordering shifts the AdFlags slots; append new formats at the end.
     */
    BANNER,
    INTERSTITIAL,
    NATIVE,
    REWARD,
    REWARD_INTERSTITIAL,
    APP_OPEN
}
