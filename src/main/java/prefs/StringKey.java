/*
 * Holds the one String setting with its storage key and default; the constant caches the current
 * value in a mutable field that starts as the default and changes through setValue.
 */
package prefs;

public enum StringKey implements StringPreference {
    IDENTIFIER("identifier", "");

    private final String key;
    private final String defaultValue;
    private String value;

    StringKey(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }
}
