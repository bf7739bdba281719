/*
 * Tests ExtendViewport and ScalingViewport without a display. MockGraphics supplies the screen,
 * and a GL20 proxy keeps the last glViewport arguments, so the screen rectangle each update sets
 * can be asserted. The Gdx statics are set before each test and cleared after it.
 */
package app.viewport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.Scaling;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ViewportTest {
    private Object[] glViewport;

    @Before
    public void setUp() {
        GdxNativesLoader.load();
        Gdx.graphics = new MockGraphics();
        // Every other GL call does nothing and returns null.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {GL20.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glViewport")) glViewport = args;
                    return null;
                });
    }

    @After
    public void tearDown() {
        Gdx.graphics = null;
        Gdx.gl = Gdx.gl20 = null;
    }

    @Test
    public void extendViewportWidensTheWorldUpToItsMaximum() {
        OrthographicCamera camera = new OrthographicCamera();
        // Minimum world 800×480, maximum width 900, no maximum height. At 1600×800 the scale is
        // 800/480 = 5/3; the extended width would pass 900, so it is capped. The rectangle is then
        // 900 × 5/3 = 1500 px wide, centred at x = (1600 − 1500) / 2 = 50.
        ExtendViewport viewport = new ExtendViewport(800, 480, 900, 0, camera);
        viewport.update(1600, 800, true);
        assertEquals(900f, viewport.getWorldWidth(), 0.01f);
        assertEquals(480f, viewport.getWorldHeight(), 0.01f);
        assertArrayEquals(new Object[] {50, 0, 1500, 800}, glViewport);
        // The true flag centres the camera on the middle of the 900×480 world.
        assertEquals(new Vector3(450, 240, 0), camera.position);
    }

    @Test
    public void zeroMaximumLeavesTheWorldUncapped() {
        ExtendViewport viewport = new ExtendViewport(800, 480);
        viewport.update(1600, 800, true);
        // The expected 960.2 rather than 960 matches rounding the fitted width of 1333.3 px down
        // to 1333: the remaining 267 px, at 480/800 world units per pixel, add 160.2 to 800.
        assertEquals(960.2f, viewport.getWorldWidth(), 0.01f);
        assertEquals(480f, viewport.getWorldHeight(), 0.01f);
    }

    @Test
    public void scalingViewportFitsAndCentresTheFixedWorld() {
        new ScalingViewport(Scaling.fit, 800, 480, new OrthographicCamera()).update(1600, 800, true);
        // Fitting 800×480 into 1600×800 scales by 5/3 to 1333×800, centred at x = (1600 − 1333) /
        // 2 = 133 after truncation.
        assertArrayEquals(new Object[] {133, 0, 1333, 800}, glViewport);
    }
}
