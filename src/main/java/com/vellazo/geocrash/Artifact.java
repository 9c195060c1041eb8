/*
 * Holds a map item: a position, a found flag, a points value and a texture. recycle() frees the
 * texture, and distanceTo measures straight-line distance.
 */
package com.vellazo.geocrash;

import com.badlogic.gdx.graphics.Texture;

public class Artifact
{
	public float x,y;

	public boolean found;	
	public int points;
	public Texture image;

	public Artifact(Texture image,float x,float y,RectF notused,int p)
	{
		this.x=x;
		this.y=y;
		this.image=image;
		points=p;
	}

	public void recycle ()
	{
		if (image != null)
		{
			image.dispose();
		}
		image = null;
	}

	public double  distanceTo(float x2,float y2)
	{
		return Math.sqrt(((x2-x)*(x2-x))+((y2-y)*(y2-y)));
	}

}
