// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus of the Google Mobile
// Ads SDK; nothing reads it here.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
