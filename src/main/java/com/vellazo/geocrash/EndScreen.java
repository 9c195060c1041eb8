/*
 * Shows the closing screen: the end image fills the viewport and a centred message shows slot 0's
 * total across all levels. Any touch opens a web page in the browser and then ends the process.
 */
package com.vellazo.geocrash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Align;

public class EndScreen extends SwipableScreen
{

	/**
	 * Read from the manager when the object is built, so an EndScreen must be created only after
	 * end.jpg has loaded.
	 */
	Texture bg=App.manager.get("end.jpg",Texture.class);

	EndScreen()
	{

	}

	@Override
	public void render(float delta)
	{
		super.render(delta);
		batch.begin();
		batch.draw(bg, 0,0,VIEWPORT_WIDTH,VIEWPORT_HEIGHT);
		batch.end();

		// Heading
        	String s = "Well done.\nYou scored "+Data.getScoreTotalForPlayer(0)+" points";
		// Turns the swipe offset from viewport units into the 1280x720 font space, and negates y
		// so the text follows the background.
		App.fontBatch.getTransformMatrix().setTranslation(xOffset/VIEWPORT_WIDTH*1280, -yOffset/VIEWPORT_HEIGHT*720,0);
		App.fontBatch.begin();
		App.font.draw(App.fontBatch, s, 50, 670, 1180, Align.center, true);
		App.fontBatch.end();

		drawEffects();
		doSwipes();
		if (Gdx.input.justTouched())
		{
                       	Gdx.net.openURI("http://site.example");
			System.exit(0);

		} //justtouched
	}
}
