/*
 * The base class for the screen tests: it runs them under Robolectric and gives helpers to create
 * a screen, follow the screen it starts, type, click, read a field's error and wait for background
 * work. Every helper finds real views by id, so a changed layout id breaks the tests that use it.
 */
package torvidex.com.smart_farm_boundary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

	/**
	 * setup() creates, starts and resumes the activity, so the views from onCreate exist.
	 */
	protected static <T extends Activity> T build(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	// Asserts that `from` started `screen`, and creates it from that intent as the app would
	protected static <T extends Activity> T open(Activity from, Class<T> screen) {
		// Taking the intent removes it, so each started screen can be opened once; if none was
		// started the intent is null and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	protected static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/**
	 * String.valueOf makes a field with no error read as "null".
	 */
	protected static String error(Activity screen, int id) {
		return String.valueOf(((TextView) screen.findViewById(id)).getError());
	}

	// Runs the main looper until the background work that posts to it is done
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The deadline is 30 s; each round runs the tasks posted to the main thread, then sleeps
		// 50 ms so background threads can progress.
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}
}
