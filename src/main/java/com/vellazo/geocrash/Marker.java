/*
 * Holds a point in grid units with found and dug flags and a point value. Only the four-argument
 * constructor loads an image; the two-argument one leaves a null image and zero points.
 */
package com.vellazo.geocrash;

import com.badlogic.gdx.graphics.Texture;

public class Marker {

    public Texture image;

    public float x;
    public float y;
    public boolean found;
    public boolean dug;
    public int points;

    public Marker(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Marker(float x, float y, String name, int points) {
        this.x = x;
        this.y = y;
        image = App.getBitmapFromPack(name);
        this.points = points;
    }

    /**
     * Nulling the field after disposal makes a repeated call do nothing.
     */
    public void recycle() {
        if (image != null) image.dispose();
        image = null;
    }

    public double distanceTo(float x2, float y2) {

        return Math.sqrt((x2 - x) * (x2 - x) + (y2 - y) * (y2 - y));

    }

}
