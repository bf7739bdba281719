/*
 * A libGDX Game shared by the platform hosts. The constructor pulls its services from AdHost and
 * registers itself as a config, consent-form and consent-update listener. create then sets the ad
 * config flags, store items and preferences, builds the skin, text, sound and tracking dialogs,
 * and starts the gate sequence. Consent callbacks and remote-config events lead to checkAdPolicy,
 * which initializes ads once consent allows it, and each ad display method checks the no-ads
 * preference first. Subclasses supply the preferences, the skin factory, the UI setup and the
 * layout, while initScreen and onAssetsLoaded fix the order of those steps.
 */
package ads.host;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.Map;

import app.ads.AdController;

import app.model.AdType;
import app.model.Difficulty;

import analytics.AnalyticsLogger;

import app.dialog.StatsTracker;

import app.screens.AgeGateScreen;

import app.start.NoticeScreen;
import app.start.StartScreen;

import app.store.AnalyticsEvent;
import app.store.Language;
import app.store.SocialID;

import config.ConfigListener;
import config.ConfigManager;
import app.remoteconfig.RemoteConfig;

import consent.ConsentFormListener;
import consent.ConsentFormStatus;
import consent.ConsentManager;
import consent.ConsentRequirement;
import consent.ConsentUpdateListener;
import consent.ConsentUpdateStatus;

import diagnostics.SessionLogger;

import model.FlowState;
import model.NoticeType;
import app.ludo.SoundEffect;

import com.badlogic.gdx.Game;

import nativeads.EventSource;
import nativeads.NativeAdManager;

import sound.SoundPlayer;

import store.StoreController;

import text.TextLoader;

import tracking.TrackingManager;
import tracking.TrackingRequestDialog;
import tracking.TrackingRequirement;
import tracking.TrackingSettingsDialog;

/**
 * Base game screen that wires ads, consent, store, analytics and preferences. It drives the
 * startup gate sequence in showNextGate().
 */
public abstract class AdScreenBase extends Game implements ConfigListener, ConsentFormListener, ConsentUpdateListener {

    private final ArrayList pendingTasks = new ArrayList<> ();

    private SessionLogger logger ;

    /**
     * Runs before create, so prefs, skinFactory, soundPlayer and textLoader are still null here
     * and must not be used.
     */
    public AdScreenBase (AdHost adOwner ) {
        host = adOwner ;

        // configManager has to be assigned before registerListener, which adds to it.
        configManager = new ConfigManager(this) ;
        registerListener (this) ;

        nativeIconManager = NativeAdManager.Companion.getInstance() ;

        // The host creates the purchase manager once, and the store controller keeps it for the
        // game's lifetime.
        storeController = new StoreController(adOwner.createPurchaseManager()) ;

        statsTracker = new StatsTracker () ;

        trackingManager = new TrackingManager() ;

        adController = host.createAdController();

        consentManager = host.getConsentManager();

        // These registrations are what make the consent manager call onLoadState and
        // onUpdateState.
        consentManager.addFormListener(  this ) ;

        consentManager.addUpdateListener(  this ) ;

        analyticsLogger = host.createAnalyticsLogger() ;

        // The logger exists only under legacyFlow; pause checks the same flag before using it.
        if (AdConfig.getInstance().legacyFlow) {
            logger = new SessionLogger( this ) ;
        }

        nativeIconManager.init(this);
    }


    @Override
    public void dispose() {
        super.dispose();

        // Frees the skin resources, then detaches the config listeners.
        skinFactory.dispose() ;

        // unregister listener
        configManager.removeListeners () ;
    }


    private void initializeAds() {
        // With COPPA off a fixed age of 18 is passed; with it on the stored age is used, for
        // example 12 gives 12.
        int age = AdConfig.getInstance().coppaEnabled ? prefs.getAge() : 18 ;

        adController.initialize( age);
    }

    public boolean isNativeAdShowing( Difficulty size) {
        return adController.isNativeAdShowing(size) ;
    }


    public void trackGameWon(Map params ) {
        analyticsLogger.trackGameWon(params) ;
    }

    public void trackGameStart(Map params) {
        analyticsLogger.trackGameStart ( params ) ;
    }

    public void loadRemoteConfig( ConfigManager manager ) {
        host.loadRemoteConfig( manager ) ;
    }


    public void requestAd( AdType adType) {
        adController.loadAd( adType) ;
    }


