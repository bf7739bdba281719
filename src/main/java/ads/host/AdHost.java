/*
 * The callbacks that shared game code uses to reach the platform: ad, purchase, analytics, consent
 * and remote-config services, plus store links, sharing, feedback mail and toasts. AdBaseActivity
 * implements it, and AdScreenBase calls it through its host field.
 */
package ads.host;

import app.ads.AdController;

import analytics.AnalyticsLogger;

import app.store.SocialID;

import config.ConfigManager;

import consent.ConsentManager;

import tracking.TrackingRequirement;

public interface AdHost {

    AdController createAdController() ;

    void setConsentRequired(boolean enabled) ;

    void rateGame() ;

    void sendFeedbackEmail( String email) ;

    boolean isPackageInstalled( String packageName) ;

    TrackingRequirement getTrackingRequirement() ;

    void openMoreGames() ;


    void openSocialPage(SocialID socialID) ;

    void showToastOnUi(String message);

    void shareGame() ;

    com.badlogic.gdx.pay.PurchaseManager createPurchaseManager() ;

    AnalyticsLogger createAnalyticsLogger() ;

    ConsentManager getConsentManager() ;

    void loadRemoteConfig(ConfigManager manager) ;

    void onAdsReady() ;
}
