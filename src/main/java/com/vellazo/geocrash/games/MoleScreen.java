/*
 * Runs a digging game: the player stands on a marker and taps to start digging, then keeps turning
 * the device to drive three dig stages, each followed by a one-shot transition animation.
 * updatePhysics() adds the heading change per frame to distance and handles taps. drawMole()
 * advances the animations and moves gameState through DIGGING_A, TRANSITIONING_A, DIGGING_B,
 * TRANSITIONING_B and DIGGING_C, ending in FOUND or WRONG. A finished dig marks the chosen marker
 * dug and adds its points. load() queues the assets that show() fetches and unload() releases.
 */
package com.vellazo.geocrash.games;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.vellazo.geocrash.Anim;
import com.vellazo.geocrash.App;
import com.vellazo.geocrash.Artifact;
import com.vellazo.geocrash.Data;
import com.vellazo.geocrash.Marker;

public class MoleScreen extends GameScreen {
	
	private static final String TAG = "Mole Screen";
	
	TextureAtlas textures;
	Anim moleAnim1;
	private Array<TextureAtlas.AtlasRegion> moleFrames1;
	TextureAtlas textures2;
	Anim moleAnim1done;
	private Array<TextureAtlas.AtlasRegion> moleFrames1done;
	TextureAtlas textures3;
	Anim moleAnim2;
	private Array<TextureAtlas.AtlasRegion> moleFrames2;
	TextureAtlas textures4;
	Anim moleAnim2done;
	private Array<TextureAtlas.AtlasRegion> moleFrames2done;
	TextureAtlas textures5;
	Anim moleAnim3;
	private Array<TextureAtlas.AtlasRegion> moleFrames3;
	TextureAtlas textures6;
	Anim moleAnim3done;
	private Array<TextureAtlas.AtlasRegion> moleFrames3done;
	
	Texture waiting;
	Texture wrong;
	Texture map;
	private Marker currentMarker;
	
	private float warmness = 0;
	/**
	 * Seconds added up from the render deltas.
	 */
	private float elapsedTime = 0;
    
    /**
     * The constructor replaces STOPPED with WAITING straight away.
     */
    MoleScreen.State gameState = MoleScreen.State.STOPPED;
    
    /**
     * Heading change in degrees during the current frame, always between 0 and 180.
     */
    double speed = 0;
    /**
     * Full turns added up since digging started; 360 degrees counts as 1.0. Turning either way
     * adds to it.
     */
    double distance = 0;
    /**
     * The heading must change by more than this many degrees in one frame for the dig animations
     * to be told the player is moving.
     */
    private int min_speed = 1;
    /**
     * Read from App.gps when the screen is built, so App.gps must already exist at that point.
     */
    double oldOrientation = App.gps.getHeading();
    
    /**
     * Turns needed per stage. The stage thresholds are 1x, 2x and 3x this value because distance
     * is not reset between stages. For example, easy needs 1.5, 3 and 4.5 turns.
     */
    private double target_distance;
    private Artifact foundArtifact;
    
    enum State 	{STOPPED, 
    			WAITING, 
    			DIGGING_A, DIGGING_B, DIGGING_C, 
    			TRANSITIONING_A, TRANSITIONING_B, 
    			FOUND,
    			WRONG};

    public MoleScreen() {
    	
    	switch(Data.getDifficulty()) {
    	case Data.EASY_DIFFICULTY:
    		target_distance = 1.5;
    		break;
    	case Data.MEDIUM_DIFFICULTY:
    		target_distance = 3;
    		break;
    	case Data.HARD_DIFFICULTY:
    		target_distance = 4;
    		break;
    	}
    	// If the difficulty matches no case, target_distance stays 0.0 and any turning meets the
    	// thresholds.
    	gameState = State.WAITING;
    }
    
	@Override
	public int getGameID() {
		return 4;
	}
	
