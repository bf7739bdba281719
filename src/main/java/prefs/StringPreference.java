package prefs;

/**
 * A stored String setting: its storage key, its default and the value cached in memory.
 */
public interface StringPreference {
    /**
     * The storage name, e.g. "identifier" for IDENTIFIER.
     */
    String getKey();

    String getDefaultValue();

    String getValue();

    void setValue(String value);
}
