package ads.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ads.host.AdConfig;
import ads.host.Config;
import app.ads.AdFlags;
import app.ads.BannerPosition;
import app.model.AdState;
import app.model.AdType;

@RunWith(RobolectricTestRunner.class)
public class AdManagersTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdFlags.getInstance(false, false, false, false, false, false).setAll(true, true, true, true, true, true);
    }

    @After
    public void tearDown() {
        AdFlags.getInstance(false, false, false, false, false, false).setAll(false, false, false, false, false, false);
        Config.reset();
        BaseAd.instances.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long failLogs(String event) {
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
