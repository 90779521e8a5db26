package com.pritavex.connection.sdk.framework;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Helper functions for the QoS server response test and the throughput tests.
 */
class QoSHelper {
	private static final String TAG = "TTQoSHelperFunctions";
	/** Object used to synchronize. */
	private static final Object bundleLock = new Object();
	
	/** Object used to synchronize. */
	private static final Object threadLock = new Object();
	/** Object used to synchronize. */
	private static final Object stopLock = new Object();
	/** Object used to synchronize. */
	private static final Object runLock = new Object();
	/** This is the datagramsocket that will be used to send to to the qos test server. */
	private DatagramSocket socket = null;
	/** This is the handler thread. */
	private Handler handler;
	/** The receiver thread for the UDP test. */
	private volatile Thread receiverThread;
	/** The result bundle set from the receiver thread. */
	private volatile Bundle resultBundle;
	/** Only relevant to server response. Async receiver thread will set this to true when data is received. */
	private volatile boolean receivedAny = false;

	/**
	 * Empty constructor.
	 */
	QoSHelper() {

	}

	/**
	 * Transformer method.
	 *
	 * @param number An arraylist of bytes that will be converted.
	 * @return An array of integers representing the byte[] paramater.
	 */
	private static int[] bytesToInts(ArrayList<Byte> number) {
		// An empty list gives {0}, not an empty array, so callers can always read element 0.
		// Each byte is read unsigned, so a sequence byte past 127 stays positive, e.g. 200 as
		// 200.
		int[] retNum = new int[number.size()];
		if (number.size() > 0) {
			Iterator<Byte> numIt = number.iterator();
			for (int i = 0; i < retNum.length; i++) {
				retNum[i] = (numIt.next()).intValue() & 0xFF;
			}
		} else {
			retNum = new int[1];
			retNum[0] = 0;
		}
		return retNum;
	}

	/**
	 * Transformer method.
	 *
	 * @param number An arraylist of longs that will be converted.
	 * @return An array of longs representing the long[] parameter.
	 */
	private static long[] longsToArray(ArrayList<Long> number) {
		// An empty list gives {0}. A 0 in element 0 is how runTest and ReceiverTask recognise that
		// no receive time was recorded.
		long[] retNum = new long[number.size()];
		if (number.size() > 0) {
			Iterator<Long> numIt = number.iterator();
			for (int i = 0; i < retNum.length; i++) {
				retNum[i] = (numIt.next()).longValue();
			}
		} else {
			retNum = new long[1];
			retNum[0] = 0;
		}
		return retNum;
	}

	/**
	 * Transformer method.
	 *
	 * @param number An arraylist of integers that will be converted.
	 * @return An array of integers representing the ArrayList<Integer> parameter.
	 */
	private static int[] integersToInts(ArrayList<Integer> number) {
		// Same rule as the other converters: an empty list gives {0}.
		int[] retNum = new int[number.size()];
		if (number.size() > 0) {
			Iterator<Integer> numIt = number.iterator();
			for (int i = 0; i < retNum.length; i++) {
				retNum[i] = (numIt.next()).intValue();
			}
		} else {
			retNum = new int[1];
			retNum[0] = 0;
		}
		return retNum;
	}

