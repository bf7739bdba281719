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
 * startup gate sequence in showNextAd().
 */
public abstract class AdScreenBase extends Game implements ConfigListener, ConsentFormListener, ConsentUpdateListener {

    private final ArrayList pendingTasks = new ArrayList<> ();

    private SessionLogger logger ;

    public AdScreenBase (AdHost adOwner ) {
        host = adOwner ;

        // eventBus has to be assigned before registerListener, which adds to it.
        eventBus = new ConfigManager(this) ;
        registerListener (this) ;

        analytics = NativeAdManager.Companion.getInstance() ;

        adSources = new StoreController(adOwner.createPurchaseManager()) ;

        statsTracker = new StatsTracker () ;

        adQueue = new TrackingManager() ;

        adController = host.createAdBanner();

        mediator = host.getMediator();

        // Registered for both form and update callbacks, so onLoadState and onUpdateState receive
        // consent events.
        mediator.addFormListener(  this ) ;

        mediator.addUpdateListener(  this ) ;

        storeView = host.createAdStoreView() ;

        if (AdConfig.getInstance().legacyFlow) {
            // Created only under legacyFlow. pause() uses it only under the same flag.
            logger = new SessionLogger( this ) ;
        }

        analytics.init(this);
    }


    @Override
    public void dispose() {
        super.dispose();

        skinFactory.dispose() ;

        // unregister listener
        eventBus.removeListeners () ;
    }


    private void applyBannerRefresh() {
        // The stored age is used only while the age gate is enabled; otherwise 18 is sent.
        int adLevel = AdConfig.getInstance().showAds ? prefs.getAge() : 18 ;

        adController.initialize( adLevel);
    }

    public boolean canShowAd( Difficulty adLevel) {
        return adController.canShowAd(adLevel) ;
    }


    public void setTargeting(Map samData ) {
        storeView.setTargeting(samData) ;
    }

    public void setExtras(Map keywords) {
        storeView.setExtras ( keywords ) ;
    }

    public void showAdDialog( ConfigManager manager ) {
        host.showAdDialog( manager ) ;
    }


    public void requestAd( AdType adType) {
        adController.loadAd( adType) ;
    }


    @Override
    public void onLoadState( ConsentFormStatus state ) {

        // A loaded form is shown only when the start flow has completed and the mediator still
        // requires the form.
        if (state == ConsentFormStatus.LOADED )  {
            if (mediator.getFlowState() == FlowState.COMPLETED) {
                if (mediator.isFormRequired()){
                    runWithFlag(this::showNextAd , false ) ;
                }
            }

        } else if (state == ConsentFormStatus.LOADING_FAILED ||
            state == ConsentFormStatus.UNAVAILABLE
        ) {
            // When the form cannot be loaded, ads fall back to the policy check so startup is not
            // blocked.
            checkAdPolicy() ;
        }
        else if (
            state == ConsentFormStatus.AVAILABLE &&
            mediator.getRequirement() == ConsentRequirement.NOT_REQUIRED
        ) {
            checkAdPolicy() ;
        }
    }



    public void reportAdEvent( String eventType, String... paramLabels) {
        storeView.logEvent( eventType , paramLabels ) ;
    }

    public void reportAdResult( AnalyticsEvent event, String... params) {
        storeView.logEvent( event , params );
    }


    public boolean checkProductOwned(String packageName) {
        return host.isProductOwned( packageName) ;
    }

    public TextLoader createAdLoader(){
        return new TextLoader(skinFactory.assets,  Language.getMap().get (  prefs.getLanguage() ) ) ;
    }


    protected void initSources() {
        // The remove-ads SKU is registered either as pending or as a normal product, depending on
        // the flag.
        if (AdConfig.getInstance().purchasePending) {
            adSources.addPurchaseItems ( AdConfig.getInstance().getRemoveAdsId() );
        } else {
            adSources.addDefaultItems(AdConfig.getInstance().getRemoveAdsId()) ;
        }
    }

    public void setupAds() {

        logAppInfo();

        if (AdConfig.getInstance().updateRequired) {
            eventBus.fetch() ;
        }
        // Reads the host's consent requirement, so the host must be ready before setupAds runs.
        adQueue.setRequirement(getConsentRequirement());

        // reset flags, if any
        resetFlags();


    }


    public void checkAdPolicy() {

        // Without cheatActive, the consent checks are skipped and the banner age is applied
        // directly.
        if (!AdConfig.getInstance().cheatActive) {
            applyBannerRefresh();
            return;
        }

        if (mediator.isFormRequired()){
            runWithFlag(this::showNextAd , false ) ;
        } else {
            if (mediator.canRequestAds()) applyBannerRefresh();
        }
    }

