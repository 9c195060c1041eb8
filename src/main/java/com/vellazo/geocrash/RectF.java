package com.vellazo.geocrash;

/**
 * A rectangle with y growing upward, so top lies above bottom.
 */
public class RectF
{
	public float left, top, right, bottom;

	public RectF()
	{
	}

	public RectF(float left, float top, float right, float bottom)
	{
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public boolean contains(float x, float y)
	{
		return x >= left && x < right && y >= bottom && y < top;
	}
}
