package app.ads;

import android.app.Activity;

import app.model.AdType;
import app.model.Difficulty;

/**
 * Binds one activity to an AdManager so AdController callers need not pass it.
 */
public class AdManagerAdapter implements AdController {
    final AdManager manager;
    final Activity activity;

    public AdManagerAdapter(Activity context, AdManager manager) {
        this.activity = context;
        this.manager = manager;
    }

    /**
     * The age value becomes the maximum ad content rating.
     */
    @Override
    public void initialize(int age) {
        manager.initialize(activity, age);
    }

    @Override
    public void loadAd(AdType adType) {
        manager.loadAd(activity, adType);
    }

    /**
     * Reports the state given by isRewardedReady.
     */
    @Override
    public boolean isReady() {
        return manager.isRewardedReady();
    }

    /**
     * Both arguments go through unchanged to showInterstitial.
     */
    @Override
    public void showAd(boolean rewarded, Difficulty timeSinceLastMoveSeconds) {
        manager.showInterstitial(activity, rewarded, timeSinceLastMoveSeconds);
    }

    @Override
    public boolean canShowAd(Difficulty timeSinceLastMoveSeconds) {
        return manager.canShowInterstitial(timeSinceLastMoveSeconds);
    }

    @Override
    public void setMuted(boolean mute) {
        manager.setAdsMuted(mute);
    }

    @Override
    public void destroy() {
        manager.showRewardedAd(activity);
    }
}
