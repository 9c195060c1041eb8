/*
 * Advances the asset manager one step per frame until it reports done. Then it runs
 * App.assignAssets once and switches to the menu in debug mode or to the title screen otherwise.
 * All three steps can happen in the same frame. The background texture is created on show and
 * disposed on hide.
 */
package com.vellazo.geocrash;

import com.badlogic.gdx.graphics.Texture;

public class LoadingScreen extends SwipableScreen {
    Texture bg;
    boolean loadingDone;
    boolean setupDone;

    @Override
    public void render(float delta) {
        super.render(delta);

        batch.begin();
        batch.draw(bg, 0.6f, 0.1f, 0.4f, 0.7f);
        batch.end();

        if (!loadingDone) {
            loadingDone = App.manager.update();
        }

        if (loadingDone && !setupDone) {
            App.assignAssets();
            setupDone = true;
        }

        if (loadingDone && setupDone) {
            App.app.setScreen(Data.isDebugMode() ? App.menu : App.titleScreen);
        }

        float progress = App.manager.getProgress(); // 0.0 - 1.0
        // Shifts the font batch by xOffset and yOffset, scaled from viewport units to a 1280 by
        // 720 text space.
        App.fontBatch.getTransformMatrix().setTranslation(xOffset / VIEWPORT_WIDTH * 1280f, -yOffset / VIEWPORT_HEIGHT * 720f, 0);
        App.fontBatch.begin();
        // The cast truncates, so progress 0.537 shows as Loading 53%.
        String m = "Loading " + (int) (progress * 100f) + "%";
        App.font.draw(App.fontBatch, m, 50f, 650f, 1180, 1, true);
        App.fontBatch.end();
    }

    @Override
    public void show() {
        super.show();
        bg = new Texture("locoman_big.png");
    }

    @Override
    public void hide() {
        super.hide();
        bg.dispose();
    }
}
