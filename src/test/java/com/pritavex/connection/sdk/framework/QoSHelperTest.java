/*
 * Runs the server response test of QoSHelper at loopback, where no echo server answers, twice:
 * once with TestController started and once after stopping it. The bundles are told apart by their
 * flags: the first gives status 3, no completion and the error value as average delay, and the
 * second carries the stopped flag.
 */
package com.pritavex.connection.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Server response test without an echo server: the outcome is told by its status. */
@RunWith(RobolectricTestRunner.class)
public class QoSHelperTest {

	private static TestParams params() {
		return new TestParams("sr", "", "", "127.0.0.1", 0, 1, 1, 3, 1, 10, 1, null);
	}

	@Test
	public void unansweredPacketsEndInATimeoutOrAStop() throws Exception {
		TestController.start(RuntimeEnvironment.getApplication());
		Bundle timedOut = new QoSHelper().runTest(params(), "127.0.0.1");
		assertEquals(3, timedOut.getInt(QosExtras.getQosStatusKey()));
		assertFalse(timedOut.getBoolean(QosExtras.getCompletedKey()));
		assertEquals(QosExtras.getErrorValue(), timedOut.getDouble(QosExtras.getDelayAverageKey()), 0);

		// Stopping the controller before the second run is what makes its bundle stopped rather
		// than timed out.
		TestController.stop();
		Bundle stopped = new QoSHelper().runTest(params(), "127.0.0.1");
		assertTrue(stopped.getBoolean(QosExtras.getStoppedKey()));
		assertFalse(stopped.getBoolean(QosExtras.getCompletedKey()));
	}
}
