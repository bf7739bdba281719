/*
 * Tests AdManager's SDK start-up and age handling under Robolectric, with a shadow recording what
 * AppLovin's privacy settings are told. Each manager gets a ConsentHandler as ad host; setUp
 * enables every AdFlags slot, and tearDown disables them, empties BaseAd.instances and sets the
 * recorded values back to null.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import ads.admob.BaseAd;
import ads.admob.InterstitialAdManager;
import ads.admob.RewardedAdManager;
import app.ludo.ConsentHandler;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdManagerTest.AppLovinPrivacy.class)
public class AdManagerTest {

    /** What the AppLovin network is told of the user's privacy. */
    @Implements(AppLovinPrivacySettings.class)
    public static class AppLovinPrivacy {
        /**
         * Boxed Booleans, so null means no call reached the shadow since the last tearDown.
         */
        static Boolean consent;
        static Boolean ageRestricted;

        @Implementation
        protected static void setHasUserConsent(boolean value, Context context) {
            consent = value;
        }

        @Implementation
        protected static void setIsAgeRestrictedUser(boolean value, Context context) {
            ageRestricted = value;
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdFlags.getInstance(false, false, false, false, false, false).setAll(true, true, true, true, true, true);
    }

    @After
    public void tearDown() {
        AdFlags.getInstance(false, false, false, false, false, false).setAll(false, false, false, false, false, false);
        BaseAd.instances.clear();
        AppLovinPrivacy.consent = null;
        AppLovinPrivacy.ageRestricted = null;
    }

    private AdManager newManager() {
        AdManager manager = new AdManager();
        manager.adHost = new ConsentHandler(); // what AndroidLauncher.createAdHost hands it
        return manager;
    }

    private static boolean logged(String prefix) {
        return ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.startsWith(prefix));
    }

    private static String rating() {
        // Reads the max ad content rating from MobileAds' request configuration, which the tests
        // expect initialize to set from the age.
        return MobileAds.getRequestConfiguration().getMaxAdContentRating();
    }

    @Test
    public void initializeAt18StartsTheSdkThenEnabledFormatsFailToLoad() {
        new RewardedAdManager("unit");
        new InterstitialAdManager("unit");
        AdManagerAdapter controller = new AdManagerAdapter(activity, newManager());
        controller.initialize(18);
        assertEquals("MA", rating());
        assertFalse(logged("INTERSTITIAL_FAIL_TO_LOAD")); // the SDK reports later, on the main looper
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("INTERSTITIAL_FAIL_TO_LOAD"));
        assertTrue(logged("REWARD_VIDEO_FAIL_TO_LOAD"));

        controller.initialize(5);
        assertEquals("MA", rating()); // a second initialize is ignored
        assertEquals(true, AppLovinPrivacy.consent); // the ad networks get the consent
        assertNull(AppLovinPrivacy.ageRestricted);
    }

    @Test
    public void ageMapsToContentRatingByThreshold() {
        int[] ages = {6, 7, 11, 12, 17, 18};
        String[] ratings = {"G", "PG", "PG", "T", "T", "MA"};
        for (int i = 0; i < ages.length; i++) {
            newManager().initialize(activity, ages[i]);
            assertEquals("age " + ages[i], ratings[i], rating());
        }
        assertEquals(true, AppLovinPrivacy.ageRestricted); // the ad networks learn of the under-18 user
    }
}