    @Override
    public void onLoadState( ConsentFormStatus state ) {

        // A loaded form is shown only when the start flow has completed and the consent manager still
        // requires the form.
        if (state == ConsentFormStatus.LOADED )  {
            if (consentManager.getFlowState() == FlowState.COMPLETED) {
                if (consentManager.isFormRequired()){
                    showConsentForm(this::showNextGate , false ) ;
                }
            }

        } else if (state == ConsentFormStatus.LOADING_FAILED ||
            state == ConsentFormStatus.UNAVAILABLE
        ) {
            // A failed or unavailable form falls through to checkAdPolicy, which without
            // umpEnabled initializes the ads directly.
            checkAdPolicy() ;
        }
        else if (
            state == ConsentFormStatus.AVAILABLE &&
            consentManager.getRequirement() == ConsentRequirement.NOT_REQUIRED
        ) {
            checkAdPolicy() ;
        }
    }



    public void trackErrorEvent( String name, String... params) {
        analyticsLogger.logEvent( name , params ) ;
    }

    public void trackEvent( AnalyticsEvent event, String... params) {
        analyticsLogger.logEvent( event , params );
    }


    public boolean isPackageInstalled(String packageName) {
        return host.isPackageInstalled( packageName) ;
    }

    public TextLoader createTextLoader(){
        // Needs both prefs and skinFactory, so create calls it only after building them.
        return new TextLoader(skinFactory.assets,  Language.getMap().get (  prefs.getLanguage() ) ) ;
    }


    protected void addStoreItems() {
        // purchasePending chooses between the purchase items and the default items; both use the
        // remove-ads id, which is the test id in TEST.
        if (AdConfig.getInstance().purchasePending) {
            storeController.addPurchaseItems ( AdConfig.getInstance().getRemoveAdsId() );
        } else {
            storeController.addDefaultItems(AdConfig.getInstance().getRemoveAdsId()) ;
        }
    }

    public void setupAds() {

        // setupAds runs first in create, before prefs exists, so it touches only AdConfig and the
        // services built in the constructor.
        logAppInfo();

        if (AdConfig.getInstance().updateRequired) {
            configManager.fetch() ;
        }
        // The tracking requirement comes from the host, which defaults to NOT_REQUIRED in
        // AdBaseActivity.
        trackingManager.setRequirement(getTrackingRequirement());

        // reset flags, if any
        resetFlags();


    }


    public void checkAdPolicy() {

        // Without umpEnabled, the consent checks are skipped and the ads are initialized
        // directly.
        if (!AdConfig.getInstance().umpEnabled) {
            initializeAds();
            return;
        }

        if (consentManager.isFormRequired()){
            showConsentForm(this::showNextGate , false ) ;
        } else {
            // If the manager does not allow ad requests, nothing happens until a later consent
            // event calls back here.
            if (consentManager.canRequestAds()) initializeAds();
        }
    }

    public void onSessionStart() {

        logIdentifier();

        // Both values are logged before the increment, so sessionCount counts earlier sessions
        // only.
        logAttribute("isAdEnabled", String.valueOf(prefs.isNoAdsEnabled()));
        logAttribute("sessionCount", String.valueOf(prefs.getSessionCount()));

        // increment count
        prefs.incrementSessionCount() ;

        // A saved no-ads purchase locks the ads again on each launch.
        if (prefs.isNoAdsEnabled()) {
            // update configFlag
            AdConfig.getInstance().lockAds();
            // update owned status for ad_removal sku
            if (!storeController.getItems().isEmpty()) {
                // set disable ads as owned
                storeController.getItems().get(0).setOwned(true) ;
            }
        }
    }

    public final void startStoreIfEnabled() {
        if (AdConfig.getInstance().hasStore) {
            // Called at the end of initScreen; without hasStore the store controller is never
            // initialized.
            storeController.initialize( this ) ;
        }
    }

    public boolean isRewardPending() {
        // Always false here, so interstitials are never blocked for a pending reward unless a
        // subclass overrides this.
        return false  ;
    }


    // return true if interstitial is shown
    public boolean tryShowInterstitial() {

        if (prefs.isNoAdsEnabled()) return false;

        if (isRewardPending() ) return false;

        // For example, with minSessionCount 3 and a session count of 2, this returns false without
        // loading anything.
        if (prefs.getSessionCount() < AdConfig.getInstance().minSessionCount ) {
            return false;
        }

        // show interstitial page if possible
        boolean interstitialShown = adController.isInterstitialReady();
        if (interstitialShown) {

            adController.showInterstitial();

        } else {
            requestAd( AdType.INTERSTITIAL);
        }

        return interstitialShown;
    }


    public void playSound( SoundEffect effect ) {

        if (!prefs.isSoundEnabled())  return  ;

        soundPlayer.play ( effect ) ;
    }

  public void playSound( SoundEffect effect , boolean force )  {

       // Plays unless sound is off and force is false, so forcing overrides the sound
       // setting.
       if (!prefs.isSoundEnabled() && !force) return  ;

       soundPlayer.play ( effect ) ;
   }

