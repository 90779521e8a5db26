/*
 * Measures upload and download throughput over HTTP or HTTPS by moving a payload to or from a
 * server and reading the device's byte counters before and after. Each test picks a counter source
 * with getTrafficStatsMode, reads a start count through getTxBytes or getRxBytes, and runs a write
 * or read loop against a deadline and the stop flag. It then turns the counter difference and the
 * nanoTime span into kilobits per second, stored in a Bundle. In continuous mode the loops take a
 * reading every recording interval through computeUploadSpeed or computeDownloadSpeed, and they
 * return early once readings are stable and a minimum duration has passed. Counters and stability
 * tallies live in static fields that the loops and helpers update in turn, and broadcastResults
 * and broadcastThroughputResult publish outcomes as local broadcasts.
 */
package com.pritavex.connection.sdk.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Bundle;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * All members are static, and results travel as Bundle entries keyed by QosExtras names.
 * QosExtras.invalidValue() is written wherever no throughput or size was measured.
 */
@SuppressLint("NewApi")
class ThroughputTester
{
	private static final String	TAG							= "TTQoSFileIO";

	/**
	 * Receive counter at the start of the current interval. The download loops set it from the
	 * start count and move it to downloadEndBytes after each continuous reading.
	 */
	private static long			downloadStartBytes;
	/**
	 * Last receive counter read by computeDownloadSpeed; each download test sets it to 0 at its
	 * start.
	 */
	private static long			downloadEndBytes;
	/**
	 * Transmit counter at the start of the current interval; it moves to uploadEndBytes after each
	 * continuous reading.
	 */
	private static long			uploadStartBytes;
	/**
	 * Last transmit counter read, either by computeUploadSpeed or after the send loop ends.
	 */
	private static long			uploadEndBytes;
	/**
	 * Byte count of the previous continuous download reading, which the next reading is compared
	 * with. It starts at 0.0 and is never reset, so it carries over from one test to the next.
	 */
	private static double		lastDownloadDelta			= 0.0;
	private static double		lastUploadDelta				= 0.0;
	/**
	 * Number of consecutive stable upload readings; it is set to zero at each test's start and
	 * whenever a reading changes by more than the threshold.
	 */
	private static int			uploadStableCount;
	private static int			downloadStableCount;
	/**
	 * One generator shared by both upload methods to fill payload buffers.
	 */
	private static Random		random;

	static
	{
		random = new Random();
	}

