package com.calldorado.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** F4: with file logging on (the settings' debug switch), the log text shows what the SDK logged. */
@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void fileLoggingKeepsTheMessagesForTheLogScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ClientConfig config = CalldoradoApplication.getInstance(app).getClientConfig();
        config.setFileLoggingEnabled(app, true);
        Logger.debug("LoggerTest", "first message");
        Logger.warn("LoggerTest", "second message");
        String text = Logger.getInstance(app).getLogText();
        config.setFileLoggingEnabled(app, false);
        Logger.debug("LoggerTest", "after switching off");

        assertTrue(text.contains("TAG: LoggerTest; Log message: first message"));
        assertTrue(text.contains("TAG: LoggerTest; Log message: second message"));
        assertFalse(Logger.getInstance(app).getLogText().contains("after switching off"));
    }
}
