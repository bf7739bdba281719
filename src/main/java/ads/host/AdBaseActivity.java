/*
 * An Android activity base, built on the libGDX AndroidApplication, that gives shared game code
 * its platform services through AdHost. onCreate builds the analytics helper, the consent
 * controller, the remote-config loader and the link handler, and it takes the ad manager from the
 * application object. The pause, resume and destroy callbacks forward to that ad manager, and
 * pause and resume record the state in the static resumed flag. Most AdHost methods hand this
 * activity as the context to the link handler. createPurchaseManager picks an implementation from
 * AdConfig's store value, and subclasses call createAdLayout to put the game view on screen.
 */
package ads.host;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.ads.AdController;
import app.ads.AdManager;
import app.ads.AdManagerAdapter;

import analytics.AnalyticsHelper;
import analytics.AnalyticsLogger;
import analytics.DefaultAnalyticsLogger;

import app.store.AppMarket;
import app.store.SocialID;

import billing.SamsungPurchaseManager;

import com.badlogic.gdx.pay.android.amazon.PurchaseManagerAndroidAmazon;
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import com.nayralabs.delta.MyApp;

import config.ConfigManager;

import consent.ConsentController;
import consent.ConsentManager;

import com.badlogic.gdx.backends.android.AndroidApplication;

import tracking.TrackingRequirement;

public abstract class AdBaseActivity extends AndroidApplication implements AdHost {

    /**
     * Taken from the application object, not created here, and null until onCreate runs, so the
     * lifecycle callbacks below rely on onCreate having run first.
     */
    protected AdManager adManager ;
    protected AnalyticsHelper analyticsHelper ;
    protected AppLinkHandler linkHandler ;


    private RemoteConfigLoader remoteConfigLoader ;
    private ConsentController consentManager ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast throws ClassCastException unless the application class declared for the app is
        // MyApp.
        MyApp delta = (MyApp) getApplication();

        // analyticsHelper must exist before the ConsentController below, which takes it as a constructor
        // argument.
        analyticsHelper = createAnalyticsHelper();

        consentManager = new ConsentController( this , analyticsHelper ) ;

        remoteConfigLoader = new RemoteConfigLoader () ;

        linkHandler = new AppLinkHandler () ;

        adManager = delta.adManager ;
    }


    @Override
    protected void onPause() {
        super.onPause();
        adManager.onPause (this) ;
        // Static, so it reflects the last pause or resume of any instance of any subclass, not of
        // this one alone.
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.onResume ( this ) ;
        resumed = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adManager.release() runs on every activity destroy, including configuration changes,
        // even though the manager belongs to the application.
        adManager.release () ;
    }


    private void showToast ( String msg ) {
        Context context = this;
        Toast.makeText(context, msg , Toast.LENGTH_LONG ).show();
    }

    // places the game view at the bottom centre of the content layout
    protected RelativeLayout createAdLayout( AdScreenBase screen ) {

        // Used only here, to turn on immersive mode for the view built by initializeForView.
        com.badlogic.gdx.backends.android.AndroidApplicationConfiguration config = new com.badlogic.gdx.backends.android.AndroidApplicationConfiguration();

        config.useImmersiveMode = true ;

        // Must come before findViewById, because the root layout exists only after the content
        // view is inflated.
        setContentView ( AdLayoutIds.CONTENT_LAYOUT_ID );

        RelativeLayout root = findViewById(ViewIds.ROOT_LAYOUT_ID) ;

        // Builds the libGDX view and runs the given screen as its application listener.
        View child = initializeForView( screen , config ) ;

        // The game view spans the full width and is only as tall as its content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams (
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM ) ;
        params.addRule( RelativeLayout.CENTER_HORIZONTAL ) ;

        // Add views
        root.addView( child , params );

        // Returns the root layout rather than the game view, so callers can add more views beside
        // it.
        return root;
    }

    // abstract methods

    public abstract app.ads.AdHost createAdHost() ;

    @Override
    public void onAdsReady() {}

    @Override
    public boolean isPackageInstalled( String packageName ) {
        return linkHandler.isPackageInstalled ( packageName , this );
    }

    @Override
    public void sendFeedbackEmail ( String email ) {
        linkHandler.sendFeedbackEmail( this , email) ;
    }

    @Override
    public void shareGame () {
        linkHandler.shareGame ( this ) ;
    }

    @Override
    public void showToastOnUi( String msg ) {
        // The toast is posted to the UI thread, because game code calls this from the render
        // thread.
        runOnUiThread(() -> showToast(msg)  );
    }

    @Override
    public void openSocialPage( SocialID param ) {
        linkHandler.openSocialPage ( this , param );
    }

    @Override
    public void rateGame() {
        linkHandler.rateGame ( this );
    }

    @Override
    public void setConsentRequired(boolean enabled) {
    }


    @Override
    public void openMoreGames () {
        linkHandler.openMoreGames ( this ) ;
    }

    @Override
    public TrackingRequirement getTrackingRequirement() {
        // default policy
        return TrackingRequirement.NOT_REQUIRED ;
    }

    @Override
    public AdController createAdController() {
        // Each call wraps this host and the shared ad manager in a new adapter.
        return new AdManagerAdapter( this , adManager ) ;
    }

    @Override
    public com.badlogic.gdx.pay.PurchaseManager createPurchaseManager() {

        // The store is read from the AdConfig singleton; AMAZON and SAMSUNG have their own
        // managers, and PLAY_STORE or any other value falls through to Google billing.
        if (AdConfig.getInstance().store == AppMarket.AMAZON) {
            // for amazon
            return new PurchaseManagerAndroidAmazon(this, 0);
        } else if (AdConfig.getInstance().store == AppMarket.SAMSUNG) {
            // for samsung
            return new SamsungPurchaseManager(this);
        }


        // for google play
        return new PurchaseManagerGoogleBilling(this);
    }

    /**
     * Protected so a subclass can supply another helper; onCreate calls it before it builds the
     * consent controller.
     */
    protected AnalyticsHelper createAnalyticsHelper () {
        return AnalyticsHelper.Companion.getInstance() ;
    }


    @Override
    public AnalyticsLogger createAnalyticsLogger() {
        // Each call makes a new logger, but every logger wraps the one helper made in onCreate.
        return new DefaultAnalyticsLogger( analyticsHelper ) ;
    }


    @Override
    public void loadRemoteConfig( ConfigManager manager ) {
        remoteConfigLoader.loadRemoteConfig ( this , manager );
    }


    @Override
    public ConsentManager getConsentManager() {
        return consentManager ;
    }

    /**
     * Public and mutable; within this class only onPause and onResume write it.
     */
    public static boolean resumed = false ;
}