	/**
	 * Wrapper method that is used to create a Bundle of test result data in case of error or network disable.
	 *
	 * @param interrupted Boolean that is set based on whether the test was interrupted.
	 * @param err         Boolean that whether an error occurred with the test.
	 * @return A Bundle containing the results of the test.
	 */
	static Bundle createResultBundle(boolean interrupted, boolean err) {
		// Every numeric result gets the same marker, either the error value or the default value;
		// int keys get it truncated by the cast. Completed is always false and the server strings
		// are empty.
		Bundle res = new Bundle();
		double pos;
		if (err) {
			pos = QosExtras.getErrorValue();
		} else {
			pos = QosExtras.getDefaultValue();
		}
		res.putBoolean(QosExtras.getStoppedKey(), interrupted);
		res.putBoolean(QosExtras.getCompletedKey(), false);
		res.putDouble(QosExtras.getJitterAverageKey(), pos);
		res.putDouble(QosExtras.getJitterMaxKey(), pos);
		res.putDouble(QosExtras.getJitterMinKey(), pos);
		res.putDouble(QosExtras.getDelayAverageKey(), pos);
		res.putDouble(QosExtras.getDelayMaxKey(), pos);
		res.putDouble(QosExtras.getDelayMinKey(), pos);
		res.putInt(QosExtras.getPacketsSentKey(), (int) pos);
		res.putDouble(QosExtras.getPacketsLostKey(), pos);
		res.putDouble(QosExtras.getPacketLossPercentageKey(), pos);
		res.putDouble(QosExtras.getOutOfOrderPacketsKey(), pos);
		res.putDouble(QosExtras.getTotalPacketsLostKey(), pos);
		res.putDouble(QosExtras.getTotalPacketLossPercentageKey(), pos);
		res.putInt(QosExtras.getPacketSizeKey(), (int) pos);
		res.putInt(QosExtras.getPacketDelayKey(), (int) pos);
		res.putString(QosExtras.getServerUrlKey(), "");
		res.putString(QosExtras.getServerIpKey(), "");
		return res;
	}

	/**
	 * Wrapper method used to create an empty Bundle of test result data in case of error or network disable.
	 *
	 * @param interrupted Boolean that is set based on whether the test was interrupted.
	 * @param err         Boolean that whether an error occurred with the test.
	 * @return A Bundle containing the results of the test.
	 */
	static Bundle createEmptyBundle(boolean interrupted, boolean err) {
		// The completed key is only written when err is true; otherwise it is left absent.
		Bundle res = new Bundle();
		double pos;
		if (err) {
			pos = QosExtras.getErrorValue();
			res.putBoolean(QosExtras.getCompletedKey(), false);
		} else {
			pos = QosExtras.getDefaultValue();
		}
		res.putString(QosExtras.getDownloadUrlKey(), "");
		res.putString(QosExtras.getDownloadIpKey(), "");
		res.putString(QosExtras.getUploadUrlKey(), "");
		res.putString(QosExtras.getUploadIpKey(), "");
		res.putBoolean(QosExtras.getStoppedKey(), interrupted);
		res.putDouble(QosExtras.getDownloadSpeedKey(), pos);
		res.putDouble(QosExtras.getUploadSpeedKey(), pos);
		return res;
	}

	/**
	 * Resets all QoS measures in the measure store.
	 */
	static void clearMeasures() {
		// Always writes the error value, never the default value, whatever caused the reset.
		MeasureStore.setJitterAverage(QosExtras.getErrorValue());
		MeasureStore.setJitterMax(QosExtras.getErrorValue());
		MeasureStore.setJitterMin(QosExtras.getErrorValue());
		MeasureStore.setDelayAverage(QosExtras.getErrorValue());
		MeasureStore.setDelayMax(QosExtras.getErrorValue());
		MeasureStore.setDelayMin(QosExtras.getErrorValue());
		MeasureStore.setPacketsSent(QosExtras.getErrorValue());
		MeasureStore.setPacketsLost(QosExtras.getErrorValue());
		MeasureStore.setPacketLossPercentage(QosExtras.getErrorValue());
		MeasureStore.setOutOfOrderPackets(QosExtras.getErrorValue());
		MeasureStore.setTotalPacketsLost(QosExtras.getErrorValue());
		MeasureStore.setTotalPacketLossPercentage(QosExtras.getErrorValue());
	}

