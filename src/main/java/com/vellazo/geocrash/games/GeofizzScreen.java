/*
 * Runs a scratch-off search game in which a foreground image covers a background map. Each time
 * the GPS position changes, a transparent circle is cut out of the foreground pixmap at the
 * player, revealing the map beneath. Walking within 0.05 of an unfound marker marks it found,
 * scores a point and advances the marker counter. That counter selects the blue hint circle shown
 * on easy and medium difficulty. A hedgehog beside the map bounces near markers, walks when moving
 * and sniffs when still. reset loads both images directly from files and unload disposes them,
 * while the atlases go through the asset manager.
 */
package com.vellazo.geocrash.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Array;
import com.vellazo.geocrash.App;
import com.vellazo.geocrash.Data;
import com.vellazo.geocrash.Marker;

public class GeofizzScreen extends GameScreen {
    private static final String TAG = "Geofizz Screen";

    Texture background;
    Texture foreground;
    Pixmap foregroundPix;
    TextureAtlas textures;
    TextureAtlas textures2;
    TextureAtlas textures3;
    Animation<TextureRegion> hogAnim;
    Animation<TextureRegion> sniffAnim;
    Animation<TextureRegion> bounceAnim;
    private  Array<TextureAtlas.AtlasRegion> hogFrames;
    private  Array<TextureAtlas.AtlasRegion> sniffFrames;
    private  Array<TextureAtlas.AtlasRegion> bounceFrames;
    private boolean closeToMarker;

    /**
     * This enum shadows GameScreen.State inside this class, hence the qualified names. It has a
     * single value.
     */
    enum State {
        PLAY
    }

    GeofizzScreen.State gameState = GeofizzScreen.State.PLAY;

    private static final float CIRCLE_RADIUS = 0.03f;

    public GeofizzScreen() {
        // Builds the images and sets the clock at construction, so App.state must already hold the
        // image names and the time limit.
        reset();

    }

    public int getGameID() {
        return 3;
    }

    @Override
    public void show () {
        super.show();
        textures = App.manager.get("hedgehog.atlas", TextureAtlas.class);
        hogFrames = textures.getRegions();
        hogAnim = new Animation (1/20f, hogFrames);
        hogAnim.setPlayMode(Animation.PlayMode.LOOP);

        textures2 = App.manager.get("hedgehog_sniff.atlas", TextureAtlas.class);
        sniffFrames = textures2.getRegions();
        sniffAnim = new Animation (1/20f, sniffFrames);
        sniffAnim.setPlayMode(Animation.PlayMode.LOOP);

        textures3 = App.manager.get("hedgehog_bounce.atlas", TextureAtlas.class);
        bounceFrames = textures3.getRegions();
        bounceAnim = new Animation (1/20f, bounceFrames);
        bounceAnim.setPlayMode(Animation.PlayMode.LOOP);
    }

    public void unload() {
        super.unload();
        background.dispose();
        foreground.dispose();
        foregroundPix.dispose();

        App.manager.unload("hedgehog.atlas");
        App.manager.unload("hedgehog_sniff.atlas");
        App.manager.unload("hedgehog_bounce.atlas");
    }

    public void load() {
        super.load();

        App.manager.load("hedgehog.atlas", TextureAtlas.class);
        App.manager.load("hedgehog_sniff.atlas", TextureAtlas.class);
        App.manager.load("hedgehog_bounce.atlas", TextureAtlas.class);
    }

    @Override
    public void reset() {
        super.reset();
        background = new Texture(Gdx.files.internal("data/" + App.state.geofizzImage));

        foregroundPix = new Pixmap(Gdx.files.internal("data/" + App.state.geofizzTopImage));

        foregroundPix.setBlending(Pixmap.Blending.None);
        foregroundPix.setColor(new Color(0, 0, 0, 0));
        foregroundPix.setBlending(Pixmap.Blending.SourceOver);

        foreground = new Texture(foregroundPix);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        checkDone();
        setupRender();

        if (gameState == GeofizzScreen.State.PLAY) {
            // Unlike the drop games, movement is handled before drawing, so newly revealed areas
            // show in the same frame.
            updatePhysics();
            drawMap();
            drawFlags();
            drawMarker();
            drawPlayer();
            drawCharacter();
        }
        drawEffects();
    }

