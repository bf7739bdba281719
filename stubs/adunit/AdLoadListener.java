// Stand-in for the Unity SCAR adapter's load listener (written name adunit.AdLoadListener).
package adunit;

public interface AdLoadListener {
    void onAdLoaded();
}
