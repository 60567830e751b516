package com.fennelin.search.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fennelin.search.sdk.bean.HotWordBean;
import com.fennelin.search.sdk.example.R;
import com.fennelin.search.sdk.rpc.FennelinHotWordClient;
import com.fennelin.search.sdk.util.CidUtil;
import com.fennelin.search.stub.StubSearchService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each test in a host activity with the example's layout, against the stand-in service, with
 * the SDK's static state reset so that no test depends on the order they run in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestSupport {

	/** Any one word of the stand-in service's list. */
	protected static final String SERVICE_WORD = "fennel.*|weather today|weekend trips|world cup|phone deals|train tickets|running shoes";

	protected Activity activity;

	@Before
	public void setUpHost() throws Exception {
		StubSearchService.start();
		// Cleared so that reports seen in a test come only from that test.
		StubSearchService.getReports().clear();
		// These statics outlive a single test, so a cid or cached word list from one test would
		// otherwise reach the next.
		setStatic(CidUtil.class, "CID", null);
		setStatic(CidUtil.class, "PUBLISHER_ID", null);
		setStatic(FennelinHotWordClient.class, "saveTime", 0L);
		setStatic(FennelinHotWordClient.class, "cacheResults", new ArrayList<HotWordBean>());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.example_main);
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** The activity that the host started last, checked to be there. */
	protected Intent startedActivity() {
		// Robolectric removes the intent it returns, so each call sees the next started activity.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no activity was started");
		}
		return intent;
	}

	/** Lets the main looper run, and its clock move on, until the condition holds or 10 s pass. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of 20 ms make the 10 s; the real sleep lets background fetches finish, and
		// idleFor runs the main looper's posted work and moves its clock so delayed posts come
		// due.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		// Checked once more after the last round.
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
