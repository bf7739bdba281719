/*
 * Holds one on/off flag per AdType in a single shared instance, indexed by the type's ordinal. The
 * flags can be set all at once, reset except for the two rewarded kinds, or saved to and restored
 * from a list of Booleans in ordinal order.
 */
package app.ads;

import java.util.ArrayList;
import java.util.List;

import app.model.AdType;

public class AdFlags {

    private AdFlags(boolean banner, boolean interstitial, boolean native_, boolean rewarded, boolean rewardedInterstitial, boolean appOpen) {
        setAll(banner, interstitial, native_, rewarded, rewardedInterstitial, appOpen);
    }

    /**
     * Only the first call's arguments are used; every later call ignores its arguments and returns
     * the same instance.
     */
    public static synchronized AdFlags getInstance(boolean banner, boolean interstitial, boolean native_, boolean rewarded, boolean rewardedInterstitial, boolean appOpen) {
        if (instance == null) {
            instance = new AdFlags(banner, interstitial, native_, rewarded, rewardedInterstitial, appOpen);
        }
        return instance;
    }
    protected static AdFlags instance;
    public void resetNonRewarded() {
        for (AdType ad : AdType.values()) {
            // REWARD and REWARD_INTERSTITIAL keep their current value, and every other type is
            // switched off.
            if(ad != AdType.REWARD && ad != AdType.REWARD_INTERSTITIAL) enabled[ad.ordinal()] = false;
        }
    }

    public boolean isEnabled(AdType type) {
        return enabled[type.ordinal()];
    }

    public void restoreFrom(List<Boolean> adEnabled) {
        // Copies only as many entries as both sides have: extra list entries are ignored, and
        // missing ones leave the current flags unchanged. A null element fails when unboxed to
        // boolean.
        for (int i = 0, size = Math.min(enabled.length, adEnabled.size()); i < size; i++) {
            enabled[i] = adEnabled.get(i);
        }
    }

    public List<Boolean> toList() {
        List<Boolean> adEnabled = new ArrayList<>();
        for (boolean id : enabled) {
            adEnabled.add(id);
        }
        return adEnabled;
    }
    public void setAll(
            boolean banner,
            boolean interstitial,
            boolean native_,
            boolean rewarded,
            boolean rewardedInterstitial,
            boolean appOpen) {
        // isEnabled reads by ordinal, so slots 0 to 5 must follow AdType's declaration order, and
        // AdType needs at least six values or these writes throw.
        this.enabled[0] = banner;
        this.enabled[1] = interstitial;
        this.enabled[2] = native_;
        this.enabled[3] = rewarded;
        this.enabled[4] = rewardedInterstitial;
        this.enabled[5] = appOpen;
    }
    private final boolean[] enabled = new boolean[AdType.values().length];
}
