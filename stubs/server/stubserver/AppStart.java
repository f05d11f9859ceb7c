package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldevex.kongtiaofuwu.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start, not a test: runs the stub server on a free loopback port, creates the launcher in
 * Robolectric (the app's host) as Android would, runs the main looper until the home screen has
 * its data, and prints what that screen shows. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			PreferenceManager.getDefaultSharedPreferences(app).edit()
					.putString("server_url", server.baseUrl()).commit();
			System.out.println("Stub server at " + server.baseUrl());
			Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			Intent home = null;
			for (int i = 0; i < 200 && home == null; i++) {
				run(50);
				home = shadowOf(app).getNextStartedActivity();
			}
			if (home == null) {
				System.out.println("Launcher shows:");
				print(splash.getWindow().getDecorView(), "  ");
				return;
			}
			Activity screen = Robolectric.buildActivity(
					Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class), home)
					.setup().get();
			for (int i = 0; i < 40; i++) {
				run(50);
			}
			System.out.println("Home screen (" + screen.getClass().getSimpleName() + ") shows:");
			print(screen.getWindow().getDecorView(), "  ");
		} finally {
			server.stop();
		}
	}

	/** Lets background answers arrive, then runs the main looper for the given time. */
	private static void run(long millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void print(View view, String indent) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}
}
