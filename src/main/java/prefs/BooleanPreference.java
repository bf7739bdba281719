package prefs;

/**
 * A stored boolean setting: its storage key, its default and the value cached in memory.
 */
public interface BooleanPreference {
    /**
     * The storage name, e.g. "soundEnabled" for SOUND_ENABLED.
     */
    String getKey();

    boolean getDefaultValue();

    boolean getValue();

    void setValue(boolean value);
}
