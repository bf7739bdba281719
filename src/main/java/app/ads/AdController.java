package app.ads;

import app.model.AdType;
import app.model.Difficulty;

/**
 * Game-facing ad calls; AdManagerAdapter forwards each one to AdManager.
 */
public interface AdController {
    void initialize(int maxAdContentRating);
    void loadAd(AdType adType);
    boolean isReady();
    void showAd(boolean isHardAd, Difficulty difficulty);
    boolean canShowAd(Difficulty timeSinceLastMoveSeconds);
    void setMuted(boolean mute);
    void destroy();
}