	/**
	 * Sends uploadSizeInBytes random bytes with an HTTP PUT and reports status, throughput in
	 * kbit/s, size, host name and resolved address. It returns null when a stop is requested
	 * during the send.
	 */
	static Bundle uploadTest(int uploadSizeInBytes, String uploadServerAddress, Context context, int uploadTestTimeoutInMilis, boolean isContinuous)
	{
		// Status starts at 0 and both values start invalid. Exits that set nothing else, such as
		// the MalformedURLException and general catches, therefore report status 0.
		Bundle uploadResults = new Bundle();
		uploadResults.putInt(QosExtras.uploadStatusKey(), 0);
		uploadResults.putDouble(QosExtras.uploadThroughputKey(), QosExtras.invalidValue());
		uploadResults.putDouble(QosExtras.uploadSizeKey(), QosExtras.invalidValue());
		uploadResults.putString(QosExtras.uploadHostKey(), "");
		uploadResults.putString(QosExtras.uploadHostAddressKey(), "");

		// The finally block clears this flag on every exit from the try, including the null
		// returns.
		NetworkState.setTestInProgress(true);
		OutputStream os = null;
		try
		{
			// For uid 0, device-wide totals are used even when per-uid counters are available.
			int uid = DeviceUtils.getUid(context);
			int useStats = getTrafficStatsMode(uid);
			if (uid == 0)
			{
				useStats = 2;
			}

			// Mode 3 means neither counter source works, so status 5 is reported without opening a
			// connection.
			if (useStats == 3)
			{
				uploadResults.putInt(QosExtras.uploadStatusKey(), 5);
			}
			else
			{
				// The end count and stable tally are set up fresh for this test; lastUploadDelta
				// is not.
				uploadEndBytes = 0;
				uploadStableCount = 0;

				URL url = new URL(uploadServerAddress);

				uploadResults.putString(QosExtras.uploadHostKey(), url.getHost());
				// The lookup only fills the reported address. A failure here is logged, and the
				// test goes on with an empty address.
				try
				{
					InetAddress serverAddr = InetAddress.getByName(url.getHost());
					uploadResults.putString(QosExtras.uploadHostAddressKey(), serverAddr.getHostAddress());
				}
				catch (Exception e)
				{
					Logger.log(LogLevel.INFO.debugPriority, TAG, "Network resolution failed:1", e);
				}

				URLConnection urlConnection = url.openConnection();

				if (urlConnection instanceof HttpsURLConnection)
				{
					// Passing null key and trust managers to init makes SSLContext use the
					// platform defaults.
					SSLContext sc = SSLContext.getInstance("TLS");
					sc.init(null, null, new SecureRandom());
					((HttpsURLConnection) urlConnection).setSSLSocketFactory(sc.getSocketFactory());
					urlConnection = (HttpsURLConnection) urlConnection;
				} else {
					urlConnection = (HttpURLConnection) urlConnection;
				}
				
				// With fixed-length streaming, HttpURLConnection sends the body as it is written
				// instead of buffering it all, so the write loop times the network. A negative
				// size makes setFixedLengthStreamingMode throw IllegalArgumentException, which
				// reaches the general catch.
				urlConnection.setDoOutput(true);
				((HttpURLConnection) urlConnection).setRequestMethod("PUT");
				((HttpURLConnection) urlConnection).setRequestProperty("Content-Type", "text/plain");
				((HttpURLConnection) urlConnection).setRequestProperty("Content-Length", String.valueOf(uploadSizeInBytes));
				((HttpURLConnection) urlConnection).setFixedLengthStreamingMode(uploadSizeInBytes);
				urlConnection.setConnectTimeout(NetworkState.uploadConnectTimeout());
				urlConnection.setReadTimeout(NetworkState.uploadReadTimeout());

				int bufferSize = 1024;

				// The whole payload is generated before the clock starts, so random byte
				// generation is not counted in the elapsed time. The loop sends at most one buffer
				// per iteration.
				byte[][] bufferArray = new byte[(uploadSizeInBytes + bufferSize - 1) / bufferSize][bufferSize];

				// The buffer count uses ceiling division: 2500 bytes gives (2500 + 1023) / 1024 =
				// 3 buffers. A size of 0 gives no buffers, so the send loop never runs.
				for (int i = 0; i < bufferArray.length; i++)
				{
					byte[] buffer = new byte[bufferSize];
					random.nextBytes(buffer);
					bufferArray[i] = buffer;
				}

				// The start count is read after payload generation, so nothing from setup lands in
				// the measured difference.
				long startTxBytes = getTxBytes(useStats, uid);

				if (startTxBytes == TUException.errorCode())
				{
					uploadResults.putInt(QosExtras.uploadStatusKey(), 5);
				}
				else
				{
					// The deadline uses wall-clock milliseconds, while the measured span uses
					// nanoTime.
					final long testStartTime = System.currentTimeMillis();
					long timeTillFinished = testStartTime;
					int position = 0;
					long bytesLeftToSend = uploadSizeInBytes;
					uploadStartBytes = startTxBytes;

					timeTillFinished += uploadTestTimeoutInMilis;
					// On mobile the deadline is pushed out by a fixed extension, for example a
					// 10000 ms timeout plus the extension.
					if (ConnectionInformation.isOnMobile(QosExtras.getContext()))
					{
						timeTillFinished += QosExtras.mobileTimeoutExtension();
					}

					// getOutputStream opens the connection, so connecting and the TLS handshake
					// finish before time1 is taken and are left out of the elapsed time.
					os = new DataOutputStream(((HttpURLConnection) urlConnection).getOutputStream());

					long previousRecordingTime = testStartTime;
					long time1 = System.nanoTime();
					long readingStart = time1;

					// With 2500 bytes, the writes are 1024, 1024 and 452 bytes, and
					// bytesLeftToSend goes 1476, 452, then -572, which ends the loop.
					while (bytesLeftToSend > 0)
					{
						long currentTime = System.currentTimeMillis();
						os.write(bufferArray[position], 0, (int) Math.min(bufferSize, bytesLeftToSend));
						position++;
						bytesLeftToSend = bytesLeftToSend - bufferSize;
						// The deadline is checked after each write. A stop request seen at that
						// point wins over the timeout and yields null.
						if ((System.currentTimeMillis() >= timeTillFinished))
						{
							if (NetworkState.isStopRequested())
							{
								os.flush();
								os.close();
								return null;
							}
							// Status 3 marks the deadline passing before the whole payload was
							// written.
							uploadResults.putInt(QosExtras.uploadStatusKey(), 3);
							uploadResults.putDouble(QosExtras.uploadThroughputKey(), QosExtras.invalidValue());
							uploadResults.putDouble(QosExtras.uploadSizeKey(), QosExtras.invalidValue());
							try
							{
								os.flush();
								os.close();
							}
							catch (IOException e)
							{
								Logger.log(LogLevel.INFO.debugPriority, TAG, "UL TP Error#7", e);
							}
							Logger.log(LogLevel.INFO.priority, TAG, "UL TP was canceled due to TIMEOUT", null);
							return uploadResults;
						}

						if (NetworkState.isStopRequested())
						{
							os.flush();
							os.close();
							return null;
						}

						// Every recording interval, the rate since readingStart is measured. The
						// interval clock and byte base then move to this reading, so the next
						// reading covers only the following interval.
						if (isContinuous && (currentTime - previousRecordingTime) >= NetworkState.recordingInterval())
						{
							long time2 = System.nanoTime();
							Bundle preliminary = computeUploadSpeed(readingStart, time2, useStats, uid, uploadResults, uploadSizeInBytes);
							uploadStartBytes = uploadEndBytes;
							readingStart = time2;

							// A reading is only returned after the minimum duration, and only when
							// computeUploadSpeed returned a bundle rather than null.
							if ((currentTime - testStartTime) >= NetworkState.minimumTestDuration() && preliminary != null)
							{
								preliminary.putInt(QosExtras.uploadStatusKey(), 1);
								return preliminary;
							}
							previousRecordingTime = System.currentTimeMillis();
						}
					}

					// time2 is taken before flush, close and the response wait, so the server's
					// reply time is excluded.
					long time2 = System.nanoTime();
					os.flush();
					os.close();

					// The end count is read only after close, so bytes flushed by close are
					// included.
					uploadEndBytes = getTxBytes(useStats, uid);

					if (uploadEndBytes == TUException.errorCode())
					{
						uploadResults.putInt(QosExtras.uploadStatusKey(), 5);
					}
					else
					{
						// getResponseCode blocks until the server answers the PUT; only 200 yields
						// a rate.
						if (((HttpURLConnection) urlConnection).getResponseCode() == 200)
						{
							double elapsedTime = (time2 - time1) / 1000000000.0;

							// Status 6 means the nanoTime span came out as zero or negative.
							if (elapsedTime <= 0)
							{
								uploadResults.putDouble(QosExtras.uploadThroughputKey(), QosExtras.invalidValue());
								uploadResults.putDouble(QosExtras.uploadSizeKey(), QosExtras.invalidValue());
								uploadResults.putInt(QosExtras.uploadStatusKey(), 6);
								urlConnection.getInputStream().close();
							}
							else
							{
								// The rate is counter bytes / 1000 / seconds × 8. For example,
								// 2,000,000 bytes over 4.0 s gives 2000 / 4 × 8 = 4000 kbit/s. In
								// mode 2 the totals include all device traffic, and in both modes
								// they include protocol overhead.
								double bytesUploaded = (uploadEndBytes - startTxBytes) / 1000.0;
								double upTP = (bytesUploaded / elapsedTime) * 8.0;

								// Status 5 here means the transmit counter did not increase.
								if (upTP <= 0)
								{
									uploadResults.putDouble(QosExtras.uploadThroughputKey(), QosExtras.invalidValue());
									uploadResults.putDouble(QosExtras.uploadSizeKey(), QosExtras.invalidValue());
									uploadResults.putInt(QosExtras.uploadStatusKey(), 5);
								}
								else
								{
									uploadResults.putInt(QosExtras.uploadStatusKey(), 1);
									uploadResults.putDouble(QosExtras.uploadThroughputKey(), upTP);
									// The reported size is the requested payload size, not the
									// counter difference.
									uploadResults.putDouble(QosExtras.uploadSizeKey(), uploadSizeInBytes);
								}
								// The response body is closed so the connection can be released.
								urlConnection.getInputStream().close();
							}
						}
						else
						{
							// Status 7 marks any response code other than 200.
							uploadResults.putInt(QosExtras.uploadStatusKey(), 7);
							uploadResults.putDouble(QosExtras.uploadThroughputKey(), QosExtras.invalidValue());
							uploadResults.putDouble(QosExtras.uploadSizeKey(), QosExtras.invalidValue());
							((HttpURLConnection) urlConnection).getErrorStream().close();
						}
					}
				}
			}
		}
		catch (SocketTimeoutException e)
		{
			// SocketTimeoutException, UnknownHostException and MalformedURLException are all
			// IOException subclasses, so they must be caught before IOException. Timeouts, unknown
			// hosts and other I/O errors all report status 4.
			uploadResults.putInt(QosExtras.uploadStatusKey(), 4);
			uploadResults.putDouble(QosExtras.uploadThroughputKey(), QosExtras.invalidValue());
			uploadResults.putDouble(QosExtras.uploadSizeKey(), QosExtras.invalidValue());
			Logger.log(LogLevel.INFO.priority, TAG, "UL TP Error#1", e);
		}
		catch (MalformedURLException e)
		{
			uploadResults.putDouble(QosExtras.uploadThroughputKey(), QosExtras.invalidValue());
			uploadResults.putDouble(QosExtras.uploadSizeKey(), QosExtras.invalidValue());
			Logger.log(LogLevel.INFO.priority, TAG, "UL TP Error#2", e);
		}
		catch (UnknownHostException e)
		{
			uploadResults.putInt(QosExtras.uploadStatusKey(), 4);
			uploadResults.putDouble(QosExtras.uploadThroughputKey(), QosExtras.invalidValue());
			uploadResults.putDouble(QosExtras.uploadSizeKey(), QosExtras.invalidValue());
			Logger.log(LogLevel.INFO.priority, TAG, "UL TP Error#3", e);
		}
		catch (IOException e)
		{
			uploadResults.putInt(QosExtras.uploadStatusKey(), 4);
			uploadResults.putDouble(QosExtras.uploadThroughputKey(), QosExtras.invalidValue());
			uploadResults.putDouble(QosExtras.uploadSizeKey(), QosExtras.invalidValue());
			Logger.log(LogLevel.INFO.priority, TAG, "UL TP Error#4", e);
		}
		catch (Exception e)
		{
			uploadResults.putDouble(QosExtras.uploadThroughputKey(), QosExtras.invalidValue());
			uploadResults.putDouble(QosExtras.uploadSizeKey(), QosExtras.invalidValue());
			Logger.log(LogLevel.INFO.priority, TAG, "UL TP Error#5", e);
		}
		finally
		{
			// A stream already closed in the loop is flushed and closed again here; an IOException
			// from that is only logged.
			NetworkState.setTestInProgress(false);
			try
			{
				if (os != null)
				{
					os.flush();
					os.close();
				}
			}
			catch (IOException e)
			{
				Logger.log(LogLevel.INFO.debugPriority, TAG, "UL TP Error#7", e);
			}
		}

		return uploadResults;
	}

