package com.pritavex.connection.sdk.framework;

/**
 * The test file of a test size on the server: the download path asks for the size's file
 * ("/1MB"), the upload sends the size's byte count.
 */
class ServerEndpoint {

	private final TestSize size;

	ServerEndpoint(TestSize size) {
		this.size = size;
	}

	String getDownloadPath() {
		return "/" + size.getUrl();
	}

	int getUploadPayload() {
		return size.getByteSize();
	}
}
