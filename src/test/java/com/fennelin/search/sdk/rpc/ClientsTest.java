/*
 * Tests FennelinHotWordClient's caching and fallback, FennelinHotWordTask's merging and error
 * reporting, SugClient's parsing and RandomUtil.randomTopic. Cache state is written straight into
 * the shared preferences the client reads, and the network is cut through the ConnectivityManager
 * shadow, so each test sets its own mix of cache age and service reach.
 */
package com.fennelin.search.sdk.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fennelin.search.sdk.SdkTestSupport;
import com.fennelin.search.sdk.bean.HotWordBean;
import com.fennelin.search.sdk.bean.SugBean;
import com.fennelin.search.sdk.task.FennelinHotWordTask;
import com.fennelin.search.sdk.util.RandomUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class ClientsTest extends SdkTestSupport {

	private void saveCache(String content, long saveTime) {
		// Writes the preferences file and keys that the hot word cache is read from: the words as
		// JSON, and the time they were saved in milliseconds.
		activity.getSharedPreferences("fennelin_search_sdk_hot_word1", Context.MODE_PRIVATE).edit()
				.putString("hot_word", content).putLong("save_time", saveTime).commit();
	}

	private void networkOff() {
		// Having no active network makes the service calls fail in these tests.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private static List<String> words(List<HotWordBean> beans) {
		List<String> words = new ArrayList<String>();
		for (HotWordBean bean : beans) {
			words.add(bean.getWord());
		}
		return words;
	}

	private static HotWordBean bean(String word) {
		HotWordBean bean = new HotWordBean();
		bean.setWord(word);
		return bean;
	}

	@Test
	public void within20MinutesHotWordsComeFromTheNewestCache() {
		FennelinHotWordClient client = new FennelinHotWordClient(activity);
		assertEquals(11, client.getHotWord(100).size());
		// A cache saved now is within the 20-minute window, so getHotWord returns it instead of
		// the service's 11 words.
		saveCache("[{\"word\": \"cached word\", \"type\": 0}]", System.currentTimeMillis());
		assertEquals(Arrays.asList("cached word"), words(client.getHotWord(100)));

		// A fresh fetch of one word becomes the newest cache, so a further client returns just
		// that word.
		new FennelinHotWordClient(activity).getHotWordRpc(1);
		assertEquals(Arrays.asList("fennel tea"), words(new FennelinHotWordClient(activity).getHotWord(100)));
	}

	@Test
	public void serviceFailureFallsBackToTheCacheAndNothingEndsInOnError() throws Exception {
		networkOff();
		// A save time of 0 puts the cache far outside the window, yet with the service unreachable
		// the client still returns it and reports OK.
		saveCache("[{\"word\": \"cached word\", \"type\": 0}]", 0);
		FennelinHotWordClient client = new FennelinHotWordClient(activity);
		assertEquals(Arrays.asList("cached word"), words(client.getHotWord(10)));
		assertEquals(RPCStatus.OK, client.status);

		// With an empty cache and no service, the task ends in onError with NO_DATA rather than in
		// onComplete with an empty list.
		saveCache("", 0);
		AtomicReference<Object> outcome = new AtomicReference<Object>();
		new FennelinHotWordTask(new FennelinHotWordTask.HotWordListener() {
			public void onComplete(List<HotWordBean> hotWords) {
				outcome.set(hotWords);
			}

			public void onError(RPCStatus status) {
				outcome.set(status);
			}
		}, activity).execute();
		waitFor(() -> outcome.get() != null);
		assertEquals(RPCStatus.NO_DATA, outcome.get());
	}

	@Test
	public void aClientThatFailedOnceTakesTheServicesWordsOnceItAnswers() {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network info is kept before it is cut so that it can be restored.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		networkOff();
		FennelinHotWordClient client = new FennelinHotWordClient(activity);
		assertTrue(client.getHotWordRpc(100).isEmpty());
		shadowOf(connectivity).setActiveNetworkInfo(network);
		// The earlier failure does not stick: the same client fetches all 11 words once the
		// network is back.
		assertEquals(11, client.getHotWordRpc(100).size());
	}

	@Test
	public void taskPutsUserWordsFirstAndDropsTheServicesDuplicates() throws Exception {
		HotWordBean userWord = bean("fennel tea");
		AtomicReference<List<HotWordBean>> result = new AtomicReference<List<HotWordBean>>();
		FennelinHotWordTask task = new FennelinHotWordTask(new FennelinHotWordTask.HotWordListener() {
			public void onComplete(List<HotWordBean> hotWords) {
				result.set(hotWords);
			}

			public void onError(RPCStatus status) {
			}
		}, activity);
		task.setNum(100);
		task.setUserHotWords(new ArrayList<HotWordBean>(Arrays.asList(userWord, bean("user word"))));
		task.execute();
		waitFor(() -> result.get() != null);
		assertSame(userWord, result.get().get(0));
		// 2 user words plus 11 service words, minus the service's own fennel tea, give 12 distinct
		// words, with the user's instance first.
		assertEquals(12, new HashSet<String>(words(result.get())).size());
		assertEquals(12, result.get().size());
	}

	@Test
	public void sugClientKeepsFiveNonEmptySuggestionsAndIgnoresBadJson() {
		String[] reply = new String[1];
		SugClient client = new SugClient(activity) {
			@Override
			public String getRPCResult(String url) {
				return reply[0];
			}
		};
		reply[0] = "[{\"content\": \"\"}, {\"content\": \"a\"}, {\"content\": \"b\"}, {\"content\": \"c\"}, {\"content\": \"d\"}, {\"content\": \"e\"}, {\"content\": \"f\"}]";
		List<SugBean> suggestions = client.getSug("x");
		// The empty content is dropped, then the rest is cut to five, so f is left out.
		assertEquals("[a, b, c, d, e]", suggestions.toString());
		reply[0] = "not json";
		// Unparseable JSON gives an empty list, not an exception.
		assertTrue(client.getSug("x").isEmpty());
	}

	@Test
	public void randomTopicPicksDistinctItems() {
		List<HotWordBean> beans = new ArrayList<HotWordBean>();
		for (int i = 0; i < 20; i++) {
			beans.add(bean("w" + i));
		}
		List<HotWordBean> picked = RandomUtil.randomTopic(beans, 20);
		// Asking for all 20 items must return each one of them.
		assertEquals(new HashSet<HotWordBean>(beans), new HashSet<HotWordBean>(picked));
	}
}
