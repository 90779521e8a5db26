package com.pritavex.connection.sdk.framework;

import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Queues the QoS tests on their own thread, one after another, and hands connection reports on
 * to the export log that the next export uploads.
 */
class ReportSender {

	private static final ExecutorService testQueue = Executors.newSingleThreadExecutor();

	static void queueTask(final Runnable task, final String tag) {
		testQueue.execute(new Runnable() {
			@Override
			public void run() {
				Logger.debug("TUReportSender", "Running " + tag);
				task.run();
			}
		});
	}

	static synchronized boolean send(ConnectionReport report, String tag) {
		ReportingContext rc = ExportManager.getReportingContext(AppContextHolder.getContext());
		try {
			rc.getLogDir().mkdirs();
			FileWriter out = new FileWriter(rc.getLogFile(), true);
			try {
				out.write(tag + "," + report + "\n");
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			Logger.error("TUReportSender", "Could not store report " + tag, e);
			return false;
		}
	}
}
