/*
 * Runs a search game in which the player walks toward hidden artifacts and is guided by beeps and
 * by a tree graphic that scrolls as they get closer. Each render() call draws the map, the tree
 * and owl panel, any artifacts already found and the player. It then either searches for the
 * nearest unfound artifact (PLAY) or shows the last artifact found (FOUND). The smoothWarm field
 * links the search to the drawing: play() moves it toward the current warmness, and drawOwl() uses
 * it to pick which band of the tree texture to show. load() queues the assets that show() fetches
 * and unload() releases.
 */
package com.vellazo.geocrash.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.vellazo.geocrash.App;
import com.vellazo.geocrash.Artifact;
import com.vellazo.geocrash.Data;

public class MetalScreen extends GameScreen {
	
	private static final String TAG = "Metal Screen";
	
	TextureAtlas textures;
	Animation<TextureRegion> owlAnim;
	private Array<TextureAtlas.AtlasRegion> owlFrames;
	// Decor
	private float smoothWarm = 0;
	Texture treeTexture;
	private Texture map;
	/**
	 * Time from System.currentTimeMillis() when the last artifact was found, used for the 10
	 * second card timeout.
	 */
	private long timeArtifactFound;
	private Artifact foundArtifact;
	
	MetalScreen.State gameState = MetalScreen.State.PLAY;
	
	/**
	 * Frames left until the next beep check, counted down once per play() call.
	 */
	private int beepTimer = 30;
	
	enum State {PLAY, FOUND, DONE};
	
	@Override
	protected int getWinningScore() {
		return App.state.metalScore;
	}
	
	@Override
	protected int getGameLength() {
		return App.state.metalTime;
	}
	
	public void show() {
    	super.show();
    	
    	textures = App.manager.get("owl0.txt", TextureAtlas.class);
    	owlFrames = textures.getRegions();
		// Each owl frame lasts 0.05 s and the cycle loops.
		owlAnim = new Animation(0.05f, owlFrames);
		owlAnim.setPlayMode(Animation.PlayMode.LOOP);

		treeTexture = App.manager.get("BG-2.png", Texture.class);
		map = App.manager.get("data/" + App.state.metalImage , Texture.class);
    }
	
	public void unload() {
		super.unload();
		Gdx.app.log(TAG, "unload");
		App.manager.unload("owl0.txt");
		App.manager.unload("BG-2.png");
		App.manager.unload("data/" + App.state.metalImage);
	}
	
	public void load() {
		super.load();
		Gdx.app.log(TAG, "unload");
		App.manager.load("owl0.txt", TextureAtlas.class);
		App.manager.load("BG-2.png", Texture.class);
		App.manager.load("data/" + App.state.metalImage , Texture.class);
	}
	
	public int getGameID() {
		return 1;
    }
	
	@Override
	public void render(float delta) {
		super.render(delta);
		checkDone();
		
		setupRender();
		
		drawOwl();
		drawArtifacts();
		drawPlayer();
		
		// Searching is paused while the found-artifact card is shown, so no second artifact can be
		// found until the card is dismissed.
		if (gameState == State.PLAY)
			play();
		else if (gameState == State.FOUND)
			drawArtifactFound();
		
		drawEffects();
		updatePhysics();
	}
	
	private void drawArtifactFound() {
		batch.begin();
		batch.draw(foundArtifact.image , 0.25f, 0.25f, 0.75f, 0.75f);
		batch.end();
		// A tap or 10 seconds dismisses the card, and the next frame resumes searching.
		if(Gdx.input.justTouched() || artifactScreenTimedOut()) {
			gameState = State.PLAY;
		}
	}
	
	private boolean artifactScreenTimedOut() {
		return (System.currentTimeMillis() - timeArtifactFound) > 10*1000;
	}
	
