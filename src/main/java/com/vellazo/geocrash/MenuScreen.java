/*
 * Shows a scene2d menu with a set-center button and one button per game, each beside player 0's
 * current score for that game. show builds a fresh stage and table every time, and hide disposes
 * the stage, so show and hide must alternate. render only clears the screen and drives the stage,
 * without calling the inherited render. Buttons and skin live as long as the screen object.
 */
package com.vellazo.geocrash;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class MenuScreen extends SwipableScreen {
    protected final OrthographicCamera camera = new OrthographicCamera();
    private Stage stage;
    private Skin skin = new Skin(Gdx.files.internal("uiskin.json"), new TextureAtlas(Gdx.files.internal("uiskin.atlas")));
    private Table table;
    private TextButton buttonInit = new TextButton("Set center", skin);
    private TextButton buttonMetal = new TextButton("Metal detector", skin);
    private TextButton buttonDiggory = new TextButton("Diggory Drop", skin);
    private TextButton buttonSquirrel = new TextButton("Squirrel sorter", skin);
    private TextButton buttonMole = new TextButton("Mole digger", skin);
    private TextButton buttonGeofizz = new TextButton("Geofizz", skin);
    private Label title = new Label("Geocrash", skin);

    @Override
    public void render(float delta) {
        // Clears to black here because the inherited render, which would otherwise draw the frame,
        // is not called.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {

        buttonInit.setScale(2);
        // Each show builds a new stage and table because hide disposes the previous stage. The
        // buttons outlive it, so they get their listeners on the first show alone.
        boolean first = stage == null;
        stage = new Stage();
        table = new Table();
        if (first) {
        // Scores are reset before the switch to App.init.
        buttonInit.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                Data.resetScores();
                ((Game) Gdx.app.getApplicationListener()).setScreen(App.init);
            }
        });
        buttonMetal.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                App.app.setScreen(App.metalText);
            }
        });
        buttonSquirrel.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                App.app.setScreen(App.squirrelText);
            }
        });
        buttonGeofizz.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                ((Game) Gdx.app.getApplicationListener()).setScreen(App.geofizzText);
            }
        });
        buttonDiggory.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                ((Game) Gdx.app.getApplicationListener()).setScreen(App.diggoryText);
            }
        });

        buttonMole.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                ((Game) Gdx.app.getApplicationListener()).setScreen(App.moleText);
            }
        });
        }

        table.add(title).padBottom(40);
        // Score labels take their values when show runs, so they do not change while the menu
        // stays open.
        table.add(new Label("score: " + Data.getScoreTotalForPlayer(0), skin)).padBottom(40).row();
        // Each row pairs a button with a label in the second column, and row() ends it; the blank
        // label keeps the set-center row at two cells.
        table.add(buttonInit).size(500, 80);
        table.add(new Label("", skin)).row();
        table.add(buttonMetal).size(500, 80);
        // The first argument of getScore runs from 1 to 5 in the order of the buttons below:
        // metal, squirrel, geofizz, mole, diggory.
        table.add(new Label("" + Data.getScore(1, 0), skin)).row();
        table.add(buttonSquirrel).size(500, 80);
        table.add(new Label("" + Data.getScore(2, 0), skin)).row();
        table.add(buttonGeofizz).size(500, 80);
        table.add(new Label("" + Data.getScore(3, 0), skin)).row();
        table.add(buttonMole).size(500, 80);
        table.add(new Label("" + Data.getScore(4, 0), skin)).row();
        table.add(buttonDiggory).size(500, 80).padBottom(20);
        table.add(new Label("" + Data.getScore(5, 0), skin)).row();


        table.setFillParent(true);
        stage.addActor(table);
        // The new stage is made the input processor on every show, since the previous one was
        // disposed on hide.
        Gdx.input.setInputProcessor(stage);

    }

    @Override
    public void hide() {
        // Hiding disposes the stage; the next show builds a replacement, so the screen can be
        // shown again.
        dispose();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        stage.dispose();
    }

}
