/*
 * Checks the SDK's setup helpers under Robolectric: the display reports sent when the search-box
 * and hot-word listeners are built, the cid read from the host app's manifest metadata, the ad
 * test-mode switch, and the network-type checks. Reports are read back from StubSearchService,
 * whose list gathers every display request it receives.
 */
package com.fennelin.search.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.fennelin.ecom.mads.AdTargeting;
import com.fennelin.search.sdk.SdkTestSupport;
import com.fennelin.search.sdk.core.AdConfig;
import com.fennelin.search.sdk.core.FennelinAdHotWordListener;
import com.fennelin.search.sdk.core.FennelinSearchBoxListener;
import com.fennelin.search.stub.StubSearchService;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class SdkSetupTest extends SdkTestSupport {

	@Test
	public void eachListenerSendsOneDisplayReport() throws Exception {
		new FennelinSearchBoxListener(activity);
		new FennelinAdHotWordListener(activity);
		List<Map<String, String>> reports = StubSearchService.getReports();
		// The reports are recorded by the service's HTTP handler rather than by the constructors,
		// so the size is polled until both requests have arrived.
		waitFor(() -> reports.size() == 2);
		Set<String> showTypes = new HashSet<String>();
		for (Map<String, String> report : reports) {
			showTypes.add(report.get("showtype"));
			assertEquals("1001_20_3", report.get("cid"));
			// The pattern needs 36 hex digits and dashes, the length of a UUID in its usual text
			// form.
			assertTrue(report.get("sqid").matches("[0-9a-f-]{36}"));
		}
		// Comparing as a set lets the reports arrive in either order; it requires one report of
		// type 3 and one of type 4 without tying either type to a listener.
		assertEquals(Set.of("3", "4"), showTypes);
	}

	@Test
	public void cidComesFromTheHostManifest() {
		// With the manifest cid 1001_20_3, the hot-word cid appends _5, the publish id drops the
		// first part, and the param prefixes &cid=.
		assertEquals("1001_20_3_5", CidUtil.getCid(activity, CidUtil.CidType.HOT_WORD));
		assertEquals("20_3", CidUtil.getPublishId(activity));
		assertEquals("&cid=1001_20_3", CidUtil.getCidParam(activity));
	}

	@Test
	public void missingCidOrFewerThanThreePartsThrows() {
		// The installed package's metadata Bundle is edited in place, so CidUtil sees each change
		// on its next read.
		Bundle metaData = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
		metaData.remove("FENNELIN_SEARCH_SDK_CID");
		assertThrows(IllegalArgumentException.class, () -> CidUtil.getCid(activity));
		// Two underscore-separated parts are too few, since three is the minimum.
		metaData.putString("FENNELIN_SEARCH_SDK_CID", "1001_20");
		assertThrows(IllegalArgumentException.class, () -> CidUtil.getCid(activity));
	}

	@Test
	public void adTestModeReachesTheAdLibrary() {
		AdConfig.setTestMode(true);
		assertTrue(AdTargeting.isTestMode());
	}

	@Test
	public void networkChecksFollowTheActiveNetwork() {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// With no active network, the download check gives -1.
		assertEquals(NetworkUtils.NETWORK_NONE, NetworkUtils.getAPNType(activity));
		assertEquals(-1, NetworkUtils.checkDownloadNetWorkState(activity));

		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		// Mobile gives 0 for the download check and false for the general check; of these cases
		// only Wi-Fi makes the general check true.
		assertEquals(NetworkUtils.NETWORK_MOBILE, NetworkUtils.getAPNType(activity));
		assertEquals(0, NetworkUtils.checkDownloadNetWorkState(activity));
		assertFalse(NetworkUtils.checkNetWorkState(activity));

		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(NetworkUtils.NETWORK_WIFI, NetworkUtils.getAPNType(activity));
		assertEquals(1, NetworkUtils.checkDownloadNetWorkState(activity));
		assertTrue(NetworkUtils.checkNetWorkState(activity));
	}
}
