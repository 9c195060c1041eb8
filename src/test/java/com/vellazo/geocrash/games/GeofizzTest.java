/*
 * Enters geofizz on an unrotated 50 m site and checks it three ways as the player walks. It reads
 * framebuffer pixels for the blue circle, the cover pixmap's alpha for the cut, and Data's score
 * for game 3.
 */
package com.vellazo.geocrash.games;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.ScreenUtils;
import com.vellazo.geocrash.App;
import com.vellazo.geocrash.Data;
import com.vellazo.geocrash.Play;
import com.vellazo.geocrash.Site;

import org.junit.Test;

/** Geofizz: walking cuts the cover open, finds score once, and the circle shows the marker to look for. */
public class GeofizzTest {
	/**
	 * Reads one framebuffer pixel on the GL thread: the world is 1.6 wide, so x is scaled by
	 * 1/1.6, and y counts up from the bottom.
	 */
	static boolean blueAt(Play p, float gx, float gy) throws Exception {
		byte[] rgba = new byte[4];
		p.gl(() -> System.arraycopy(ScreenUtils.getFrameBufferPixels(
				(int) (gx / 1.6f * Gdx.graphics.getBackBufferWidth()),
				(int) (gy * Gdx.graphics.getBackBufferHeight()), 1, 1, false), 0, rgba, 0, 4));
		// Bytes are masked with 0xff because Java bytes are signed; blue means blue above 200 and
		// red below 50.
		return (rgba[2] & 0xff) > 200 && (rgba[0] & 0xff) < 50;
	}

	/**
	 * Pixmap rows count down from the top, hence 1 − gy; the low byte of the RGBA8888 pixel is its
	 * alpha.
	 */
	static int coverAlpha(float gx, float gy) {
		Pixmap cover = ((GeofizzScreen) App.geofizz).foregroundPix;
		return cover.getPixel((int) (gx * cover.getWidth()), (int) ((1 - gy) * cover.getHeight())) & 0xff;
	}

	@Test
	public void walkingFindsMarkersAndCutsTheCover() {
		Play.run(p -> {
			p.until(() -> App.app.getScreen() == App.titleScreen, 600);
			App.site = new Site(Play.LAT, Play.LNG, 50, 0);
			p.enter(App.geofizzText);
			assertTrue(blueAt(p, 0.2f, 0.8f));
			assertFalse(blueAt(p, 0.8f, 0.8f));
			assertEquals(255, coverAlpha(0.2f, 0.8f));

			// A fix 0.01 from the marker at (0.2, 0.8) is near enough to score it and cut the
			// cover there.
			p.moveTo(0.21f, 0.79f, 50);
			p.frames(1);
			assertEquals(1, Data.getScore(3));
			assertEquals(0, coverAlpha(0.21f, 0.79f));
			assertEquals(255, coverAlpha(0.5f, 0.3f));
			// the circle moves on to the next marker
			assertEquals(1, Data.getMarkerCounter());
			assertTrue(blueAt(p, 0.8f, 0.8f));
			assertFalse(blueAt(p, 0.2f, 0.8f));

			// a marker scores once
			p.moveTo(0.2f, 0.8f, 50);
			p.frames(1);
			assertEquals(1, Data.getScore(3));

			// hard difficulty draws no circle
			p.difficulty(3);
			// One frame lets the screen redraw at difficulty 3.
			p.frames(1);
			assertFalse(blueAt(p, 0.8f, 0.8f));
		});
	}
}
