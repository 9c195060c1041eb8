package com.vellazo.geocrash;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class Anim
{
		public boolean loop=true;
		private boolean finalFrame=false;

		Array<TextureAtlas.AtlasRegion> frames;
		protected TextureRegion bitmap;
		int length;
		protected int counter;
		
		/**
		 * Animations constructor
		 * 
		 * @param frames
		 *            the atlas regions making up the animation, in order
		 * @param loop
		 *            whether the animation restarts after the last frame
		 */
		public Anim(Array<TextureAtlas.AtlasRegion> frames, boolean loop)
		{
			// frames must hold at least one region, since the first one is shown before any
			// advance.
			this.frames = frames;
			this.length = frames.size;
			this.bitmap = frames.first();
			this.counter = 0;
			this.loop=loop;
		}

		/**
		 * Returns the next frame of the animation.
		 * 
		 * @return the next frame of the animation
		 */
		public TextureRegion getNextFrame()
		{
			return getNextFrame(true);
		}
		/**
		 * Advances only when increment is true. On reaching length it wraps to 0, or without loop
		 * steps back so the last frame repeats (3 frames: index 2 stays 2). finalFrame is set on
		 * that call; a non-looping animation sets it again on every later advance.
		 */
		public TextureRegion getNextFrame(boolean increment)
		{

			if(increment)
			{
				this.counter++;
				finalFrame=false;
				if (this.counter == this.length)
				{
					finalFrame=true;
					if(loop)
					{
						this.counter = 0;
					}else
					{
						this.counter--;
					}
				}
		
				this.bitmap = this.frames.get(this.counter);
		
			}
			return this.bitmap;
		}

		public boolean finalFrame()
		{
			return finalFrame;
		}
		/**
		 * finalFrame is left as it was.
		 */
		public void reset()
		{
			counter=0;
			bitmap=frames.first();
		}

}
