/*
 * Android entry activity that fills in the shared application config, then sets up analytics, link
 * handling, the game view and the banner ad manager, in that order. The ad host it hands to its
 * base class is a consent handler.
 */
package com.telrenia.ludo;

import android.os.Build;
import android.os.Bundle;
import android.widget.RelativeLayout;

import java.util.Locale;

import ads.host.AdBaseActivity;

import app.ads.AdHost;
import app.ads.AdUnitInfo;

import app.store.AppMarket;
import app.store.Environment;

import app.ludo.ConsentHandler;
import app.ludo.LudoGame;

import com.badlogic.gdx.Application;

import ads.types.AdStatus;

public class AndroidLauncher extends AdBaseActivity {

    /**
     * Writes platform, locale, store, environment and title fields into the shared config in
     * place. If any step throws, the fields after it stay unset, and the stack trace is printed
     * only outside production.
     */
    private void populateConfig(LudoApplication adConfig) {
        try {
            adConfig.buildVersion = Build.VERSION.RELEASE;
            adConfig.appVersion = "1.0.10";
            adConfig.hasCheat = false;
            adConfig.locale = Locale.getDefault().toString();
            // Country and language come from the same default locale as the full locale string, so
            // all three agree.
            adConfig.country = Locale.getDefault().getCountry();
            adConfig.language = Locale.getDefault().getLanguage();
            adConfig.adStatus = AdStatus.LIVE;
            adConfig.store = AppMarket.PLAY_STORE;
            adConfig.environment = Environment.PROD;
            adConfig.appTitle = getString(R.string.app_name);
        } catch (Exception e) {
            if (!adConfig.isProduction()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The base class gets its ad host through this hook, and each call builds a new consent
     * handler.
     */
    @Override
    public AdHost createAdHost() {
        return new ConsentHandler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LudoApplication adConfig = LudoApplication.Companion.getInstance();
        adConfig.setApplicationType(Application.ApplicationType.Android);

        // Must run before analyticsHelper and linkHandler are initialised, because both read this config.
        populateConfig(adConfig);

        analyticsHelper.initialize(this, adConfig.getPlatformName());
        linkHandler.init(this, analyticsHelper, adConfig);

        LudoGame ludoGame = new LudoGame(this);
        // The base class wraps the game view in this layout, and the ad manager then receives the
        // same layout to place its banner.
        RelativeLayout layout = createAdLayout(ludoGame);

        AdUnitInfo bannerAdUnitId = adConfig.getSampleAdUnit();
        adManager.init(this, bannerAdUnitId, layout);
    }
}
