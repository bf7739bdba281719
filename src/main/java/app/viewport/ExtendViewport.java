/*
 * Viewport that always shows at least the minimum world size: it fits that size to the screen,
 * then widens the world along any axis that still has spare screen space, capped by the maximum
 * size when that is above zero. The result is centered on screen and applied to the camera.
 */
package app.viewport;

import com.badlogic.gdx.utils.Scaling;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;

public class ExtendViewport extends Viewport {
    public ExtendViewport(float minWidth, float minHeight, float maxWidth, float maxHeight, Camera camera) {
        minWorldWidth = minWidth;
        minWorldHeight = minHeight;
        this.maxWorldWidth = maxWidth;
        this.maxWorldHeight = maxHeight;
        setCamera(camera);
    }
    @Override
    public void update(int screenWidth, int screenHeight, boolean centerCamera) {
        float worldWidth = this.minWorldWidth;
        float worldHeight = this.minWorldHeight;
        Scaling scaling = this.scaling;
        // Fitting keeps the aspect ratio, so at most one axis is left short of the screen.
        Vector2 scaled = scaling.apply(worldWidth, worldHeight, (float)screenWidth, (float)screenHeight);
        int viewportWidth = Math.round(scaled.x);
        int viewportHeight = Math.round(scaled.y);
        float extraWorldWidth;
        float extraViewportWidth;
        // For example, min 800x480 on a 1920x1080 screen fits to 1800x1080. The 120 spare pixels
        // times 480/1080 give 53.33 extra world units, so the world becomes 853.33 wide and the
        // viewport becomes 1800 + round(53.33 * 2.25) = 1920.
        if (viewportWidth < screenWidth) {
            float toViewportSpace = worldHeight / (float)viewportHeight;
            extraViewportWidth = (float)(screenWidth - viewportWidth);
            extraWorldWidth = extraViewportWidth * toViewportSpace;
            float maxMoreWorldWidth = this.maxWorldWidth;
            // A max of zero or less means no limit. A capped extension leaves the viewport
            // narrower than the screen, and the bars are split by the centering below.
            if (maxMoreWorldWidth > 0.0F) {
                extraWorldWidth = Math.min(extraWorldWidth, maxMoreWorldWidth - this.minWorldWidth);
            }

            toViewportSpace = (float)viewportHeight / worldHeight;
            worldWidth += extraWorldWidth;
            viewportWidth += Math.round(extraWorldWidth * toViewportSpace);
        }

        // The height pass reuses the width pass's variable names and runs on the already widened
        // width; after a fit, usually only one of the two passes does anything.
        if (viewportHeight < screenHeight) {
            float toViewportSpace = worldWidth / (float)viewportWidth;
            extraViewportWidth = (float)(screenHeight - viewportHeight);
            extraWorldWidth = extraViewportWidth * toViewportSpace;
            float maxMoreWorldHeight = this.maxWorldHeight;
            if (maxMoreWorldHeight > 0.0F) {
                extraWorldWidth = Math.min(extraWorldWidth, maxMoreWorldHeight - this.minWorldHeight);
            }

            toViewportSpace = (float)viewportWidth / worldWidth;
            worldHeight += extraWorldWidth;
            viewportHeight += Math.round(extraWorldWidth * toViewportSpace);
        }

        this.setWorldSize(worldWidth, worldHeight);
        // Integer division centers the viewport, so an odd leftover pixel ends up on the right or
        // top side.
        this.setScreenBounds((screenWidth - viewportWidth) / 2, (screenHeight - viewportHeight) / 2, viewportWidth, viewportHeight);
        this.apply(centerCamera);
    }
    public ExtendViewport(float minWorldWidth, float minWorldHeight) {
        // With both maximums at zero, the world can grow without bound on the spare axis; a new
        // OrthographicCamera is created.
        this(minWorldWidth, minWorldHeight, 0.0F, 0.0F, new OrthographicCamera());
    }
    private Scaling scaling = Scaling.fit;
    private float minWorldWidth;
    private float minWorldHeight;
    private float maxWorldWidth;
    private float maxWorldHeight;
}