	private void play() {
		// The capture radius shrinks with difficulty. If the difficulty matches none of the cases,
		// it stays 0 and no distance can be below it.
		float targetRadius = 0;
		switch (Data.getDifficulty()) {
		case Data.EASY_DIFFICULTY:
			targetRadius = 0.05f;
			break;
		case Data.MEDIUM_DIFFICULTY:
			targetRadius = 0.04f;
			break;
		case Data.HARD_DIFFICULTY:
			targetRadius = 0.03f;
			break;
		}
		
		// Starts high so the first unfound artifact always becomes the nearest. If none are left,
		// it stays 99999, calcWarmness clamps it and warmness becomes 0.
		float lowestDist = 99999;
		float angle = 0;
		for (Artifact a: App.state.artifacts) {
			if (a.found) continue;
			
			float dist = (float) a.distanceTo(App.gps.getGridX(), App.gps.getGridY());
			if (dist < targetRadius) {
				artifactFound(a);
				// Stops at the first capture, so lowestDist only covers the artifacts checked
				// before it.
				break;
			}
			else if (dist < lowestDist) {
				lowestDist = dist;
				
				float dx = a.x - x;
				float dy = a.y - y;
				// Turns the mathematical angle (counterclockwise from +x) into one measured
				// clockwise from +y. For example, dx=0, dy=1 gives 0, and dx=1, dy=0 gives 90.
				angle = (float) (90 - Math.toDegrees(Math.atan2(dy, dx)));
			}
		}
		
		float warmness = calcWarmness(lowestDist);
		smoothWarm  = smooth(warmness , smoothWarm);

		// Post-decrement lets the values 30 down to 1 pass, so a beep check happens on every 31st
		// call.
		if (beepTimer-- < 1) {
			beepTimer = 30;
			// min(off, 360 - off) gives the shorter way around. For example, an angle of 10 and a
			// heading of 350 give off 340, which becomes 20 and counts as facing the artifact.
			float off = Math.abs(App.normalizeDegrees(angle) - (float) App.gps.getGridHeading());
			// On easy, the player only hears a beep while facing within 35 degrees of the nearest
			// artifact. On harder levels the beep plays regardless of direction. Its argument
			// ranges from 0.3 to 2.3 with the raw warmness.
			if(Math.min(off, 360 - off) < 35 || Data.getDifficulty() > Data.EASY_DIFFICULTY)
			App.soundBeep(0.3f + 2.0f * warmness);
		}
	}
	
	private void artifactFound(Artifact a) {
		foundArtifact = a;
		a.found = true;
		App.soundFound();
		gameState = State.FOUND;
		timeArtifactFound = System.currentTimeMillis();
		Data.incScore(a.points);
	}
	
	/**
	 * Steps oldValue by a fixed 0.001 toward targetValue and returns the target unchanged when the
	 * two are equal.
	 */
	private float smooth(float targetValue, float oldValue) {
		float newValue = targetValue;
		
		if (targetValue < oldValue)
			newValue = oldValue - 0.001f;
		else if (targetValue > oldValue)
			newValue = oldValue + 0.001f;
		return newValue;
	}
	
	private void drawArtifacts() {
		batch.begin();
		// Only found artifacts are drawn, as 0.12-unit squares centred on their position.
		for (Artifact a: App.state.artifacts) {
			if(a.found)
				batch.draw(a.image, a.x - 0.06f, a.y - 0.06f, 0.12f, 0.12f);
		}
		batch.end();
	}
	
	private void drawOwl() {
		batch.begin();
		TextureRegion o = owlAnim.getKeyFrame(App.getElapsedTime());
		
		batch.draw(map, 0, 0, 1, 1);
		
		int srcX = 0 , srcY = 0 , srcW = treeTexture.getWidth() , srcH = 400;
		
		// Picks a 400-pixel-tall band of the tree texture. A smoothWarm of 0 shows the top rows
		// and 1 shows the bottom band. For example, a height of 1000 with smoothWarm 0.5 gives
		// srcY 300.
		srcY = (int) ((treeTexture.getHeight() - srcH) * smoothWarm);
		
		// The tree and the owl share a 0.6 by 0.5 panel at x=1, beside the map that fills 0..1.
		batch.draw(treeTexture, 1 , 0 , 0.6f , 0.5f , srcX , srcY , srcW , srcH , false , false);
		batch.draw(o , 1 , 0 , 0.6f , 0.5f);
		batch.end();
	}
	
	private float calcWarmness(float rangeToArtifact) {
		
		float max_range = 0.2f;
		float min_range = 0.05f;
		
		if (rangeToArtifact > max_range) rangeToArtifact = max_range;
		else if (rangeToArtifact < min_range) rangeToArtifact = min_range;
		
		// Maps the distance linearly to a range from 1 to 0. At 0.05 or closer the result is 1,
		// and at 0.2 or farther it is 0. For example, 0.125 gives 1 - 0.075/0.15 = 0.5.
		float warmness = 1 - (rangeToArtifact - min_range) / (max_range - min_range);
		
		return warmness;		
	}
}
