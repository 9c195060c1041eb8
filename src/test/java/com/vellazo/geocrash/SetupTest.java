package com.vellazo.geocrash;

import static org.junit.Assert.*;

import org.junit.Test;

/** Loading, swipe navigation and the play area setup, as a player reaches them. */
public class SetupTest {
	@Test
	public void loadsThenSwipesToSetupAndChoosesTheArea() {
		Play.run(p -> {
			assertTrue(App.app.getScreen() instanceof LoadingScreen);
			p.until(() -> App.app.getScreen() == App.titleScreen, 600);
			assertEquals(1f, App.manager.getProgress(), 0);
			assertEquals(0, App.manager.getQueuedAssets());
			assertTrue(App.manager.isLoaded("swipe_right.png"));

			// a short drag springs back to the same screen
			p.drag(800, 360, 700, 360);
			assertSame(App.titleScreen, App.app.getScreen());
			p.drag(1000, 360, 300, 360);
			assertSame(App.helpScreen, App.app.getScreen());
			p.drag(1000, 360, 300, 360);
			assertSame(App.init, App.app.getScreen());
			// no way right until an area is chosen
			p.drag(1000, 360, 300, 360);
			assertSame(App.init, App.app.getScreen());

			Data.setScore(1, 7);
			p.heading = 270; // the site's rotation is the heading plus 90
			p.tap(620, 470); // the 75 m button
			assertNotNull(App.site);
			Site.Point centre = App.site.latLng_to_grid(Play.LAT, Play.LNG);
			assertEquals(0.5, centre.x, 1e-6);
			assertEquals(0.5, centre.y, 1e-6);
			assertEquals(0, Data.getScore(1));
			p.drag(1000, 360, 300, 360);
			assertSame(App.metalText, App.app.getScreen());
		});
	}
}
