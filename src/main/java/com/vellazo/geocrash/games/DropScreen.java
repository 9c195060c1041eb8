/*
 * Runs a drag-and-drop game driven by the player's GPS position. A tap or the space bar picks up
 * the first sprite whose start area contains the player. That sprite then follows the player each
 * frame, and the next tap drops it. A drop inside the sprite's end area scores a point and marks
 * the sprite END. On a miss, isHarsh and isSpringBack decide whether the sprite is finished
 * anyway, sent back or kept in hand. A side character shows a walk, good or bad animation timed
 * from animStartTime, and each drop outcome resets that time.
 */
package com.vellazo.geocrash.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.vellazo.geocrash.App;
import com.vellazo.geocrash.Data;
import com.vellazo.geocrash.RectF;
import com.vellazo.geocrash.Sprite;

import java.util.Vector;

public abstract class DropScreen extends GameScreen {
    private static final String TAG = "Drop Screen";
    TextureAtlas textures;
    TextureAtlas textures2;
    TextureAtlas textures3;
    Animation<TextureRegion> walkAnim;
    Animation<TextureRegion> badAnim;
    Animation<TextureRegion> goodAnim;
    /**
     * GOOD and BAD are one-shot reactions, and drawCharacter switches back to NORMAL when they
     * finish.
     */
    AnimMode animMode = AnimMode.NORMAL;
    Array<TextureAtlas.AtlasRegion> walkFrames;
    Array<TextureAtlas.AtlasRegion> badFrames;
    Array<TextureAtlas.AtlasRegion> goodFrames;

    Vector<Sprite> sprites;

    Sprite selected;
    /**
     * Non-null while a sprite is being carried, and then the next tap drops it instead of picking
     * one up.
     */
    Sprite dragging;
    protected RectF screenRect;
    protected Texture background;

    DropScreen() {

    }

    private void drawCharacter() {
        batch.begin();
        TextureRegion frame = null;
        switch (animMode) {
            case NORMAL:
                // Below a speed of 0.4 the first frame is held, and animStartTime keeps being
                // reset, so walking restarts from frame 0.
                if (App.gps.getSpeed() > 0.4) {
                    frame = walkAnim.getKeyFrame(getElapsedTime());
                } else {
                    frame = walkAnim.getKeyFrame(0);
                    animStartTime = System.currentTimeMillis();
                }
                break;
            case GOOD:
                frame = goodAnim.getKeyFrame(getElapsedTime());
                // The frame is taken before this check, so the last frame is still drawn once
                // before the switch back to NORMAL.
                if (goodAnim.isAnimationFinished(getElapsedTime())) {
                    animStartTime = System.currentTimeMillis();
                    animMode = AnimMode.NORMAL;
                }
                break;
            case BAD:
                frame = badAnim.getKeyFrame(getElapsedTime());
                if (badAnim.isAnimationFinished(getElapsedTime())) {
                    animStartTime = System.currentTimeMillis();
                    animMode = AnimMode.NORMAL;
                }
                break;
        }
        // Drawn in the panel to the right of the 0 to 1 map area, below the score box that starts
        // at y 0.5.
        batch.draw(frame, 1.0f, 0f, 0.6f, 0.5f);
        batch.end();
    }

    float getElapsedTime() {
        // Returns seconds since animStartTime, so 1,500 ms gives 1.5.
        return (System.currentTimeMillis() - animStartTime) / 1000f;
    }


    protected void dragSprite(float tx, float ty) {
        if (dragging != null) {
            dragging.setX(tx);
            dragging.setY(ty);
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        checkDone();
        setupRender();
        draw();
        drawSprites();
        drawPlayer();
        drawCharacter();
        drawEffects();
        // Runs after drawing, so a new GPS position or a pick-up appears on the next frame.
        updatePhysics();
    }

    @Override
    protected void updatePhysics() {
        super.updatePhysics();

        // super.updatePhysics has just refreshed x and y, so the tap acts at the player's current
        // position.
        if (Gdx.input.justTouched() || Gdx.input.isKeyJustPressed(Input.Keys.SPACE)) {
            if (dragging == null) {
                boolean pickedUp = pickUpSpriteAt(x, y);
                if (pickedUp) {
                    App.soundTada();
                } else {
                    App.soundBad();
                }
            } else {
                dropSprite(x, y, isSpringBack());
            }
        }

        dragSprite(x, y);
    }

    protected abstract boolean isSpringBack();

    private void drawSprites() {
        batch.begin();
        for (Sprite s : sprites) {
            drawSprite(batch, s);
        }
        batch.end();
    }

    abstract void drawSprite(Batch batch, Sprite s);

    private void draw() {
        batch.begin();
        batch.draw(background, 0.0f, 0f, 1.0f, 1f);
        batch.end();
    }

    private void dropSprite(float tx, float ty, boolean springback) {
        boolean overTerminus = dragging.end.contains(tx, ty);
        if (overTerminus) {
            App.soundTada();
            goodAnim();
            Data.incScore(1);
            moveSpriteToTerminus();
        } else if (isHarsh()) {
            moveSpriteToTerminus();
        } else if (springback) {
            dragging.state = Sprite.SpriteState.START;
            dragging = null;
        }
        if (!overTerminus) {
            App.soundBad();
            badAnim();

            // Example: at a difficulty above easy, with springback off and harsh mode off, a miss
            // costs a point only in run-and-drop mode.
            if (springback || isHarsh() || Data.isRunAndDrop()) {
                if (Data.getDifficulty() > Data.EASY_DIFFICULTY) {
                    Data.incScore(-1);
                }
            }
        }
    }

    private void goodAnim() {
        animStartTime = System.currentTimeMillis();
        animMode = AnimMode.GOOD;
    }

    private void badAnim() {
        animStartTime = System.currentTimeMillis();
        animMode = AnimMode.BAD;
    }

    private void moveSpriteToTerminus() {
        // The state is set before the turn check, so this sprite already counts as finished.
        dragging.state = Sprite.SpriteState.END;
        endIfPlayerTurnDone();
        dragging = null;
    }

    protected void endIfPlayerTurnDone() {
        if (getFinishedSprites() >= numberOfGoesPerPlayer(sprites.size())) {
        }
    }

    protected int numberOfGoesPerPlayer(int totalGoes) {
        return totalGoes;
    }

    abstract boolean isHarsh();


    private boolean pickUpSpriteAt(float tx, float ty) {
        // Vector order decides which sprite wins when start areas overlap, because only the first
        // match is taken.
        for (Sprite s : sprites) {
            if (s.start.contains(tx, ty)) {
                dragging = s;
                selected = s;
                s.state = Sprite.SpriteState.DRAGGING;
                dragging.setX(tx);
                dragging.setY(ty);
                return true;
            }
        }
        return false;
    }

    private int getFinishedSprites() {
        int count = 0;
        for (Sprite s : sprites) {
            if (s.state == Sprite.SpriteState.END) {
                count++;
            }
        }
        return count;
    }

    private enum AnimMode {
        NORMAL,
        GOOD,
        BAD
    }

}