    public void show() {
    	super.show();

    	textures = App.manager.get("mole1.pack", TextureAtlas.class);
    	moleFrames1 = textures.getRegions();
    	moleAnim1 = new Anim(moleFrames1 , true);
    	
    	textures2 = App.manager.get("mole1done.pack", TextureAtlas.class);
    	moleFrames1done = textures2.getRegions();
    	moleAnim1done = new Anim(moleFrames1done , false);

    	textures3 = App.manager.get("mole2.pack", TextureAtlas.class);
    	moleFrames2 = textures3.getRegions();
    	moleAnim2 = new Anim(moleFrames2 , true);
    	
    	textures4 = App.manager.get("mole2done.pack", TextureAtlas.class);
    	moleFrames2done = textures4.getRegions();
    	moleAnim2done = new Anim(moleFrames2done , false);

    	textures5 = App.manager.get("mole3.pack", TextureAtlas.class);
    	moleFrames3 = textures5.getRegions();
    	moleAnim3 = new Anim(moleFrames3 , true);
    	
    	textures6 = App.manager.get("mole3done.pack", TextureAtlas.class);
    	moleFrames3done = textures6.getRegions();
    	moleAnim3done = new Anim(moleFrames3done , false);
    	
    	wrong = App.manager.get("nothinghere.jpg", Texture.class);
    	waiting = App.manager.get("waiting.jpg", Texture.class);
    	map = App.manager.get("data/" + App.state.moleImageName, Texture.class);

    }
    
    public void unload() {
    	super.unload();
    	App.manager.unload("mole1.pack");
    	App.manager.unload("mole1done.pack");
    	App.manager.unload("mole2.pack");
    	App.manager.unload("mole2done.pack");
    	App.manager.unload("mole3.pack");
    	App.manager.unload("mole3done.pack");
    	App.manager.unload("nothinghere.jpg");
    	App.manager.unload("waiting.jpg");
    	App.manager.unload("data/" + App.state.moleImageName);
    }
    
    public void load() {
    	super.load();
    	App.manager.load("mole1.pack", TextureAtlas.class);
    	App.manager.load("mole1done.pack", TextureAtlas.class);
    	App.manager.load("mole2.pack", TextureAtlas.class);
    	App.manager.load("mole2done.pack", TextureAtlas.class);
    	App.manager.load("mole3.pack", TextureAtlas.class);
    	App.manager.load("mole3done.pack", TextureAtlas.class);
    	App.manager.load("nothinghere.jpg", Texture.class);
    	App.manager.load("waiting.jpg", Texture.class);
    	App.manager.load("data/" + App.state.moleImageName, Texture.class);
    }
    
    /**
     * Used both as the half-size of a drawn marker and as the tap radius for choosing one.
     */
    static final private float MARKER_RADIUS = 0.025f;
    protected void drawMarkers() {
    	// Markers are drawn only when the difficulty is at or below MEDIUM_DIFFICULTY.
    	if(Data.getDifficulty() <=Data.MEDIUM_DIFFICULTY) {
			batch.begin();
			for (Marker marker: App.state.moleMarkers) {
				// A dug marker shows its image on top of the target, while an undug one shows only
				// the target.
				if(marker.dug) {
					batch.draw(App.targetImage ,marker.x - MARKER_RADIUS, marker.y - MARKER_RADIUS,MARKER_RADIUS*2,MARKER_RADIUS*2 );
					batch.draw(marker.image ,marker.x - MARKER_RADIUS, marker.y - MARKER_RADIUS,MARKER_RADIUS*2,MARKER_RADIUS*2 );
				} else {
					batch.draw(App.targetImage ,marker.x - MARKER_RADIUS, marker.y - MARKER_RADIUS,MARKER_RADIUS*2,MARKER_RADIUS*2 );
				}
			}
			batch.end();
		}
    }
    
	@Override
	public void render(float delta) {
		super.render(delta);
        
		checkDone();
		
        elapsedTime += delta;
        
		setupRender();
		drawMole();
		drawMarkers();
		drawPlayer();
		drawEffects();
		
		
		updatePhysics();
		
	}
	
	
	@Override
	protected int getWinningScore() {
		return App.state.moleScore;
	}

	@Override
	protected int getGameLength() {
		return App.state.moleTime;
	}

