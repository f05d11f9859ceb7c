package com.jaldevex.kongtiaofuwu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jaldevex.kongtiaofuwu.object.LBSmappingObject;
import com.jaldevex.kongtiaofuwu.object.ProductMappingObject;
import com.jaldevex.kongtiaofuwu.utils.CycledThread;
import com.jaldevex.kongtiaofuwu.view.ecommerce.HomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app in Robolectric against the stub server, as a user runs it: screens are created
 * from the Intents the app starts, and the main looper runs while the server answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StubServer server;
	protected WiseSiteApplication app;

	@Before
	public void startServer() throws Exception {
		startServer(StubServer.loadData("stubs/server/data.json"));
	}

	protected void startServer(JSONObject data) throws Exception {
		if (server != null) {
			server.stop();
		}
		server = StubServer.start(data);
		app = (WiseSiteApplication) RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("server_url", server.baseUrl()).commit();
		ProductMappingObject.getInstance().setLevels(null);
		ProductMappingObject.getInstance().setDetailID(0);
		LBSmappingObject.getInstance().setLevels(null);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	protected void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
			run(20);
			if (condition.getAsBoolean()) {
				return;
			}
		}
		fail("timed out");
	}

	/** Lets background answers arrive and runs the main looper for that long. */
	protected void run(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(app, screen));
	}

	/** The Intent of the screen that the app started last, checked to name that screen. */
	protected Intent started(Class<? extends Activity> screen) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the screen that the app started last, as Android would. */
	protected <T extends Activity> T follow(Class<T> screen) {
		return open(screen, started(screen));
	}

	/** The home screen, reached through the launcher, once its ads, top shops and news came. */
	protected HomeActivity home() {
		open(SplashActivity.class);
		waitFor(() -> app.getHomeResult() != null);
		HomeActivity home = follow(HomeActivity.class);
		waitFor(() -> text(home, R.id.ad_text).length() > 0);
		// The news is asked for last, so its pages come last.
		waitFor(() -> ((ViewPager) home.findViewById(R.id.headline_pager)).getAdapter() != null);
		return home;
	}

	/** The screens' own timer threads (an ad slider, a news ticker) that started since the snapshot and still run. */
	protected static List<Thread> timers(Set<Thread> before) {
		List<Thread> timers = new ArrayList<>();
		Thread.getAllStackTraces().forEach((thread, stack) -> {
			if (!before.contains(thread) && (thread instanceof CycledThread
					|| Arrays.stream(stack).anyMatch(frame -> frame.getClassName().contains(".HomeActivity")))) {
				timers.add(thread);
			}
		});
		return timers;
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The shown TextView whose text is the given one, or null. */
	protected static TextView find(View view, String text) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected static TextView find(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(), text);
	}

	/** Taps the shown text, after waiting for it to show. */
	protected void tap(Activity activity, String text) {
		waitFor(() -> find(activity, text) != null);
		View view = find(activity, text);
		while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		if (view.hasOnClickListeners()) {
			view.performClick();
		} else {
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			int position = list.getPositionForView(view);
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		}
		run(20);
	}
}
