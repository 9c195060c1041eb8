/*
 * Wraps the platform GPS and adds manual corrections. poll() reads the arrow keys, PageUp/PageDown
 * and the controller to build x/y grid offsets and a heading offset, so it has to be called every
 * frame for them to build up. Grid positions come from converting lat/lng through App.site. The
 * other calls pass straight through to the wrapped GPS.
 */
package com.vellazo.geocrash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.controllers.PovDirection;

public class FatGPS implements GPS
{
	private static final String TAG = "FatGPS";

    private float headingOffset;
    private float grid_x, grid_y;
    private GPS gps;

    public FatGPS( GPS gps )
    {
        this.gps = gps;
    }

    public void poll ()
    {
	    if (Gdx.input.isKeyPressed(Input.Keys.DOWN))
	    {
		    yOffset -= 0.005;
	    }
	    if (Gdx.input.isKeyPressed(Input.Keys.UP))
	    {
		    yOffset += 0.005;
	    }
	    if (Gdx.input.isKeyPressed(Input.Keys.LEFT))
	    {
		    xOffset -= 0.005;
	    }
	    if (Gdx.input.isKeyPressed(Input.Keys.RIGHT))
	    {
		    xOffset += 0.005;
	    }
	    if (Gdx.input.isKeyPressed(Input.Keys.PAGE_DOWN))
	    {
		    headingOffset -= 6f;
	    } 
	    if (Gdx.input.isKeyPressed(Input.Keys.PAGE_UP))
	    {
		    headingOffset += 6f;
	    }

	    if (App.controller != null)
	    {
		    // Button 0 and POV south both lower y, so when both are held the offset drops by 0.01
		    // in a single poll.
		    if (App.controller.getButton(0))
		    {
			    yOffset -= 0.005;
		    }
		    if (App.controller.getPov(0)==PovDirection.south)
		    {
			    yOffset -= 0.005;
		    }
		    if (App.controller.getPov(0)==PovDirection.north)
		    {
			    yOffset += 0.005;
		    }
		    if (App.controller.getPov(0)==PovDirection.west)
		    {
			    xOffset -= 0.005;
		    }
		    if (App.controller.getPov(0)==PovDirection.east)
		    {
			    xOffset += 0.005;
		    }

	    }

    }
    /**
     * Once App.site is null, it returns the last converted value, which starts at 0, plus the x
     * offset.
     */
    public  float getGridX()
    {
        if( App.site != null )
        {
            Site.Point pt = App.site.latLng_to_grid( getLat(), getLng() );
            grid_x = (float)pt.x;
        }
        return grid_x + xOffset;
    }
	private float xOffset;
	private float yOffset;

	public float getGridY()
    {
        if( App.site != null )
        {
            Site.Point pt = App.site.latLng_to_grid( getLat(), getLng() );
            grid_y = (float)pt.y;
        }
        return grid_y + yOffset;
    }

    public double getLat()
    {
        return gps.getLat();
    }

    public double getLng()
    {
        return gps.getLng();
    }

    public double getSpeed()
    {
        return gps.getSpeed();
    }


    /**
     * Uses the compass azimuth when there is one and the GPS heading otherwise. It adds the manual
     * offset and 90, then wraps the result. For example, 300 + 0 + 90 = 390 gives 30.
     */
    public double getHeading()
    {
                float azimuth;
                boolean compassAvail = Gdx.input.isPeripheralAvailable(Input.Peripheral.Compass);
		if(compassAvail)
		{
			azimuth=Gdx.input.getAzimuth();
		}else
		{
			azimuth=(float)gps.getHeading();
		}

        return App.normalizeDegrees(azimuth+ headingOffset + 90);
    }

    /**
     * Without a site the grid heading is always 0.
     */
    public double getGridHeading()
    {
        float h = 0;
        if( App.site != null )
        {
            h = App.site.compassRotationToGridRotation( (float)getHeading() );
        }
        
        h = App.normalizeDegrees( h );

        return h;
    }

    public String getStatus()
    {
        return gps.getStatus();
    }

    public long getTimestamp()
    {
        return gps.getTimestamp();
    }

    public void init()
    {
        gps.init();
    }

    public void pause()
    {
        gps.pause();
    }
}
