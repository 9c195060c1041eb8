/*
 * Sets up the shared drop game from DropScreen with squirrel content. show() builds a looping walk
 * animation and one-shot bad and good animations, each at 0.05 s per frame, then takes the sprite
 * list and background named in App.state. The screen turns on spring-back, turns off harsh mode
 * and reads its score target and length from App.state. load() queues the atlases and image that
 * show() fetches and unload() releases.
 */
package com.vellazo.geocrash.games;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.vellazo.geocrash.App;
import com.vellazo.geocrash.Sprite;

public class SquirrelScreen extends DropScreen{
	@Override
	public int getGameID() {
		return 2;
	}

	public void show() {
		super.show();
		
		textures = App.manager.get("squirrel.atlas", TextureAtlas.class);
		walkFrames = textures.getRegions();
		walkAnim = new Animation(0.05f, walkFrames);
		walkAnim.setPlayMode(Animation.PlayMode.LOOP);
		
		textures2 = App.manager.get("squirrel_bad.atlas", TextureAtlas.class);
		badFrames = textures2.getRegions();
		badAnim = new Animation(0.05f, badFrames);
		// NORMAL plays the frames once and then holds the last one.
		badAnim.setPlayMode(Animation.PlayMode.NORMAL);
		
		textures3 = App.manager.get("squirrel_good.atlas", TextureAtlas.class);
		goodFrames = textures3.getRegions();
		goodAnim = new Animation(0.05f, goodFrames);
		goodAnim.setPlayMode(Animation.PlayMode.NORMAL);
		
		sprites = App.state.squirrelSprites;
		// The first sprite starts selected, so squirrelSprites must not be empty.
		selected = sprites.get(0);
		
		background = App.manager.get("data/" + App.state.squirrelImageName , Texture.class);
	}
	
	public void unload() {
		super.unload();
		App.manager.unload("squirrel.atlas");
		App.manager.unload("squirrel_bad.atlas");
		App.manager.unload("squirrel_good.atlas");
		App.manager.unload("data/" + App.state.squirrelImageName);
	}
	
	public void load() {
		super.load();
		App.manager.load("squirrel.atlas", TextureAtlas.class);
		App.manager.load("squirrel_bad.atlas", TextureAtlas.class);
		App.manager.load("squirrel_good.atlas", TextureAtlas.class);
		App.manager.load("data/" + App.state.squirrelImageName , Texture.class);
	}
	
	@Override
	protected boolean isSpringBack() {
		return true;
	}
	
	@Override
	protected int getWinningScore() {
		return App.state.squirrelScore;
	}
	
	@Override
	protected int getGameLength() {
		return App.state.squirrelTime;
	}
	
	@Override
	void drawSprite(Batch batch, Sprite s) {
		// Each sprite is drawn by its own drawSquirrel method.
		s.drawSquirrel(batch);
	}
	
	@Override
	boolean isHarsh() {
		return false;
	}

}
