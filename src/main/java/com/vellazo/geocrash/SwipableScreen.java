/*
 * Provides a base screen whose 1.6 by 1 world view can be dragged and then slides to a
 * neighbouring screen. render clears the frame and moves the camera opposite the current offsets.
 * doSwipes, called each frame by the subclass, turns a drag into offsets held to one axis. On
 * release it animates the offsets toward a neighbour or back to zero, and it calls
 * App.app.setScreen once an offset reaches a full viewport. show starts a black fade that
 * drawEffects draws and counts down, and hide puts the offsets back to zero.
 */
package com.vellazo.geocrash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

/**
 * 
 * A game screen that can automatically animate between screens by swiping.
 *
 */

public class SwipableScreen extends ScreenAdapter {
	/**
	 * These are world units, so the camera maps a 1.6 by 1 area to the window whatever its pixel
	 * size.
	 */
	public static final float VIEWPORT_WIDTH = 1.6f; 
	public static final float VIEWPORT_HEIGHT = 1f;
	/**
	 * This is the offset change per frame while animating, so a full horizontal slide from 0 takes
	 * 1.6 / 0.04 = 40 frames.
	 */
	public static final float X_VELOCITY = 0.04f;
	public static final float Y_VELOCITY = 0.04f;
	protected final SpriteBatch batch = new SpriteBatch();
	protected final OrthographicCamera camera = new OrthographicCamera();
	protected final ShapeRenderer shapeRenderer = new ShapeRenderer();
	
	public String backgroundFile;

	/** where the screen is touched for gesture interpretation, valid only when currently in a touch */
	int xTouch, yTouch;
	/** the current, animated offset-- this is used for positioning screen */
	protected float xOffset, yOffset;

	private static final int FADE_COUNTER_MAX = 50;
	/**
	 * Set to 50 by show, then lowered by one on each drawEffects call until it reaches 0.
	 */
	private int fadeCounter;
	
	float xOffsetTarget, yOffsetTarget;
	boolean justTouched;
	
	/**
	 * When false, a downward swipe neither targets nor switches to the down screen.
	 */
	public boolean enableDown = true;

	public SwipableScreen left, right, up, down, next;
	
	public SwipableScreen() {
		super();
		camera.setToOrtho(false, VIEWPORT_WIDTH, VIEWPORT_HEIGHT);
		camera.update();
	}
	@Override
	public void render(float delta) {
		// clear screen
		super.render(delta);
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// A positive xOffset moves the camera left, so the content appears to move right. For
		// example, xOffset 0.4 puts the camera x at 0.8 - 0.4 = 0.4.
		camera.position.set((VIEWPORT_WIDTH/2) - xOffset, VIEWPORT_HEIGHT/2 + yOffset, 0);
		camera.update();
		batch.setProjectionMatrix(camera.combined);
	}
	
	/**
	 * Call this method from your render method to make swiping work
	 */
	protected void doSwipes() {
		// Pressing the SPACE key also counts as a touch start and records the pointer position.
		justTouched = Gdx.input.justTouched() || Gdx.input.isKeyJustPressed(Keys.SPACE);
		if (justTouched) {
			xTouch = Gdx.input.getX(); 
			yTouch = Gdx.input.getY();
		}
		
		if (!Gdx.input.isTouched()) {
			// Release thresholds are 0.3 on x and 0.2 on y, tested in the order left, right, up,
			// down, and only when that neighbour exists. Dragging right, which gives a positive
			// xOffset, leads to the left screen.
			if (xOffset > 0.3 && left != null) {
				xOffsetTarget = VIEWPORT_WIDTH;
				yOffsetTarget = 0f;
			}
			else if (xOffset < -0.3 && right != null) {
				xOffsetTarget = -VIEWPORT_WIDTH;
				yOffsetTarget = 0f;
			} 
			else if (yOffset > 0.2 && up != null) {
				xOffsetTarget = 0f;
				yOffsetTarget = VIEWPORT_HEIGHT;
			} 
			else if (yOffset < -0.2 && enableDown && down != null) {
				xOffsetTarget = 0f;
				yOffsetTarget = -VIEWPORT_HEIGHT;
			}
			else {
				// put it back to origin
				xOffsetTarget = 0f;
				yOffsetTarget = 0f;
			}

			// Offsets step 0.04 per frame toward the target. For example, 0.5 toward 1.6 becomes
			// 0.54, then 0.58, and so on.
			if (xOffset < xOffsetTarget) {
				xOffset += X_VELOCITY;
			}
			else if (xOffset > xOffsetTarget){
				xOffset -= X_VELOCITY;
			}
			if (yOffset < yOffsetTarget) {
				yOffset += Y_VELOCITY;
			}
			else if (yOffset > yOffsetTarget) {
				yOffset -= Y_VELOCITY;
			}
			
			// this snaps an off screen screen back to the center
			if (Math.abs(xOffset - xOffsetTarget) < X_VELOCITY) {
				xOffset = xOffsetTarget;
			}
			if (Math.abs(yOffset - yOffsetTarget) < Y_VELOCITY) {
				yOffset = yOffsetTarget;
			}
			
			// did we snap completely
			if (xOffset <= -VIEWPORT_WIDTH) {
				App.app.setScreen(right);
			}
			else if (xOffset >= VIEWPORT_WIDTH) {
				App.app.setScreen(left);
			}
			else if (yOffset <= -VIEWPORT_HEIGHT && enableDown) {
				App.app.setScreen(down);
			}
			else if (yOffset >= VIEWPORT_HEIGHT) {
				App.app.setScreen(up);
			}
		}
		else {
			// it's being dragged
			xOffset = (Gdx.input.getX() - xTouch) * VIEWPORT_WIDTH / Gdx.graphics.getWidth();
			yOffset = (Gdx.input.getY() - yTouch) * VIEWPORT_HEIGHT / Gdx.graphics.getHeight();
			// lock to a single axis
			if (Math.abs(xOffset) > Math.abs(yOffset)) {
				yOffset = 0f;
			}
			else {
				xOffset = 0f;
			}
		}
	}
		
	/**
	 * This reflects only the most recent doSwipes call.
	 */
	protected boolean touchedThisFrame() {
		return justTouched;
	}
	@Override
	public void hide() {
		super.hide();
		
		// Clearing the offsets means a screen shown again starts centred and not mid-slide.
		xOffsetTarget = 0f;
		yOffsetTarget = 0f;
		xOffset = 0f;
		yOffset = 0f;
		
	}
	@Override
	public void show() {
		super.show();
		fadeCounter = FADE_COUNTER_MAX;
	}	
	
	/**
	 * Draws screen transitions
	 */
	protected void drawEffects() {
		if (fadeCounter > 0) {
			// black fade out in effect
			Gdx.gl.glEnable(GL20.GL_BLEND);
			shapeRenderer.setProjectionMatrix(camera.combined);
			// Alpha is fadeCounter / 50, so it falls from 1.0 to 0.02 over 50 frames.
			shapeRenderer.setColor(0f, 0f, 0f, (float) fadeCounter / FADE_COUNTER_MAX);
			shapeRenderer.begin(ShapeType.Filled);
			shapeRenderer.rect(0f, 0f, VIEWPORT_WIDTH, VIEWPORT_HEIGHT);
			shapeRenderer.end();
			Gdx.gl.glDisable(GL20.GL_BLEND);
			fadeCounter--;
		}
	}
}