	/**
	 * Sends numbered UDP packets to the QoS test server.
	 *
	 * @param sock           The sending datagram socket.
	 * @param strDestination The destination of the server to send to.
	 * @param packetNumber   The number of packets to send.
	 * @param bufferSize     The size of the packet buffer.
	 * @param interval       The interval between consecutive packets.
	 * @return An array of long values representing nanosecond packet send times to measure jitter and packet loss.
	 * @throws InterruptedException
	 */
	private long[] sendPackets(DatagramSocket sock, String strDestination, int packetNumber, int bufferSize, int interval) throws InterruptedException {
		/*
		 * Only the first byte is sent; it holds the packet sequence number, which wraps at 256.
		 */
		byte seq = 0;
		long startTime = 0;
		// Entries for packets that were never sent stay 0. A failure marks element 0 only: 0 for
		// an I/O error, -1 for anything else, including an interrupted sleep. runTest reads both
		// values as failure.
		long[] sendTimes = new long[packetNumber];
		try {
			InetAddress destination = InetAddress.getByName(strDestination);
			byte[] buffer = new byte[bufferSize];
			for (int i = 0; i < packetNumber; i++) {
				buffer[0] = seq;
				// Only buffer[0], the sequence byte, goes on the wire; the rest of the bufferSize
				// buffer is never sent. The server port is fixed at 10050.
				DatagramPacket packet = new DatagramPacket(buffer, 1, destination, 10050);
				// The timestamp is taken before send, so the send call itself counts toward the
				// measured round trip.
				startTime = System.nanoTime();
				sock.send(packet);
				sendTimes[i] = startTime;
				seq = (byte) (seq + 1);
				// interval is in milliseconds, as Thread.sleep takes it.
				Thread.sleep(interval);
			}
		} catch (IOException e) {
			sendTimes[0] = 0;
		} catch (Exception e) {
			sendTimes[0] = -1;
		}
		return sendTimes;
	}

	/**
	 * Waits for the QoS test server to return the packets that were sent.
	 *
	 * @param socket             The sending datagram socket.
	 * @param maxNumberOfPackets The number of packets sent; up to twice as many are received.
	 * @param timeout            The server response waiting time in seconds.
	 * @return A Bundle containing the results of the test.
	 */
	private Bundle receivePackets(DatagramSocket socket, int maxNumberOfPackets, long timeout) {
		// Leaves room for twice the sent count so echoed duplicates can be collected;
		// filterReceived drops them later.
		maxNumberOfPackets = maxNumberOfPackets * 2;
		Bundle results = new Bundle();
		int packetsReturned = 0, status = 1;
		byte[] buffer = new byte[1];
		DatagramPacket rcvPacket = new DatagramPacket(buffer, 1);
		ArrayList<Long> times = new ArrayList<Long>();
		ArrayList<Byte> packetNumbers = new ArrayList<Byte>();
		// The deadline is only checked between receives. A blocking receive can run past it by up
		// to the socket timeout set in runTest, and that timeout ends the loop with status 4.
		long limit = System.currentTimeMillis() + timeout * 1000;
		for (int i = 0; i < maxNumberOfPackets && (System.currentTimeMillis() < limit); i++) {
			try {
				socket.receive(rcvPacket);
				// i always equals the list size here, so add(i, ...) appends.
				times.add(i, System.nanoTime());
				packetNumbers.add(i, buffer[0]);
				packetsReturned++;
			} catch (IOException e) {
				// no more return packets.
				status = 4;
				break;
			} catch (Exception e) {
				status = 0;
				break;
			}
		}
		// With nothing received, both arrays become {0}, so element 0 of TIME is 0.
		long[] specificTimes = longsToArray(times);
		int[] packetNums = bytesToInts(packetNumbers);
		results.putString("SERVER DNS", "");
		results.putString("SERVER IP", "");
		// The address stays null until a packet arrives. getHostName may do a reverse DNS lookup.
		if (rcvPacket.getAddress() != null) {
			results.putString("SERVER DNS", rcvPacket.getAddress().getHostName());
			results.putString("SERVER IP", rcvPacket.getAddress().getHostAddress());
		}
		results.putInt("PACKETS RETURNED", packetsReturned);
		results.putLongArray("TIME", specificTimes);
		results.putIntArray("PACKET NUMBERS", packetNums);
		// Status stays 1 when the loop ends by packet count or by deadline.
		results.putInt("STATUS", status);
		return results;

	}

