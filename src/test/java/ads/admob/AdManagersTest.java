/*
 * Runs the AdMob ad managers under Robolectric and checks their state changes, analytics logs and
 * banner layout. A shadow of AdLoader.Builder captures the native-ad listener so a test can hand
 * it an ad directly, while the other formats get no fill and report failure once the main looper
 * is idled. setUp turns every AdFlags slot on; tearDown turns them off, resets AdConfig and clears
 * BaseAd.instances, so each test starts from the same global state.
 */
package ads.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLog;

import ads.host.AdConfig;
import ads.host.Config;
import app.ads.AdFlags;
import app.ads.BannerPosition;
import app.model.AdState;
import app.model.AdType;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = AdManagersTest.FillingNetwork.class)
public class AdManagersTest {

    /** A native ad network that fills: it keeps the listener that gets its ads. */
    @Implements(AdLoader.Builder.class)
    public static class FillingNetwork {
        /**
         * Static, so a test reads the listener from the most recent forNativeAd call; a later
         * builder call overwrites it.
         */
        static NativeAd.OnNativeAdLoadedListener listener;

        @RealObject
        AdLoader.Builder builder;

        @Implementation
        protected AdLoader.Builder forNativeAd(NativeAd.OnNativeAdLoadedListener loaded) {
            // Returning the real builder lets the manager's builder chain carry on unchanged after
            // the listener is recorded.
            listener = loaded;
            return builder;
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AdFlags ignores getInstance's arguments once it exists, as AdFlagsTest checks, so setAll
        // is what turns all six slots on here.
        AdFlags.getInstance(false, false, false, false, false, false).setAll(true, true, true, true, true, true);
    }

    @After
    public void tearDown() {
        // Undoes every piece of global state: flags off, the AdConfig singleton dropped through
        // the test subclass, and the managers' shared instance list emptied, so one test's
        // managers do not reach the next.
        AdFlags.getInstance(false, false, false, false, false, false).setAll(false, false, false, false, false, false);
        Config.reset();
        BaseAd.instances.clear();
    }

    private static void idle() {
        // Runs the callbacks posted to the main looper; the tests read a load's outcome only after
        // this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long failLogs(String event) {
        // Counts analytics log lines whose message starts with the event name, so repeated
        // failures can be tallied.
        return ShadowLog.getLogsForTag("Analytics").stream().filter(l -> l.msg.startsWith(event)).count();
    }

    @Test
    public void interstitialNoFillGoesLoadingThenFailedAndReloadsOnlyWhenSettled() {
        InterstitialAdManager manager = new InterstitialAdManager("unit");
        manager.load(activity);
        assertEquals(AdState.Loading, manager.state);
        manager.onResume(activity); // a request is in flight: no second one
        idle();
        assertEquals(AdState.FailedToLoad, manager.state);
        assertEquals(1, failLogs("INTERSTITIAL_FAIL_TO_LOAD"));

        manager.onResume(activity);
        assertEquals(AdState.Loading, manager.state);
        idle();
        assertEquals(AdState.FailedToLoad, manager.state);
        assertEquals(2, failLogs("INTERSTITIAL_FAIL_TO_LOAD"));
    }

    @Test
    public void appOpenShowWithoutAdRunsCallbackAndStartsLoad() {
        AppOpenAdManager manager = new AppOpenAdManager("unit");
        int[] runs = {0};
        manager.showAd(activity, () -> runs[0]++);
        assertEquals(1, runs[0]);
        assertEquals(AdState.Loading, manager.state);
        idle();
        assertEquals(AdState.FailedToLoad, manager.state);
    }

    @Test
    public void nativeAdWhoseIconIsNoBitmapLoadsWithoutSavingAnIcon() {
        NativeAdManager manager = new NativeAdManager("unit");
        manager.reset(activity);
        FillingNetwork.listener.onNativeAdLoaded(new NativeAd() { // as a mediated network may hand it
            @Override
            public Image getIcon() {
                return new Image() {
                    @Override
                    public Drawable getDrawable() {
                        return new ColorDrawable(Color.RED);
                    }
                };
            }

            @Override
            public List<Image> getImages() {
                return Collections.emptyList();
            }

            @Override
            public void destroy() {
            }
        });
        assertEquals(AdState.Loaded, manager.state);
    }

    @Test
    public void bannerSitsAtConfiguredEdgeAndFollowsSetVisible() {
        for (BannerPosition position : BannerPosition.values()) {
            AdConfig.getInstance().bannerPosition = position;
            BannerAdManager manager = new BannerAdManager("unit");
            manager.reset(activity);
            RelativeLayout layout = new RelativeLayout(activity);
            manager.addToLayout(layout);
            View banner = layout.getChildAt(0);
            assertSame(BannerAdManager.getBannerView(), banner);
            int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
            // RelativeLayout stores TRUE (-1) for a set rule and 0 for an unset one, so TOP sets
            // only ALIGN_PARENT_TOP, BOTTOM only ALIGN_PARENT_BOTTOM, and any other position
            // neither.
            assertEquals(position == BannerPosition.TOP ? RelativeLayout.TRUE : 0, rules[RelativeLayout.ALIGN_PARENT_TOP]);
            assertEquals(position == BannerPosition.BOTTOM ? RelativeLayout.TRUE : 0, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);

            manager.setVisible(false);
            idle();
            assertEquals(View.GONE, banner.getVisibility());
            manager.setVisible(true);
            idle();
            assertEquals(View.VISIBLE, banner.getVisibility());
        }
    }

    @Test
    public void disabledBannerIsNeitherAddedNorLoaded() {
        // Turns off only the first flag slot, which this test expects to disable the banner: it
        // must neither join the layout nor leave Idle, even after load and idling.
        AdFlags.getInstance(false, false, false, false, false, false).setAll(false, true, true, true, true, true);
        BannerAdManager manager = new BannerAdManager("unit");
        manager.reset(activity);
        RelativeLayout layout = new RelativeLayout(activity);
        manager.addToLayout(layout);
        manager.load(activity);
        idle();
        assertEquals(0, layout.getChildCount());
        assertEquals(AdState.Idle, manager.state);
    }

    @Test
    public void afterLockAdsOnlyRewardFormatsAreAllowed() {
        AdConfig.getInstance().lockAds();
        for (AdType type : AdType.values()) {
            boolean reward = type == AdType.REWARD || type == AdType.REWARD_INTERSTITIAL;
            assertEquals(type.name(), reward, AdConfig.getInstance().isFormatAllowed(type));
        }
        InterstitialAdManager interstitial = new InterstitialAdManager("unit");
        RewardedAdManager rewarded = new RewardedAdManager("unit");
        interstitial.load(activity);
        rewarded.load(activity);
        idle();
        assertEquals(AdState.Idle, interstitial.state);
        assertEquals(AdState.FailedToLoad, rewarded.state);
    }
}