    public void onSessionStart() {

        logIdentifier();

        logAttribute("isAdEnabled", String.valueOf(prefs.isNoAdsEnabled()));
        logAttribute("sessionCount", String.valueOf(prefs.getSessionCount()));

        // increment count
        prefs.incrementSessionCount() ;

        if (prefs.isNoAdsEnabled()) {
            // update configFlag
            AdConfig.getInstance().lockAds();
            // update owned status for ad_removal sku
            if (!adSources.getItems().isEmpty()) {
                // set disable ads as owned
                adSources.getItems().get(0).setOwned(true) ;
            }
        }

        boolean legacy = AdConfig.getInstance().legacyFlow;
    }

    public final void startSourcesIfEnabled() {
        if (AdConfig.getInstance().stickyBanner) {
            adSources.initialize( this ) ;
        }
    }

    public boolean isRewardPending() {
        return false  ;
    }


    // return true if interstitial is shown
    public boolean tryShowInterstitial() {

        // Returns false without requesting anything when no-ads is on, a reward is pending, or too
        // few sessions have passed.
        if (prefs.isNoAdsEnabled()) return false;

        if (isRewardPending() ) return false;

        if (prefs.getSessionCount() < AdConfig.getInstance().minSessionCount ) {
            return false;
        }

        // show interstitial page if possible
        boolean interstitialShown = adController.isReady ();
        if (interstitialShown) {

            adController.destroy();

        } else {
            requestAd( AdType.INTERSTITIAL);
        }

        return interstitialShown;
    }


    public void showRewardedAd( SoundEffect rewardState ) {

        if (!prefs.isSoundEnabled())  return  ;

        consentDialog.play ( rewardState ) ;
    }

  public void showRewardedAdIf( SoundEffect rewardState , boolean condition )  {

       // Plays unless sound is off and condition is false, so a true condition overrides the sound
       // setting.
       if (!prefs.isSoundEnabled() && !condition) return  ;

       consentDialog.play ( rewardState ) ;
   }

   public void dismissRewardedAd( SoundEffect rewardState) {

        if (!prefs.isSoundEnabled())  return  ;

        consentDialog.stop ( rewardState ) ;
   }


  public void openPrivacy() {
        host.openPrivacySettings() ;
    }

    public void resetConsent() {
        // Persists no-ads, hides the banner, stops native ads and locks non-reward formats.
        prefs.setNoAdsEnabled( true );
        adController.setMuted( false );
        analytics.hideAll();
        AdConfig.getInstance().lockAds();
    }


    public void setConsentRequired(boolean enabled){
        host.setConsentRequired( enabled ) ;
    }


    protected void resetFlags() {

        AdConfig adConfig =  AdConfig.getInstance() ;

        // Clears consentBlocked whenever showAds or cheatActive is set.
        if ( adConfig.isAdsSuppressed() ) adConfig.resetBlock() ;

        // Pending purchase state is cleared in production only.
        if ( adConfig.isProduction() ) adConfig.purchasePending = false ;

    }

    public boolean isAdsRequired(){
        return AdConfig.getInstance().cheatActive && mediator.isPrivacyOptionsRequired() ;
    }

    public void queueAdLoads() {
        adQueue.setDialogs ( new TrackingRequestDialog(this , skinFactory.defaultSkin ) , new TrackingSettingsDialog( this , skinFactory.defaultSkin) );
    }

    public SoundPlayer createConsentFlow(){
        return new SoundPlayer( skinFactory.assets );
    }


    public abstract AdSkinFactory createSkinFactory () ;

    public abstract void setupUi();

    // abstract methods
    public abstract AdPreferences createPrefs () ;

    public TrackingRequirement getConsentRequirement () {
        return host.getConsentRequirement();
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

        analytics.prepare( EventSource.IN_HOUSE ) ;
    }

    public final AnalyticsLogger storeView ;

    public void refreshAdData() {
        host.loadAds() ;
    }



    public void clearCache() {
        com.badlogic.gdx.Gdx.app.exit();
    }

    public void onAdsClosed () {
        host.onAdsReady();
    }

    public void openLink( String url) {
        host.openUrl( url );
    }

    public void handleError ( SocialID adSource )  {
        host.handleAdEvent( adSource ) ;
    }

    public void refreshAds () {
        host.refreshAds();
    }

    public Color getBackgroundColor(){
        return Color.WHITE;
    }


    public void postRunnable( Runnable task ) {
        mediator.post(  task ) ;
    }

    public void runWithConsent( Runnable onConsentReady, Runnable onFailure) {
        mediator.showPrivacyOptions(  onConsentReady, onFailure );
    }

