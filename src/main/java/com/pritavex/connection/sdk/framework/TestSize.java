package com.pritavex.connection.sdk.framework;

//class for all different sizes of the test file in bytes and string format
enum TestSize {
	/**
	 * The second value is byteSize and the third downloadByteSize; they match only for the two
	 * smallest sizes. For example, MEDIUM_TEST holds 512000 and 1048576.
	 */
	SUPER_MICRO_TEST("100KB", 100 * 1024, 100 * 1024),
	MICRO_TEST("250KB", 250 * 1024, 250 * 1024),
	SMALL_TEST("500KB", 250 * 1024, 500 * 1024),
	MEDIUM_TEST("1MB", 500 * 1024, 1024 * 1024),
	MEDIUM_LARGE_TEST("2MB", 1024 * 1024, 2048 * 1024),
	LARGE_TEST("5MB", 1024 * 1024, 5120 * 1024),
	HUGE_TEST("10MB", 5120 * 1024, 10240 * 1024),
	MASSIVE_TEST2010("20MB", 10240 * 1024, 20480 * 1024),
	MASSIVE_TEST3015("30MB", 15360 * 1024, 30720 * 1024),
	MASSIVE_TEST5025("50MB", 25600 * 1024, 51200 * 1024),
	/**
	 * Sizes are computed in int arithmetic. 1024 * 1024 * 1024 = 1073741824 still fits, but a 2GB
	 * entry written the same way would overflow.
	 */
	CONTINUOUS_TEST("1GB", 25600 * 1024, 1024 * 1024 * 1024);

	private final String text;	//to keep the test size name (500KB, etc...)
	private final int byteSize;	//size of the test in bytes
	private final int downloadByteSize; //for use in download test

	/**
	 * Creates TestSize.
	 * @param urlIn the test size name
	 * @param byteValue the test size in bytes
	 * @param dlByteValue the download test size in bytes
	 */
	TestSize(String urlIn, int byteValue, int dlByteValue) {
		text = urlIn;
		byteSize = byteValue;
		downloadByteSize = dlByteValue;
	}

	protected final String getUrl() { //return: text  ie. SMALL_TEST -> 500KB
		return text;
	}

	protected final int getByteSize() { //return: byteSize  ie. MEDIUM_TEST -> 512000
		return byteSize;
	}

	protected final int getDownloadByteSize() { //return: downloadByteSize  ie. CONTINUOUS_TEST -> 1024 * 1024 * 1024
		return downloadByteSize;
	}

	/** The size with this ordinal, as stored in the config; null for another number. */
	static TestSize fromValue(int value) {
		return value >= 0 && value < values().length ? values()[value] : null;
	}
}
