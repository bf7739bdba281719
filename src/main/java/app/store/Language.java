package app.store;

import java.util.HashMap;
import java.util.Map;

/**
 * The languages of the game's text; the stored language preference is the ordinal.
 */
public enum Language {
    ENGLISH("en");

    private final String code;

    Language(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Builds a new map on each call. Keys are ordinals, so reordering the values changes what a
     * stored preference means.
     */
    public static Map<Integer, Language> getMap() {
        Map<Integer, Language> map = new HashMap<>();
        for (Language language : values()) {
            map.put(language.ordinal(), language);
        }
        return map;
    }
}