    public void registerListener( ConfigListener listener ) {
        eventBus.addListener( listener ) ;
    }

    public void showToast( String message ) {
        host.showToastOnUi( message ) ;
    }

    public void showBanner( boolean visible , Difficulty position ) {

        if (prefs.isNoAdsEnabled()) return ;

        adController.showAd( visible , position ) ;

        if (visible) {
            // Native ads are preloaded only when the banner becomes visible.
            analytics.prepare( EventSource.GOOGLE_NATIVE ) ;
        }
    }



     public final StatsTracker statsTracker  ;

     public AdSkinFactory skinFactory ;

     protected SoundPlayer consentDialog;

    protected TextLoader adLoader;

    public AdPreferences prefs  ;

    protected final AdHost host;
    public final ConfigManager eventBus ;
    public final NativeAdManager analytics ;
    public final StoreController adSources ;
    public final TrackingManager adQueue;
    public final AdController adController ;
    protected StartScreen consentFlow ;

    public final ConsentManager mediator;



    // event listener
    @Override
    public void onUpdateState( ConsentUpdateStatus event ) {
        if ( event == ConsentUpdateStatus.UPDATE_FAILED) {
            checkAdPolicy();
        }
    }

    // event listener
    @Override
    public void onEventRemote ( RemoteConfig e , ConfigManager.Source state) {

        if (state == ConfigManager.Source.REMOTE ){
            // Only remote config results re-run the consent update; other sources are ignored.
            mediator.update( false ) ;
        }
    }

    // builds the screen's services and shows the first screen
    @Override
    public void create() {
        // Order matters. prefs must exist before onSessionStart. skinFactory must exist before the
        // loader, sound player, dialogs and StartScreen, which all read it.
        setupAds();

        // load sources
        initSources();

        // create ad preferences manager
        prefs = createPrefs() ;

        // log attributes
        onSessionStart();

        skinFactory = createSkinFactory() ;

        adLoader = createAdLoader();

        consentDialog = createConsentFlow();

        queueAdLoads() ;

        consentFlow = new StartScreen(this , false );
        consentFlow.setTextColor( skinFactory.borderColor ) ;


        mediator.update ( false ) ;

        showNextAd();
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
        logAttribute( "buildVariant" , adConfig.testMode.getLabel() );
    }



    public void logException(Throwable error) {
        storeView.logException(error) ;
    }


    public void setBannerVisible( boolean visible) {

        if (prefs.isNoAdsEnabled()) return ;

        // update visibility state
        adController.setMuted( visible ) ;

    }


    public void logAttribute (String attributeName , String attributeValue ) {
        storeView.setAttribute( attributeName , attributeValue );
    }


    public void logEvent(String message ){

        storeView.log(  message );
    }


    public void logIdentifier () {
        storeView.setUserId( prefs.getIdentifier() ) ;
    }



    public void runWithFlag(Runnable adTask , Boolean cont) {
        mediator.showForm( this , adTask , cont);
    }

    public void showNextAd () {

        // Each gate screen calls back into showNextAd, so the checks repeat until every gate
        // passes. The order is age, consent form, consent notice, forced update, then start.
        if (AdConfig.getInstance().isAdShownAllowed( prefs) ) {
            // ask for the age first
            setScreen(  new AgeGateScreen( this, this::showNextAd ) ) ;
            return  ;
        }

        if (mediator.isFormRequired()) {
            runWithFlag(this::showNextAd , false ) ;
            return;
        }

        if (AdConfig.getInstance().isConsentBlocked( prefs)) {
            setScreen( new NoticeScreen( this , NoticeType.GENERIC_CONSENT   , this::showNextAd ) ) ;
        }

        else if ( AdConfig.getInstance().updateRequired &&  eventBus.getVersionCheck().shouldShowUpdate()) {
            setScreen( new NoticeScreen( this , NoticeType.FORCE_UPDATE , this::showNextAd  ) ) ;
        }

        else  {
            setScreen( consentFlow ) ;
            // The flow state is marked STARTED only when the start screen is actually shown.
            mediator.setFlowState( FlowState.STARTED);
        }

    }


    public final void initScreen() {
        // preInit and setupUi run before initLayout; sources start only after the layout is built.
        preInit();

        setupUi () ;

        logEvent(  "initScreen_started") ;

        initLayout();

        logEvent(  "initScreen_completed") ;

        // start up sources
        startSourcesIfEnabled() ;
    }

    public abstract void preInit();

    public abstract void initLayout();


    public final void onResumeScreen () {
        // make sure skin is reloaded
        skinFactory.loadSkin() ;
        if (AdConfig.getInstance().forceUpdate) {
            adLoader.reload();
        }
        consentDialog.resume() ;
    }



}
