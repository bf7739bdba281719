/*
 * Loads and shows one Google native ad at a time, in either a small template or a medium container
 * with its own close button. reset looks up the views and builds the AdLoader; its native callback
 * stores the ad, marks it Loaded, notifies listeners and writes the ad's icon or first image to a
 * PNG file. show either restarts loading (Idle or FailedToLoad) or records the size and binds the
 * ad to the matching view on the UI thread. Hiding, the close button and the SDK's close callback
 * all destroy the current ad, set Idle and request a fresh one.
 */
package ads.admob;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import app.model.AdState;
import app.model.AdType;
import app.model.Difficulty;
import ads.host.AdConfig;
import ads.host.ViewIds;
import analytics.AnalyticsHelper;
import app.store.AnalyticsEvent;
import nativeads.EventSource;

public class NativeAdManager extends BaseAd {

    /**
     * Views found in reset; the small ad is shown and hidden through smallTemplateView itself,
     * while the medium ad is shown and hidden through adContainer and mediumTemplateView only
     * receives the ad.
     */
    private TemplateView smallTemplateView;
    private TemplateView mediumTemplateView;
    private FrameLayout adContainer;

    private AdLoader adLoader;
    /**
     * The ad currently held; set only by onNativeAdLoaded and cleared on load failure, in
     * hideAndReload and in hideViews.
     */
    private NativeAd nativeAd;
    /**
     * Size from the last show call with shouldShow true; null until the first such call, and
     * compared by isShowing.
     */
    private Difficulty requestedSize;

    public NativeAdManager(@NonNull String adUnitId) {
        super(adUnitId);
        adType = AdType.NATIVE;
        logTag = NativeAdManager.class.getSimpleName();
    }

    /**
     * Picks the ad's icon, or its first image when there is no icon, and writes it as
     * nativeAdsFolder/nativeAdIcon.png under the app's files directory; a failed write is tracked
     * as an analytics event with empty params, a successful one asks the nativeads manager to
     * prepare with the GOOGLE_NATIVE source.
     */
    private void saveNativeIcon(Activity activity) {
        if (nativeAd == null) {
            return;
        }
        NativeAd.Image iconImage = nativeAd.getIcon();
        Drawable nativeAdDraw = null;
        if (iconImage != null) {
            nativeAdDraw = iconImage.getDrawable();
        } else {
            log("icon is null");

            List<NativeAd.Image> lstImage = nativeAd.getImages();
            // An empty image list leaves the drawable null, which the type check below turns into
            // an early return.
            if (lstImage.size() > 0) {
                nativeAdDraw = lstImage.get(0).getDrawable();
            }
        }
        // Only a BitmapDrawable has a bitmap to save; any other drawable type, like none, saves
        // nothing.
        if (!(nativeAdDraw instanceof BitmapDrawable)) {
            return;
        }
        Bitmap bitmapIcon = ((BitmapDrawable) nativeAdDraw).getBitmap();

        File mainFolder = new File(activity.getFilesDir(), "nativeAdsFolder");
        if (!saveBitmapToFile(mainFolder, bitmapIcon)) {
            HashMap<String, String> params = new HashMap<>();
            AnalyticsHelper.Companion.getInstance().trackEvent(AnalyticsEvent.FAILED_TO_SAVE_NATIVE_ICON, params);
            log("Native icon not saved");
        } else {
            nativeads.NativeAdManager.Companion.getInstance().prepare(EventSource.GOOGLE_NATIVE);
        }
    }

    /**
     * Runs from the loader's forNativeAd callback; listeners are notified before the icon file is
     * written.
     */
    private void onNativeAdLoaded(@NonNull Activity activity, @NonNull NativeAd loadedAd) {
        nativeAd = loadedAd;
        state = AdState.Loaded;

        notifyListeners();
        saveNativeIcon(activity);
    }

    /**
     * A false isShow goes through hideAndReload, which does nothing unless the state is Showing.
     */
    private void showSmallAd(boolean isShow, @NonNull Activity activity) {
        if (isShow) {
            smallTemplateView.setVisibility(View.VISIBLE);
            smallTemplateView.setNativeAd(nativeAd);
            state = AdState.Showing;
        } else {
            hideAndReload(activity, smallTemplateView);
        }
    }

    /**
     * Handler for the medium ad's close button: plays the click sound and stops the container
     * taking clicks before it is hidden and a new ad is requested.
     */
    private void onCloseClicked(@NonNull Activity activity, View view) {
        nativeads.NativeAdManager.Companion.getInstance().playClickSound();
        adContainer.setClickable(false);

        hideAndReload(activity, adContainer);
    }

    private void showMediumAd(boolean isShow, @NonNull Activity activity) {
        if (isShow) {
            adContainer.setVisibility(View.VISIBLE);
            adContainer.setClickable(true);

            // The close button must exist in the activity's layout; a missing view makes
            // setOnClickListener throw.
            ImageView closeButton = activity.findViewById(ViewIds.nativeAdCloseButton);
            closeButton.setOnClickListener(v -> onCloseClicked(activity, v));

            mediumTemplateView.setNativeAd(nativeAd);
            state = AdState.Showing;
        } else {
            adContainer.setClickable(false);

            hideAndReload(activity, adContainer);
        }
    }

