package ads.host;

import app.ads.AdController;

import analytics.AnalyticsLogger;

import app.store.SocialID;

import config.ConfigManager;

import consent.ConsentManager;

import tracking.TrackingRequirement;

/**
 * Platform services that screens reach only through this interface.
 */
public interface AdHost {

    AdController createAdBanner() ;

    void setConsentRequired(boolean enabled) ;

    void openPrivacySettings() ;

    void openUrl( String url) ;

    boolean isProductOwned( String packageName) ;

    TrackingRequirement getConsentRequirement() ;

    void loadAds() ;


    void handleAdEvent(SocialID paramSocialID) ;

    void showToastOnUi(String message);

    void refreshAds() ;

    /**
     * Called once per screen constructor to build the store controller.
     */
    com.badlogic.gdx.pay.PurchaseManager createPurchaseManager() ;

    AnalyticsLogger createAdStoreView() ;

    /**
     * The returned manager is shared; screens register listeners on it.
     */
    ConsentManager getMediator() ;

    void showAdDialog(ConfigManager manager) ;

    void onAdsReady() ;
}
