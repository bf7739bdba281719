package app.model;

/**
 * Size of a native ad: the small template or the medium one with its dimmed container.
 */
public enum Difficulty {
    SMALL,
    /**
     * MEDIUM also uses mediumNativeContainer, the dimmed backdrop.
     */
    MEDIUM
}
