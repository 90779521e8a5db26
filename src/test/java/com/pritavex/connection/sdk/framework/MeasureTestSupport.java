package com.pritavex.connection.sdk.framework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.net.TrafficStats;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrafficStats;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import measurementserver.MeasurementServer;

/**
 * Starts the local measurement server, points the SDK's config at it, starts the SDK as a host
 * app does and reads the TNData database.
 */
final class MeasureTestSupport {

	private MeasureTestSupport() {
	}

	/** The server listens on this machine; the config's URLs name it. */
	static MeasurementServer startServer(Application app) throws Exception {
		MeasurementServer server = bind();
		String base = "http://127.0.0.1:" + server.getHttpPort();
		ConfigLoader.putString(app, ConfigKeys.DOWNLOAD_URL_KEY, base);
		ConfigLoader.putString(app, ConfigKeys.UPLOAD_URL_KEY, base + "/upload");
		ConfigLoader.putString(app, ConfigKeys.EXPORT_URL_KEY, base + "/export");
		ConfigLoader.putString(app, ConfigKeys.SERVER_RESPONSE_URL_KEY, "127.0.0.1");
		ConfigLoader.putString(app, ConfigKeys.THROUGHPUT_TEST_SIZE_KEY, "0");
		ConfigLoader.putString(app, ConfigKeys.THROUGHPUT_CELLULAR_KEY, "true");
		ConfigLoader.putString(app, ConfigKeys.SERVER_RESPONSE_CELLULAR_KEY, "true");
		ConfigLoader.putString(app, ConfigKeys.SERVER_RESPONSE_PACKET_COUNT_KEY, "10");
		return server;
	}

	/** Another test run on this machine may hold the echo port for a while. */
	private static MeasurementServer bind() throws Exception {
		for (long end = System.currentTimeMillis() + 120000; ; Thread.sleep(200)) {
			try {
				return new MeasurementServer(InetAddress.getByName("127.0.0.1"), 10050);
			} catch (BindException busy) {
				if (System.currentTimeMillis() > end) {
					throw busy;
				}
			}
		}
	}

	/**
	 * Robolectric has no traffic counters: the machine's loopback counters stand for them, as the
	 * test servers listen on loopback, so they follow the bytes really sent and received.
	 */
	@Implements(TrafficStats.class)
	public static class LoopbackTrafficStats extends ShadowTrafficStats {

		@Implementation
		protected static long getTotalRxBytes() {
			return loopback(0);
		}

		@Implementation
		protected static long getTotalRxPackets() {
			return loopback(1);
		}

		@Implementation
		protected static long getTotalTxBytes() {
			return loopback(8);
		}

		@Implementation
		protected static long getTotalTxPackets() {
			return loopback(9);
		}

		/** A column of the "lo" line of /proc/net/dev: 0 and 1 are received bytes and packets, 8 and 9 sent ones. */
		private static long loopback(int column) {
			try {
				for (String line : Files.readAllLines(Paths.get("/proc/net/dev"))) {
					String[] fields = line.trim().split("[:\\s]+");
					if (fields[0].equals("lo")) {
						return Long.parseLong(fields[column + 1]);
					}
				}
				return TrafficStats.UNSUPPORTED;
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	/** The host app's start: key, then the scheduled job of the SDK service. */
	static TutelaSDKService startSdk(Application app) throws Exception {
		TutelaSDKFactory.getTheSDK().initializeWithApiKey("host-deployment-key", app);
		TutelaSDKService service = Robolectric.setupService(TutelaSDKService.class);
		service.onStartJob(null);
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return AppContextHolder.isInitialized() && count("Connection", null) > 0;
			}
		});
		return service;
	}

	static void stop(Application app, MeasurementServer server) {
		try {
			TutelaSDKFactory.getTheSDK().stopTutelaService(app);
		} finally {
			if (server != null) {
				server.close();
			}
		}
	}

	static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			// the SDK's delayed tasks wait on the clock, which the test moves on
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	static int count(String table, String where) {
		if (AppContextHolder.getDatabase() == null) {
			return 0;
		}
		Cursor c = AppContextHolder.getDatabase().rawQuery("SELECT COUNT(*) FROM " + table + (where == null ? "" : " WHERE " + where), null);
		try {
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			c.close();
		}
	}

	static double value(String sql) {
		Cursor c = AppContextHolder.getDatabase().rawQuery(sql, null);
		try {
			return c.moveToFirst() ? c.getDouble(0) : Double.NaN;
		} finally {
			c.close();
		}
	}
}
