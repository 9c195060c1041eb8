/*
 * Waits for the game to read its layout into App.state, then checks what was read for each of the
 * five games: image names, times, scores, artifacts, sprites and markers, and the opening words of
 * each game's text.
 */
package com.vellazo.geocrash;

import static org.junit.Assert.*;

import org.junit.Test;

/** GameState reads every game of data/layout.xml, with y flipped to grow upward. */
public class LayoutTest {
	@Test
	public void readsEveryGame() {
		Play.run(p -> {
			// App.state stays null until the layout is read, so wait up to 600 frames.
			p.until(() -> App.state != null, 600);
			GameState s = App.state;
			assertEquals("metal.png", s.metalImage);
			assertEquals(240, s.metalTime);
			assertEquals(3, s.metalScore);
			assertEquals(2, s.artifacts.size());
			// Index 1 is the second artifact in the list.
			Artifact ring = s.artifacts.get(1);
			assertEquals(0.7f, ring.x, 1e-6);
			assertEquals(0.3f, ring.y, 1e-6);
			assertEquals(2, ring.points);
			assertNotNull(ring.image);

			assertEquals("squirrel.png", s.squirrelImageName);
			assertEquals(2, s.squirrelScore);
			assertEquals(2, s.squirrelSprites.size());
			// Top 0.25 above bottom 0.05 shows the flip; (0.1, 0.1) falls inside and (0.1, 0.9)
			// lies above the top.
			RectF start = s.squirrelSprites.get(1).start;
			assertEquals(0.05f, start.left, 1e-6);
			assertEquals(0.25f, start.top, 1e-6);
			assertEquals(0.25f, start.right, 1e-6);
			assertEquals(0.05f, start.bottom, 1e-6);
			assertTrue(start.contains(0.1f, 0.1f));
			assertFalse(start.contains(0.1f, 0.9f));

			assertEquals("mole.png", s.moleImageName);
			assertEquals(3, s.moleScore);
			assertEquals(2, s.moleMarkers.size());
			assertEquals(0.7f, s.getMoleMarker(2).y, 1e-6);
			assertEquals(2, s.getMoleMarker(0).points);

			assertEquals(3, s.geoMarkers.size());
			assertEquals(0.8f, s.getGeoMarker(4).x, 1e-6);
			assertEquals(0.8f, s.getGeoMarker(4).y, 1e-6);

			assertEquals("diggory.png", s.dropImageName);
			assertEquals(2, s.dropScore);
			assertEquals("worm.png", s.diggorySprites.get(1).imageName);
			assertEquals(0.25f, s.diggorySprites.get(1).end.top, 1e-6);

			// Geofizz reads two image names, the second for its top layer.
			assertEquals("geofizz.png", s.geofizzImage);
			assertEquals("geofizz_top.png", s.geofizzTopImage);
			assertEquals(240, s.geoTime);
			assertEquals(3, s.geoScore);
			assertTrue(s.metalText.startsWith("Metal detector"));
			assertTrue(s.squirrelText.startsWith("Squirrel sorter"));
			assertTrue(s.moleText.startsWith("Mole digger"));
			assertTrue(s.dropText.startsWith("Diggory drop"));
			assertTrue(s.geoText.startsWith("Geofizz"));
		});
	}
}
