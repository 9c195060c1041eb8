/*
 * Lets the player pick the game area size. Three image buttons, valued 50, 75 and 100, are drawn
 * over a background each frame. Touching one builds App.site from the current GPS position and
 * heading, with that value as the metres argument. It also resets scores and sets right to
 * App.metalText. Swipes are then handled by the inherited doSwipes.
 */
package com.vellazo.geocrash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

public class InitScreen extends SwipableScreen {
    private static final String TAG = "Init Screen";
    Texture bg;
    Button[] buttons;
    Button selected;

    public InitScreen() {
        buttons = new Button[]{
                new Button(App.button1, App.buttonSelected, 0.1f, 0.2f, 0.3f, 0.3f, 50),
                new Button(App.button2, App.buttonSelected, 0.625f, 0.2f, 0.3f, 0.3f, 75),
                new Button(App.button3, App.buttonSelected, 1.15f, 0.2f, 0.3f, 0.3f, 100)
        };
    }

    @Override
    public void show() {
        super.show();
        bg = App.manager.get("setup.jpg");
    }

    @Override
    public void hide() {
        super.hide();
        Gdx.app.log(TAG, "hide initscreen");
        App.manager.unload("playarea50.jpg");
        App.manager.unload("playarea75.jpg");
        App.manager.unload("playarea100.jpg");
        App.manager.unload("button.png");
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        batch.begin();
        batch.draw(bg, 0, 0, VIEWPORT_WIDTH, VIEWPORT_HEIGHT);
        batch.end();


        // The heading is read every frame before touches are handled, so a new Site is rotated by
        // the heading from the same frame as the touch.
        App.gps.poll();
        float azimuth = (float) App.gps.getHeading();
        if (selected != null) {
            batch.begin();
            batch.end();
        }

        batch.begin();
        for (Button b : buttons) {
            b.draw();
        }
        batch.end();


        // Converts the touch from pixels to viewport units; y is flipped because input y grows
        // downward from the top of the screen.
        if (Gdx.input.justTouched()) {
            float tx = (float) Gdx.input.getX() / Gdx.graphics.getWidth() * VIEWPORT_WIDTH;
            float ty = 1.0f - (float) Gdx.input.getY() / Gdx.graphics.getHeight() * VIEWPORT_HEIGHT;
            for (Button b : buttons) {
                if (b.testClick(tx, ty)) {
                    selected = b;
                    // b.value is a float truncated to int for the Site constructor; the three
                    // values are whole numbers, so nothing is lost.
                    App.site = new Site(App.gps.getLat(), App.gps.getLng(), (int) b.value, azimuth);
                    right = App.metalText;
                    Data.resetScores();
                }
            }
        }

        // Selection flags are synced after touch handling, so a new choice first draws as
        // highlighted on the next frame.
        for (Button b : buttons) {
            if (b == selected) b.selected = true;
            else b.selected = false;
        }

        doSwipes();

    }

    class Button {
        Texture image;
        Texture image2;
        float x;
        float y;
        float width;
        float height;
        float value;
        public boolean selected;

        public Button(Texture image, Texture image2, float x, float y, float width, float height, float value) {
            this.image = image;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.image2 = image2;
            this.value = value;
        }

        void draw() {
            if (selected) {
                batch.draw(image2, x, y, width, height);
            } else {
                batch.draw(image, x, y, width, height);
            }
        }

        /**
         * The bounds are strict, so a touch exactly on an edge does not count.
         */
        boolean testClick(float tx, float ty) {
            if (tx > x && tx < x + width && ty > y && ty < y + height) {
                return true;
            } else return false;
        }
    }
}
