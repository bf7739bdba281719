// Stand-in for the Unity SCAR adapter's ad request provider (written name adprovider.AdRequestProvider).
package adprovider;

import adrequest.AdRequestConfig;

public class AdRequestProvider {
    private final AdRequestConfig config;

    public AdRequestProvider(AdRequestConfig config) {
        this.config = config;
    }
}
