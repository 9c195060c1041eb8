/*
 * Runs one game session through Play and carries its state from step to step. It checks that
 * stored preferences reach the debug menu's labels and that the menu's metal detector button opens
 * the metal text screen. It then checks that every text screen holds its layout text and that the
 * end screen draws the player's total. Last, it checks that a controller's POV moves the grid
 * position.
 */
package com.vellazo.geocrash;

import static org.junit.Assert.*;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.Gdx;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

/** The debug menu, the game texts, the end score and the controller pad, as the game joins them. */
public class JoinedPartsTest {
	@Test
	public void menuTextsEndScoreAndPad() {
		// Play.run writes these to the preferences file before the game starts; the menu's score
		// label shows their sum, 4 + 2 = 6.
		Properties prefs = new Properties();
		prefs.setProperty("cheat", "true");
		prefs.setProperty("player0score5", "4");
		prefs.setProperty("player0score1", "2");
		Play.run(prefs, p -> {
			// Wait for loading to reach the menu, failing after 600 frames.
			p.until(() -> App.app.getScreen() == App.menu, 600);
			p.frames(1); // lays the table out
			// The menu's stage is the input processor, and its first actor is the group whose
			// children are scanned for labels and buttons.
			Stage stage = (Stage) Gdx.input.getInputProcessor();
			List<String> labels = new ArrayList<>();
			// A one-element array because the later gl lambda can only capture an effectively
			// final local.
			TextButton[] metal = new TextButton[1];
			for (Actor a : ((Group) stage.getActors().first()).getChildren()) {
				if (a instanceof Label) labels.add(((Label) a).getText().toString());
				if (a instanceof TextButton && ((TextButton) a).getText().toString().equals("Metal detector")) {
					metal[0] = (TextButton) a;
				}
			}
			assertEquals("score: 6", labels.get(1));
			assertEquals("2", labels.get(3));
			assertEquals("4", labels.get(7));
			// The touch goes through p.gl so the stage handles it on the game's thread; (10, 10)
			// in the button's own coordinates lies inside it.
			p.gl(() -> {
				Vector2 at = metal[0].localToScreenCoordinates(new Vector2(10, 10));
				stage.touchDown((int) at.x, (int) at.y, 0, 0);
				stage.touchUp((int) at.x, (int) at.y, 0, 0);
			});
			p.frames(1);
			assertSame(App.metalText, App.app.getScreen());

			// each text screen shows its game's text from the layout
			assertEquals(App.state.metalText, App.metalText.text);
			assertEquals(App.state.squirrelText, App.squirrelText.text);
			assertEquals(App.state.geoText, App.geofizzText.text);
			assertEquals(App.state.moleText, App.moleText.text);
			assertEquals(App.state.dropText, App.diggoryText.text);

			// the end screen draws the player's total
			List<String> drawn = p.spyFont();
			// With the metal score of 2 cleared, the 6 shown in the menu drops to the 4 stored for
			// the other game.
			p.show(App.endScreen);
			p.frames(1);
			// opening the metal text screen reset the metal score
			assertTrue(drawn.toString(), drawn.contains("Well done.\nYou scored 4 points"));

			// the pad moves the grid position
			PovDirection[] pov = {PovDirection.center};
			// A proxy Controller: getPov answers the direction set in pov[0], boolean methods
			// answer false because a null would fail unboxing, and all other methods return null.
			App.controller = (Controller) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Controller.class},
					(proxy, m, args) -> m.getName().equals("getPov") ? pov[0] : m.getReturnType() == boolean.class ? false : null);
			App.site = null;
			float x = App.gps.getGridX(), y = App.gps.getGridY();
			// Each poll steps 0.005 grid units: north raises y, south lowers it, east raises x,
			// west lowers it.
			float[][] moves = {{0, 0.005f}, {0, -0.005f}, {0.005f, 0}, {-0.005f, 0}};
			PovDirection[] ways = {PovDirection.north, PovDirection.south, PovDirection.east, PovDirection.west};
			for (int i = 0; i < 4; i++) {
				pov[0] = ways[i];
				App.gps.poll();
				assertEquals(ways[i].toString(), x + moves[i][0], App.gps.getGridX(), 1e-6);
				assertEquals(ways[i].toString(), y + moves[i][1], App.gps.getGridY(), 1e-6);
				// The baseline moves with each step, so every direction is checked against the one
				// before.
				x = App.gps.getGridX();
				y = App.gps.getGridY();
			}
		});
	}
}
