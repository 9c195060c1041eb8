package com.vellazo.geocrash.games;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.vellazo.geocrash.App;
import com.vellazo.geocrash.Data;
import com.vellazo.geocrash.Play;
import com.vellazo.geocrash.TextScreen;

import org.junit.Test;

/** How a round ends: time out at 0, F1 at once, a win even in the frame time runs out; a replay resets it. */
public class RoundRulesTest {
	static void leave(Play p, TextScreen text) throws Exception {
		p.drag(640, 200, 640, 600);
		assertSame(text, App.app.getScreen());
	}

	@Test
	public void roundsEnd() {
		Play.run(p -> {
			p.until(() -> App.app.getScreen() == App.titleScreen, 600);
			GameScreen mole = (GameScreen) App.mole;
			p.enter(App.moleText);
			double start = mole.timeLeft;
			p.frames(3);
			assertTrue(mole.timeLeft < start);
			assertEquals(GameScreen.State.STARTED, mole.state);
			mole.timeLeft = 0.1;
			p.until(() -> mole.state == GameScreen.State.TIMEDOUT, 100000);
			assertEquals(0, mole.timeLeft, 0.011);

			// a replay after a time-out starts afresh
			Data.setScore(4, 1);
			leave(p, App.moleText);
			assertEquals(240, mole.timeLeft, 0);
			assertEquals(0, Data.getScore(4));

			p.enter(App.moleText);
			p.hold(Input.Keys.F1, 1);
			assertEquals(GameScreen.State.TIMEDOUT, mole.state);

			leave(p, App.moleText);
			p.enter(App.moleText);
			mole.timeLeft = 0;
			Data.setScore(4, 3);
			p.frames(1);
			assertEquals(GameScreen.State.WON, mole.state);
		});
	}
}
