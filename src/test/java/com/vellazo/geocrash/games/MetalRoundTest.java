package com.vellazo.geocrash.games;

import static org.junit.Assert.*;

import com.vellazo.geocrash.App;
import com.vellazo.geocrash.Data;
import com.vellazo.geocrash.Play;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** A metal detector round from the setup screen: loading, walking to finds, the win and what follows it. */
public class MetalRoundTest {
	@Test
	public void roundFromSetupToTheNextGame() {
		Play.run(p -> {
			p.until(() -> App.app.getScreen() == App.titleScreen, 600);
			p.show(App.init);
			p.heading = 270; // the site's rotation is the heading plus 90
			p.tap(180, 470); // the 50 m button
			List<String> drawn = p.spyFont();
			p.drag(1000, 360, 300, 360);
			assertSame(App.metalText, App.app.getScreen());

			// the text screen loads the game before it lets a swipe go down into it
			MetalScreen metal = (MetalScreen) App.metal;
			assertTrue(drawn.stream().anyMatch(s -> s.matches("Loading \\d+%")));
			p.until(() -> App.metalText.enableDown, 600);
			assertTrue(App.manager.isLoaded("data/metal.png"));
			p.drag(640, 600, 640, 200);
			assertSame(metal, App.app.getScreen());
			assertEquals(GameScreen.State.STARTED, metal.state);

			// a fix moves the player on the site's grid
			p.moveTo(0.6f, 0.45f, 50);
			p.frames(1);
			assertEquals(0.6f, metal.x, 1e-3);
			assertEquals(0.45f, metal.y, 1e-3);

			// on difficulty 1 it beeps only while the player faces the nearest find, here north-west
			AtomicInteger beeps = p.spyBeeps();
			p.moveTo(0.4f, 0.6f, 50);
			p.heading = 45; // south-east on the grid
			p.frames(40);
			assertEquals(0, beeps.get());
			p.heading = 225;
			p.frames(40);
			assertTrue(beeps.get() > 0);

			p.moveTo(0.31f, 0.69f, 50);
			p.frames(1);
			assertTrue(App.state.artifacts.get(0).found);
			assertFalse(App.state.artifacts.get(1).found);
			assertEquals(MetalScreen.State.FOUND, metal.gameState);
			assertEquals(1, Data.getScore(1));
			p.tap(100, 100);
			assertEquals(MetalScreen.State.PLAY, metal.gameState);

			drawn.clear();
			p.moveTo(0.7f, 0.3f, 50);
			p.frames(2);
			assertEquals(GameScreen.State.WON, metal.state);
			// the round's score is the current player's, for this game, and counts in the total shown
			assertEquals(3, Data.getScore(1, Data.getCurrentPlayer()));
			assertTrue(drawn.contains("Score: 3"));
			assertTrue(drawn.contains("Total: 3"));

			// after a win the text screen leads on to the next game
			p.drag(640, 200, 640, 600);
			assertSame(App.metalText, App.app.getScreen());
			assertFalse(App.metalText.enableDown);
			p.drag(1000, 360, 300, 360);
			assertSame(App.squirrelText, App.app.getScreen());
		});
	}
}
