/*
 * Viewport with a fixed world size that the given Scaling maps to screen pixels; update centers
 * the scaled area on screen and applies it to the camera.
 */
package app.viewport;

import com.badlogic.gdx.utils.Scaling;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.graphics.Camera;

public class ScalingViewport extends Viewport {
    @Override
    public void update(int screenWidth, int screenHeight, boolean centerCamera) {
        Vector2 scaled = this.scaling.apply(this.getWorldWidth(), this.getWorldHeight(), (float)screenWidth, (float)screenHeight);
        int viewportWidth = Math.round(scaled.x);
        int viewportHeight = Math.round(scaled.y);
        // For example, with fit, an 800x480 world on 1920x1080 scales to 1800x1080 and starts at x
        // = 60, y = 0.
        this.setScreenBounds((screenWidth - viewportWidth) / 2, (screenHeight - viewportHeight) / 2, viewportWidth, viewportHeight);
        this.apply(centerCamera);
    }
    public ScalingViewport(Scaling scaling, float worldWidth, float worldHeight, Camera camera) {
        this.scaling = scaling;
        this.setWorldSize(worldWidth, worldHeight);
        this.setCamera(camera);
    }
    private Scaling scaling;
}