	/**
	 * Works like uploadTest, except that the caller chooses the buffer size and no status key is
	 * ever written. Failures return the bundle with invalid values. A byteArraySize of 0 throws
	 * ArithmeticException in the buffer count, which the general catch absorbs.
	 */
	static Bundle uploadTestChunked(int uploadSizeInBytes, String uploadServerAddress, Context context, int uploadTestTimeoutInMilis, boolean isContinuous,
			int byteArraySize)
	{
		Bundle uploadResults = new Bundle();
		uploadResults.putDouble(QosExtras.uploadThroughputKey(), QosExtras.invalidValue());
		uploadResults.putDouble(QosExtras.uploadSizeKey(), QosExtras.invalidValue());
		uploadResults.putString(QosExtras.uploadHostKey(), "");
		uploadResults.putString(QosExtras.uploadHostAddressKey(), "");

		NetworkState.setTestInProgress(true);
		OutputStream os = null;
		try
		{
			int uid = DeviceUtils.getUid(context);
			int useStats = getTrafficStatsMode(uid);
			if (uid == 0)
			{
				useStats = 2;
			}

			// Returning here still runs the finally block, which clears the in-progress flag.
			if (useStats == 3)
			{
				return uploadResults;
			}
			else
			{
				uploadEndBytes = 0;
				uploadStableCount = 0;

				URL url = new URL(uploadServerAddress);

				uploadResults.putString(QosExtras.uploadHostKey(), url.getHost());
				try
				{
					InetAddress serverAddr = InetAddress.getByName(url.getHost());
					uploadResults.putString(QosExtras.uploadHostAddressKey(), serverAddr.getHostAddress());
				}
				catch (Exception e)
				{
					Logger.log(LogLevel.INFO.debugPriority, TAG, "Network resolution failed:1", e);
				}

				URLConnection urlConnection = url.openConnection();

				if (urlConnection instanceof HttpsURLConnection)
				{
					SSLContext sc = SSLContext.getInstance("TLS");
					sc.init(null, null, new SecureRandom());
					((HttpsURLConnection) urlConnection).setSSLSocketFactory(sc.getSocketFactory());
					urlConnection = (HttpsURLConnection) urlConnection;
				} else {
					urlConnection = (HttpURLConnection) urlConnection;
				}
				
				urlConnection.setDoOutput(true);
				((HttpURLConnection) urlConnection).setRequestMethod("PUT");
				((HttpURLConnection) urlConnection).setRequestProperty("Content-Type", "text/plain");
				((HttpURLConnection) urlConnection).setRequestProperty("Content-Length", String.valueOf(uploadSizeInBytes));
				((HttpURLConnection) urlConnection).setFixedLengthStreamingMode(uploadSizeInBytes);
				urlConnection.setConnectTimeout(NetworkState.uploadConnectTimeout());
				urlConnection.setReadTimeout(NetworkState.uploadReadTimeout());

				int bufferSize = byteArraySize;

				// For 10000 bytes with 4096-byte buffers, (10000 + 4095) / 4096 = 3 buffers, and
				// the last write is 10000 − 8192 = 1808 bytes.
				byte[][] bufferArray = new byte[(uploadSizeInBytes + bufferSize - 1) / bufferSize][bufferSize];

				for (int i = 0; i < bufferArray.length; i++)
				{
					byte[] buffer = new byte[bufferSize];
					random.nextBytes(buffer);
					bufferArray[i] = buffer;
				}

				long startTxBytes = getTxBytes(useStats, uid);

				// An unreadable start count returns the initial invalid values unchanged.
				if (startTxBytes == TUException.errorCode())
				{
					return uploadResults;
				}
				else
				{
					final long testStartTime = System.currentTimeMillis();
					long timeTillFinished = testStartTime;
					int position = 0;
					long bytesLeftToSend = uploadSizeInBytes;
					uploadStartBytes = startTxBytes;

					timeTillFinished += uploadTestTimeoutInMilis;
					if (ConnectionInformation.isOnMobile(QosExtras.getContext()))
					{
						timeTillFinished += QosExtras.mobileTimeoutExtension();
					}

					os = new DataOutputStream(((HttpURLConnection) urlConnection).getOutputStream());

					long previousRecordingTime = testStartTime;
					long time1 = System.nanoTime();
					long readingStart = time1;

					while (bytesLeftToSend > 0)
					{
						long currentTime = System.currentTimeMillis();
						os.write(bufferArray[position], 0, (int) Math.min(bufferSize, bytesLeftToSend));
						position++;
						bytesLeftToSend = bytesLeftToSend - bufferSize;
						if ((System.currentTimeMillis() >= timeTillFinished))
						{
							if (NetworkState.isStopRequested())
							{
								os.flush();
								os.close();
								return null;
							}
							// The flush and close here are not guarded by their own try, so an
							// IOException from them goes to the general catch.
							uploadResults.putDouble(QosExtras.uploadThroughputKey(), QosExtras.invalidValue());
							uploadResults.putDouble(QosExtras.uploadSizeKey(), QosExtras.invalidValue());
							os.flush();
							os.close();
							Logger.log(LogLevel.INFO.priority, TAG, "UL TP was canceled due to TIMEOUT", null);
							return uploadResults;
						}

						if (NetworkState.isStopRequested())
						{
							os.flush();
							os.close();
							return null;
						}

						if (isContinuous && (currentTime - previousRecordingTime) >= NetworkState.recordingInterval())
						{
							long time2 = System.nanoTime();
							Bundle preliminary = computeUploadSpeed(readingStart, time2, useStats, uid, uploadResults, uploadSizeInBytes);
							uploadStartBytes = uploadEndBytes;
							readingStart = time2;

							if ((currentTime - testStartTime) >= NetworkState.minimumTestDuration() && preliminary != null)
							{
								// The early reading is returned without a status key, because
								// computeUploadSpeed does not write one.
								return preliminary;
							}
							previousRecordingTime = System.currentTimeMillis();
						}
					}

					long time2 = System.nanoTime();
					os.flush();
					os.close();

					uploadEndBytes = getTxBytes(useStats, uid);

					if (uploadEndBytes == TUException.errorCode())
					{
						return uploadResults;
					}
					else
					{
						if (((HttpURLConnection) urlConnection).getResponseCode() == 200)
						{
							double elapsedTime = (time2 - time1) / 1000000000.0;

							double bytesUploaded = uploadEndBytes - startTxBytes;

							// This uses the same kbit/s formula as uploadTest: 1,000,000 bytes
							// over 2.0 s gives 1000 / 2 × 8 = 4000.
							double upTP = (((bytesUploaded / 1000.0) / elapsedTime) * 8.0);

							if (upTP <= 0)
							{
								uploadResults.putDouble(QosExtras.uploadThroughputKey(), QosExtras.invalidValue());
								uploadResults.putDouble(QosExtras.uploadSizeKey(), QosExtras.invalidValue());
							}
							else
							{
								uploadResults.putDouble(QosExtras.uploadThroughputKey(), upTP);
								uploadResults.putDouble(QosExtras.uploadSizeKey(), uploadSizeInBytes);
							}
							urlConnection.getInputStream().close();
						}
						else
						{
							uploadResults.putDouble(QosExtras.uploadThroughputKey(), QosExtras.invalidValue());
							uploadResults.putDouble(QosExtras.uploadSizeKey(), QosExtras.invalidValue());
							((HttpURLConnection) urlConnection).getErrorStream().close();
						}
					}
				}
			}
		}
		catch (MalformedURLException e)
		{
			uploadResults.putDouble(QosExtras.uploadThroughputKey(), QosExtras.invalidValue());
			uploadResults.putDouble(QosExtras.uploadSizeKey(), QosExtras.invalidValue());
			Logger.log(LogLevel.INFO.priority, TAG, "UL TP Error#2", e);
		}
		catch (UnknownHostException e)
		{
			uploadResults.putDouble(QosExtras.uploadThroughputKey(), QosExtras.invalidValue());
			uploadResults.putDouble(QosExtras.uploadSizeKey(), QosExtras.invalidValue());
			Logger.log(LogLevel.INFO.priority, TAG, "UL TP Error#3", e);
		}
		catch (SocketTimeoutException e)
		{
			uploadResults.putDouble(QosExtras.uploadThroughputKey(), QosExtras.invalidValue());
			uploadResults.putDouble(QosExtras.uploadSizeKey(), QosExtras.invalidValue());
			Logger.log(LogLevel.INFO.priority, TAG, "UL TP Error#1", e);
		}
		catch (Exception e)
		{
			uploadResults.putDouble(QosExtras.uploadThroughputKey(), QosExtras.invalidValue());
			uploadResults.putDouble(QosExtras.uploadSizeKey(), QosExtras.invalidValue());
			Logger.log(LogLevel.INFO.priority, TAG, "UL TP Error#4", e);
		}
		finally
		{
			NetworkState.setTestInProgress(false);
			try
			{
				if (os != null)
				{
					os.close();
				}
			}
			catch (IOException e)
			{
				Logger.log(LogLevel.INFO.priority, TAG, "UL TP Error#7", e);
			}
		}

		return uploadResults;
	}

