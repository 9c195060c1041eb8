/*
 * Supplies position, speed, heading, status and time, with init/pause lifecycle calls.
 */
package com.vellazo.geocrash;

public interface GPS
{
    double getLat(); 
    double getLng();
    double getSpeed();
    double getHeading();
    String getStatus();
    long getTimestamp();
    void init();
    void pause();
}
