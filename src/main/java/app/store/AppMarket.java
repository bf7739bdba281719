/*
 * Lists app stores, each carrying a package name string that getPackageName returns.
 */
package app.store;

public enum AppMarket {
    PLAY_STORE("com.android.vending"),
    AMAZON("com.amazon.venezia"),
    SAMSUNG("com.sec.android.app.samsungapps"),
    SLIDE_ME("com.slideme.sam.manager"),
    GET_JAR(""),
    OPERA(""),
    UP_TO_DOWN(""),
    MOBANGO(""),
    APTOIDE(""),
    APP_STORE("");
    /**
     * Set once by the constructor and fixed for each constant.
     */
    private final String packageName;
    AppMarket(String p) {
        packageName = p;
    }
    public final String getPackageName() {
        return packageName;
    }
}