	// Measures the upload rate since the last reading; in continuous mode returns null until enough
	// consecutive readings are stable.
	private static Bundle computeUploadSpeed(long time1, long time2, final int useStats, int uid,
			Bundle uploadResults, int uploadSizeInBytes)
	{
		// The end count is kept in a static field so the caller can roll uploadStartBytes forward
		// to it.
		uploadEndBytes = getTxBytes(useStats, uid);

		// On a counter error, the bundle is returned as it is rather than null, so the caller
		// treats it as a ready reading.
		if (uploadEndBytes == TUException.errorCode())
		{
			return uploadResults;
		}
		else
		{
			// The rate covers only the interval. Counters of 5,000,000 and 5,250,000 over 0.5 s
			// give 250 / 0.5 × 8 = 4000 kbit/s.
			double bytesUploaded = uploadEndBytes - uploadStartBytes;
			double elapsedTime = (double) (time2 - time1) / 1000000000.0;
			double upTP = (bytesUploaded / 1000.0 / elapsedTime) * 8.0;

			// A non-positive rate breaks the run of stable readings.
			if (upTP <= 0.0)
			{
				uploadResults.putDouble(QosExtras.uploadThroughputKey(), QosExtras.invalidValue());
				uploadResults.putDouble(QosExtras.uploadSizeKey(), QosExtras.invalidValue());
				uploadStableCount = 0;
				Logger.log(LogLevel.WARNING.priority, TAG, "UL TP Error#8", null);
				return null;
			}
			// The caller's bundle is updated before the stability check, so it holds the latest
			// reading even when null is returned.
			uploadResults.putDouble(QosExtras.uploadThroughputKey(), upTP);
			uploadResults.putDouble(QosExtras.uploadSizeKey(), uploadSizeInBytes);
			// The change is measured against the previous interval's byte count. For 1,000,000
			// after 950,000 bytes, the change is |100 × 50,000 / 1,000,000| = 5%. With
			// lastUploadDelta at 0.0 the change is 100%.
			double percentageChange = Math.abs(100 * (bytesUploaded - lastUploadDelta) / bytesUploaded);

			lastUploadDelta = bytesUploaded;
			if (percentageChange <= NetworkState.stabilityThreshold())
			{
				uploadStableCount++;
				// A reading is returned only after requiredStableCount consecutive readings within
				// the threshold.
				if (uploadStableCount >= NetworkState.requiredStableCount())
				{
					return uploadResults;
				}
				else
				{
					return null;
				}
			}
			else
			{
				uploadStableCount = 0;
				return null;
			}
		}
	}