    private void drawCharacter() {
        batch.begin();
        TextureRegion frame;
        // Being near a marker takes priority over movement.
        if (closeToMarker) {
            frame = bounceAnim.getKeyFrame(App.getElapsedTime());
        } else {
            if (App.gps.getSpeed() > 0.4) {
                frame = hogAnim.getKeyFrame(App.getElapsedTime());
            } else {
                frame = sniffAnim.getKeyFrame(App.getElapsedTime());
            }
        }
        batch.draw(frame, 1.0f, 0f, 0.6f, 0.5f);
        batch.end();
    }


    private void drawMap() {
        batch.begin();
                batch.draw(background, 0f, 0f, 1f, 1f);
                batch.draw(foreground, 0f, 0f, 1f, 1f);
        batch.end();
    }

    private float oldX;
    private float oldY;

    @Override
    protected void updatePhysics() {
        oldX = x;
        oldY = y;
        super.updatePhysics();
        // Exact comparison, so the reveal and the marker checks run only on frames where the GPS
        // grid position changed.
        if (oldX != x || oldY != y) {
            playerHasMoved();
        }
    }

    private void log(String s) {
        Gdx.app.log(TAG, s);
    }

    private void playerHasMoved() {
        draw_circle(x,y);

        Marker marker = App.state.getGeoMarker(Data.getMarkerCounter());
        closeToMarker = false;
        // Every marker is tested, not only the current one. closeToMarker becomes true near any
        // marker, found or not, while the found flag lets each marker score only once.
        for (Marker m : App.state.geoMarkers) {
            if (m.distanceTo(x, y) < 0.05) {
                closeToMarker = true;
                if (!m.found) {
                    log("Marker found");
                    m.found = true;
                    Data.incScore(1);
                    App.soundTada();
                    Data.incMarkerCounter();
                }
            }
        }
    }

    @Override
    protected int getWinningScore() {
        return App.state.geoScore;
    }

    @Override
    protected int getGameLength() {
        return App.state.geoTime;
    }

    private void draw_circle(float x, float y) {
        int px = (int) (foregroundPix.getWidth() * x);
        // Pixmap rows run downward while grid y runs upward, hence 1 - y. For example, a 1000x800
        // pixmap with x 0.25 and y 0.75 gives px 250, py 200 and r 30.
        int py = (int) ((1 - y) * foregroundPix.getHeight());
        int r = (int) (CIRCLE_RADIUS * foregroundPix.getWidth());
        // With blending off, the transparent colour replaces pixels, whereas SourceOver would
        // leave them unchanged. Blending is restored afterwards.
        foregroundPix.setBlending(Pixmap.Blending.None);
        foregroundPix.setColor(new Color(0, 0, 0, 0));
        foregroundPix.fillCircle(px,py,r);
        foregroundPix.setBlending(Pixmap.Blending.SourceOver);
        // The texture holds its own copy of the pixels, so it is rebuilt after each cut, and the
        // old one is disposed first.
        foreground.dispose();
        foreground = new Texture(foregroundPix);
    }

    protected void drawMarker() {
        if (Data.getDifficulty() > Data.MEDIUM_DIFFICULTY) {
            // don't draw on hard difficulties
        } else {
            // The marker counter picks which marker to show, so the hint moves on after each find.
            Marker marker = App.state.getGeoMarker(Data.getMarkerCounter());

            shapeRenderer.setProjectionMatrix(camera.combined);
            shapeRenderer.setColor(Color.BLUE);
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            // The radius is in world units and matches the reveal circle's size relative to the
            // map width. The circle is drawn with 20 segments.
            shapeRenderer.circle(marker.x, marker.y, CIRCLE_RADIUS, 20);
            shapeRenderer.end();
        }
    }
}
