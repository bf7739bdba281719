package app.store;

/**
 * The store links of the app: the developer's page, the app's page to rate it, and the web page
 * to share.
 */
public final class AppUrl {

    private final String moreGamesUrl;
    private final String rateUrl;
    private final String shareUrl;

    /**
     * Strings are kept as given; each may be a store-app link or a web link, as
     * StoreUtils.buildStoreLinks picks.
     */
    public AppUrl(String moreGamesUrl, String rateUrl, String shareUrl) {
        this.moreGamesUrl = moreGamesUrl;
        this.rateUrl = rateUrl;
        this.shareUrl = shareUrl;
    }

    public String moreGamesUrl() {
        return moreGamesUrl;
    }

    public String rateUrl() {
        return rateUrl;
    }

    public String shareUrl() {
        return shareUrl;
    }
}
