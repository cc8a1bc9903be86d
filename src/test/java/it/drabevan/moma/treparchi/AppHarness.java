/*
 * Test base that deploys the data database from assets, then builds and sets up MainActivity under
 * Robolectric. It provides helpers to run the paused main looper, poll a condition, draw the
 * window and click views by id. waitFor alternates looper idling with short real sleeps, so tasks
 * on worker threads can finish and post their results to the main thread.
 */
package it.drabevan.moma.treparchi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import it.drabevan.libs.midahelpers.InitHelpers;
import it.drabevan.moma.treparchi.data.App;
import it.drabevan.toskel.data.AppConfig;

/** Starts the app as its launcher leaves it (data deployed) and waits for its background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

	protected MainActivity main;
	protected ActivityController<MainActivity> run;

	protected MainActivity start() {
		// Deployed before the activity is built, so fragments that open DATA_DB find the file.
		InitHelpers.deployFilefromAsset(RuntimeEnvironment.getApplication(), App.shPrefs, AppConfig.DATA_DB);
		// setup() drives the activity through creation to resume. The controller is kept in run
		// for later lifecycle steps.
		main = (run = Robolectric.buildActivity(MainActivity.class).setup()).get();
		return main;
	}

	/**
	 * Advances the paused main looper's clock by one second and runs the tasks that fall due in
	 * that time.
	 */
	protected static void idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); }

	/**
	 * Polls up to 400 times, sleeping 25 ms of real time per round, so it gives up after at least
	 * 10 s of sleeping in total. The real sleep lets worker threads make progress between idles.
	 */
	protected static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400; i++) {
			idle();
			if (done.call()) return;
			Thread.sleep(25);
		}
		fail("timed out");
	}

	/**
	 * Draws the window five times onto a 10x10 bitmap, idling after each pass, so work posted
	 * during drawing gets run.
	 */
	protected void frames() {
		for (int f = 0; f < 5; f++) {
			main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
			idle();
		}
	}

	/**
	 * The fragment currently placed in the content_frame container.
	 */
	protected Fragment shown() { return main.getSupportFragmentManager().findFragmentById(R.id.content_frame); }

	protected View view(int id) { return main.findViewById(id); }

	/**
	 * Clicks the view, then idles so work posted by the click runs.
	 */
	protected void tap(int id) {
		view(id).performClick();
		idle();
	}
}