    @Override
    public void reset(@NonNull Activity activity) {
        // The views and the loader's callbacks all capture this activity, so reset has to be
        // repeated for a new activity.
        smallTemplateView = activity.findViewById(ViewIds.smallNativeTemplate);
        mediumTemplateView = activity.findViewById(ViewIds.mediumNativeTemplate);
        adContainer = activity.findViewById(ViewIds.mediumNativeContainer);

        // The loader is built once per reset and reused by every load. Calling load before reset
        // throws NullPointerException.
        adLoader = new AdLoader.Builder(activity, adUnitId)
                .forNativeAd(ad -> onNativeAdLoaded(activity, ad))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        log("nativeAd Clicked");
                    }

                    // The SDK's close callback hides both views and destroys the ad before
                    // requesting the next one.
                    @Override
                    public void onAdClosed() {
                        hideViews();
                        state = AdState.Idle;
                        log("nativeAd Closed");
                        load(activity);
                    }

                    // After a failure, the next show call sees FailedToLoad and starts a new load
                    // instead of showing.
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        nativeAd = null;
                        state = AdState.FailedToLoad;

                        notifyError(adError.getCode(), adError.getMessage());

                        HashMap<String, String> params = new HashMap<>();
                        params.put("LoadAdError", adError.toString());
                        AnalyticsHelper.Companion.getInstance().trackEvent(AnalyticsEvent.NATIVE_FAIL_TO_LOAD, params);

                        log("Interstitial Failed To Load" + adError);
                    }

                    @Override
                    public void onAdImpression() {
                        // Log an impression.
                        log("nativeAd onAdImpression");
                    }

                    // Sets Loaded but stores no ad; only the forNativeAd callback fills nativeAd.
                    @Override
                    public void onAdLoaded() {
                        state = AdState.Loaded;
                        log("nativeAd onAdLoaded");
                    }

                    @Override
                    public void onAdOpened() {
                        state = AdState.Showing;
                        log("nativeAd onAdOpened");
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
    }

    @Override
    public void load(@NonNull Context context) {
        if (!canShow()) return;

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adLoader.loadAd(adRequest);
        state = AdState.Loading;

        log("Native ad load requested");
    }

    @Override
    public void onResume(@NonNull Activity activity) {
        // not implemented
    }

    /**
     * Releases the held ad when canShow() allows; the field and the state are not changed here.
     */
    public void destroy() {
        if (!canShow()) return;

        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * Example: after show(activity, true, SMALL) has put the ad on screen, isShowing(SMALL) is
     * true and isShowing(MEDIUM) is false.
     */
    public boolean isShowing(Difficulty size) {
        if (!canShow()) return false;
        if (requestedSize == null) return false;

        return state == AdState.Showing && (requestedSize == size);
    }

    public void show(@NonNull Activity activity, boolean shouldShow, Difficulty size) {
        if (!canShow()) return;

        // Example: after a failed load, show(activity, true, SMALL) only clears the views and
        // starts a load; the caller has to call show again once the ad has loaded.
        if (state == AdState.FailedToLoad || state == AdState.Idle) {
            hideViews();
            load(activity);
            return;
        }

        // While a load is still running no ad is held yet, so the call ends here.
        if(this.nativeAd == null) return;

        // Only a show request records the size and queues the state; a hide request leaves both as
        // they are.
        if (shouldShow) {
            state = AdState.ShowQueued;
            requestedSize = size;
        }

        // A size other than SMALL or MEDIUM does nothing beyond the state change above.
        switch (size) {
            case SMALL:
                // View changes are posted to the UI thread because Android views may only be
                // touched there.
                activity.runOnUiThread(() -> showSmallAd(shouldShow, activity));
                break;
            case MEDIUM:
                activity.runOnUiThread(() -> showMediumAd(shouldShow, activity));
                break;
        }
    }

    /**
     * Acts only while an ad is Showing, so a repeated hide does not start a second load.
     */
    private void hideAndReload(Context context, View ad) {
        if (state != AdState.Showing || nativeAd == null) return;

        ad.setVisibility(View.GONE);
        state = AdState.Idle;

        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }

        load(context);
    }

    /**
     * Hides both views and destroys the ad whatever the state is; it neither changes the state nor
     * reloads, which its callers do themselves.
     */
    private void hideViews() {
        smallTemplateView.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);
        adContainer.setClickable(false);

        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    /**
     * Creates the folder with mkdir, one level under the files directory, recording a
     * SecurityException, then overwrites nativeAdIcon.png with the bitmap as PNG; it returns false
     * when the folder cannot be made or an IOException occurs.
     */
    private boolean saveBitmapToFile(File dir, Bitmap bitmap) {
        boolean success = false;
        try {
            success = dir.exists();
            if (!success) {
                success = dir.mkdir();
            }
        } catch (SecurityException ex) {
            AnalyticsHelper.Companion.getInstance().recordException(ex);
            if (!AdConfig.getInstance().isProduction()) {
                ex.printStackTrace();
            }
        }

        if (!success) {
            return false;
        }

        File file = new File(dir, "nativeAdIcon.png");
        if (file.exists()) {
            // The result of delete is only logged; the FileOutputStream opened below truncates an
            // existing file anyway.
            log("File Deleted" + file.delete());
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();
            return true;
        } catch (IOException ex) {
            if (ex.getMessage() != null) {
                log(ex.getMessage());
            }

            if (!AdConfig.getInstance().isProduction()) {
                ex.printStackTrace();
            }

            // The stream is closed here as well so a failed write does not leave it open.
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (IOException e) {
                if (!AdConfig.getInstance().isProduction()) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    }

}
