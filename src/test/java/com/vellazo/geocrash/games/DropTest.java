package com.vellazo.geocrash.games;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.vellazo.geocrash.App;
import com.vellazo.geocrash.Data;
import com.vellazo.geocrash.Play;
import com.vellazo.geocrash.Site;
import com.vellazo.geocrash.Sprite;

import org.junit.Test;

/** Squirrel sorter and diggory drop: Space picks a sprite up at its start and drops it at its end. */
public class DropTest {
	static void spaceAt(Play p, float gx, float gy) throws Exception {
		p.moveTo(gx, gy, 50);
		p.frames(1);
		p.hold(Input.Keys.SPACE, 1);
	}

	@Test
	public void sortAndDrop() {
		Play.run(p -> {
			p.until(() -> App.app.getScreen() == App.titleScreen, 600);
			App.site = new Site(Play.LAT, Play.LNG, 50, 0);
			p.enter(App.squirrelText);
			DropScreen squirrel = (DropScreen) App.squirrel;
			Sprite acorn = squirrel.sprites.get(0), nut = squirrel.sprites.get(1);

			spaceAt(p, 0.5f, 0.5f); // nothing to pick up here
			assertNull(squirrel.dragging);
			spaceAt(p, 0.15f, 0.15f);
			assertSame(nut, squirrel.dragging);
			assertEquals(Sprite.SpriteState.DRAGGING, nut.state);
			assertEquals(Sprite.SpriteState.START, acorn.state);

			// a miss springs the sprite back, costing a point only above difficulty 1
			spaceAt(p, 0.5f, 0.5f);
			assertNull(squirrel.dragging);
			assertEquals(Sprite.SpriteState.START, nut.state);
			assertEquals(0, Data.getScore(2));
			p.difficulty(2);
			spaceAt(p, 0.15f, 0.15f);
			spaceAt(p, 0.5f, 0.5f);
			assertEquals(-1, Data.getScore(2));
			p.difficulty(1);

			spaceAt(p, 0.15f, 0.15f);
			spaceAt(p, 0.85f, 0.85f);
			assertNull(squirrel.dragging);
			assertEquals(Sprite.SpriteState.END, nut.state);
			assertEquals(0, Data.getScore(2));

			// diggory: a miss keeps the sprite held
			p.enter(App.diggoryText);
			DropScreen diggory = (DropScreen) App.diggory;
			Sprite bone = diggory.sprites.get(0);
			spaceAt(p, 0.15f, 0.85f);
			assertSame(bone, diggory.dragging);
			spaceAt(p, 0.5f, 0.5f);
			assertSame(bone, diggory.dragging);
			assertEquals(Sprite.SpriteState.DRAGGING, bone.state);
			spaceAt(p, 0.85f, 0.15f);
			assertNull(diggory.dragging);
			assertEquals(Sprite.SpriteState.END, bone.state);
			assertEquals(1, Data.getScore(5));
		});
	}
}
