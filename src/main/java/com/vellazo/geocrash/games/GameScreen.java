/*
 * Base for the timed GPS mini-games. show records the level, starts the animation clock and
 * switches to STARTED. From then on, updatePhysics copies the GPS grid position into x and y each
 * frame. render draws the score box, score, total and a countdown, and checkDone moves the state
 * to TIMEDOUT or WON. Once either state is reached, the position stops updating and a swipe-down
 * prompt is drawn.
 */
package com.vellazo.geocrash.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.vellazo.geocrash.App;
import com.vellazo.geocrash.Data;
import com.vellazo.geocrash.SwipableScreen;

public abstract class GameScreen extends SwipableScreen {
    private static final String TAG = "Gamescreen";
    Texture scorebox;
    public State state = State.NOT_STARTED;
    double timeLeft;
    /**
     * Millisecond timestamp that the character animations measure their elapsed time from.
     */
    long animStartTime;
    protected float x;
    protected float y;

   public void unload() {

    }

    public void load() {

    }

    public enum State {
        NOT_STARTED,
        STARTED,
        TIMEDOUT,
        WON
    }

    GameScreen() {
    }

    @Override
    protected void drawEffects() {
        super.drawEffects();
        if (state == State.WON || state == State.TIMEDOUT) {
            batch.begin();
            App.swipeDown.draw(batch);
            batch.end();
        }
    }

    protected void drawPlayer() {
        TextureRegion player =  App.playerAnim.getKeyFrame(0);
        if (App.gps.getSpeed() > 0.4) {
            player = App.playerAnim.getKeyFrame(App.getElapsedTime());
        }
        float width = 0.06f;
        float height = 0.1f;
        // The pivot sits at 22/43 of the width and 139/211 of the height, about (0.031, 0.066).
        // The sprite is placed so this point lands on (x, y), and it rotates about that point by
        // the negative grid heading.
        float cx = 22f/43 * width;
        float cy = 139f/211 * height;
        batch.begin();
        batch.draw(player, x - cx, y - cy, cx, cy, width, height, 1, 1, (float) -App.gps.getGridHeading());
        batch.end();
    }

    abstract public int getGameID();

    public void resetTime() {
        timeLeft = getGameLength();
    }

    protected abstract int getGameLength();

    protected abstract int getWinningScore();

    public void render (float delta) {
        super.render(delta);
        batch.begin();
        batch.draw(scorebox, 1, 0.5f, 0.6f, 0.5f);
        batch.end();

        // Converts the swipe offsets from viewport units to the font batch's 1280x720 space, with
        // y negated, so the text moves with the screen.
        App.fontBatch.getTransformMatrix().setTranslation(xOffset / VIEWPORT_WIDTH * 1280f, -yOffset / VIEWPORT_HEIGHT * 720f, 0);
        App.fontBatch.begin();
        App.font.setColor(Color.WHITE);
        App.font.draw(App.fontBatch, "Score: " + Data.getScore(), 900f, 700f);
        App.font.draw(App.fontBatch, "Total: " +  Data.getScoreTotalForPlayer(0), 900f, 600f);

        timeLeft -= delta;
        if (timeLeft < 0) {
            timeLeft = 0;
        }
        // The cast happens before dividing, so fractions of a second are dropped. For example,
        // 125.7 s left shows 02:05.
        long minutes = (long) timeLeft / 60;
        long seconds = (long) timeLeft % 60;
        String time = String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        App.font.draw(App.fontBatch, "Time: " + time, 900f, 500f);

        App.fontBatch.end();

        // Holding C, or touching with four fingers, adds a point every frame.
        if (Gdx.input.isKeyPressed(Input.Keys.C)) {
            Data.incScore(1);
        }

        if (Gdx.input.isTouched(0) && Gdx.input.isTouched(1)) {
            if (Gdx.input.isTouched(2) && Gdx.input.isTouched(3)) {
                Data.incScore(1);
            }
        }
    }

    protected void setupRender() {

    }

    protected void updatePhysics() {
        // The position freezes once the game is won or timed out.
        if (state == State.STARTED) {
            App.gps.poll();
            x = App.gps.getGridX();
            y = App.gps.getGridY();
        }

        doSwipes();
    }

    @Override
    public void show() {
        super.show();

        Gdx.app.log(TAG, "show game " + getGameID());
        
        scorebox = App.manager.get("highscorebox2.png", Texture.class);

        Data.setCurrentLevel(getGameID());
        Data.setLevelStartTime();
        animStartTime = System.currentTimeMillis();
        state = State.STARTED;
    }

    public void reset() {
        resetTime();
        Data.setScore(getGameID(), 0);
    }

    protected void checkDone() {
        if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyJustPressed(Input.Keys.F1)
                || timeLeft <= 0.01) {
            state = State.TIMEDOUT;
        }
        // Checked last, so a winning score overrides a time-out in the same frame.
        if (gameWon()) {
            state = State.WON;
        }
    }

    private boolean gameWon() {
        return Data.getScore() >= getWinningScore();
    }

    protected void drawFlags() {

    }
}
