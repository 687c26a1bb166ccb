/*
 * Shared setup and helpers for Robolectric screen tests. Before each test, System.out is copied
 * into an in-memory buffer, a BackendServer starts, and the stored "id" is set; after each test
 * the server stops and the real stdout is restored. The static helpers start activities, read and
 * type text, click, drag and run the main looper, while smsCode scans the captured console.
 */
package jin.example.migj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import jin.example.migj.http.SharedPreferencesMgr;

/**
 * Base of the screen tests: the back-end replacement runs on a free port, migj.server points at it,
 * and the tenant of the seed data (id 1) is the stored user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected BackendServer server;
	private final ByteArrayOutputStream console = new ByteArrayOutputStream();
	private PrintStream stdout;

	@Before
	public void startServer() throws Exception {
		stdout = System.out;
		// Each write goes both to the buffer and to the saved real stream, so smsCode can read the
		// output while it still prints.
		System.setOut(new PrintStream(console, true, "UTF-8") {
			@Override
			public void write(byte[] b, int off, int len) {
				super.write(b, off, len);
				stdout.write(b, off, len);
			}
		});
		server = BackendServer.start(0);
		// HttpUtils reads this property on every request, so all of the app's traffic reaches the
		// local server on its chosen port.
		System.setProperty("migj.server", "http://127.0.0.1:" + server.port());
		SharedPreferencesMgr.setString("id", "1");
	}

	@After
	public void stopServer() {
		server.stop();
		System.setOut(stdout);
	}

	/** Runs the main looper until the condition holds or five seconds pass. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		// Stops as soon as the condition holds; on timeout it returns without failing and leaves
		// the caller's assertion to report it.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// Idling runs the tasks and messages posted to the main thread, such as handler
			// messages from HttpUtils worker threads.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// A last idle runs work posted around the moment the condition became true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static <T extends Activity> T start(Class<T> page, Intent intent) {
		// setup drives the activity through create, start and resume, and makes it visible.
		return Robolectric.buildActivity(page, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> page) {
		return start(page, intent(page));
	}

	protected static Intent intent(Class<?> page) {
		return new Intent(RuntimeEnvironment.getApplication(), page);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** A finger drag on the view from one height to another. */
	protected static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		// The move to the midpoint lets a parent intercept the gesture; the second move then
		// reaches its onTouchEvent carrying the full distance.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	/** Sends a request to the back end as another client would. */
	protected String post(String path, String body) throws Exception {
		// Goes straight to the server's port, bypassing HttpUtils and its property rewrite.
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(body.getBytes("UTF-8"));
		return new String(conn.getInputStream().readAllBytes(), "UTF-8");
	}

	/** The last SMS code the back end sent to the phone, read off its console. */
	protected String smsCode(String phone) {
		// Keeps the last match, so a resent code wins; returns null if the phone got none. A code
		// is six digits.
		Matcher m = Pattern.compile("SMS " + phone + ": (\\d{6})").matcher(console.toString());
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}
}
