/*
 * Sets up the game's shared resources and keeps them in static fields that every screen reads.
 * create() queues textures and an atlas on the shared AssetManager, builds the script font, sets a
 * fixed 1280x720 projection for text and shows the loading screen. assignAssets() has to run only
 * after the manager has finished loading, because it fetches those files to build icons, buttons,
 * the walking animation and all the screens. It then links the screens into a swipe chain: title,
 * help, init, then each game's text screen, its game, and finally the end screen.
 */
package com.vellazo.geocrash;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Array;
import com.vellazo.geocrash.games.DiggoryScreen;
import com.vellazo.geocrash.games.GeofizzScreen;
import com.vellazo.geocrash.games.MetalScreen;
import com.vellazo.geocrash.games.MoleScreen;
import com.vellazo.geocrash.games.SquirrelScreen;

public class App extends Game
{

	private static final String TAG = "App";
	/**
	 * Wraps the platform GPS that the constructor receives, so all position reads pick up FatGPS's
	 * manual offsets.
	 */
	public static FatGPS gps;
	public static App app;
	/**
	 * Set in create() to the first connected controller and left null when none is attached, and
	 * FatGPS.poll checks for that null.
	 */
	public static Controller controller;
	private static long startTime;
	/**
	 * resetGame() replaces this object as a whole, and assignAssets copies its text fields into
	 * the game text screens.
	 */
	public static GameState state;

	public static TextScreen helpScreen;
	public static InitScreen init;
	public static TextScreen titleScreen;
	public static EndScreen endScreen;

	public static SwipableScreen metal;  		
	public static TextScreen metalText;
	public static SwipableScreen squirrel;		
	public static TextScreen squirrelText;
	public static SwipableScreen geofizz;		
	public static TextScreen geofizzText;
	public static SwipableScreen mole;			
	public static TextScreen moleText;
	public static SwipableScreen diggory;		
	public static TextScreen diggoryText;
	public static SwipableScreen loadingScreen;
	public static SwipableScreen menu;  		

	public static Texture panelTexture;
	public static Texture targetImage;
	public static Texture button1;
	public static Texture button2;
	public static Texture button3;
	public static Texture buttonSelected;
	public static Animation<TextureRegion> playerAnim;

	public static Icon swipeLeft;
	public static Icon swipeUp;
	public static Icon swipeDown;
	public static Site site;

	/**
	 * create() only queues files here, and calling get() for a file that has not finished loading
	 * throws, so anything that fetches assets must wait for loading to finish.
	 */
	public static AssetManager manager=new AssetManager();
	public static BitmapFont font;
	public static SpriteBatch fontBatch;

	/**
	 * Stores the instance in the static app field so screens can reach the Game, for example to
	 * switch screens.
	 */
	public App(GPS gps)
	{
		App.gps = new FatGPS(gps);	
		app=this;

	}

	/**
	 * Runs once the queued assets are loaded, and it must do so before any screen is shown,
	 * because each screen constructor and the field initialisers such as EndScreen's background
	 * read from the manager.
	 */
	public static void assignAssets()
	{
		// The game state has to exist before the lines further down copy its text into the game
		// text screens.
		resetGame();

		swipeLeft = new Icon(manager.get("large-swipe-left.png", Texture.class), 0.4f, 0.1f,0.8f,0.8f);
		swipeUp = new Icon(manager.get("swipe_up.png", Texture.class), 0.7f, 0.05f, 0.2f,0.2f);
		swipeDown = new Icon(manager.get("large-swipe-down.png", Texture.class), 0.4f, 0.1f,0.8f,0.8f);

                targetImage = manager.get("star.png", Texture.class);

		button1 = manager.get("playarea50.jpg", Texture.class);
		button2 = manager.get("playarea75.jpg", Texture.class);
		button3 = manager.get("playarea100.jpg", Texture.class);
		buttonSelected = manager.get("button.png", Texture.class);


		TextureAtlas playerTexture=manager.get("neptunewalk.txt",TextureAtlas.class);
		Array<TextureAtlas.AtlasRegion> playerFrames=playerTexture.getRegions();
		// Each atlas region is shown for 0.05 seconds, and LOOP play mode wraps back to the first
		// region after the last.
		playerAnim=new Animation(0.05f,playerFrames);
		playerAnim.setPlayMode(Animation.PlayMode.LOOP);

		helpScreen = new TextScreen("help1.jpg");
		metal = new MetalScreen();
		metalText = new TextScreen("game11.jpg");
 		geofizz = new GeofizzScreen();
		geofizzText = new TextScreen("game31.jpg");
		init = new InitScreen();
  		diggory = new DiggoryScreen();
		diggoryText = new TextScreen("game51.jpg");
 		squirrel = new SquirrelScreen();
		squirrelText = new TextScreen("game21.jpg");
		mole = new MoleScreen();
		moleText = new TextScreen("game41.jpg");
 		endScreen = new EndScreen();
		titleScreen = new TextScreen("start.jpg");
		menu = new MenuScreen();
		metalText.text=state.metalText;
		squirrelText.text=state.squirrelText;
		geofizzText.text=state.geoText;
		moleText.text=state.moleText;
		diggoryText.text=state.dropText;
                
                // Builds the navigation graph: title goes right to help and help goes right to
                // init. Each game text screen goes down into its game, and each game goes up back
                // to its text. The next links chain the games in the order metal, squirrel,
                // geofizz, mole, diggory and then the end screen.
                titleScreen.right=helpScreen;
		helpScreen.right=init;
		metalText.left=null;
		metal.up=metalText;
		squirrel.up=squirrelText;
		geofizz.up=geofizzText;
		mole.up=moleText;
		diggory.up=diggoryText;
		metalText.next=squirrelText;
		metalText.down=metal;
		squirrelText.left=null;
		squirrelText.down=squirrel;
                squirrelText.next=geofizzText;
		geofizzText.down=geofizz;
		geofizzText.next=moleText;
		geofizzText.left=null;
		moleText.left=null;
		moleText.down=mole;
		moleText.next=diggoryText;
		diggoryText.left=null;
		diggoryText.down=diggory;
		diggoryText.next=endScreen;

	}

