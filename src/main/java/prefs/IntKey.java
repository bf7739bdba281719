/*
 * Lists the int settings with storage key and default; each constant caches its current value in a
 * mutable field that starts at the default, so all three read 0 until setValue changes them.
 */
package prefs;

public enum IntKey implements IntPreference {
    AGE("age", 0),
    LANGUAGE("language", 0),
    SESSION_COUNT("sessionCount", 0);

    private final String key;
    private final int defaultValue;
    private int value;

    IntKey(String key, int defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public int getDefaultValue() {
        return defaultValue;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public void setValue(int value) {
        this.value = value;
    }
}
