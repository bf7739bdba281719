package app.store;

import ads.types.AdStatus;

/**
 * Store links and build-status helpers.
 */
public final class StoreUtils {

    private StoreUtils() {
    }

    /**
     * Links open the store app when it is installed, else its web page; the share link is always
     * the web page. Amazon and Samsung have no developer page here, so more games opens the app's
     * own page; other markets get Google Play links.
     */
    public static AppUrl buildStoreLinks(AppMarket market, DeveloperInfo developer, boolean storeAppInstalled, String packageName) {
        // Example: on Amazon with the store app installed, more games and rate both get the amzn
        // link, and share stays on the web.
        if (market == AppMarket.AMAZON || market == AppMarket.SAMSUNG) {
            boolean amazon = market == AppMarket.AMAZON;
            String web = amazon ? "https://www.amazon.com/gp/mas/dl/android?p=" + packageName
                    : "https://galaxystore.samsung.com/detail/" + packageName;
            String app = amazon ? "amzn://apps/android?p=" + packageName
                    : "samsungapps://ProductDetail/" + packageName;
            String page = storeAppInstalled ? app : web;
            // More games and rate point to one page; share is always the web page.
            return new AppUrl(page, page, web);
        }
        String web = "https://play.google.com/store/apps/details?id=" + packageName;
        if (storeAppInstalled) {
            // With the Play Store installed, the developer and details pages use market links and
            // share uses the web link.
            return new AppUrl("market://dev?id=" + developer.getCode(), "market://details?id=" + packageName, web);
        }
        // Without the store app all three links are web pages; rate and share are the same details
        // page.
        return new AppUrl("https://play.google.com/store/apps/dev?id=" + developer.getCode(), web, web);
    }

    /** LIVE and LIVE_TEST builds are live; TEST is not. */
    public static boolean isLive(AdStatus status) {
        return status == AdStatus.LIVE || status == AdStatus.LIVE_TEST;
    }

    /**
     * The ad SDK's test-device id for the platform; the owner supplies it, empty until then.
     */
    public static String getTestDeviceId(String platformName) {
        return "";
    }
}