	/**
	 * Streams the server's response body until end of stream or deadline and reports throughput in
	 * kbit/s, with status 1 (result), 3 (timeout), 4 (I/O error), 5 (no counters or no bytes) or 6
	 * (zero time). It returns null on a stop request. This method does not touch the in-progress
	 * flag.
	 */
	public static Bundle downloadTest(Context context, String downloadServerAddress, long timeoutDurationInMilis, boolean isContinuous)
	{
		Bundle downloadResults = new Bundle();
		downloadResults.putDouble(QosExtras.downloadThroughputKey(), QosExtras.invalidValue());
		downloadResults.putDouble(QosExtras.downloadSizeKey(), QosExtras.invalidValue());
		downloadResults.putString(QosExtras.downloadHostKey(), "");
		downloadResults.putString(QosExtras.downloadHostAddressKey(), "");

		// As in the upload tests, uid 0 forces device-wide totals.
		int uid = DeviceUtils.getUid(context);
		int useStats = getTrafficStatsMode(uid);
		if (uid == 0)
		{
			useStats = 2;
		}

		if (useStats == 3)
		{
			downloadResults.putInt(QosExtras.downloadStatusKey(), 5);
		}
		else
		{
			downloadEndBytes = 0;
			downloadStableCount = 0;
			// The stream is declared outside the try so the finally block can close it on every
			// exit, null returns included.
			BufferedInputStream bis = null;
			try
			{
				URL url = null;
				url = new URL(downloadServerAddress);
				downloadResults.putString(QosExtras.downloadHostKey(), url.getHost());
				try
				{
					// The lookup only fills the reported address; on failure the test continues.
					InetAddress serverAddr = InetAddress.getByName(url.getHost());
					downloadResults.putString(QosExtras.downloadHostAddressKey(), serverAddr.getHostAddress());
				}
				catch (Exception e)
				{
					Logger.log(LogLevel.INFO.debugPriority, TAG, "Network resolution failed:2", e);
				}

				URLConnection urlConnection = url.openConnection();
				
				if (urlConnection instanceof HttpsURLConnection)
				{
					SSLContext sc = SSLContext.getInstance("TLS");
					sc.init(null, null, new SecureRandom());
					((HttpsURLConnection) urlConnection).setSSLSocketFactory(sc.getSocketFactory());
				}

				urlConnection.setConnectTimeout(NetworkState.downloadConnectTimeout());
				urlConnection.setReadTimeout(NetworkState.downloadReadTimeout());
				// Reads 1024 bytes at a time through an 8192-byte BufferedInputStream.
				final int byteSize = 1024;
				byte[] byteArray = new byte[byteSize];

				long startMilis = 0;
				long byteCount = 0;
				long endNanos = 0, startNanos = 0;

				// The start count is read before getInputStream, so the request, response headers
				// and any buffered body bytes count toward the download.
				long startRxBytes = getRxBytes(useStats, uid);

				if (startRxBytes == TUException.errorCode())
				{
					downloadResults.putInt(QosExtras.downloadStatusKey(), 5);
				}
				else
				{
					// The mobile extension is added while the value is still a duration; it
					// becomes an absolute deadline below.
					if (ConnectionInformation.isOnMobile(QosExtras.getContext()))
					{
						timeoutDurationInMilis += QosExtras.mobileTimeoutExtension();
					}

					// getInputStream connects and waits for headers. A 4xx or 5xx response makes
					// it throw an IOException, which gives status 4.
					InputStream is = urlConnection.getInputStream();

					bis = new BufferedInputStream(is, 8192);
					startMilis = System.currentTimeMillis();
					long previousRecordingTime = startMilis;
					// The duration becomes an absolute deadline, for example a start at T with
					// 15000 ms gives T + 15000.
					timeoutDurationInMilis += System.currentTimeMillis();
					int pos;

					downloadStartBytes = startRxBytes;
					startNanos = System.nanoTime();

					while (true)
					{
						// read returns the number of bytes copied, up to 1024, or -1 at end of
						// stream.
						pos = bis.read(byteArray);

						// if at end of file the pos should be -1
						if (pos == -1)
						{
							endNanos = System.nanoTime();
							is.close();
							// The end-of-stream reading is final, so it is returned even when it is
							// not yet stable.
							downloadResults = computeDownloadSpeed(startNanos, endNanos, useStats, uid,
									(int) byteCount, downloadResults, false);
							break;
						}
						byteCount += pos;
						long currentTime = System.currentTimeMillis();

						// The deadline is checked only after a read returns. A read that blocks is
						// bounded by the read timeout, whose SocketTimeoutException gives status
						// 4.
						if ((currentTime >= timeoutDurationInMilis))
						{
							if (NetworkState.isStopRequested())
							{
								return null;
							}
							downloadResults.putDouble(QosExtras.downloadThroughputKey(), QosExtras.invalidValue());
							downloadResults.putDouble(QosExtras.downloadSizeKey(), QosExtras.invalidValue());
							downloadResults.putInt(QosExtras.downloadStatusKey(), 3);
							break;
						}
						if (NetworkState.isStopRequested())
						{
							return null;
						}

						if (isContinuous && (currentTime - previousRecordingTime) >= NetworkState.recordingInterval())
						{
							// The elapsed time always runs from startNanos, and byteCount is the
							// running total. downloadStartBytes, however, moves forward after each
							// reading.
							Bundle preliminary = computeDownloadSpeed(startNanos, System.nanoTime(), useStats, uid,
									(int) byteCount, downloadResults, true);
							downloadStartBytes = downloadEndBytes;

							// Early return needs both the minimum duration and a stable, non-null
							// reading.
							if ((currentTime - startMilis) >= NetworkState.minimumTestDuration() && preliminary != null)
							{
								preliminary.putInt(QosExtras.downloadStatusKey(), 1);
								return preliminary;
							}
							previousRecordingTime = System.currentTimeMillis();
						}
					}
				}
			}
			catch (IOException e)
			{
				Logger.log(LogLevel.INFO.priority, TAG, "DL TP IOException: " + e.getMessage(), e);
				downloadResults.putDouble(QosExtras.downloadThroughputKey(), QosExtras.invalidValue());
				downloadResults.putDouble(QosExtras.downloadSizeKey(), QosExtras.invalidValue());
				downloadResults.putInt(QosExtras.downloadStatusKey(), 4);
			}
			catch (Exception e)
			{
				Logger.log(LogLevel.INFO.priority, TAG, "DL TP Exception: " + e.getMessage(), e);
				downloadResults.putDouble(QosExtras.downloadThroughputKey(), QosExtras.invalidValue());
				downloadResults.putDouble(QosExtras.downloadSizeKey(), QosExtras.invalidValue());
			}
			finally
			{
				if (bis != null)
				{
					try
					{
						bis.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}

		return downloadResults;
	}

	/**
	 * Works like downloadTest with caller-chosen read and stream buffer sizes, but it never writes
	 * a status itself; only computeDownloadSpeed does. A bufferedInputStreamBufferSize of 0 or
	 * less makes BufferedInputStream throw IllegalArgumentException, which the general catch
	 * absorbs.
	 */
	public static Bundle downloadTestBuffered(Context context, String downloadServerAddress, long timeoutDurationInMilis,
			boolean isContinuous, int intBufferSize, int bufferedInputStreamBufferSize)
	{
		Bundle downloadResults = new Bundle();
		downloadResults.putDouble(QosExtras.downloadThroughputKey(), QosExtras.invalidValue());
		downloadResults.putDouble(QosExtras.downloadSizeKey(), QosExtras.invalidValue());
		downloadResults.putString(QosExtras.downloadHostKey(), "");
		downloadResults.putString(QosExtras.downloadHostAddressKey(), "");

		int uid = DeviceUtils.getUid(context);
		int useStats = getTrafficStatsMode(uid);
		if (uid == 0)
		{
			useStats = 2;
		}

		if (useStats == 3)
		{
			// Without counters, the initial invalid values are returned.
			return downloadResults;
		}
		else
		{
			downloadEndBytes = 0;
			downloadStableCount = 0;
			BufferedInputStream bis = null;
			try
			{
				URL url = null;
				url = new URL(downloadServerAddress);
				downloadResults.putString(QosExtras.downloadHostKey(), url.getHost());
				try
				{
					InetAddress serverAddr = InetAddress.getByName(url.getHost());
					downloadResults.putString(QosExtras.downloadHostAddressKey(), serverAddr.getHostAddress());
				}
				catch (Exception e)
				{
					Logger.log(LogLevel.INFO.debugPriority, TAG, "Network resolution failed:2", e);
				}

				URLConnection urlConnection = url.openConnection();
				
				if (urlConnection instanceof HttpsURLConnection)
				{
					SSLContext sc = SSLContext.getInstance("TLS");
					sc.init(null, null, new SecureRandom());
					((HttpsURLConnection) urlConnection).setSSLSocketFactory(sc.getSocketFactory());
				}

				urlConnection.setConnectTimeout(NetworkState.downloadConnectTimeout());
				urlConnection.setReadTimeout(NetworkState.downloadReadTimeout());
				final int byteSize = intBufferSize;
				byte[] byteArray = new byte[byteSize];

				long startMilis = 0;
				long byteCount = 0;
				long endNanos = 0, startNanos = 0;

				long startRxBytes = getRxBytes(useStats, uid);

				if (startRxBytes == TUException.errorCode())
				{
					return downloadResults;
				}
				else
				{
					if (ConnectionInformation.isOnMobile(QosExtras.getContext()))
					{
						timeoutDurationInMilis += QosExtras.mobileTimeoutExtension();
					}

					InputStream is = urlConnection.getInputStream();

					bis = new BufferedInputStream(is, bufferedInputStreamBufferSize);
					startMilis = System.currentTimeMillis();
					long previousRecordingTime = startMilis;
					timeoutDurationInMilis += System.currentTimeMillis();
					int pos;

					downloadStartBytes = startRxBytes;
					startNanos = System.nanoTime();

					while (true)
					{
						pos = bis.read(byteArray);

						// if at end of file the pos should be -1
						if (pos == -1)
						{
							endNanos = System.nanoTime();
							is.close();
							downloadResults = computeDownloadSpeed(startNanos, endNanos, useStats, uid,
									(int) byteCount, downloadResults, false);
							break;
						}
						byteCount += pos;
						long currentTime = System.currentTimeMillis();

						// On timeout the values are set invalid and no status is added.
						if ((currentTime >= timeoutDurationInMilis))
						{
							if (NetworkState.isStopRequested())
							{
								return null;
							}
							downloadResults.putDouble(QosExtras.downloadThroughputKey(), QosExtras.invalidValue());
							downloadResults.putDouble(QosExtras.downloadSizeKey(), QosExtras.invalidValue());
							break;
						}
						if (NetworkState.isStopRequested())
						{
							return null;
						}

						if (isContinuous && (currentTime - previousRecordingTime) >= NetworkState.recordingInterval())
						{
							Bundle preliminary = computeDownloadSpeed(startNanos, System.nanoTime(), useStats, uid,
									(int) byteCount, downloadResults, true);
							downloadStartBytes = downloadEndBytes;

							if ((currentTime - startMilis) >= NetworkState.minimumTestDuration() && preliminary != null)
							{
								// Status 1 on this early reading comes from computeDownloadSpeed.
								return preliminary;
							}
							previousRecordingTime = System.currentTimeMillis();
						}
					}
				}
			}
			catch (IOException e)
			{
				Logger.log(LogLevel.INFO.priority, TAG, "DL TP IOException: " + e.getMessage(), e);
				downloadResults.putDouble(QosExtras.downloadThroughputKey(), QosExtras.invalidValue());
				downloadResults.putDouble(QosExtras.downloadSizeKey(), QosExtras.invalidValue());
			}
			catch (Exception e)
			{
				Logger.log(LogLevel.INFO.priority, TAG, "DL TP Exception: " + e.getMessage(), e);
				downloadResults.putDouble(QosExtras.downloadThroughputKey(), QosExtras.invalidValue());
				downloadResults.putDouble(QosExtras.downloadSizeKey(), QosExtras.invalidValue());
			}
			finally
			{
				if (bis != null)
				{
					try
					{
						bis.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}

		return downloadResults;
	}

	/**
	 * Turns the receive counters and the stream's byte count into kbit/s and writes status,
	 * throughput and size into downloadResults. With continuous false it always returns the
	 * bundle. With continuous true it returns null until enough consecutive readings are stable.
	 */
	private static Bundle computeDownloadSpeed(long time1, long time2, final int useStats, int uid, int bytesReceived,
			Bundle downloadResults, boolean continuous)
	{
		// Nanoseconds are converted to milliseconds here and to seconds below.
		final double elapsedTime = ((double) (time2 - time1) / 1000000.0);
		downloadEndBytes = getRxBytes(useStats, uid);

		// On a counter error, status 5 is set and the bundle is returned even in continuous mode.
		if (downloadEndBytes == TUException.errorCode())
		{
			downloadResults.putInt(QosExtras.downloadStatusKey(), 5);
		}
		else
		{
			double bytesDownloaded = downloadEndBytes - downloadStartBytes;

			// The larger of the counter difference and the stream count is used. A counter
			// difference of 900,000 with 1,000,000 bytes read reports 1,000,000.
			if (bytesDownloaded < bytesReceived)
			{
				bytesDownloaded = bytesReceived;
			}

			if (bytesDownloaded > 0)
			{
				// Over 2,000,000,000 ns, elapsedTime is 2000 ms and seconds is 2. 1,000,000 bytes
				// then give 1000 / 2 × 8 = 4000 kbit/s.
				double seconds = elapsedTime / 1000.0;
				if (seconds == 0)
				{
					downloadResults.putInt(QosExtras.downloadStatusKey(), 6);
					downloadResults.putDouble(QosExtras.downloadThroughputKey(), QosExtras.invalidValue());
					downloadResults.putDouble(QosExtras.downloadSizeKey(), QosExtras.invalidValue());
				}
				else
				{
					double downTP = ((bytesDownloaded / 1000.0 / seconds) * 8.0);
					downloadResults.putDouble(QosExtras.downloadThroughputKey(), downTP);
					// Unlike upload, the reported size is the counted byte total rather than a
					// requested size.
					downloadResults.putDouble(QosExtras.downloadSizeKey(), bytesDownloaded);
					downloadResults.putInt(QosExtras.downloadStatusKey(), 1);
					if (continuous)
					{
						// Same stability rule as computeUploadSpeed: the change from the previous
						// reading is a percentage of the current one, and readings stay pending
						// until requiredStableCount in a row fall within the threshold.
						double percentageChange = Math.abs(100 * (bytesDownloaded - lastDownloadDelta) / bytesDownloaded);
						lastDownloadDelta = bytesDownloaded;
						if (percentageChange <= NetworkState.stabilityThreshold())
						{
							downloadStableCount++;
							if (downloadStableCount >= NetworkState.requiredStableCount())
							{
								return downloadResults;
							}
							else
							{
								return null;
							}
						}
						else
						{
							downloadStableCount = 0;
							return null;
						}
					}
				}
			}
			else
			{
				// Zero or negative bytes give status 5 and break the run of stable readings.
				downloadResults.putInt(QosExtras.downloadStatusKey(), 5);
				downloadResults.putDouble(QosExtras.downloadThroughputKey(), QosExtras.invalidValue());
				downloadResults.putDouble(QosExtras.downloadSizeKey(), QosExtras.invalidValue());
				downloadStableCount = 0;
			}
		}
		return downloadResults;
	}


	/**
	 * Returns 1 when per-uid counters work and 2 when only device totals work. It returns 3 when
	 * neither works, which every test treats as unable to measure.
	 */
	private static int getTrafficStatsMode(int uid)
	{
		long rxData = TrafficStats.getUidRxBytes(uid);
		if (rxData == TrafficStats.UNSUPPORTED)
		{
			rxData = TrafficStats.getTotalRxBytes();
			if (rxData == TrafficStats.UNSUPPORTED)
			{
				return 3;
			}
			else
			{
				return 2;
			}
		}
		else
		{
			return 1;
		}
	}

	/**
	 * Any mode other than 1 or 2 returns the error code, which callers compare against.
	 */
	private static long getRxBytes(int mode, int uid)
	{
		long bytes = TUException.errorCode();
		switch (mode)
		{
			case 1:
				bytes = TrafficStats.getUidRxBytes(uid);
				break;
			case 2:
				bytes = TrafficStats.getTotalRxBytes();
				break;
			default:
				break;
		}
		return bytes;
	}

	/**
	 * Transmit counterpart of getRxBytes, with the same mode rules.
	 */
	private static long getTxBytes(int mode, int uid)
	{
		long bytes = TUException.errorCode();
		switch (mode)
		{
			case 1:
				bytes = TrafficStats.getUidTxBytes(uid);
				break;
			case 2:
				bytes = TrafficStats.getTotalTxBytes();
				break;
			default:
				break;
		}
		return bytes;
	}

	/**
	 * Records the test time in epoch seconds under one of two keys, then sends the results as a
	 * local broadcast unless the skip flag is set. A null bundle does nothing.
	 */
	static void broadcastResults(Bundle throughputResults)
	{
		Long tsLong = System.currentTimeMillis() / 1000;
		String timestamp = tsLong.toString();

		if (throughputResults != null)
		{
			// A missing flag reads as false, so it is saved as a server response test time.
			if (throughputResults.getBoolean(QosExtras.isThroughputTestKey()))
			{
				ConfigLoader.saveString(QosExtras.getContext(), "TTQoS: LAST_THROUGHPUT_TEST_TIME", timestamp);
			}
			else
			{
				ConfigLoader.saveString(QosExtras.getContext(), "TTQoS: LAST_SERVER_RESPONSE_TEST_TIME", timestamp);
			}

			if ((!throughputResults.getBoolean(QosExtras.skipBroadcastKey(), false)))
			{
				Intent broadcastResult = new Intent();
				String action = QosExtras.resultsActionName();
				// Device-wide totals are sampled when the broadcast is sent, not when the test
				// ran.
				long txBytes = TrafficStats.getTotalTxBytes();
				long rxBytes = TrafficStats.getTotalRxBytes();
				long txPackets = TrafficStats.getTotalTxPackets();
				long rxPackets = TrafficStats.getTotalRxPackets();
				String txBytesKey = QosExtras.totalTxBytesKey();
				String rxBytesKey = QosExtras.totalRxBytesKey();
				String txPacketsKey = QosExtras.totalTxPacketsKey();
				String rxPacketsKey = QosExtras.totalRxPacketsKey();
				String statusKey = QosExtras.statusKey();
				broadcastResult.setAction(action);
				broadcastResult.putExtras(throughputResults);
				broadcastResult.putExtra(txBytesKey, txBytes);
				broadcastResult.putExtra(rxBytesKey, rxBytes);
				broadcastResult.putExtra(txPacketsKey, txPackets);
				broadcastResult.putExtra(rxPacketsKey, rxPackets);
				// If the bundle has no status key, getInt gives 0.
				broadcastResult.putExtra(statusKey, throughputResults.getInt(statusKey));
				LocalBroadcast.getInstance(QosExtras.getContext()).sendBroadcast(broadcastResult);
			}
		}
	}

	/**
	 * Marks a test as in progress and broadcasts whether throughput is available, with a timestamp
	 * in milliseconds. Nothing here clears the flag.
	 */
	static void broadcastThroughputResult(Boolean tpResult)
	{
		NetworkState.setTestInProgress(true);
		Intent broadcastTP = new Intent();
		String action = QosExtras.throughputActionName();
		long createdOn = System.currentTimeMillis();
		String key = QosExtras.hasThroughputKey();
		String timestampKey = QosExtras.timestampKey();
		broadcastTP.setAction(action);
		broadcastTP.putExtra(key, tpResult);
		broadcastTP.putExtra(timestampKey, createdOn);
		LocalBroadcast.getInstance(QosExtras.getContext()).sendBroadcast(broadcastTP);
	}
}
