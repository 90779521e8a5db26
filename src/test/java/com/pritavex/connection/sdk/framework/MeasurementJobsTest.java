package com.pritavex.connection.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.concurrent.Callable;

import measurementserver.MeasurementServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MeasureTestSupport.LoopbackTrafficStats.class)
public class MeasurementJobsTest {

	private Application app;
	private MeasurementServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = MeasureTestSupport.startServer(app);
	}

	@After
	public void tearDown() {
		MeasureTestSupport.stop(app, server);
	}

	private void withoutScheduledTests() {
		ConfigLoader.putString(app, ConfigKeys.PERIODIC_THROUGHPUT_ENABLED_KEY, "false");
		ConfigLoader.putString(app, ConfigKeys.SERVER_RESPONSE_TEST_ENABLED_KEY, "false");
	}

	private static Callable<Boolean> rows(final String table, final String where, final int n) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return MeasureTestSupport.count(table, where) >= n;
			}
		};
	}

	/** G2: the start writes device and connection rows; the QoS tests write their results. */
	@Test
	public void connectionAndQosTestsLandInTheDatabase() throws Exception {
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
		MeasureTestSupport.startSdk(app);
		assertEquals(1, MeasureTestSupport.count("Device", null));
		// the start connection triggers the throughput test against the local server
		MeasureTestSupport.await(rows("QoS", "TQ32 = 1 AND TQ33 = 1", 1));
		assertTrue(MeasureTestSupport.value("SELECT Q2 FROM QoS WHERE TQ32 = 1") > 0);
		assertTrue(MeasureTestSupport.value("SELECT Q1 FROM QoS WHERE TQ33 = 1") > 0);
		assertTrue(server.getUploadedBytes() >= TestSize.SUPER_MICRO_TEST.getByteSize());
		// the device's battery as the battery receiver heard it
		assertEquals(0.45, MeasureTestSupport.value("SELECT TQ15 FROM QoS WHERE TQ32 = 1"), 1e-6);
		assertEquals(BatteryState.TUDeviceBatteryStateCharging.getValue(), MeasureTestSupport.value("SELECT TQ16 FROM QoS WHERE TQ32 = 1"), 0);

		// a connection change within the throughput interval runs the server response test
		ExportManager.triggerEvent(QosTrigger.ConnectionChange, System.currentTimeMillis());
		MeasureTestSupport.await(rows("QoS", "TQ35 = 1", 1));
		assertTrue(server.getEchoedPackets() >= 10);
		// loss array [sent, lost, rate]; latency array [min, max, average] in ms
		assertEquals(1, MeasureTestSupport.count("QoS", "TQ35 = 1 AND T10 = '[10.0,0.0,0.0]'"));
		assertEquals(0, MeasureTestSupport.count("QoS", "TQ35 = 1 AND Q3 LIKE '[-%'"));
	}

	/** A server response test of more than 128 packets is measured, not reported as failed. */
	@Test
	public void serverResponseTestOfManyPacketsIsMeasured() throws Exception {
		TestController.start(app);
		Bundle sr = new QoSHelper().runTest(new TestParams("sr", "", "", "127.0.0.1", 0, 1, 1, 200, 1, 1, 10, null), "127.0.0.1");
		assertEquals(1, sr.getInt(QosExtras.getQosStatusKey()));
	}

	/** A continuous download whose stream ends before its readings are stable keeps its reading. */
	@Test
	public void continuousDownloadEndingEarlyKeepsItsReading() throws Exception {
		TestController.start(app);
		Bundle dl = ThroughputTester.downloadTest(app, "http://127.0.0.1:" + server.getHttpPort()
				+ new ServerEndpoint(TestSize.SUPER_MICRO_TEST).getDownloadPath(), 10000, true);
		assertEquals(1, dl.getInt(QosExtras.downloadStatusKey()));
	}

	/** A connection equal to the last one is not stored; a new one ends the last with a QoS. */
	@Test
	public void onlyChangedConnectionsAreStoredAndEndTheLastOne() throws Exception {
		withoutScheduledTests();
		MeasureTestSupport.startSdk(app);
		MeasureTestSupport.await(rows("QoS", "TQ27 = " + QosTrigger.OnStart.getValue(), 1));
		long now = System.currentTimeMillis();
		DataInsertHelper.insertConnectionData(ConnectionContainer.read(app, now), now, false, true);
		Thread.sleep(500);
		assertEquals(1, MeasureTestSupport.count("Connection", null));

		Shadows.shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(
				org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
						android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		MeasureTestSupport.await(rows("Connection", "C0 = " + ConnectionState.WIFI.getValue(), 1));
		MeasureTestSupport.await(rows("QoS", "TQ27 = " + QosTrigger.ConnectionEnd.getValue(), 1));
		assertEquals(1, MeasureTestSupport.count("Connection", "C0 = " + ConnectionState.MOBILE.getValue() + " AND C5 > 0"));

		// a QoS for a connection that is not stored is dropped
		ExportManager.processEvent(12345L, false, false, QosTrigger.ConnectionChange, false, 99, null);
		ExportManager.processEvent(12346L, false, false, QosTrigger.ConnectionChange, false, 2, null);
		assertEquals(0, MeasureTestSupport.count("QoS", "Q0 = 12345"));
		assertEquals(1, MeasureTestSupport.count("QoS", "Q0 = 12346 AND CID = 2"));

		// back in the foreground a new start connection begins, its QoS with the foreground app state
		Robolectric.buildActivity(Activity.class).setup().stop().start();
		MeasureTestSupport.await(rows("QoS", "TQ27 = " + QosTrigger.OnStart.getValue() + " AND TQ42 = 2", 1));
	}

	/** Wi-Fi scan results become WifiVisibility rows, at most ten. */
	@Test
	public void wifiScanResultsAreStored() throws Exception {
		Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		MeasureTestSupport.startSdk(app);
		ScanResult[] results = new ScanResult[12];
		for (int i = 0; i < results.length; i++) {
			results[i] = new ScanResult();
			results[i].BSSID = "00:11:22:33:44:" + (10 + i);
			results[i].SSID = "net" + i;
			results[i].level = -50 - i;
			results[i].frequency = 2412;
			results[i].capabilities = "[WPA2]";
		}
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		Shadows.shadowOf(wifi).setScanResults(Arrays.asList(results));
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		MeasureTestSupport.await(rows("WifiVisibility", null, 10));
		Thread.sleep(300);
		assertEquals(10, MeasureTestSupport.count("WifiVisibility", null));
		assertEquals(1, MeasureTestSupport.count("WifiVisibility", "SSID = 'net0' AND Level = -50"));
	}

	/** G3: the export archives the rows and uploads them to the config's export URL. */
	@Test
	public void exportUploadsTheCollectedData() throws Exception {
		withoutScheduledTests();
		MeasureTestSupport.startSdk(app);
		MeasureTestSupport.await(rows("QoS", null, 1));
		ExportManager.export();
		MeasureTestSupport.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !server.getPosts().isEmpty();
			}
		});
		String body = URLDecoder.decode(server.getPosts().get(0), "UTF-8");
		assertTrue(body.contains("key=host-deployment-key"));
		assertTrue(body.contains("Connection,_id=1;C0="));
		assertTrue(body.contains("QoS,_id="));
		assertTrue(body.contains("TQ27=" + QosTrigger.ExportStart.getValue()));
		MeasureTestSupport.await(rows("Connection", "_id > 1", 1));
		assertEquals(0, MeasureTestSupport.count("Connection", "_id = 1"));
		assertFalse(ExportManager.getReportingContext(app).getLogFile().exists());
	}

	/** Without an export URL nothing is sent and the archive stays for a later upload. */
	@Test
	public void archiveStaysWhenThereIsNoExportUrl() throws Exception {
		ConfigLoader.putString(app, ConfigKeys.EXPORT_URL_KEY, "");
		withoutScheduledTests();
		MeasureTestSupport.startSdk(app);
		MeasureTestSupport.await(rows("QoS", "TQ27 = " + QosTrigger.OnStart.getValue(), 1));
		// the export is asked for while the new start connection's insert is pending
		ExportManager.start(true, true, false, false);
		MeasureTestSupport.await(rows("Connection", "_id > 2", 1));
		assertTrue(ExportManager.getReportingContext(app).getLogFile().exists());
		assertTrue(server.getPosts().isEmpty());
	}
}
