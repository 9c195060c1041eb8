/*
 * Shows a background and centred text. Below it sits an optional game screen in `down`, whose
 * state picks a hint icon and whether swiping down into the game is allowed. render also advances
 * App.manager loading and shows its progress until loading is done. show fetches the background
 * and loads, resets or unloads the game according to its state.
 */
package com.vellazo.geocrash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Align;
import com.vellazo.geocrash.games.GameScreen;

public class TextScreen extends SwipableScreen {

	Texture bg;
	String text = "";
	
	// each screen should have a background
	public TextScreen(String backgroundFile) {
		super();
		this.backgroundFile = backgroundFile;
		
		// disable swipe in down direction
		enableDown = false;
	}
	
	@Override
	public void render(float delta) {
		
		super.render(delta);
		batch.begin();
		batch.draw(bg,  0f, 0f, VIEWPORT_WIDTH, VIEWPORT_HEIGHT);		
		batch.end();
		
		// This maps the world offsets to 1280 by 720 text coordinates so the text slides with the
		// background. For example, xOffset 0.8 shifts it by 640.
		App.fontBatch.getTransformMatrix().setTranslation(xOffset / VIEWPORT_WIDTH * 1280f, - yOffset / VIEWPORT_HEIGHT * 720f, 0);
		
		App.fontBatch.begin();		
		
		App.font.draw(App.fontBatch, text, 50, 670, 1180, Align.center, true);
		
		String message = "";
		// Each call advances asset loading, and down-swiping stays blocked while it returns false.
		boolean loadingDone = App.manager.update();
		Icon hint = null;
		
		if (!loadingDone) {
			
			// For example, progress 0.456 shows "Loading 45%".
			int progress = (int)(App.manager.getProgress() * 100);
			
			message = "Loading " + progress + "%";
			
			enableDown = false;
		}
		else if (down != null && down instanceof GameScreen) {
			GameScreen game = (GameScreen) down;
			switch (game.state) {
			case NOT_STARTED:
				hint = App.swipeUp;
				enableDown = true;
				break;
			case STARTED:
				hint = App.swipeUp;
				enableDown = true;
				break;
			case TIMEDOUT:
				hint = App.swipeUp;
				enableDown = true;
				break;
			case WON:
				hint = App.swipeLeft;
				enableDown = false;
				// The right link is set to next only once, when the game is won and nothing is
				// linked yet.
				if (right == null) {
					linkToNextGame();
				}
				break;
			default:
				break;
			
			}
		}
		
		
		App.font.setColor(Color.BLACK);
		App.font.draw(App.fontBatch, message, 50, 100, 1180, Align.center, true);
		App.fontBatch.end();
		
		if (hint != null) {
			batch.begin();
			hint.draw(batch);
			batch.end();
		}
		// Effects and swipes run after all drawing, so the fade covers the whole frame.
		drawEffects();
		doSwipes();

	}
	
	private void linkToNextGame() {
		Gdx.app.log("TextScreen", "linkToNextGame");
		right = next;
	}
	
	@Override
	public void show() {
		super.show();
		// load the background

		bg = App.manager.get(backgroundFile, Texture.class);
		
		if (down != null && down instanceof GameScreen) {
			GameScreen game = (GameScreen) down;
			switch (game.state) {
			case NOT_STARTED:
				// load the game screen
				game.load();
				// fall to TIMEDOUT
			case TIMEDOUT:
				App.resetGame();
				game.reset();
				break;
			case WON:
				// do not allow replay of a won game
				enableDown = false;
				// A won game's resources are released here because it can no longer be entered.
				game.unload();
				System.gc();
				break;
			default:
				break;
			
			}
		}
	}	
}