	/**
	 * Runs the server response test. The status key of the result is set to 0 (error), 1 (success),
	 * 3 (timed out waiting for packets) or 4 (socket error or no packets sent).
	 *
	 * @return A Bundle containing the results of the test.
	 * @throws InterruptedException
	 */
	synchronized Bundle runTest(TestParams mTestParams, String strDst) throws InterruptedException {
		Bundle res = new Bundle();
		res.putInt(QosExtras.getQosStatusKey(), 0);
		try {
			long[] sendTimes;
			// packetNumber, bufferSize, interval
			socket = new DatagramSocket();
			// Each receive blocks for at most 2000 ms, which bounds how far the receiver can
			// overrun its deadline.
			socket.setSoTimeout(2000);
			// The receiver reads the socket field, so the socket must be assigned first. The
			// receiver starts before sending so early replies are not missed.
			startReceiverThread(Integer.parseInt(mTestParams.getPacketCount()), Integer.parseInt(mTestParams.getResponseTimeout()));
			sendTimes = sendPackets(socket, strDst, Integer.parseInt(mTestParams.getPacketCount()), Integer.parseInt(mTestParams.getPacketSize()), Integer.parseInt(mTestParams.getPacketDelay()));
			// 0 and -1 in element 0 are the failure markers from sendPackets.
			if (sendTimes[0] != 0 && sendTimes[0] != -1) {
				/*
				 * GOT HERE IF ALL REQUESTED PACKETS WERE SENT. Wait for the receiver thread until the server response timeout.
				 */
				long limit = System.currentTimeMillis() + (Integer.parseInt(mTestParams.getResponseTimeout()) * 1000);
				// receivedAny is set only after receivePackets returns, so this waits for the
				// whole receive phase, not the first packet. wait(20) releases this object's
				// monitor, held by the synchronized method, and polls every 20 ms.
				while (!(receivedAny)) {
					if (System.currentTimeMillis() < limit && !(NetworkState.isStopped())) {
						wait(20);
					} else {
						/*
						 * GOT HERE BECAUSE THE WAITING FOR THE PACKETS TO COME BACK TIMED OUT OR THE TEST WAS STOPPED.
						 */
						sendTimes[0] = 0;
						stopReceiverThread();
						if (NetworkState.isStopped()) {
							// A stopped test is reported as interrupted and carries the error
							// marker.
							clearMeasures();
							return createResultBundle(true, true);
						} else {
							// the wait time expired
							clearMeasures();
							res = createResultBundle(false, true);
							res.putInt(QosExtras.getQosStatusKey(), 3);
							return res;
						}
					}
				}
				/*
				 * GOT HERE IF THE PACKETS RETURNED BEFORE THE WAIT TIMEOUT.
				 */
				stopReceiverThread();
				/*
				 * packets came back.
				 * receivedAny IS SET TO TRUE BY RECEIVERTHREAD.
				 */
				receivedAny = false;
				long[] tempRets = resultBundle.getLongArray("TIME");
				boolean valid = false;
				// Element 0 being 0 means nothing was received; see longsToArray.
				if (tempRets != null && tempRets[0] != 0) {
					valid = true;
				}
				if (valid) {
					String srvIp = resultBundle.getString("SERVER IP");
					int[] retNums = resultBundle.getIntArray("PACKET NUMBERS");
					// Replacing the shared bundle keeps a later run from reading these results
					// again.
					resultBundle = new Bundle();
					Bundle tempMeasure = calculateMeasures(mTestParams, tempRets, sendTimes, retNums);
					if (tempMeasure == null) {
						clearMeasures();
						res = this.createResultBundle(false, true);
					} else {
						res = tempMeasure;
						res.putInt(QosExtras.getQosStatusKey(), 1);
					}
					// These parameters and server details are added on both the measured path and
					// the failed path.
					res.putInt(QosExtras.getPacketSizeKey(), Integer.parseInt(mTestParams.getPacketSize()));
					res.putInt(QosExtras.getPacketDelayKey(), Integer.parseInt(mTestParams.getPacketDelay()));
					res.putString(QosExtras.getServerUrlKey(), strDst);
					res.putString(QosExtras.getServerIpKey(), srvIp);
					res.putBoolean(QosExtras.getStoppedKey(), false);
					res.putBoolean(QosExtras.getCompletedKey(), true);
					return res;
				} else {
					/*
					 * NO PACKETS RETURNED. REFER TO RETURN CODE THROUGH BUNDLE KEY STATUS.
					 */
					clearMeasures();
					int status = resultBundle.getInt("STATUS");
					res = this.createResultBundle(false, true);
					res.putInt(QosExtras.getQosStatusKey(), status);
					return res;
				}
			} else {
				/*
				 * GOT HERE IF THE DATAGRAM SOCKET FAILED TO SEND THE REQUESTED NUMBER OF PACKETS.
				 */
				stopReceiverThread();
				res = this.createResultBundle(false, true);
				// 0 (I/O error while sending) maps to status 4, and -1 (any other failure) maps to
				// status 0.
				res.putInt(QosExtras.getQosStatusKey(), sendTimes[0] == 0 ? 4 : 0);
			}
		} catch (SocketException e) {
			res.putInt(QosExtras.getQosStatusKey(), 4);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			res.putInt(QosExtras.getQosStatusKey(), 0);
		} catch (Exception e) {
			res.putInt(QosExtras.getQosStatusKey(), 0);
		} finally {
			stopReceiverThread();
			receivedAny = false;
			// The socket is closed on every path and created anew on each run.
			if (socket != null && !socket.isClosed()) {
				socket.close();
			}
		}
		return res;
	}

