package com.calldorado.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static logging facade. Level flags and file logging are static and shared by every caller; the
 * single instance exists only to give file writes a Context.
 */
public class Logger {

    private static Logger instance;
    private static boolean fileLogging = false;
    private Context context = null;
    private static int maxCounter = 1000;
    private static String filePrefix = "Clog";

    private static boolean errorEnabled;
    private static boolean debugEnabled;
    private static boolean warnEnabled;
    private static boolean performanceEnabled;
    private static boolean wtfEnabled;

    protected Logger(Context context) {
        this.context = context;
    }

    public static void warn(String tag, String message) {
        try {
            if (warnEnabled) {
                logChunked(Log.WARN, tag, message, null, null);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each call overwrites one file, so every Clog file holds just the latest message written
     * under its number. The counter runs 0 to maxCounter inclusive, which with 1000 gives 1001
     * files (Clog0 to Clog1000) before the first is overwritten.
     */
    private synchronized void writeToFile(String tag, String message) {
        // Without a Context no file can be opened, so file logging is switched off for all later
        // calls instead of failing on each one.
        if (context == null) {
            fileLogging = false;
            return;
        }
        long unixTime = System.currentTimeMillis();
        Date date = new Date(unixTime);
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss:SSS", Locale.getDefault());
        String formattedDate = timeFormat.format(date);
        SharedPreferences preferences = context.getSharedPreferences("clogpref", 0);
        int nr = preferences.getInt("clogCounter", 0);

        try {
            String filename = filePrefix + nr;
            File logFile = new File(context.getFilesDir(), filename);
            BufferedWriter bw = new BufferedWriter(new FileWriter(logFile, false));
            bw.write(formattedDate + "; TAG: " + tag + "; Log message: " + message);
            bw.close();
            if (nr == maxCounter) {
                nr = 0;
            } else {
                nr = nr + 1;
            }

            // commit() writes synchronously, so the next call reads the advanced counter rather
            // than overwriting the same file.
            preferences.edit().putInt("clogCounter", nr).commit();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first call's Context is kept; Contexts passed to later calls are ignored.
     */
    public static Logger getInstance(Context context) {
        if (instance == null) {
            synchronized (Logger.class) {
                if (instance == null) {
                    instance = new Logger(context);
                }
            }
        }
        return instance;
    }

    /**
     * The text of the Clog files written so far, oldest number first.
     */
    public String getLogText() {
        StringBuilder text = new StringBuilder();
        if (context == null) {
            return "";
        }
        for (int nr = 0; nr <= maxCounter; nr++) {
            File logFile = new File(context.getFilesDir(), filePrefix + nr);
            if (!logFile.exists()) {
                continue;
            }
            try (BufferedReader reader = new BufferedReader(new FileReader(logFile))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    text.append(line).append('\n');
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return text.toString();
    }

    public static void verbose(String tag, String message) {
        if (debugEnabled) {
            try {
                logChunked(Log.VERBOSE, tag, message, null, null);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    public static void info(String tag, String message) {
        if (debugEnabled) {
            try {
                logChunked(Log.INFO, tag, message, null, null);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Has no effect on output until getInstance has created the instance, because logLevel checks
     * for it.
     */
    public static void setFileLogging(boolean enabled) {
        fileLogging = enabled;
    }

    public static void warn(String tag, String message, Exception e) {
        try {
            if (warnEnabled) {
                logChunked(Log.WARN, tag, message, null, e);
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }

    }

    public static void error(String tag, String message) {
        if (errorEnabled) {
            try {
                logChunked(Log.ERROR, tag, message, null, null);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Enables or disables all log levels at once.
     *
     * @param status whether logging is enabled
     */
    public static void setEnabled(boolean status) {
        errorEnabled = status;
        debugEnabled = status;
        warnEnabled = status;
        performanceEnabled = status;
        wtfEnabled = status;
    }

    public static void debug(String tag, String message) {
        if (debugEnabled) {
            try {
                logChunked(Log.DEBUG, tag, message, null, null);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    public static void debug(String tag, String message, Throwable throwable) {
        if (debugEnabled) {
            try {
                logChunked(Log.DEBUG, tag, message, null, throwable);
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        }
    }

    public static void error(String tag, String message, Exception e) {
        if (errorEnabled) {
            try {
                logChunked(Log.ERROR, tag, message, null, e);
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        }
    }

    private static long startTime;
    private static boolean timingActive = false;

    /**
     * First call starts the timer, the next call logs the elapsed time.
     */
    public static void logTiming(String tag) {
        if (performanceEnabled) {
            timingActive ^= true;
            if (timingActive) {
                startTime = System.currentTimeMillis();
                return;
            }
            long endTime = System.currentTimeMillis();
            // Only a positive difference reaches this branch. A same-millisecond pair is handled
            // by the equals branch below.
            if (endTime > startTime) {
                long timingResult = endTime - startTime;
                if (timingResult > 0) {
                    // Level 99 is not an Android level. logLevel gates it on performanceEnabled
                    // and writes it at info.
                    logChunked(99, tag, "Performance logging in milis: " + timingResult + "ms.", null, null);
                } else if (timingResult == 0) {
                    logChunked(Log.WARN, tag, "Performance logging 1 operation is faster than 1 millisecond", null, null);
                } else {
                    logChunked(Log.ERROR, tag, "Performance logging failed - negative value", null, null);
                }
            } else if (endTime == startTime) {
                logChunked(Log.WARN, tag, "Performance logging 2 operation is faster than 1 millisecond", null, null);
            } else {
                logChunked(Log.ERROR, tag, "Performance logging failed...negative performance value makes no sense (at least in this universe)", null, null);
            }
        }
    }

    /**
     * Splits messages over 3500 characters because logcat truncates long entries. Example: 8000
     * characters gives chunks = 2 and loop runs 0..2, logging 0-3500, 3500-7000 and 7000-8000. The
     * header's second number is the last index, not the count. A message of exactly 3500 is not
     * split, and a null message goes through unchanged.
     */
    private static void logChunked(int logLevel, final String tag, String message, final String kind, Throwable th) {
        if (message != null && message.length() > 3500) {
            final int chunks = (message.length() - 1) / 3500;
            for (int i = 0; i <= chunks; i++) {
                StringBuilder chunk = new StringBuilder();
                chunk.append("chunk ");
                chunk.append(i);
                chunk.append(" of ");
                chunk.append(chunks);
                // Kind follows the count directly in the header, without a separator.
                chunk.append(kind == null ? "" : kind);
                chunk.append(": ");
                int limit = ((i + 1) * 3500);
                if (i != 0) {
                    chunk.append("\n");
                }
                if (limit >= message.length()) {
                    chunk.append(message.substring(i * 3500));
                } else {
                    chunk.append(message.substring(i * 3500, limit));
                }
                chunk.append("\n");
                // The throwable is attached to every chunk, so its stack trace repeats once per
                // chunk.
                logLevel(logLevel, tag, chunk.toString(), th);
            }
        } else {
            logLevel(logLevel, tag, message, th);
        }

    }

    /**
     * Checks the level flag again because logChunked itself does not. Unknown levels fall back to
     * verbose under debugEnabled.
     */
    private static void logLevel(int logLevel, final String tag, String message, Throwable th) {

        switch (logLevel) {
            case Log.VERBOSE:
                if (debugEnabled) {
                    Log.v(tag, " " + message, th);
                }
                break;
            case Log.DEBUG:
                if (debugEnabled) {
                    Log.d(tag, " " + message, th);
                }
                break;
            case Log.INFO:
                if (debugEnabled) {
                    Log.i(tag, " " + message, th);
                }
                break;
            case Log.WARN:
                if (warnEnabled) {
                    Log.w(tag, " " + message, th);
                }
                break;
            case Log.ERROR:
                if (errorEnabled) {
                    Log.e(tag, " " + message, th);
                }
                break;
            case Log.ASSERT:
                if (wtfEnabled) {
                    Log.wtf(tag, " " + message, th);
                }
                break;
            case 99:
                if (performanceEnabled) {
                    Log.i(tag, " " + message, th);
                }
                break;

            default:
                if (debugEnabled) {
                    Log.v(tag, " " + message, th);
                }
                break;
        }
        // File writes get the message without the leading space added for logcat. They are not
        // gated by the level flags, only by the callers' checks.
        if (fileLogging && instance != null) {
            instance.writeToFile(tag, message);
        }
    }

    // Short and older names used by the SDK's callers for the same levels.

    public static void init(Context context) {
        getInstance(context);
    }

    public static void setContext(Context context) {
        if (context != null && getInstance(context).context == null) {
            instance.context = context;
        }
    }

    public static void setIifbEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void setQwcbEnabled(boolean enabled) {
        setDebugEnabled(enabled);
    }

    public static String getFileLogStatus() {
        return String.valueOf(fileLogging);
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void d(String tag, String message, Throwable th) {
        debug(tag, message, th);
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void i(String tag, String message) {
        info(tag, message);
    }

    public static void w(String tag, String message) {
        warn(tag, message);
    }

    public static void w(String tag, String message, Exception e) {
        warn(tag, message, e);
    }

    public static void warning(String tag, String message) {
        warn(tag, message);
    }

    public static void e(String tag, String message) {
        error(tag, message);
    }

    public static void e(String tag, String message, Exception e) {
        error(tag, message, e);
    }
}
