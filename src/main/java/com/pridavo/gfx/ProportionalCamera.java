package com.pridavo.gfx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.badlogic.gdx.math.Frustum;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

// orthographic camera that follows the window's aspect ratio: at least the minimum viewport size is shown,
// and if a maximum viewport size is set, the shown region is reduced proportionately to stay within it.
// the camera position can also be clamped to a rectangle, e.g. the map borders.
public class ProportionalCamera {
    
    /**
     * Limits at or above this value count as unset; resizeCameraViewport only applies the maximum
     * when max_viewport_width is below it.
     */
    private static final float NO_MAX_VIEWPORT_SIZE = 99999.0f;
    
    protected OrthographicCamera camera;
    protected float min_viewport_width;       // minimum width and height that should be displayed
    protected float min_viewport_height;
    protected float max_viewport_width = NO_MAX_VIEWPORT_SIZE;   // maximum width that should be displayed, or NO_MAX_VIEWPORT_SIZE for no limit
    protected float max_viewport_height = NO_MAX_VIEWPORT_SIZE;   // maximum height that should be displayed, or NO_MAX_VIEWPORT_SIZE for no limit
    protected float desired_aspect_ratio;   // 1 if the minimum viewport size is a square
    protected float aspect_ratio;           // 1 if the window has a 1:1 aspect ratio
    protected float rotation;               // current rotation around the z axis in degrees
    
    /**
     * Reused by every conversion call, so the conversions do no allocation and are not thread
     * safe.
     */
    private Vector3 conversion_helper = new Vector3(0.0f,0.0f,0.0f);      // helper to display to world and world to display coordinates
    /**
     * Shared by limitPositionToRectangle and pixelToWorldCoordinates(int,int), so a returned
     * vector is overwritten by the next such call.
     */
    private Vector2 position_helper = new Vector2(0.0f,0.0f);  // helper to return a temporary position
    
    /**
     * Lets the setters skip resizeViewport while the constructor is still running.
     */
    private boolean initialized = false;   // gets set to true, when the constructor was finished
    
    /**
     * Constructor, create a camera with a fixed aspect ratio, which shows at least viewport_width in width for square aspect ratios
     */
    public ProportionalCamera(float min_viewport_width) {
        this(min_viewport_width, min_viewport_width);
    }
    
    /**
     * Constructor, create a camera with a fixed aspect ratio, which shows at least viewport_width x viewport_height in width for square aspect ratios
     */
    public ProportionalCamera(float min_viewport_width, float min_viewport_height) {
        // The viewport size given here is replaced right away by setMinViewportSize, which fits it
        // to the window's aspect ratio.
        camera = new OrthographicCamera(min_viewport_width,min_viewport_height);
        setMinViewportSize(min_viewport_width,min_viewport_height);
        initialized = true;            // initialization finished
    }
    
