// Stand-in for the Unity SCAR adapter's loader cache (written name adcache.AdLoaderCache).
package adcache;

import adprovider.AdRequestProvider;

public class AdLoaderCache {
    private final AdRequestProvider provider;

    public AdLoaderCache(AdRequestProvider provider) {
        this.provider = provider;
    }
}
