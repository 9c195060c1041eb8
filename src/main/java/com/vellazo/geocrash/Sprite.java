/*
 * Holds one texture and three rectangles, and draws the texture in the rectangle picked by its
 * state: start, end, or the drag box `current`. During a drag, setX and setY move `current` so
 * that it stays a 0.2 by 0.2 box centred on the drag point. recycle frees the texture once drawing
 * is over.
 */
package com.vellazo.geocrash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

public class Sprite {
	Texture image;
	/**
	 * Picks which rectangle the draw methods use. A new sprite begins in START.
	 */
	public SpriteState state = SpriteState.START;
	public RectF start;
	public RectF end;
	/**
	 * Only setX and setY write this box, so call both before drawing in DRAGGING.
	 */
	public RectF current;
	String imageName;
	private static final String TAG = "Sprite";
	public enum SpriteState {
		START,
		END,
		DRAGGING
	};
	
	public Sprite(RectF start, RectF end,  String imageName) {
		// The texture is fetched once, when the sprite is built, and kept until recycle.
		image = App.getBitmapFromPack(imageName);
		this.start = start;
		this.end = end;
		this.imageName = imageName;
		current = new RectF();
	}

	
	private static void log(String s) {
		Gdx.app.log(TAG, s);
	}
	
	public void drawDiggory(Batch batch) {
		switch (state) {
			case START:
				// Height is top minus bottom, so top must be above bottom. For example, bottom 0.2
				// and top 0.4 draws 0.2 high from y 0.2.
				batch.draw(image, start.left, start.bottom, start.right - start.left, start.top - start.bottom);			
				break;
			case END:
				batch.draw(image, end.left, end.bottom, end.right - end.left, end.top - end.bottom);		
				break;
			case DRAGGING:
				batch.draw(image, current.left, current.bottom, current.right - current.left, current.top - current.bottom);
				break;
		}		
	}
	
	private void drawTarget(Batch batch) {
		batch.draw(
			App.targetImage, 
			(end.left + end.right)/2 - 0.025f, 
			(end.top + end.bottom)/2 - 0.025f,
			0.05f,
			0.05f);
	}
	
	public void drawSquirrel(Batch batch) {
		switch (state) {
			case START:
				batch.draw(image, start.left, start.bottom, start.right - start.left, start.top - start.bottom);			
				break;
			// Unlike drawDiggory, a sprite in END draws nothing here.
			case END:
				break;
			case DRAGGING:
				batch.draw(image, current.left, current.bottom, current.right - current.left, current.top - current.bottom);
				break;
		}
		
	}
	
	public void recycle() {
		// Call this only after the last draw, since image is null from here on.
		image.dispose();
		image = null;
	}
	
	@Override
	public String toString() {
		return "<sprite image=\"" + imageName + "\">" +
		"<start x1=\"" +start.left+"\" y1=\"" +start.top+"\" x2=\"" +start.right+"\" y2=\"" +start.bottom+"\"/>" +
		"<end x1=\"" +end.left+"\" y1=\"" +end.top+"\" x2=\"" +end.right+"\" y2=\"" +end.bottom+"\" />" +
		"</sprite>";
	}

	public void setX(float dragX) {
		// target center of box
		current.left = dragX - 0.1f;
		// For example, dragX 0.5 gives left 0.4 and right 0.6.
		current.right = dragX + 0.1f;
	}

	public void setY(float dragY) {
		// target center of box
		current.top = dragY + 0.1f;
		// For example, dragY 0.5 gives top 0.6 and bottom 0.4.
		current.bottom = dragY - 0.1f;
	}




}
