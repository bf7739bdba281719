/*
 * Lists the boolean settings, each with its storage key and default, and keeps each one's current
 * value in a mutable field that starts at the default. Since an enum constant is a single shared
 * object, a value set through setValue is seen by every reader of that constant.
 */
package prefs;

public enum BooleanKey implements BooleanPreference {
    HAS_CONSENT("hasConsent", false),
    GRADIENT("gradient", false),
    NO_ADS_ENABLED("noAdsEnabled", false),
    SOUND_ENABLED("soundEnabled", true),
    IS_ATT_POPUP_REQUESTED("isATTPopupRequested", false);

    private final String key;
    private final boolean defaultValue;
    private boolean value;

    BooleanKey(String key, boolean defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean getDefaultValue() {
        return defaultValue;
    }

    @Override
    public boolean getValue() {
        return value;
    }

    @Override
    public void setValue(boolean value) {
        this.value = value;
    }
}
