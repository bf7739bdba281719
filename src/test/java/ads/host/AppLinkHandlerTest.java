/*
 * Tests AppLinkHandler against a Robolectric activity, reading its analytics events from the log
 * tag and the intents it starts from the shadow activity. Gdx.app is replaced by a proxy that
 * answers getType with Android and returns null from every other method, and the AdConfig
 * singleton is reset before and after each test. start builds the activity, initialises the
 * handler with it and then clears the log, so events() holds only what the test's own calls
 * logged.
 */
package ads.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import analytics.AnalyticsHelper;
import app.store.SocialID;
import app.store.SocialType;

/** Failed link starts and their fallback, no mail app, social pages and the package check. */
@RunWith(RobolectricTestRunner.class)
public class AppLinkHandlerTest {
    /**
     * The developer page the more-games fallback is expected to open in a browser.
     */
    private static final String DEV = "https://play.google.com/store/apps/dev?id=fewargs";

    /** Its next {@code failures} starts throw, as with no handler. */
    public static class NoHandlerActivity extends Activity {
        int failures;

        @Override
        public void startActivity(Intent intent) {
            // failures-- compares before decrementing, so with failures = 1 the first start throws
            // and the next goes through to the real start.
            if (failures-- > 0) throw new ActivityNotFoundException("no handler");
            super.startActivity(intent);
        }
    }

    private final AppLinkHandler handler = new AppLinkHandler();

    @Before
    public void setUp() {
        Config.reset();
        // Only getType gets a real answer, Android, which is all this handler is expected to ask
        // of the application.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[]{Application.class},
                (proxy, method, args) -> method.getName().equals("getType") ? Application.ApplicationType.Android : null);
    }

    @After
    public void tearDown() {
        Gdx.app = null;
        Config.reset();
    }

    private <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        // init runs before the log is cleared, so anything it logs stays out of events().
        handler.init(activity, AnalyticsHelper.Companion.getInstance(), AdConfig.getInstance());
        ShadowLog.clear();
        return activity;
    }

    private static List<String> events() {
        return ShadowLog.getLogsForTag("Analytics").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static String opened(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Renders the next started intent as action plus data, the form the assertions compare
        // against.
        return intent.getAction() + " " + intent.getData();
    }

    @Test
    public void aFailedStartLogsAnErrorAndFallsBackOnlyWhereAHandlerResolves() {
        NoHandlerActivity activity = start(NoHandlerActivity.class);
        activity.failures = 1;
        handler.shareGame(activity);
        activity.failures = 1;
        handler.openMoreGames(activity);
        activity.failures = 1;
        handler.rateGame(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Arrays.asList("SHARE_CLICKED_E", "MORE_GAMES_CLICKED_E", "RATE_GAME_CLICKED_E"),
                events().stream().map(e -> e.split(" ")[0]).filter(e -> e.endsWith("_E")).collect(Collectors.toList()));

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.name = "Browser";
        browser.activityInfo.applicationInfo = new ApplicationInfo();
        browser.activityInfo.applicationInfo.packageName = "browser";
        // Registers a resolver for exactly the view intent on the developer page; the first
        // openMoreGames found none, so only this second call may fall back.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(DEV)), browser);
        activity.failures = 1;
        handler.openMoreGames(activity);
        assertEquals(Intent.ACTION_VIEW + " " + DEV, opened(activity));
    }

    @Test
    public void feedbackMailToastsWhenThereIsNoMailApp() {
        NoHandlerActivity activity = start(NoHandlerActivity.class);
        activity.failures = 1;
        handler.sendFeedbackEmail(activity, "support@example.com");
        assertEquals("Your device doesn't support the composer sheet.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("MAIL_COMPOSER_OPENED {platform=Android, email=support@example.com, is_failed=true}"), events());
    }

    @Test
    public void facebookPageOpensInItsAppWhenInstalledElseOnTheWeb() {
        Activity activity = start(Activity.class);
        SocialID page = new SocialID(SocialType.FACEBOOK, "42", "ludo", "https://facebook.com/ludo");
        handler.openSocialPage(activity, page);
        assertEquals(Intent.ACTION_VIEW + " https://facebook.com/ludo", opened(activity));

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.applicationInfo = new ApplicationInfo();
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        handler.openSocialPage(activity, page);
        assertEquals(Intent.ACTION_VIEW + " fb://page/42", opened(activity));
        assertEquals(Arrays.asList("SOCIAL_PAGE_OPENED {platform=Android, type=FACEBOOK, social_app_launched=false}",
                "SOCIAL_PAGE_OPENED {platform=Android, type=FACEBOOK, social_app_launched=true}"), events());
    }

    @Test
    public void packageCheckLogsAMissingPackageAndSkipsANullOne() {
        Activity activity = start(Activity.class);
        assertFalse(handler.isPackageInstalled("com.android.vending", activity));
        assertEquals(Arrays.asList("APP_NOT_FOUND {Application_Package=com.android.vending}"), events());

        ShadowLog.clear();
        assertFalse(handler.isPackageInstalled(null, activity));
        assertEquals(Collections.emptyList(), events());
    }
}
