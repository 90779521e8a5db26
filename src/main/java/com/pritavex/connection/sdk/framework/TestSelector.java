package com.pritavex.connection.sdk.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chooses tests: the default test from the config, and the runnable tests grouped by server.
 */
class TestSelector {

	/** The test that the config describes: its servers, size, timeouts and packet settings. */
	static TestParams getDefaultTest() {
		ConfigLoader.Config c = AppContextHolder.getConfig();
		return new TestParams("default", nz(c.downloadUrl), nz(c.uploadUrl), host(nz(c.serverResponseUrl)), c.testSize,
				c.downloadTimeout, c.uploadTimeout, c.packetCount, c.packetSize, c.packetDelay, c.responseTimeout, null);
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	/** The host of a server response URL; a bare host name is kept as it is. */
	private static String host(String url) {
		try {
			return url.contains("://") ? new java.net.URL(url).getHost() : url;
		} catch (Exception e) {
			return "";
		}
	}

	/** The tests with a download server, by server; the default test when none is given. */
	static Map<String, List<TestParams>> filterServers(List<TestParams> tests, TestParams defaultTest) {
		List<TestParams> all = new ArrayList<>(tests);
		if (all.isEmpty() && defaultTest != null) {
			all.add(defaultTest);
		}
		Map<String, List<TestParams>> servers = new HashMap<>();
		for (TestParams test : all) {
			if (test.getDownloadUrl().isEmpty() || test.getUploadUrl().isEmpty()) {
				continue;
			}
			List<TestParams> list = servers.get(test.getDownloadUrl());
			if (list == null) {
				servers.put(test.getDownloadUrl(), list = new ArrayList<>());
			}
			list.add(test);
		}
		return servers;
	}
}
