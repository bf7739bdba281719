/*
 * Checks how remote JSON settings are turned into app state. VersionCheck compares the app version
 * against the latest and unsupported versions, the remote AdConfig writes its isAdEnabled array
 * into the shared AdFlags object, and CrossPromoManager builds its product list. The classes keep
 * static state in Config, the AdFlags instance field and Gdx.app, and reset clears all three so
 * each test starts from nothing.
 */
package app.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ads.host.Config;
import app.ads.AdFlags;
import app.promo.CrossPromoManager;

/** Version check, ad flags and cross promo read from the remote config. */
public class RemoteSettingsTest {

    /**
     * Runs both before and after each test, so state left by another class or by a failed
     * assertion cannot leak into the next test.
     */
    @Before
    @After
    public void reset() throws ReflectiveOperationException {
        Config.reset();
        // AdFlags keeps its shared object in a private static field named instance. Clearing it by
        // reflection lets the next getInstance call build new flags from its arguments.
        java.lang.reflect.Field flags = AdFlags.class.getDeclaredField("instance");
        flags.setAccessible(true);
        flags.set(null, null);
        // Only the cross-promo test sets Gdx.app, with a proxy; clearing it keeps that proxy out
        // of later tests.
        Gdx.app = null;
    }

    private static JsonValue json(String text) {
        return new JsonReader().parse(text);
    }

    /**
     * The app version is read from the ads.host.AdConfig singleton, which is a different class
     * from the app.remoteconfig AdConfig used below. It must be set before the VersionCheck is
     * built from the JSON.
     */
    private static VersionCheck check(String appVersion, String config) {
        ads.host.AdConfig.getInstance().appVersion = appVersion;
        return new VersionCheck(json(config));
    }

    @Test
    public void aNewerVersionIsOfferedUntilDismissedComparingPartsAsNumbers() {
        // 1.0.10 against 1.0.11 differs only in the third part, where 10 < 11. Once dismissed, the
        // same instance stops offering the update.
        VersionCheck check = check("1.0.10", "{\"isActive\":true,\"latestVersion\":\"1.0.11\"}");
        assertTrue(check.shouldShowUpdate());
        assertFalse(check.isVersionUnsupported());
        check.setUpdateDismissed(true);
        assertFalse(check.shouldShowUpdate());

        // Compared as numbers, 9 < 10, so 1.10 is newer; compared as text, "1.10" would sort
        // before "1.9".
        assertTrue(check("1.9", "{\"isActive\":true,\"latestVersion\":\"1.10\"}").shouldShowUpdate());
    }

    @Test
    public void anInactiveCheckNeverPromptsAndAnUnsupportedVersionIsOneAtOrAboveTheApp() {
        // There is no isActive key here, so the check stays inactive even though both versions (9)
        // are above the app's.
        VersionCheck inactive = check("1.0.10", "{\"latestVersion\":\"9\",\"unsupportedVersion\":\"9\"}");
        assertFalse(inactive.shouldShowUpdate());
        assertFalse(inactive.isVersionUnsupported());

        // With latest equal to the app version there is no update to offer, but an unsupported
        // version equal to the app's still marks it unsupported.
        VersionCheck equal = check("1.0.10", "{\"isActive\":true,\"latestVersion\":\"1.0.10\",\"unsupportedVersion\":\"1.0.10\"}");
        assertFalse(equal.shouldShowUpdate());
        assertTrue(equal.isVersionUnsupported());
    }

    @Test
    public void adEnabledArrayWritesTheSharedFlagsSlotBySlotAndANonArrayKeepsThem() {
        // The flags are created first, all true, so the test can see which slots the remote config
        // overwrites and check that it writes into this same object.
        AdFlags flags = AdFlags.getInstance(true, true, true, true, true, true);
        // The two-element array overwrites only slots 0 and 1; the four other slots keep true.
        AdConfig config = new AdConfig(json("{\"isAdEnabled\":[false,false],\"interstitialFrequency\":4}"));
        assertSame(flags, config.getAdFlags());
        assertEquals(Arrays.asList(false, false, true, true, true, true), flags.toList());
        assertEquals(4, config.getInterstitialFrequency());

        // A plain boolean instead of an array leaves the flags as they were, and an array where a
        // number is expected reads as 0.
        config = new AdConfig(json("{\"isAdEnabled\":true,\"interstitialFrequency\":[4]}"));
        assertEquals(Arrays.asList(false, false, true, true, true, true), flags.toList());
        assertEquals(0, config.getInterstitialFrequency());
    }

    @Test
    public void crossPromoListsItsProductsFromTheActivationLevel() {
        // The proxy answers only getType, with Android; every other Application call returns null.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[]{Application.class},
                (proxy, method, args) -> method.getName().equals("getType") ? Application.ApplicationType.Android : null);
        CrossPromoManager promo = new CrossPromoManager(json("{\"isCrossPromoEnabled\":true,\"levelToActivate\":3,"
                + "\"productList\":[{\"title\":\"a\",\"packageName\":\"x.y\"}]}"));
        assertTrue(promo.getEnabled());
        assertEquals(1, promo.getPendingItems().size());
        assertEquals("x.y", promo.getPendingItems().get(0).getPackageName());
        // The product's title value "a" comes back from getImageLocal.
        assertEquals("a", promo.getPendingItems().get(0).getImageLocal());
        // levelToActivate is 3, so nothing is pending at level 2 and the item is pending from
        // level 3.
        assertFalse(promo.hasPendingAtLevel(2));
        assertTrue(promo.hasPendingAtLevel(3));

        // A productList given as an object rather than an array yields no items.
        assertTrue(new CrossPromoManager(json("{\"isCrossPromoEnabled\":true,\"productList\":{\"title\":\"a\"}}"))
                .getPendingItems().isEmpty());
    }
}
