/*
 * Both launches run with the feed server as the HTTP proxy, so feed requests get the local files,
 * and the proxy is cleared in finally even if a launch fails.
 */
package com.solnemex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.FeedServer;

/**
 * The start command, not a test (surefire leaves it out unless -Dtest=StartApp names it). It
 * launches the app twice, as a first and as a later launch: each time it resolves the launcher
 * activity from the manifest's MAIN/LAUNCHER intent, follows the activities the app starts and
 * prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		FeedServer feed = new FeedServer();
		feed.useAsProxy();
		try {
			launch("First launch");
			// Robolectric resets state only between tests, so what the first launch stored is
			// still here.
			launch("Later launch");
		} finally {
			feed.stop();
		}
	}

	private static void launch(String title) {
		Intent intent = Screens.launcher();
		Activity screen = null;
		// Each screen gets up to 250 rounds, about 5 seconds of sleep, to start another; when none
		// comes, the last screen opened is reported.
		while (intent != null) {
			screen = Screens.open(intent);
			// Cleared so the inner loop waits for a new start instead of reopening this intent.
			intent = null;
			for (int i = 0; i < 250 && intent == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				sleep();
			}
		}
		System.out.println("== " + title + ": " + screen.getClass().getName());
		System.out.print(Screens.texts(screen.getWindow().getDecorView()));
	}

	private static void sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