   public void stopSound( SoundEffect effect) {

        // stopSound also does nothing while sound is off.
        if (!prefs.isSoundEnabled())  return  ;

        soundPlayer.stop ( effect ) ;
   }


  public void rateGame() {
        host.rateGame() ;
    }

    public void removeAds() {
        // Persisting the preference makes onSessionStart call lockAds again on later launches.
        prefs.setNoAdsEnabled( true );
        adController.setBannerVisible( false );
        nativeIconManager.hideAll();
        AdConfig.getInstance().lockAds();
    }


    public void setConsentRequired(boolean enabled){
        host.setConsentRequired( enabled ) ;
    }


    protected void resetFlags() {

        AdConfig adConfig =  AdConfig.getInstance() ;

        // Clears genericConsentEnabled whenever coppaEnabled or umpEnabled is set.
        if ( adConfig.isCoppaOrUmpEnabled() ) adConfig.disableGenericConsent() ;

        // Production clears purchasePending before addStoreItems reads it in create.
        if ( adConfig.isProduction() ) adConfig.purchasePending = false ;

    }

    public boolean isPrivacyOptionsRequired(){
        // umpEnabled is checked first, so the consent manager is not asked while UMP is off.
        return AdConfig.getInstance().umpEnabled && consentManager.isPrivacyOptionsRequired() ;
    }

    public void createTrackingDialogs() {
        // Needs skinFactory, which create builds before calling this.
        trackingManager.setDialogs ( new TrackingRequestDialog(this , skinFactory.defaultSkin ) , new TrackingSettingsDialog( this , skinFactory.defaultSkin) );
    }

    public SoundPlayer createSoundPlayer(){
        return new SoundPlayer( skinFactory.assets );
    }


    public abstract AdSkinFactory createSkinFactory () ;

    public abstract void setupUi();

    // abstract methods
    public abstract AdPreferences createPrefs () ;

    public TrackingRequirement getTrackingRequirement () {
        return host.getTrackingRequirement();
    }


    @Override
    public void pause () {
        super.pause();

        if (AdConfig.getInstance().legacyFlow) {
            // on pause
            logger.log(  AdLogTags.pauseTag);
        }
    }

    @Override
    public void resume () {
        super.resume ();

        nativeIconManager.prepare( EventSource.IN_HOUSE ) ;
    }

    public final AnalyticsLogger analyticsLogger ;

    public void openMoreGames() {
        host.openMoreGames() ;
    }



    public void exitGame() {
        com.badlogic.gdx.Gdx.app.exit();
    }

    public void onAdsClosed () {
        // Forwards to the host, whose default in AdBaseActivity does nothing.
        host.onAdsReady();
    }

    public void sendFeedbackEmail( String email) {
        host.sendFeedbackEmail( email );
    }

    public void openSocialPage ( SocialID socialID )  {
        host.openSocialPage( socialID ) ;
    }

    public void shareGame () {
        host.shareGame();
    }

    public Color getBackgroundColor(){
        return Color.WHITE;
    }


    public void postRunnable( Runnable task ) {
        consentManager.post(  task ) ;
    }

    public void showPrivacyOptions( Runnable onDone, Runnable onFinished) {
        consentManager.showPrivacyOptions(  onDone, onFinished );
    }

    public void registerListener( ConfigListener listener ) {
        configManager.addListener( listener ) ;
    }

    public void showToast( String message ) {
        host.showToastOnUi( message ) ;
    }

    public void showNativeAd( boolean visible , Difficulty size ) {

        // While no-ads is on this returns before any change, so an attempt to hide the native ad
        // is ignored as well.
        if (prefs.isNoAdsEnabled()) return ;

        adController.showNativeAd( visible , size ) ;

        if (visible) {
            // Native icons are preloaded only when a native ad is shown.
            nativeIconManager.prepare( EventSource.GOOGLE_NATIVE ) ;
        }
    }



     public final StatsTracker statsTracker  ;

     public AdSkinFactory skinFactory ;

     protected SoundPlayer soundPlayer;

    protected TextLoader textLoader;

    public AdPreferences prefs  ;

    protected final AdHost host;
    public final ConfigManager configManager ;
    public final NativeAdManager nativeIconManager ;
    public final StoreController storeController ;
    public final TrackingManager trackingManager;
    public final AdController adController ;
    protected StartScreen startScreen ;

    public final ConsentManager consentManager;



    // event listener
    @Override
    public void onUpdateState( ConsentUpdateStatus event ) {
        // Only a failed update is handled here; other statuses go on through the form load
        // callbacks.
        if ( event == ConsentUpdateStatus.UPDATE_FAILED) {
            checkAdPolicy();
        }
    }

