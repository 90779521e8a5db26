package com.pritavex.connection.sdk.framework;

/**
 * One test as configured: the server it runs against and its parameters (numbers as strings,
 * timeouts in seconds, the size as a TestSize ordinal, the time window as "HH:mm-HH:mm").
 */
class TestParams {

	private final String testId, downloadUrl, uploadUrl, serverHost;
	private final String testSize, downloadTimeout, uploadTimeout;
	private final String packetCount, packetSize, packetDelay, responseTimeout, timeWindow;

	TestParams(String testId, String downloadUrl, String uploadUrl, String serverHost, int testSize,
			int downloadTimeout, int uploadTimeout, int packetCount, int packetSize, int packetDelay,
			int responseTimeout, String timeWindow) {
		this.testId = testId;
		this.downloadUrl = downloadUrl;
		this.uploadUrl = uploadUrl;
		this.serverHost = serverHost;
		this.testSize = String.valueOf(testSize);
		this.downloadTimeout = String.valueOf(downloadTimeout);
		this.uploadTimeout = String.valueOf(uploadTimeout);
		this.packetCount = String.valueOf(packetCount);
		this.packetSize = String.valueOf(packetSize);
		this.packetDelay = String.valueOf(packetDelay);
		this.responseTimeout = String.valueOf(responseTimeout);
		this.timeWindow = timeWindow;
	}

	/** The same test with another server response timeout. */
	TestParams withResponseTimeout(int seconds) {
		return new TestParams(testId, downloadUrl, uploadUrl, serverHost, Integer.parseInt(testSize),
				Integer.parseInt(downloadTimeout), Integer.parseInt(uploadTimeout), Integer.parseInt(packetCount),
				Integer.parseInt(packetSize), Integer.parseInt(packetDelay), seconds, timeWindow);
	}

	String getTestId() { return testId; }
	String getDownloadUrl() { return downloadUrl; }
	String getUploadUrl() { return uploadUrl; }
	String getServerHost() { return serverHost; }
	String getTestSize() { return testSize; }
	/** The test type is the test size. */
	String getTestTypeId() { return testSize; }
	String getDownloadTimeout() { return downloadTimeout; }
	String getUploadTimeout() { return uploadTimeout; }
	String getPacketCount() { return packetCount; }
	String getPacketSize() { return packetSize; }
	String getPacketDelay() { return packetDelay; }
	String getResponseTimeout() { return responseTimeout; }
	String getTimeWindow() { return timeWindow; }
}
