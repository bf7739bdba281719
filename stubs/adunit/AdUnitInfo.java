// Stand-in for the Unity SCAR adapter's ad unit (written name adunit.AdUnitInfo).
package adunit;

public class AdUnitInfo {
    private final String id;

    public AdUnitInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
