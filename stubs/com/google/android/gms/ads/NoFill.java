// Stand-in helper for the Google Mobile Ads SDK (com.google.android.gms.ads), which cannot be had
// here: every ad load of the stand-ins answers "no fill", posted later to the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public final class NoFill {
    private NoFill() {
    }

    /** Posts a "no fill" load error to the target on the main looper, never at once. */
    public static void post(Consumer<LoadAdError> target) {
        new Handler(Looper.getMainLooper()).post(
                () -> target.accept(new LoadAdError(3, "No fill.", "com.google.android.gms.ads")));
    }
}
