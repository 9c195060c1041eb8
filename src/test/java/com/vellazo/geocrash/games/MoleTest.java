/*
 * Drives the mole game through Play from the title screen: it sets a site and enters the mole
 * screen, then taps at a fixed point to check each state the screen reaches. A tap away from a
 * marker gives WRONG, and the next tap returns to WAITING. A tap on a marker starts DIGGING_A, and
 * dig then holds PAGE_UP to run the stages. Score slot 4 is checked after each dig.
 */
package com.vellazo.geocrash.games;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.vellazo.geocrash.App;
import com.vellazo.geocrash.Data;
import com.vellazo.geocrash.Marker;
import com.vellazo.geocrash.Play;
import com.vellazo.geocrash.Site;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Mole digger: a touch on a marker starts the dig, turning digs through three stages. */
public class MoleTest {
	/**
	 * Holds PAGE_UP until the screen reaches end within the 2000 limit, then releases it and
	 * returns each state seen.
	 */
	static List<MoleScreen.State> dig(Play p, MoleScreen mole, MoleScreen.State end) throws Exception {
		List<MoleScreen.State> seen = new ArrayList<>();
		p.press(Input.Keys.PAGE_UP);
		p.until(() -> {
			// The contains check records each state once, in the order it first appeared.
			if (!seen.contains(mole.gameState)) seen.add(mole.gameState);
			return mole.gameState == end;
		}, 2000);
		p.release(Input.Keys.PAGE_UP);
		return seen;
	}

	@Test
	public void digsMarkers() {
		Play.run(p -> {
			p.until(() -> App.app.getScreen() == App.titleScreen, 600);
			App.site = new Site(Play.LAT, Play.LNG, 50, 0);
			MoleScreen mole = (MoleScreen) App.mole;
			p.enter(App.moleText);
			assertEquals(MoleScreen.State.WAITING, mole.gameState);

			// off a marker on difficulty 1: nothing here, and no dig
			p.tap(100, 100);
			assertEquals(MoleScreen.State.WRONG, mole.gameState);
			p.tap(100, 100);
			assertEquals(MoleScreen.State.WAITING, mole.gameState);

			Marker worm = App.state.moleMarkers.get(0);
			// The test relies on this move putting the player on worm before the tap.
			p.moveTo(0.3f, 0.7f, 50);
			p.frames(1);
			p.tap(100, 100);
			assertEquals(MoleScreen.State.DIGGING_A, mole.gameState);
			assertEquals(List.of(MoleScreen.State.DIGGING_A, MoleScreen.State.TRANSITIONING_A, MoleScreen.State.DIGGING_B,
					MoleScreen.State.TRANSITIONING_B, MoleScreen.State.DIGGING_C, MoleScreen.State.FOUND),
					dig(p, mole, MoleScreen.State.FOUND));
			assertTrue(worm.dug);
			assertEquals(2, Data.getScore(4));

			// a dug marker is not dug again
			p.until(() -> mole.moleAnim3done.finalFrame(), 10);
			p.tap(100, 100);
			assertEquals(MoleScreen.State.WAITING, mole.gameState);
			// This tap lands on worm again, but because it is already dug it gives WRONG.
			p.tap(100, 100);
			assertEquals(MoleScreen.State.WRONG, mole.gameState);

			// above difficulty 1 a dig off a marker runs but scores nothing
			p.difficulty(2);
			p.tap(100, 100);
			p.moveTo(0.5f, 0.5f, 50);
			p.frames(1);
			p.tap(100, 100);
			assertEquals(MoleScreen.State.DIGGING_A, mole.gameState);
			// This off-marker dig ends in WRONG, so the score stays at 2.
			dig(p, mole, MoleScreen.State.WRONG);
			assertEquals(2, Data.getScore(4));
		});
	}
}