	/**
	 * Queues the assets and builds the font and the controller here. The assets are not fetched
	 * yet, which leaves that to assignAssets after loading.
	 */
	@Override
	public void create()
	{
            

		Gdx.app.log(TAG,"create");

		startTime = System.currentTimeMillis();

		manager.load("highscorebox2.png", Texture.class);

		manager.load("badlogic.jpg", Texture.class);
		manager.load("neptunewalk.txt", TextureAtlas.class);
		// Creates generator with the ttf file
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("Reprise_Script.ttf"));
		// Returns BitmapFont object with the font size 50
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 50;
		// The generator is disposed right after generating, and the BitmapFont it returned stays
		// valid on its own.
		font = generator.generateFont(parameter);
		// Remember to call generator's dispose().  
		generator.dispose();

		float sx=Gdx.graphics.getWidth()/1280f;
		Gdx.app.log("","sx "+sx);

		fontBatch=new SpriteBatch();
		manager.load("star.png", Texture.class);
		// button textures
	        manager .load("playarea50.jpg", Texture.class);
                 manager.load("playarea75.jpg", Texture.class);
                 manager.load("playarea100.jpg", Texture.class);
                 manager.load("button.png", Texture.class);
		// menu textures
	        manager .load("start.jpg", Texture.class);
                 manager.load("setup.jpg", Texture.class);
		// game textures
                 manager.load("game11.jpg", Texture.class);
                 manager.load("game21.jpg", Texture.class);
                 manager.load("game31.jpg", Texture.class);
                 manager.load("game41.jpg", Texture.class);
                 manager.load("game51.jpg", Texture.class);
                 manager.load("help1.jpg", Texture.class);
                 manager.load("end.jpg", Texture.class);
		// swipes
                 manager.load("swipe_up.png", Texture.class);
                 manager.load("large-swipe-down.png", Texture.class);
                 manager.load("large-swipe-left.png", Texture.class);
                 manager.load("swipe_right.png", Texture.class);
		// Text is always drawn in a fixed 1280x720 space whatever the window size, and EndScreen
		// scales its swipe offsets into that space.
		OrthographicCamera fc = new OrthographicCamera ();

		fc.setToOrtho (false, 1280, 720);
		fc.update ();
		fontBatch.setProjectionMatrix (fc.combined);
		// On Android this stops the back key from closing the app, so screens can handle it
		// themselves.
		Gdx.input.setCatchBackKey(true);		

		if (Controllers.getControllers().size > 0)
		{
			controller = Controllers.getControllers().first();
		}

		// Only LoadingScreen is built at this point, because the other screens need assets that
		// are not yet loaded.
		loadingScreen = new LoadingScreen();
		setScreen(loadingScreen);

	}
	public static void resetGame()
	{
		state=new GameState();
	}

	/**
	 * Seconds since create() ran, as a float. For example, 1500 ms gives 1.5.
	 */
	public static float getElapsedTime()
	{
		return (System.currentTimeMillis() - startTime) / 1000f;
	}

	/**
	 * Loads a fresh Texture from the internal data folder on every call, so the caller owns it and
	 * must dispose it.
	 */
	public static Texture getBitmapFromPack(String imageName)
	{
                 return new Texture(Gdx.files.internal("data/"+imageName));
	}

	public static void soundFound()
	{
                 GameState.found.play(1.0f);
	}
	public static void soundTada()
	{
                 GameState.tada.play(1.0f);
	}
	public static void soundBad()
	{
                 GameState.bad.play(1.0f);
	}

	/**
	 * Pitch is set on the instance id returned by play, so it affects only this beep. A value of 1
	 * is normal pitch, 2 is an octave up and 0.5 an octave down.
	 */
	public static void soundBeep(float v)
	{
                long id =GameState.beep1.play(1.0f);
                GameState.beep1.setPitch(id, v);

	}

	/**
	 * Wraps only once in each direction, so the result lands in [0, 360) only for inputs in [-360,
	 * 720). For example, -30 gives 330, 370 gives 10, and 730 gives 370.
	 */
	public static float normalizeDegrees (float d)
	{
		if (d < 0)
		{
			d+=360;
		}
		if (d >= 360)
		{
			d-=360;
		}

		return d;
	}
}
