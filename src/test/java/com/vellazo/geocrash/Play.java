package com.vellazo.geocrash;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.vellazo.geocrash.desktop.DesktopLauncher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Opens the real App in an Lwjgl3Application as the desktop launcher does, with a GPS and input
 * that a script sets. The script runs on its own thread while the game waits between frames.
 */
public class Play implements GPS {
	public interface Script {
		void run(Play p) throws Exception;
	}

	public static final double LAT = 51.5, LNG = -0.1;
	public double lat = LAT, lng = LNG, heading, speed;
	public String status = "test";

	static volatile boolean touched, justTouched;
	static volatile int touchX, touchY;
	static final Set<Integer> keys = new HashSet<>(), justKeys = new HashSet<>();

	private static final Runnable NEXT = () -> { };
	private final BlockingQueue<Runnable> commands = new LinkedBlockingQueue<>();
	private final BlockingQueue<Object> frames = new LinkedBlockingQueue<>();
	private volatile Throwable failure;

	/** Opens the game, runs the script, and rethrows what failed in either. */
	public static void run(Script script) {
		run(new Properties(), script);
	}

	/** As run(script), with the given preferences stored before the game starts. */
	public static void run(Properties prefs, Script script) {
		new File("target/prefs").mkdirs();
		try (OutputStream out = new FileOutputStream("target/prefs/geocrash")) {
			prefs.storeToXML(out, null);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		Play p = new Play();
		Lwjgl3ApplicationConfiguration config = DesktopLauncher.config();
		config.setPreferencesConfig("target/prefs", Files.FileType.Local);
		config.setForegroundFPS(0);
		App app = new App(p) {
			@Override
			public void create() {
				super.create();
				Thread t = new Thread(() -> {
					try {
						p.frames.take(); // the game now waits after its first frame
						script.run(p);
					} catch (Throwable e) {
						p.failure = e;
					}
					p.commands.add(() -> Gdx.app.exit());
					p.commands.add(NEXT);
				});
				t.setDaemon(true);
				t.start();
			}

			@Override
			public void render() {
				super.render();
				justTouched = false;
				justKeys.clear();
				p.frames.add(this);
				p.waitForNext();
			}
		};
		try {
			new Lwjgl3Application(app, config) {
				@Override
				public Lwjgl3Input createInput(Lwjgl3Window window) {
					return new FedInput(window);
				}
			};
		} catch (Throwable e) {
			if (p.failure == null) p.failure = e;
		}
		if (p.failure instanceof AssertionError) throw (AssertionError) p.failure;
		if (p.failure != null) throw new RuntimeException(p.failure);
	}

	private void waitForNext() {
		try {
			for (Runnable r = commands.take(); r != NEXT; r = commands.take()) r.run();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Lets the game draw n frames. */
	public void frames(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			commands.add(NEXT);
			if (frames.poll(30, TimeUnit.SECONDS) == null) fail("the game stopped drawing frames");
		}
	}

	/** Draws frames until the condition holds, failing after max frames. */
	public void until(BooleanSupplier condition, int max) throws Exception {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			assertTrue("condition not reached in " + max + " frames", i < max);
			frames(1);
		}
	}

	/** Runs code on the game's thread, which holds the GL context. */
	public void gl(Runnable r) throws Exception {
		FutureTask<Object> task = new FutureTask<>(r, null);
		commands.add(task);
		task.get(30, TimeUnit.SECONDS);
	}

	public void show(SwipableScreen screen) throws Exception {
		gl(() -> App.app.setScreen(screen));
	}

	/** Goes down from a game's text screen into the game once it has loaded. */
	public void enter(TextScreen text) throws Exception {
		if (App.app.getScreen() != text) show(text);
		until(() -> text.enableDown, 600);
		drag(640, 600, 640, 200);
		assertSame(text.down, App.app.getScreen());
	}

	public void difficulty(int level) {
		Data.putString("difficulty", Integer.toString(level));
	}

	/** Touches and releases at a pixel of the 1280x720 window. */
	public void tap(int x, int y) throws Exception {
		touchX = x;
		touchY = y;
		touched = justTouched = true;
		frames(1);
		touched = false;
		frames(1);
	}

	/** Drags from one pixel to another over a few frames, then lets go until the screen settles. */
	public void drag(int x0, int y0, int x1, int y1) throws Exception {
		touchX = x0;
		touchY = y0;
		touched = justTouched = true;
		frames(1);
		for (int i = 1; i <= 5; i++) {
			touchX = x0 + (x1 - x0) * i / 5;
			touchY = y0 + (y1 - y0) * i / 5;
			frames(1);
		}
		touched = false;
		frames(60);
	}

	/** Holds a key down for n frames. */
	public void hold(int key, int n) throws Exception {
		press(key);
		frames(n);
		release(key);
		frames(1);
	}

	public void press(int key) {
		keys.add(key);
		justKeys.add(key);
	}

	public void release(int key) {
		keys.remove(key);
	}

	/** Swaps in a font that records every text the game draws with it. */
	public List<String> spyFont() throws Exception {
		List<String> drawn = new ArrayList<>();
		gl(() -> App.font = new BitmapFont() {
			@Override
			public GlyphLayout draw(Batch batch, CharSequence str, float x, float y) {
				drawn.add(str.toString());
				return super.draw(batch, str, x, y);
			}

			@Override
			public GlyphLayout draw(Batch batch, CharSequence str, float x, float y, float width, int halign, boolean wrap) {
				drawn.add(str.toString());
				return super.draw(batch, str, x, y, width, halign, wrap);
			}
		});
		return drawn;
	}

	/** Swaps in a beep that counts how often it plays. */
	public AtomicInteger spyBeeps() {
		AtomicInteger plays = new AtomicInteger();
		Sound real = GameState.beep1;
		GameState.beep1 = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class}, (o, m, a) -> {
			if (m.getName().equals("play")) plays.incrementAndGet();
			return m.invoke(real, a);
		});
		return plays;
	}

	/** The fix that lies at a grid position of an unrotated site of the given side. */
	public void moveTo(float gx, float gy, int metres) {
		lat = LAT + (gy - 0.5) * 2 * (metres / 2) / 111111.0;
		lng = LNG + (gx - 0.5) * 2 * (metres / 2) / (111111.0 * Math.cos(Math.toRadians(LAT)));
	}

	static class FedInput extends DefaultLwjgl3Input {
		FedInput(Lwjgl3Window window) {
			super(window);
		}

		public boolean isTouched() { return touched; }
		public boolean isTouched(int pointer) { return pointer == 0 && touched; }
		public boolean justTouched() { return justTouched; }
		public int getX() { return touchX; }
		public int getY() { return touchY; }
		public boolean isKeyPressed(int key) { return keys.contains(key); }
		public boolean isKeyJustPressed(int key) { return justKeys.contains(key); }
	}

	public double getLat() { return lat; }
	public double getLng() { return lng; }
	public double getSpeed() { return speed; }
	public double getHeading() { return heading; }
	public String getStatus() { return status; }
	public long getTimestamp() { return 0; }
	public void init() { }
	public void pause() { }
}