    public void setMinViewportSize(float min_viewport_width, float min_viewport_height) {
        this.min_viewport_width = min_viewport_width;
        this.min_viewport_height = min_viewport_height;
        // Width over height, e.g. 16 by 9 gives about 1.78; a zero height gives infinity or NaN.
        desired_aspect_ratio = min_viewport_width / min_viewport_height;
        
        // the following code is a copy paste replacement for resizeViewport, to allow calls from the constructor
        float aspect_ratio = (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
        // During construction only the viewport is resized, so aspect_ratio stays 0 and
        // camera.update() is not called until the first resize or update.
        if(true == initialized) {
            resizeViewport(aspect_ratio);
        } else {
            resizeCameraViewport(aspect_ratio);
        }
    }
    
    /**
     * The maximum only takes effect when max_viewport_width is below NO_MAX_VIEWPORT_SIZE, so a
     * width limit is needed for a height limit to apply.
     */
    public void setMaxViewportSize(float max_viewport_width, float max_viewport_height) {
        this.max_viewport_width = max_viewport_width;
        this.max_viewport_height = max_viewport_height;
        
        // the following code is a copy paste replacement for resizeViewport, to allow calls from the constructor
        float aspect_ratio = (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
        if(true == initialized) {
            resizeViewport(aspect_ratio);
        } else {
            resizeCameraViewport(aspect_ratio);
        }
    }
    
    /**
     * Assign a new viewport size to the camera, keeping the minimum viewport size, decreasing the viewport size if the original (non
     * zoomed) viewport which should now be shown does not fit into the intended viewport dimensions.
     */
    private void resizeCameraViewport(float aspect_ratio) {
        // A window narrower than the desired ratio keeps the minimum width and grows the height;
        // e.g. min 10x10 in a 0.5 window gives 10x20.
        if(aspect_ratio < desired_aspect_ratio) {
            camera.viewportWidth = min_viewport_width;
            camera.viewportHeight = min_viewport_width / aspect_ratio;
        } else {
            // Otherwise the minimum height is kept and the width grows; e.g. min 10x10 in a 2.0
            // window gives 20x10.
            camera.viewportWidth = min_viewport_height * aspect_ratio;
            camera.viewportHeight = min_viewport_height;
        }
        
        // check if the maximum viewport size is violated
        if(max_viewport_width < NO_MAX_VIEWPORT_SIZE) {
            float width = Math.min(camera.viewportWidth,max_viewport_width);
            float height = Math.min(camera.viewportHeight,max_viewport_height);
            
            // Width is shrunk first, to both limits, and the height follows the window ratio, so
            // neither limit is exceeded; e.g. 20x10 with max 15x15 gives 15x7.5, with max 8x3 6x3.
            if(width < camera.viewportWidth) {
                camera.viewportWidth = Math.min(width,max_viewport_height*aspect_ratio);
                camera.viewportHeight = camera.viewportWidth/aspect_ratio;
            } else if(height < camera.viewportHeight) {
                camera.viewportWidth = Math.min(height*aspect_ratio,max_viewport_width);
                camera.viewportHeight = height;
            }
        }
    }
    
    /**
     * Assign a new viewport size to the camera, keeping the minimum viewport size, decreasing the viewport size if the original (non
     * zoomed) viewport which should now be shown does not fit into the intended viewport dimensions.
     */
    public void resizeViewport(float aspect_ratio){
        // Stored for getAspectRatio; the viewport itself is recomputed from the minimum and
        // maximum sizes each time.
        this.aspect_ratio = aspect_ratio;
        resizeCameraViewport(aspect_ratio);
        camera.update();
    }
    
    public float getAspectRatio() {
        return aspect_ratio;
    }
    
    /**
     * Call the update
     */
    public void update() {
        camera.update();
    }
    
    /**
     * Updates the camera
     * @param delta unused
     */
    public void updateAndApply(float delta) {
        update();
    }
    
    /**
     * Takes effect in the matrices only after the next update().
     */
    public void setZoom(float zoom) {
        camera.zoom = zoom;
    }
    
    public float getZoom() {
        return camera.zoom;
    }
    
    /**
     * Returns the zoom relative to the initial zoom; this camera always reports 1.0f
     * @return relative zoom
     */
    public float getRelativeZoom() {
        return 1.0f;
    }
    
    /**
     * Only x and y change; call update() before rendering or converting coordinates.
     */
    public void setPosition(float x, float y) {
        camera.position.x = x;
        camera.position.y = y;
    }
    
    
    /**
     * Set the position of the camera in world coordinates, so that the camera is centered on the given position
     * @param p world coordinates
     */
    public void setPosition(Vector2 p) {
        setPosition(p.x, p.y);
    }
    
    
    /**
     * move the camera in world coordinates
     */
    public void movePosition(float dx, float dy) {
        camera.position.x += dx;
        camera.position.y += dy;
    }
    
    
    /**
     * move the camera in world coordinates
     */
    public void movePosition(Vector2 d) {
        movePosition(d.x, d.y);
    }
    
    
    /**
     * Set the rotation of the view around the z axis
     * @param rotation in degrees
     */
    public void setRotation(float rotation) {
        // camera.rotate is relative, so only the difference to the stored angle is applied; e.g.
        // going from 30 to 45 rotates by 15.
        camera.rotate(-this.rotation + rotation, 0f, 0f, 1f);
        camera.update();
        this.rotation = rotation;
    }
    
    public float getRotation() {
        return rotation;
    }
    
    public float getWidth() {
        return camera.viewportWidth;
    }
    
    public float getHeight() {
        return camera.viewportHeight;
    }
    
    
    public Frustum getFrustum() {
        return camera.frustum;
    }
    
    
    /**
     * Keep camera inside given rectangle
     * @param rectangle
     */
    public void limitPositionToRectangle(Rectangle rectangle) {
        // Works on a copy in position_helper, so a vector previously returned from
        // pixelToWorldCoordinates(int,int) is overwritten.
        position_helper.set(camera.position.x, camera.position.y);
        limitPositiontoRectangle(position_helper, rectangle);
        camera.position.x = position_helper.x;
        camera.position.y = position_helper.y;
    }
    
    /**
     * Ensure the given camera position stays inside the level.
     * If the current camera viewport does not fit on the level it will be centered in the dimension that does not fit.
     */
    protected void limitPositiontoRectangle(Vector2 position, Rectangle rectangle) {

        // check for the x axis if the level does not fit entirely into the screen
        if(camera.viewportWidth*camera.zoom > rectangle.getWidth()) {
            position.x = rectangle.getX() + rectangle.getWidth() / 2.0f;     // center

        // otherwise depending on the position make sure the position node does not violate the left or right screen corners
        } else {
            // The right limit is applied before the left one, so if both clash the left edge wins.
            position.x = Math.min(position.x, rectangle.getX() + rectangle.getWidth() - camera.viewportWidth*camera.zoom/2.0f);     // right
            position.x = Math.max(position.x, rectangle.getX() + camera.viewportWidth*camera.zoom/2.0f);        // left
        }

        // check for the y axis if the level does not fit entirely into the screen
        if(camera.viewportHeight*camera.zoom > rectangle.getHeight()) {
            position.y = rectangle.getY() + rectangle.getHeight() / 2.0f;    // center

        // otherwise depending on the position make sure the position node does not violate the lower or upper screen corners
        } else {
            position.y = Math.min(position.y, rectangle.getY() + rectangle.getHeight() - camera.viewportHeight*camera.zoom/2.0f);    // top
            position.y = Math.max(position.y, rectangle.getY() + camera.viewportHeight*camera.zoom/2.0f);       // bottom
        }
    }
    
    /**
     * Convert pixel coordinates to world coordinates in place
     * @param position in pixels with y value probably measured from the top
     */
    public void pixelToWorldCoordinates(Vector2 position){
        conversion_helper.x = position.x;
        conversion_helper.y = position.y;
        // unproject uses the current window size and expects y measured from the top, as libGDX
        // input events give it.
        camera.unproject(conversion_helper);
        position.set(conversion_helper.x, conversion_helper.y);
    }
    
    
    /**
     * Convert pixel coordinates to world coordinates, returning a shared temporary vector
     * @param x in pixels
     * @param y in pixels, probably measured from the top
     */
    public Vector2 pixelToWorldCoordinates(int x, int y) {
        conversion_helper.x = x;
        conversion_helper.y = y;
        camera.unproject(conversion_helper);
        position_helper.set(conversion_helper.x, conversion_helper.y);
        return position_helper;
    }
    
    
    /**
     * Convert world coordinates to pixel coordinates
     * @param position in world coordinates
     */
    public void worldToPixelCoordinates(Vector2 position) {
        conversion_helper.x = position.x;
        conversion_helper.y = position.y;
        camera.project(conversion_helper);
        position.set(conversion_helper.x, conversion_helper.y);
    }
    
    
    /**
     * Apply scaling to the logical coordinates of a distance dragged on the screen
     */
    public void draggedPixelsToWorldCoordinates(Vector2 diff) {
        // Scales only by the visible size per pixel; rotation and direction of the y axis are not
        // applied.
        diff.x *= camera.viewportWidth*camera.zoom/Gdx.graphics.getWidth();
        diff.y *= camera.viewportHeight*camera.zoom/Gdx.graphics.getHeight();
    }
    
    
    /**
     * Convert a size given in pixels to a size given in world coordinates
     * @param pixels  size in pixels
     * @return  size in world coordinates
     */
    public float pixelsToSize(float pixels) {
        float size_x = pixels*(camera.viewportWidth*camera.zoom)/Gdx.graphics.getWidth();
        float size_y = pixels*(camera.viewportHeight*camera.zoom)/Gdx.graphics.getHeight();
        // The smaller scale is used so that a square of this many pixels fits on both axes.
        return Math.min(size_x,size_y);   // return the smaller of the two
    }
    
    
    public void applyToSpriteBatch(SpriteBatch sprite_batch) {
        sprite_batch.setProjectionMatrix(camera.combined);
    }
    
    
    
    public void applyToSpriteCache(SpriteCache sprite_cache) {
        sprite_cache.setProjectionMatrix(camera.combined);
    }
    
    
    public float getLeftX() {
        return camera.position.x - camera.viewportWidth*camera.zoom/2.0f;
    }
    
    
    public float getRightX() {
        return camera.position.x + camera.viewportWidth*camera.zoom/2.0f;
    }
    
    
    public float getBottomY() {
        return camera.position.y - camera.viewportHeight*camera.zoom/2.0f;
    }
    
    
    public float getTopY() {
        return camera.position.y + camera.viewportHeight*camera.zoom/2.0f;
    }
    
    public float getX() {
        return camera.position.x;
    }
    
    public float getY() {
        return camera.position.y;
    }
    
    public Matrix4 getCombinedMatrix() {
        return camera.combined;
    }
    
    public OrthographicCamera getCamera() {
        return camera;
    }
    
}
