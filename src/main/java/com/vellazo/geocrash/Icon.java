package com.vellazo.geocrash;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * A texture drawn at a fixed place, in world units (every screen is 1.6 by 1).
 */
public class Icon
{
	Texture texture;
	float x, y, width, height;

	public Icon(Texture texture, float x, float y, float width, float height)
	{
		this.texture = texture;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void draw(Batch batch)
	{
		batch.draw(texture, x, y, width, height);
	}
}
