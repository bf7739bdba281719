// Stand-in for the Unity SCAR adapter's ad request configuration (written name adrequest.AdRequestConfig).
package adrequest;

public class AdRequestConfig {
    private final String gameId;

    public AdRequestConfig(String gameId) {
        this.gameId = gameId;
    }
}
