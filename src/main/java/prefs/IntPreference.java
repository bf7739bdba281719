package prefs;

/**
 * A stored int setting: its storage key, its default and the value cached in memory.
 */
public interface IntPreference {
    /**
     * The storage name, e.g. "sessionCount" for SESSION_COUNT.
     */
    String getKey();

    int getDefaultValue();

    int getValue();

    void setValue(int value);
}