	protected void updatePhysics() {
		super.updatePhysics();
		
		// Per-frame heading change in degrees; above 180 it wraps, e.g. 350 to 5 gives 345, then
		// 15.
		speed = Math.abs(oldOrientation - App.gps.getHeading());
		if(speed > 180)
			speed = Math.abs(speed - 360);
		// For example, turning 15 degrees in one frame adds about 0.042 turns.
		distance += (speed / 360);
		oldOrientation = App.gps.getHeading();
		
		
		
		// Taps during the digging or transition states are ignored. In FOUND, a tap returns to
		// WAITING only once the last transition animation has reached its final frame.
		if(touchedThisFrame()) {
			if(gameState == State.FOUND) {
				if(moleAnim3done.finalFrame()) {
					gameState = State.WAITING;
				}
			} else if(gameState == State.WAITING) {
				startDigging();
			} else if(gameState == State.WRONG) {
				gameState = State.WAITING;
			}
		}
		
	}
	
	private void startDigging() {
		// The loop keeps the last undug marker within MARKER_RADIUS of the player, not the nearest
		// one.
		Marker currentMarker = null;
		for (Marker marker: App.state.moleMarkers) {
			if(!marker.dug && marker.distanceTo(x,y) <= MARKER_RADIUS) {
				currentMarker = marker;
			}
		}
		if(currentMarker != null) {
			this.currentMarker = currentMarker;
			initDiggingState();
		} else {
			// Above easy, the player may dig away from any marker, and the full dig then ends in
			// WRONG. On easy, the tap is refused at once with the bad sound.
			if(Data.getDifficulty() > Data.EASY_DIFFICULTY) {
				this.currentMarker = null;
				initDiggingState();
			} else {
				App.soundBad();
				gameState = State.WRONG;
			}
		}
	}

	private void initDiggingState() {
		App.soundTada();
		// The one-shot transition animations restart from their first frame, and distance starts
		// again at 0, so each dig needs the full number of turns.
		moleAnim1done.reset();
		moleAnim2done.reset();
		moleAnim3done.reset();
		distance = 0;
		gameState = State.DIGGING_A;
	}

	private void drawMole() {
		batch.begin();
		TextureRegion tex = null;
		TextureRegion orig = null;
		Texture found = null;
		
		batch.draw(map ,0, 0, 1 , 1);

		switch(gameState) {
		case WRONG:
			tex = new TextureRegion(wrong);
			break;
		case WAITING:
			tex = new TextureRegion(waiting);
			break;
		case DIGGING_A:
			// The flag is true only when the heading changed by more than min_speed degrees in
			// this frame.
			orig = moleAnim1.getNextFrame(speed > min_speed);
			// A stage ends only when its animation is on its final frame and the total turns pass
			// the stage threshold.
			if(moleAnim1.finalFrame() && distance > target_distance) {
				App.soundTada();
				gameState = State.TRANSITIONING_A;
			}
			break;
		case TRANSITIONING_A:
			orig = moleAnim1done.getNextFrame();
			if(moleAnim1done.finalFrame()) {
				gameState = State.DIGGING_B;
			}
			break;
		case DIGGING_B:
			orig = moleAnim2.getNextFrame(speed > min_speed);
			if(moleAnim2.finalFrame() && distance > (target_distance * 2)) {
				App.soundTada();
				gameState = State.TRANSITIONING_B;
			}
			break;
		case TRANSITIONING_B:
			orig = moleAnim2done.getNextFrame();
			if(moleAnim2done.finalFrame()) {
				gameState = State.DIGGING_C;
			}
			break;
		case DIGGING_C:
			orig = moleAnim3.getNextFrame(speed > min_speed);
			if(moleAnim3.finalFrame() && distance > (target_distance * 3)) {
				// currentMarker is null when digging started away from any marker.
				if(currentMarker != null) {
					currentMarker.dug = true;
					gameState = State.FOUND;
					if(currentMarker.points > 0) App.soundFound();
					else App.soundBad();
					// The points are added even when they are zero or negative, in which case the
					// bad sound plays.
					Data.incScore(currentMarker.points);
				}
				else {
					gameState = State.WRONG;
					App.soundTada();
				}
			}

			break;
		case FOUND:
			// FOUND is only entered with a non-null currentMarker, so reading its image here is
			// covered.
			found = currentMarker.image;
			orig = moleAnim3done.getNextFrame();
			break;
		}
		
		if(orig != null)
			tex = new TextureRegion(orig, 0, 120, 320, 260);
		batch.draw(tex , 1 , 0 , 0.6f , 0.5f);
		// The found item is drawn inset over the mole panel.
		if(found != null) batch.draw(found ,1.1f , 0.1f, 0.3f, 0.3f);
		batch.end();
	}
}
