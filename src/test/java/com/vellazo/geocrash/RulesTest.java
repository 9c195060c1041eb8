/*
 * Checks in one Play session the rules the games build on. First it checks how Site maps a
 * latitude and longitude onto a unit grid, with and without rotation. Next it checks how App.gps
 * turns held keys and the source heading into grid offsets and headings. Last it checks how Data
 * steps players through levels, packs named players to the front and totals their scores.
 */
package com.vellazo.geocrash;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input;

import org.junit.Test;

/** The rules the games rest on: the site's grid, FatGPS offsets and heading, and Data's players and levels. */
public class RulesTest {
	/**
	 * Compares the grid point of a fix with the expected one to 1e-6.
	 */
	static void assertGrid(Site site, double lat, double lng, double x, double y) {
		Site.Point pt = site.latLng_to_grid(lat, lng);
		assertEquals(x, pt.x, 1e-6);
		assertEquals(y, pt.y, 1e-6);
	}

	@Test
	public void siteGpsAndData() {
		Play.run(p -> {
			// A 50 m site with no rotation maps its centre to (0.5, 0.5), corner p1 to (0, 1) and
			// corner p2 to (1, 0).
			Site site = new Site(Play.LAT, Play.LNG, 50, 0);
			assertGrid(site, Play.LAT, Play.LNG, 0.5, 0.5);
			assertGrid(site, site.p1_lat, site.p1_lng, 0, 1);
			assertGrid(site, site.p2_lat, site.p2_lng, 1, 0);
			// Turned 90 degrees, the same centre holds but the unturned site's p1 corner lands at
			// (0, 0).
			Site turned = new Site(Play.LAT, Play.LNG, 50, 90);
			assertGrid(turned, Play.LAT, Play.LNG, 0.5, 0.5);
			assertGrid(turned, site.p1_lat, site.p1_lng, 0, 0);

			// keys add offsets each poll; the heading is the source's plus 90, wrapped
			App.site = null;
			// 300 + 90 = 390 wraps to 30; with no site the grid heading is 0.
			p.heading = 300;
			assertEquals(30, App.gps.getHeading(), 1e-6);
			assertEquals(0, App.gps.getGridHeading(), 0);
			// Each poll adds 0.005 for RIGHT, −0.005 for DOWN and 6 degrees for PAGE_UP: two polls
			// give 0.01, −0.01 and 30 + 12 = 42.
			Play.keys.add(Input.Keys.RIGHT);
			Play.keys.add(Input.Keys.DOWN);
			Play.keys.add(Input.Keys.PAGE_UP);
			App.gps.poll();
			App.gps.poll();
			Play.keys.clear();
			assertEquals(0.01f, App.gps.getGridX(), 1e-6);
			assertEquals(-0.01f, App.gps.getGridY(), 1e-6);
			assertEquals(42, App.gps.getHeading(), 1e-6);
			Play.keys.add(Input.Keys.PAGE_DOWN);
			Play.keys.add(Input.Keys.LEFT);
			App.gps.poll();
			Play.keys.clear();
			assertEquals(0.005f, App.gps.getGridX(), 1e-6);
			assertEquals(36, App.gps.getHeading(), 1e-6);
			// 36 − 40 = −4 wraps to 356.
			App.site = new Site(Play.LAT, Play.LNG, 50, 40);
			assertEquals(356, App.gps.getGridHeading(), 1e-4);

			// players take turns through the levels
			Data.resetScores();
			Data.setPlayerName(0, "Ann");
			Data.setPlayerName(1, "Ben");
			// Only players 0 and 1 are named, and asking for player 2 leaves the current player at
			// 0.
			Data.setCurrentPlayer(2);
			assertEquals(0, Data.getCurrentPlayer());
			assertFalse(Data.nextPlayer());
			assertEquals(1, Data.getCurrentPlayer());
			assertFalse(Data.nextPlayer());
			assertEquals(0, Data.getCurrentPlayer());
			assertEquals(1, Data.getCurrentLevel());
			// From player 0 on level 1, nine turns end on player 1 at level 5; the next turn
			// returns true and the level stays at 5.
			for (int i = 0; i < 9; i++) assertFalse(Data.nextPlayer());
			assertEquals(5, Data.getCurrentLevel());
			assertTrue(Data.nextPlayer());
			assertEquals(5, Data.getCurrentLevel());

			// packing moves names and scores to the front; totals count named players only
			Data.setPlayerName(0, "");
			Data.setPlayerName(1, "");
			Data.setPlayerName(3, "Dee");
			Data.setScore(2, 5, 3);
			Data.setScore(4, 1, 3);
			Data.setScore(2, 7, 1);
			Data.shufflePlayers();
			assertEquals("Dee", Data.getPlayerName(0));
			assertEquals("", Data.getPlayerName(3));
			assertEquals(5, Data.getScore(2, 0));
			assertEquals(0, Data.getScore(2, 3));
			assertEquals(6, Data.getScoreTotalForPlayer(0));
			assertEquals(7, Data.getScoreTotalForPlayer(2));
			assertEquals(6, Data.getTeamScore());
			assertEquals(5, Data.getTeamScoreForGame(2));

			// Resetting zeroes every player's total and sets the level back to 0.
			Data.resetScores();
			for (int player = 0; player < Data.MAX_PLAYERS; player++) {
				assertEquals(0, Data.getScoreTotalForPlayer(player));
			}
			assertEquals(0, Data.getCurrentLevel());
		});
	}
}
