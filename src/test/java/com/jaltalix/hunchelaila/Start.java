/*
 * Starts the local API server, boots MainActivity under Robolectric and prints its visible texts.
 * It then waits until the welcome screen starts another activity, builds that activity from the
 * same intent and prints its texts after a pause.
 */
package com.jaltalix.hunchelaila;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (not part of the test suite): runs MainActivity against the stand-in
 * server through the welcome screen and prints the screen it reaches and the texts that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		StubServer.start();
		Activity welcome = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("started " + welcome.getClass().getSimpleName() + ": " + texts(welcome.getWindow().getDecorView()));
		// StubServer.waitFor runs the main looper between checks and fails after 30 s.
		StubServer.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(cls, next).setup().get();
		// A fixed pause gives the reached screen time for its first requests.
		Thread.sleep(1500);
		StubServer.waitFor(() -> true);
		System.out.println("reached " + cls.getSimpleName() + ": " + texts(screen.getWindow().getDecorView()));
	}

	/**
	 * A depth-first walk that brackets each non-empty TextView text; buttons count too, being
	 * TextViews. A view that is not VISIBLE contributes nothing from its whole subtree.
	 */
	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append('[').append(((TextView) v).getText()).append("] ");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
