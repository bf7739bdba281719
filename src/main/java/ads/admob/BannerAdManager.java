/*
 * Manages one adaptive anchored banner whose AdView lives in a static field shared by every
 * instance. reset creates that AdView, so it must run before load, addToLayout, pause, resume or
 * destroy. reset also sizes the view to the screen width and attaches the listener that updates
 * state and reports load failures to analytics. When a load succeeds, the view is shown or hidden
 * according to the visible flag. setVisible changes the flag and posts a message to a main-looper
 * handler, which changes the view's visibility on the main thread. load, destroy, addToLayout,
 * pause, resume and setVisible do nothing when the BANNER format is disallowed.
 */
package ads.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.HashMap;

import ads.host.AdConfig;

import app.ads.BannerPosition;

import app.store.AnalyticsEvent;

import app.model.AdState;
import app.model.AdType;

import analytics.AnalyticsHelper;

public class BannerAdManager extends BaseAd {

    /**
     * The requested visibility, true by default. onAdLoaded reads it, so a banner that finishes
     * loading while hidden stays GONE.
     */
    private boolean visible = true;

    private AdSize computeAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // The adaptive size API takes a width in dp, so the pixel width is divided by the density.
        // For example, 1080 px at density 2.625 is 411.43, which the cast truncates to 411 dp.
        int adWidth = (int) (widthPixels / density);
        // The SDK chooses the height for this width and the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    public BannerAdManager(String adUnitId) {
        super(adUnitId);
        this.adType = AdType.BANNER;
        this.logTag = BannerAdManager.class.getSimpleName();
    }

    // Message 0 shows the banner, message 1 hides it
    static class BannerHandler extends Handler {
        public BannerHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Any other what value is ignored. The static view is read when the message is
            // handled, so the message acts on whichever AdView reset created last.
            switch (msg.what) {
                case 0:
                    getBannerView().setVisibility(View.VISIBLE);
                    break;
                case 1:
                    getBannerView().setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Built on the main looper, so handleMessage changes visibility on the main thread whatever
     * thread calls setVisible.
     */
    private final BannerHandler handler = new BannerHandler(Looper.getMainLooper());
    /**
     * Static, so a reset on any instance replaces the view used by every instance and by
     * BannerHandler.
     */
    private static AdView bannerView;

    static AdView getBannerView() {
        return bannerView;
    }

    @Override
    public void reset(Activity activity) {
        // A new view is created on each reset. It is not put into a layout until addToLayout is
        // called.
        bannerView = new AdView(activity);
        bannerView.setAdUnitId(adUnitId);
        bannerView.setAdSize(computeAdSize(activity));
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                state = AdState.FailedToLoad;
                notifyError(adError.getCode(), adError.getMessage());
                HashMap<String, String> params = new HashMap<>();
                params.put("LoadAdError", adError.toString());
                // The failure is sent with the BANNER_FAIL_TO_LOAD event, using the error's string
                // form as the only parameter.
                AnalyticsHelper.Companion.getInstance().trackEvent(AnalyticsEvent.BANNER_FAIL_TO_LOAD, params);
            }

            @Override
            public void onAdLoaded() {
                state = AdState.Loaded;
                notifyListeners();

                // Visibility is applied here as well as in setVisible, so a setVisible(false) made
                // before the ad arrived still keeps it hidden.
                getBannerView().setVisibility(visible ? View.VISIBLE : View.GONE);

                // State moves to Showing only when the banner is visible. A hidden loaded banner
                // stays Loaded.
                if (visible) {
                    state = AdState.Showing;
                }
            }
        });
    }

    @Override
    public void load(Context context) {

        if (!canShow()) {
            return;
        }

        AdRequest request = new AdRequest.Builder().build();
        // There is no Loading or Loaded guard here, unlike the fullscreen managers, so each call
        // sends a new request to the same view.
        bannerView.loadAd(request);
        state = AdState.Loading;
    }

    @Override
    public void onResume(Activity activity) {

    }

    public void destroy() {
        if (!canShow()) {
            return;
        }
        bannerView.destroy();
    }

    public void addToLayout(RelativeLayout layout) {

        if (!canShow()) {
            return;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Anchors to the bottom or top according to AdConfig. Any other position adds no vertical
        // rule, and RelativeLayout then places the banner at the top.
        if (AdConfig.getInstance().bannerPosition == BannerPosition.BOTTOM) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        } else if (AdConfig.getInstance().bannerPosition == BannerPosition.TOP) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        }
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layout.addView(bannerView, params);
    }

    public void pause() {
        if (canShow()) {
            bannerView.pause();
        }
    }

    public void resume() {
        if (canShow()) {
            bannerView.resume();
        }
    }

    public void setVisible(boolean value) {

        if (!canShow()) {
            return;
        }

        visible = value;
        // The view is not touched here. Message 0 or 1 is handled later on the main thread.
        handler.sendEmptyMessage(visible ? 0 : 1);

        // Hiding leaves state unchanged, so after setVisible(false) state can still read Showing.
        if (visible) {
            state = AdState.Showing;
        }
    }
}