    // event listener
    @Override
    public void onEventRemote ( RemoteConfig e , ConfigManager.Source state) {

        // Only a REMOTE source triggers a consent refresh; events from any other source are
        // ignored.
        if (state == ConfigManager.Source.REMOTE ){
            consentManager.update( false ) ;
        }
    }

    // builds the screen's services and shows the first screen
    @Override
    public void create() {
        // The order matters: prefs must exist before onSessionStart, skinFactory before the text
        // loader, sound player and dialogs, and startScreen before showNextGate can show it.
        setupAds();

        // load sources
        addStoreItems();

        // create ad preferences manager
        prefs = createPrefs() ;

        // log attributes
        onSessionStart();

        skinFactory = createSkinFactory() ;

        textLoader = createTextLoader();

        soundPlayer = createSoundPlayer();

        createTrackingDialogs() ;

        startScreen = new StartScreen(this , false );
        startScreen.setTextColor( skinFactory.textColor ) ;


        // The consent update is started before the first gate check, so its callbacks may arrive
        // while a gate screen is up.
        consentManager.update ( false ) ;

        showNextGate();
        // Catching BACK keeps the Android back key from closing the app by default.
        com.badlogic.gdx.Gdx.input.setCatchKey(  com.badlogic.gdx.Input.Keys.BACK ,  true ) ;
    }


    public void logAppInfo () {
        AdConfig adConfig = AdConfig.getInstance();

        logAttribute( "productVer" , adConfig.appVersion ) ;
        logAttribute ( "locale" , adConfig.locale );
        logAttribute( "countryCode" , adConfig.country ) ;
        logAttribute( "language" , adConfig.language );
        logAttribute(  "hasCheat" , String.valueOf( adConfig.hasCheat ) ) ;

        // store info
        logAttribute( "storeId" , adConfig.store.toString() );

        // log mode
        logAttribute( "buildVariant" , adConfig.adStatus.getLabel() );
    }



    public void logException(Throwable error) {
        analyticsLogger.logException(error) ;
    }


    public void setBannerVisible( boolean visible) {

        if (prefs.isNoAdsEnabled()) return ;

        // update visibility state
        adController.setBannerVisible( visible ) ;

    }


    public void logAttribute (String attributeName , String attributeValue ) {
        analyticsLogger.setAttribute( attributeName , attributeValue );
    }


    public void logEvent(String message ){

        analyticsLogger.log(  message );
    }


    public void logIdentifier () {
        analyticsLogger.setUserId( prefs.getIdentifier() ) ;
    }



    public void showConsentForm(Runnable onDone , Boolean skip) {
        consentManager.showForm( this , onDone , skip);
    }

    public void showNextGate () {

        // Each gate screen calls back into showNextGate, so the checks repeat until every gate
        // passes. The order is age, consent form, consent notice, forced update, then start.
        if (AdConfig.getInstance().isAgeGateRequired( prefs) ) {
            // ask for the age first
            setScreen(  new AgeGateScreen( this, this::showNextGate ) ) ;
            return  ;
        }

        if (consentManager.isFormRequired()) {
            showConsentForm(this::showNextGate , false ) ;
            return;
        }

        if (AdConfig.getInstance().isGenericConsentRequired( prefs)) {
            // An else-if chain, so each call shows at most one of the notice, the update screen or
            // the start screen.
            setScreen( new NoticeScreen( this , NoticeType.GENERIC_CONSENT   , this::showNextGate ) ) ;
        }

        else if ( AdConfig.getInstance().updateRequired &&  configManager.getVersionCheck().shouldShowUpdate()) {
            setScreen( new NoticeScreen( this , NoticeType.FORCE_UPDATE , this::showNextGate  ) ) ;
        }

        else  {
            setScreen( startScreen ) ;
            // STARTED is set only when the start screen shows; onLoadState shows late forms only
            // once the state is COMPLETED.
            consentManager.setFlowState( FlowState.STARTED);
        }

    }


    public final void initScreen() {
        // Fixed order: preInit, setupUi, then initLayout between two log events, and the store
        // starts last.
        preInit();

        setupUi () ;

        logEvent(  "initScreen_started") ;

        initLayout();

        logEvent(  "initScreen_completed") ;

        // start up sources
        startStoreIfEnabled() ;
    }

    public abstract void preInit();

    public abstract void initLayout();


    public final void onAssetsLoaded () {
        // make sure skin is reloaded
        skinFactory.loadSkin() ;
        if (AdConfig.getInstance().forceUpdate) {
            // Text is reloaded only under forceUpdate, while sound always reloads.
            textLoader.reload();
        }
        soundPlayer.reload() ;
    }



}
