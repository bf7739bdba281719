package ads.host;

/** Reaches AdConfig's protected singleton, so each test starts from a fresh config. */
public class Config extends AdConfig {
    /**
     * The next getInstance then builds a new config.
     */
    public static void reset() {
        instance = null;
    }
}
