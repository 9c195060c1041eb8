/*
 * Maps GPS latitude and longitude onto a unit grid for a square play area around a centre point.
 * The constructor derives the north-west corner p1 and the south-east corner p2 from the centre
 * and side length. latLng_to_grid scales a position between those corners and rotates it about the
 * grid centre by the heading fixed at construction.
 */
package com.vellazo.geocrash;

import com.badlogic.gdx.Gdx;

public class Site {
    private static final String TAG = "Site";
    double p1_lat, p1_lng, p2_lat, p2_lng, centre_lat, centre_lng;
    private double rotDegrees;

    public Site(double lat, double lng, int metres, double rotDegrees) {
        this.centre_lat = lat;
        this.centre_lng = lng;
        // centre_lat is assigned first because metresToLng reads it. metres / 2 is integer
        // division, so 75 gives 37 metres on each side.
        this.p1_lat = metresToLat(metres / 2) + lat;
        this.p1_lng = lng - metresToLng(metres / 2);
        this.p2_lat = lat - metresToLat(metres / 2);
        this.p2_lng = metresToLng(metres / 2) + lng;
        this.rotDegrees = rotDegrees;
        Gdx.app.log("Site", "site from " + p1_lat + "," + p1_lng);
    }

    /**
     * One degree of latitude is taken as 111111 metres; a degree of longitude shrinks by the
     * cosine of the centre latitude.
     */
    private double metresToLng(int metres) {
        return metres / (111111.0 * Math.cos(Math.toRadians(centre_lat)));
    }

    private double metresToLat(double metres) {
        return metres / (111111.0);
    }

    public float compassRotationToGridRotation(float deg) {
        return App.normalizeDegrees(deg - (float) rotDegrees);
    }

    private double lat_to_grid_y(double lat) {
        // range is negative because p2 lies south of p1, so p1_lat maps to y 1 and p2_lat to y 0;
        // north is the top of the grid.
        double range = p2_lat - p1_lat;
        double factor = (lat - p1_lat) / range;
        return 1.0 - factor;
    }

    private double lng_to_grid_x(double lng) {
        double range = p2_lng - p1_lng;
        double factor = (lng - p1_lng) / range;
        return factor;
    }

    public Point latLng_to_grid(double lat, double lng) {
        double x = lng_to_grid_x(lng);
        double y = lat_to_grid_y(lat);
        Site.Point point = new Site.Point(x, y);
        return rotate_point(0.5, 0.5, this.rotDegrees, point);

    }

    /**
     * Shifts p to centre-relative coordinates in place, so the caller's Point is changed, then
     * returns a new rotated Point.
     */
    Point rotate_point(double cx, double cy, double angle, Point p) {
        double s = Math.sin(Math.toRadians(angle));
        double c = Math.cos(Math.toRadians(angle));


        // translate point back to origin:
        p.x -= cx;
        p.y -= cy;

        // rotate point
        double xnew = p.x * c - p.y * s;
        double ynew = p.x * s + p.y * c;

        // translate point back:
        return new Point(xnew + cx, ynew + cy);
    }

    class Point {
        double y;
        double x;

        public Point(double x, double y) {
            this.y = y;
            this.x = x;
        }
    }
}
