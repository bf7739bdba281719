/*
 * Base class for viewports. It holds a camera, a world size in world units and a screen rectangle
 * in pixels, which subclasses fill in update before calling apply. apply points the GL viewport at
 * that rectangle and sizes, optionally centers, and updates the camera. project, unproject,
 * toScreenCoordinates and calculateScissors all map through the same rectangle, and they share one
 * temp vector.
 */
package app.viewport;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

import com.badlogic.gdx.graphics.glutils.HdpiUtils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.graphics.Camera;

public abstract class Viewport {
    public abstract void update(int screenWidth, int screenHeight, boolean centerCamera);
    public void apply(boolean centerCamera) {
        // HdpiUtils turns the logical pixel rectangle into backbuffer pixels before calling
        // glViewport.
        HdpiUtils.glViewport(this.screenX, this.screenY, this.screenWidth, this.screenHeight);
        Camera camera = this.camera;
        camera.viewportWidth = this.worldWidth;
        camera.viewportHeight = this.worldHeight;
        if (centerCamera) {
            // Centering puts world point (0,0) at the viewport's lower-left corner.
            camera.position.set(this.worldWidth / 2.0F, this.worldHeight / 2.0F, 0.0F);
        }

        // Must follow the size changes so the camera's matrices match them before any project or
        // unproject.
        this.camera.update();
    }
    public void calculateScissors(Matrix4 batchTransform, Rectangle area, Rectangle scissor) {
        ScissorStack.calculateScissors(this.camera, this.screenX, this.screenY, this.screenWidth, this.screenHeight, batchTransform, area, scissor);
    }
    public Vector2 project(Vector2 input) {
        // Each conversion writes its result into the caller's vector and returns that same object.
        this.tempVector.set(input.x, input.y, 1.0F);
        this.camera.project(this.tempVector, (float)this.screenX, (float)this.screenY, (float)this.screenWidth, (float)this.screenHeight);
        input.set(this.tempVector.x, this.tempVector.y);
        return input;
    }
    public void setCamera(Camera camera) {
        this.camera = camera;
    }
    public void setScreenBounds(int screenX, int screenY, int screenWidth, int screenHeight) {
        this.screenX = screenX;
        this.screenY = screenY;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }
    public void setWorldSize(float worldWidth, float worldHeight) {
        this.worldWidth = worldWidth;
        this.worldHeight = worldHeight;
    }
    /**
     * Applies transformMatrix before projecting, then rewrites worldCoords in place.
     */
    public Vector2 toScreenCoordinates(Vector2 worldCoords, Matrix4 transformMatrix) {
        this.tempVector.set(worldCoords.x, worldCoords.y, 0.0F);
        this.tempVector.mul(transformMatrix);
        this.camera.project(this.tempVector, (float)this.screenX, (float)this.screenY, (float)this.screenWidth, (float)this.screenHeight);
        // Flip y so the origin is at the top of the screen
        this.tempVector.y = (float)Gdx.graphics.getHeight() - this.tempVector.y;
        worldCoords.x = this.tempVector.x;
        worldCoords.y = this.tempVector.y;
        return worldCoords;
    }
    public Vector2 unproject(Vector2 point) {
        this.tempVector.set(point.x, point.y, 1.0F);
        // libGDX's Camera.unproject expects screen coordinates with the origin at the top left,
        // such as touch input.
        this.camera.unproject(this.tempVector, (float)this.screenX, (float)this.screenY, (float)this.screenWidth, (float)this.screenHeight);
        point.set(this.tempVector.x, this.tempVector.y);
        return point;
    }
    public Camera getCamera() {
        return this.camera;
    }
    public int getScreenHeight() {
        return this.screenHeight;
    }
    public int getScreenWidth() {
        return this.screenWidth;
    }
    public int getScreenX() {
        return this.screenX;
    }
    public int getScreenY() {
        return this.screenY;
    }
    public float getWorldHeight() {
        return this.worldHeight;
    }
    public float getWorldWidth() {
        return this.worldWidth;
    }
    private Camera camera;
    private float worldWidth;
    private float worldHeight;
    private int screenX;
    private int screenY;
    private int screenWidth;
    private int screenHeight;
    /**
     * Scratch vector reused by every conversion, so a conversion does not allocate a new vector.
     */
    private final Vector3 tempVector = new Vector3();
}