	/**
	 * Helper method used to calculate all the QoS test measures that will be returned.
	 *
	 * @param sendTimes     The packet send times in nanoseconds.
	 * @param receiveTimes  The packet receive times in nanoseconds.
	 * @param packetNumbers The packet numbers of the returned packets.
	 * @return An Bundle containing all calculated QoS measures.
	 */
	private Bundle calculateMeasures(TestParams mTestParams, long[] receiveTimes, long[] sendTimes, int[] packetNumbers) {
		// Delay is half the round trip. A packet sent at 1,000,000 ns and received at 21,000,000
		// ns gives 10,000,000 ns, reported as 10.0 ms. Packet numbers index sendTimes directly;
		// one outside its bounds throws, and the method returns null.
		synchronized (bundleLock) {
			try {
				long previousJit = 0;
				long maximumJitter = 0, minimumJitter = 0;
				long totalJitter = 0;
				int jitterCounter = 0;
				long minimumDelay = 0;
				long maximumDelay = 0;
				long previousDel = 0;
				long totalDelay = 0;
				int totalPackets = 0;
				int lastRightPacket = 0, serverTimesCount = 0;
				boolean firstJit = true, first = true;
				// Duplicates are dropped before measuring, keeping the first arrival of each
				// number in arrival order.
				Bundle rcvTimes = filterReceived(receiveTimes, packetNumbers);

				long[] rt = rcvTimes.getLongArray("ReceivedTimes");
				int[] np = rcvTimes.getIntArray("ReceivedPackets");
				if (rt != null && (np != null)) {
					for (int i = 0; i < rt.length; i++) {

						if (first) {
							first = false;
							lastRightPacket = np[i];
							/*
							 * the last valid packet that the client send is recorded.
							 * recorded sendTimes of first (correct) packet are
							 * divided by 2 because the delay measured under the
							 * assumption that the reply takes the same ime to come
							 * back as it took to travel towards, the server.
							 */
							serverTimesCount++;
							long currentDel = (rt[i] - sendTimes[lastRightPacket]) / 2;
							previousDel = currentDel;
							totalDelay += currentDel;
							minimumDelay = currentDel;
							maximumDelay = currentDel;
						} else {
							// Only a packet that directly follows the last in-sequence one yields
							// a jitter sample, which is the absolute change from the previous
							// delay.
							if ((lastRightPacket + 1) == np[i]) {
								lastRightPacket++;
								long currentDel = (rt[i] - sendTimes[np[i]]) / 2;
								long currentJit = Math.abs(currentDel - previousDel);
								if (firstJit) {
									firstJit = false;
									minimumJitter = currentJit;
									maximumJitter = currentJit;
								}
								totalJitter += currentJit;
								jitterCounter++;
								serverTimesCount++;
								totalDelay += currentDel;
								if (currentDel < minimumDelay) {
									minimumDelay = currentDel;
								}
								if (currentDel > maximumDelay) {
									maximumDelay = currentDel;
								}
								if (currentJit < minimumJitter) {
									minimumJitter = currentJit;
								}
								if (currentJit > maximumJitter) {
									previousDel = currentDel;
									maximumJitter = currentJit;
								} else {
									previousDel = currentDel;
								}
							} else {
								// Any other number restarts the sequence from this packet. It
								// still counts toward delay and received packets, and once as out
								// of order.
								lastRightPacket = np[i];
								/*
								 * update the lastRightPacket if a different packet is received.
								 * recorded sendTimes of other than first (invalid)
								 * packet are divided by 2 because the delay measured
								 * under the assumption that the reply takes the same
								 * time to come back as it took to travel towards, the
								 * server.
								 */
								long currentDel = (rt[i] - sendTimes[lastRightPacket]) / 2;
								totalDelay += currentDel;
								previousDel = currentDel;
								minimumDelay = (currentDel < minimumDelay) ? currentDel : minimumDelay;
								maximumDelay = (currentDel > maximumDelay) ? currentDel : maximumDelay;
								serverTimesCount++;
								totalPackets++;
							}
						}
					}
					// loop has ended.

					/*
					 * Jitter and Delay can be measured for valid packets only.
					 */
					double jitterAverage = QosExtras.getErrorValue();
					double jitterMax = QosExtras.getErrorValue();
					double jitterMin = QosExtras.getErrorValue();
					double delayAverage = QosExtras.getErrorValue();
					double delayMax = QosExtras.getErrorValue();
					double delayMin = QosExtras.getErrorValue();
					// Without two consecutive in-sequence packets there is no jitter sample, and
					// the error value stays.
					if (jitterCounter != 0) {
						// Integer division truncates to whole nanoseconds before the value is
						// converted to milliseconds.
						jitterAverage = (double) (totalJitter / jitterCounter);
						jitterAverage = jitterAverage / 1000000;
						jitterMax = (double) maximumJitter;
						jitterMax = jitterMax / 1000000;
						jitterMin = (double) minimumJitter;
						jitterMin = jitterMin / 1000000;
					}

					if (serverTimesCount != 0) {
						delayAverage = (double) (totalDelay / serverTimesCount);
						delayAverage = delayAverage / (double) 1000000;
						delayMax = (double) maximumDelay;
						delayMax = delayMax / 1000000;
						delayMin = (double) minimumDelay;
						delayMin = delayMin / 1000000;
					}
					int rawNumberOfPacketsSent = Integer.parseInt(mTestParams.getPacketCount());
					/*
					 * Packets Lost consider OUT-OF-ORDER packets as well, as incoming packets of interest are to be considered IN-ORDER only. The duplicate
					 * packets are simply ignored.
					 * Any packets received before any previous-to-them packet would be considered a correctly received packet although outside the window
					 * of interest for any jitter/delay related computations. This is just an estimate of how many packets an application would end up
					 * losing.
					 */
					int rawPacketsLost = rawNumberOfPacketsSent - serverTimesCount;
					// Worked example: 10 sent, 8 unique received, 1 of them out of order. That
					// gives 2 lost (20%) and 3 total lost (30%).
					double packetLossPercentage = (rawPacketsLost * 100) / (double) rawNumberOfPacketsSent;
					int outOfOrderPackets = totalPackets;
					int rawpacketsLost = (rawPacketsLost + totalPackets);
					double outOfOrderPacketLossPercentage = ((rawpacketsLost * 100) / (double) rawNumberOfPacketsSent);
					//sets the static measurestore
					MeasureStore.setJitterAverage(jitterAverage);
					MeasureStore.setJitterMax(jitterMax);
					MeasureStore.setJitterMin(jitterMin);
					MeasureStore.setDelayAverage(delayAverage);
					MeasureStore.setDelayMax(delayMax);
					MeasureStore.setDelayMin(delayMin);
					MeasureStore.setPacketsSent(rawNumberOfPacketsSent);
					MeasureStore.setPacketsLost(rawPacketsLost);
					MeasureStore.setPacketLossPercentage(packetLossPercentage);
					MeasureStore.setOutOfOrderPackets(outOfOrderPackets);
					MeasureStore.setTotalPacketsLost(rawpacketsLost);
					MeasureStore.setTotalPacketLossPercentage(outOfOrderPacketLossPercentage);
					//returns the bundle
					Bundle qosResults = new Bundle();
					qosResults.putDouble(QosExtras.getJitterAverageKey(), jitterAverage);
					qosResults.putDouble(QosExtras.getJitterMaxKey(), jitterMax);
					qosResults.putDouble(QosExtras.getJitterMinKey(), jitterMin);
					qosResults.putDouble(QosExtras.getDelayAverageKey(), delayAverage);
					qosResults.putDouble(QosExtras.getDelayMaxKey(), delayMax);
					qosResults.putDouble(QosExtras.getDelayMinKey(), delayMin);
					qosResults.putInt(QosExtras.getPacketsSentKey(), rawNumberOfPacketsSent);
					qosResults.putDouble(QosExtras.getPacketsLostKey(), rawPacketsLost);
					qosResults.putDouble(QosExtras.getPacketLossPercentageKey(), packetLossPercentage);
					qosResults.putDouble(QosExtras.getOutOfOrderPacketsKey(), outOfOrderPackets);
					qosResults.putDouble(QosExtras.getTotalPacketsLostKey(), rawpacketsLost);
					qosResults.putDouble(QosExtras.getTotalPacketLossPercentageKey(), outOfOrderPacketLossPercentage);
					return qosResults;
				}
			} catch (Exception e) {
				Logger.log(LogLevel.WARNING.priority, getClass().getName(), "calculateServerResponseMeasures failed: " + e.getMessage(), e);
				return null;
			}
			return null;
		}
	}

