/*
 * Configures the drag-and-drop game as game 5 with badger animations. It supplies the drop score
 * and time limits, queues and releases its three atlases and background image, and picks the
 * sprite list and the draw routine. load must run, and the asset manager must finish, before show,
 * because show fetches those assets by the same names.
 */
package com.vellazo.geocrash.games;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.vellazo.geocrash.App;
import com.vellazo.geocrash.Sprite;

public class DiggoryScreen extends DropScreen {

    @Override
    public int getGameID() {
        return 5;
    }

    @Override
    protected int getWinningScore() {
        return App.state.dropScore;
    }

    @Override
    protected int getGameLength() {
        return App.state.dropTime;
    }

    /**
     * With both springback and harsh mode off, a missed drop leaves the sprite attached to the
     * player, so the player can try again.
     */
    @Override
    protected boolean isSpringBack() {
        return false;
    }

    @Override
    public void show () {
        super.show();
        textures = App.manager.get("badger.atlas", TextureAtlas.class);
        walkFrames = textures.getRegions();
        // Each frame lasts 1/20 s. The walk loops, while the good and bad reactions play once and
        // stop on their last frame.
        walkAnim = new Animation (1/20f, walkFrames);
        walkAnim.setPlayMode(Animation.PlayMode.LOOP);

        textures2 = App.manager.get("badger_bad.atlas", TextureAtlas.class);
        badFrames = textures2.getRegions();
        badAnim = new Animation (1/20f, badFrames);
        badAnim.setPlayMode(Animation.PlayMode.NORMAL);

        textures3 = App.manager.get("badger_good.atlas", TextureAtlas.class);
        goodFrames = textures3.getRegions();
        goodAnim = new Animation (1/20f, goodFrames);
        goodAnim.setPlayMode(Animation.PlayMode.NORMAL);

        // The list is the one held by App.state, not a new one. get(0) throws if the list is
        // empty.
        sprites = App.state.diggorySprites;
        selected = sprites.get(0);
        background = App.manager.get("data/" + App.state.dropImageName, Texture.class);
    }

    @Override
    public void unload() {
        super.unload();
        App.manager.unload("badger.atlas");
        App.manager.unload("badger_bad.atlas");
        App.manager.unload("badger_good.atlas");
        // Uses the current dropImageName, so it must still match the name that load queued.
        App.manager.unload("data/" + App.state.dropImageName);
    }

    @Override
    public void load() {
        super.load();
        App.manager.load("badger.atlas", TextureAtlas.class);
        App.manager.load("badger_bad.atlas", TextureAtlas.class);
        App.manager.load("badger_good.atlas", TextureAtlas.class);
        App.manager.load("data/" + App.state.dropImageName, Texture.class);
    }

    @Override
    void drawSprite(Batch batch, Sprite s) {
        s.drawDiggory(batch);
    }

    @Override
    boolean isHarsh() {
        return false;
    }
}