	/**
	 * This is a method that helps eliminate duplicate packets.
	 *
	 * @param times    An array of packet receive times in nanoseconds.
	 * @param packetNo An array of packet numbers.
	 * @return A Bundle containing the filtered received arrays of long and integers.
	 */
	private Bundle filterReceived(long[] times, int[] packetNo) {
		// Keeps the first occurrence of each packet number together with its time; times must be
		// at least as long as packetNo. contains is a linear scan, so cost grows with the square
		// of the count.
		int noOfDuplicates = 0;
		ArrayList<Integer> filterTemp = new ArrayList<Integer>();
		ArrayList<Integer> packetNos = new ArrayList<Integer>();
		ArrayList<Long> timeNos = new ArrayList<Long>();
		int j = 0;
		boolean exists;
		for (int i : packetNo) {
			exists = filterTemp.contains(i);
			if (exists) {
				noOfDuplicates++;
			} else {
				// fresh add
				filterTemp.add(i);
				packetNos.add(i);
				timeNos.add(times[j]);
			}
			j++;
		}
		long[] rTs = longsToArray(timeNos);
		int[] rPs = integersToInts(packetNos);
		Bundle receivedTimes = new Bundle();
		receivedTimes.putLongArray("ReceivedTimes", rTs);
		receivedTimes.putIntArray("ReceivedPackets", rPs);
		receivedTimes.putInt("NumberOfDuplicates", noOfDuplicates);
		return receivedTimes;
	}

	/**
	 * Method that creates the receiver threads and starts is if its not running.
	 *
	 * @param numberOfPacketsSent   The number of packets that have been sent.
	 * @param serverResponseTimeout How long to wait before timing out.
	 */
	private void startReceiverThread(int numberOfPacketsSent, int serverResponseTimeout) {
		synchronized (threadLock) {
			try {
				// Only one receiver runs at a time; a thread still referenced here is not
				// replaced. If creation fails, the error is only logged, and runTest waits out its
				// response timeout.
				if (receiverThread == null) {
					//creating a thread for running task
					receiverThread = new Thread(new ReceiverTask(numberOfPacketsSent, serverResponseTimeout));
					receiverThread.setName("TURec" + "-t-" + "0");
					receiverThread.start();
				}
			} catch (InternalError er) {
				Logger.log(LogLevel.WARNING.level, TAG, "InternalError while creating SR test thread.", null);
			} catch (OutOfMemoryError err) {
				Logger.log(LogLevel.WARNING.level, TAG, "OOM while creating SR test thread.", null);
			}
		}
	}

	/**
	 * Helper method to clean up the receiver thread.
	 */
	private void stopReceiverThread() {
		synchronized (stopLock) {
			Thread tempReceiver = receiverThread;
			if (tempReceiver != null) {
				// The field is cleared first so a later startReceiverThread creates a new thread.
				// Quitting the looper ends Looper.loop in ReceiverTask.run so the thread can
				// finish.
				receiverThread = null;
				tempReceiver.interrupt();
				if (handler != null) {
					handler.getLooper().quit();
				}
			}
		}
	}

	/**
	 * Runs the download and upload throughput tests.
	 *
	 * @param cont The application context.
	 * @param mTestParams The test parameters.
	 * @param ret The download server at index 0 and the upload server at index 1.
	 * @return A Bundle containing the results of the test.
	 */
	Bundle runServerTest(Context cont, TestParams mTestParams, String[] ret) {
		synchronized (runLock) {
			Bundle qosResults = new Bundle();
			qosResults.putInt(QosExtras.getDownloadStatusKey(), 0);
			qosResults.putInt(QosExtras.getUploadStatusKey(), 0);
			
			// The test size is parsed as a TestSize value. Its endpoint supplies both the download
			// path and the upload payload.
			ServerEndpoint se = new ServerEndpoint(TestSize.fromValue(Integer.parseInt(mTestParams.getTestSize())));
			// ret[0] is the download base with the path appended; ret[1] is used unchanged as the
			// upload destination.
			String uUrl = ret[0] + se.getDownloadPath();
			String strDST = ret[1];
			boolean boolIsContinuous = (TestSize.fromValue(Integer.parseInt(mTestParams.getTestSize())) == TestSize.CONTINUOUS_TEST) ? true : false;
			// Timeouts arrive in seconds and are passed on in milliseconds.
			Bundle downloadBundle = ThroughputTester.downloadTest(cont, uUrl, Integer.parseInt(mTestParams.getDownloadTimeout()) * 1000  //test timeout
				, boolIsContinuous);
			// A null result from either test is reported as stopped with the error marker. The
			// upload test is skipped when the download returned null.
			if (downloadBundle == null) {
				qosResults = createEmptyBundle(true, true);
			} else {
				Bundle uploadBundle = ThroughputTester.uploadTest(se.getUploadPayload(), strDST, cont, Integer.parseInt(mTestParams.getUploadTimeout()) * 1000
					, boolIsContinuous);
				if (uploadBundle == null) {
					qosResults = createEmptyBundle(true, true);
				} else {
					//sets the static measurestore
					MeasureStore.setDownloadSpeed(downloadBundle.getDouble(QosExtras.getDownloadSpeedKey()));
					MeasureStore.setUploadSpeed(uploadBundle.getDouble(QosExtras.getUploadSpeedKey()));
					// The download bundle is copied first, so an equal key in the upload bundle
					// overwrites it. The status keys stay 0 unless one of these bundles sets them.
					qosResults.putAll(downloadBundle);
					qosResults.putAll(uploadBundle);
					qosResults.putBoolean(QosExtras.getStoppedKey(), false);
					qosResults.putBoolean(QosExtras.getCompletedKey(), true);
				}
			}
			return qosResults;
		}
	}

	/**
	 * Task run by the receiver thread used to receive the packets returned by the QoS test server.
	 */
	private class ReceiverTask implements Runnable {
		private int packetCount;
		private int timeoutSeconds;

		/**
		 * Constructor to be used for this qos test.
		 */
		protected ReceiverTask(int numberOfPacketsSent, int serverResponseTimeout) {
			packetCount = numberOfPacketsSent;
			timeoutSeconds = serverResponseTimeout;
		}

		@Override
		public void run() {
			// A Looper must exist on this thread before new Handler(). loop() then keeps the
			// thread alive until stopReceiverThread quits it.
			Looper.prepare();
			handler = new Handler();
			Bundle received = QoSHelper.this.receivePackets(socket, packetCount, timeoutSeconds);
			long[] tempRets = received.getLongArray("TIME");
			boolean valid = false;
			if (tempRets != null && tempRets[0] != 0) {
				valid = true;
			}
			synchronized (stopLock) {
				// A receiver that has already been stopped publishes nothing and ends here.
				if (receiverThread != Thread.currentThread()) {
					return;
				}
				resultBundle = received;
				// This is true only if at least one packet arrived; runTest polls this flag.
				receivedAny = valid;
			}
			Looper.loop();
		}
	}

}
