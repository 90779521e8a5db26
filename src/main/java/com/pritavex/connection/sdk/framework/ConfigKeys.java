/*
 * Holds only String constants that act as lookup keys for configuration values; there is no logic.
 * Most keys join a section prefix (TNAT_SDK_AutomationConfiguration,
 * TNAT_SDK_LocationConfiguration, TNAT_SDK_SystemConfiguration or TTQoSSDK) to a getter-like
 * suffix. Renaming a constant is harmless, but editing its text changes which stored entry is read
 * or written, so each string must match whatever produced the value exactly.
 */
package com.pritavex.connection.sdk.framework;

/**
 * Every member is a static final String, which makes it a compile-time constant. Java inlines such
 * constants into the classes that use them, so a changed value only takes effect once those
 * classes are recompiled.
 */
class ConfigKeys {

	/**
	 * Unlike most of its neighbours, this key has no trailing parentheses. The text is compared as
	 * written, so the parentheses cannot be added or dropped for consistency.
	 */
	static final String COLLECTION_CONSENT_KEY = "TNAT_SDK_AutomationConfiguration.wasCollectionConsentGiven";
	static final String PERIODIC_THROUGHPUT_FREQUENCY_KEY = "TNAT_SDK_AutomationConfiguration.getPeriodicThroughputFrequency()";
	static final String PERIODIC_THROUGHPUT_ENABLED_KEY = "TNAT_SDK_AutomationConfiguration.isPeriodicThroughputTestEnabled()";
	static final String SERVER_RESPONSE_TEST_FREQUENCY_KEY = "TNAT_SDK_AutomationConfiguration.getServerResponseTestFrequency()";
	static final String SERVER_RESPONSE_TEST_ENABLED_KEY = "TNAT_SDK_AutomationConfiguration.isPeriodicServerResponseTestEnabled()";
	static final String DYNAMIC_CONFIGURATION_ENABLED_KEY = "TNAT_SDK_AutomationConfiguration.isDynamicConfigurationEnabled()";
	static final String PERIODIC_EXPORT_FREQUENCY_KEY = "TNAT_SDK_AutomationConfiguration.getPeriodicExportTimerFrequency()";
	static final String PERIODIC_EXPORT_ENABLED_KEY = "TNAT_SDK_AutomationConfiguration.isPeriodicExportEnabled()";
	static final String EXPORTING_ON_CELLULAR_KEY = "TNAT_SDK_AutomationConfiguration.isExportingOnCellular()";
	static final String EXPORTING_ON_WIFI_KEY = "TNAT_SDK_AutomationConfiguration.isExportingOnWifi()";
	static final String SERVER_RESPONSE_CELLULAR_KEY = "TNAT_SDK_AutomationConfiguration.isServerResponseTestOverCellularEnabled()";
	static final String SERVER_RESPONSE_WIFI_KEY = "TNAT_SDK_AutomationConfiguration.isServerResponseTestOverWifiEnabled()";
	static final String THROUGHPUT_WIFI_KEY = "TNAT_SDK_AutomationConfiguration.isThroughputOverWifiEnabled()";
	static final String THROUGHPUT_CELLULAR_KEY = "TNAT_SDK_AutomationConfiguration.isThroughputOverCellularEnabled()";
	/**
	 * The throughput timeouts, and later the test size and the server-response packet settings,
	 * use the TTQoSSDK prefix rather than the automation section.
	 */
	static final String THROUGHPUT_DOWNLOAD_TIMEOUT_KEY = "TTQoSSDK.getThroughputTestDownloadTimeOut()";
	static final String THROUGHPUT_UPLOAD_TIMEOUT_KEY = "TTQoSSDK.getThroughputTestUploadTimeOut()";
	/**
	 * These five keys are bare names with no section prefix.
	 */
	static final String SERVER_RESPONSE_URL_KEY = "ServerResponseURL";
	static final String UPLOAD_URL_KEY = "UploadURL";
	static final String DOWNLOAD_URL_KEY = "DownloadURL";
	static final String QT_SERVERS_KEY = "QTServers";
	static final String EXPORT_URL_KEY = "ExportURL";
	/**
	 * Like the collection-consent key and the passive update time key, this one lacks trailing
	 * parentheses.
	 */
	static final String DYNAMIC_TEST_STRING_KEY = "TNAT_SDK_SystemConfiguration.getDynamicTestString";
	static final String EXPORTING_LOGS_WITH_DATA_KEY = "TNAT_SDK_AutomationConfiguration.isExportingLogsWithData()";
	static final String SSID_TEST_FILTER_KEY = "TNAT_SDK_AutomationConfiguration.getSSIDTestFilter()";
	static final String MCC_MNC_TEST_FILTER_KEY = "TNAT_SDK_AutomationConfiguration.getMCCMNCTestFilter()";
	static final String MCC_COUNTRY_TEST_FILTER_KEY = "TNAT_SDK_AutomationConfiguration.getMCCCountryTestFilter()";
	static final String LOCATION_FILTER_KEY = "TNAT_SDK_AutomationConfiguration.getLocationFilter()";
	/**
	 * Because ConfigKeys itself is package-private, it cannot be subclassed outside the package,
	 * so protected grants no wider access than the neighbouring package-private keys.
	 */
	protected static final String QOS_ON_CONNECTIVITY_CHANGE_KEY = "TNAT_SDK_AutomationConfiguration.isQoSTestOnConnectivityChangeEnabled()";
	protected static final String QOS_ON_LOCATION_CHANGE_KEY = "TNAT_SDK_AutomationConfiguration.isQoSTestOnLocationChange()";
	static final String PASSIVE_MODE_ENABLED_KEY = "TNAT_SDK_AutomationConfiguration.isPassiveModeEnabled()";
	static final String COLLECTING_WIFI_SCANS_KEY = "TNAT_SDK_AutomationConfiguration.isCollectingWifiScans()";
	static final String MIN_PASSIVE_TEST_DELTA_KEY = "TNAT_SDK_AutomationConfiguration.getMinPassiveTestDelta()";
	static final String MIN_RESPONSE_TEST_DELTA_KEY = "TNAT_SDK_AutomationConfiguration.getMinResponseTestDelta()";
	static final String MIN_THROUGHPUT_TEST_DELTA_KEY = "TNAT_SDK_AutomationConfiguration.getMinThroughputTestDelta()";
	static final String LOCATION_UPDATE_DISTANCE_KEY = "TNAT_SDK_LocationConfiguration.getLocationUpdateDistance()";
	protected static final String LOCATION_UPDATE_TIME_KEY = "TNAT_SDK_LocationConfiguration.getLocationUpdateTime()";
	protected static final String LOCATION_PASSIVE_UPDATE_TIME_KEY = "TNAT_SDK_LocationConfiguration.getLocationPassiveUpdateTime";
	/**
	 * A two-character tag rather than a prefixed getter-style key.
	 */
	protected static final String LOCATION_TAG = "l3";
	static final String LOCATION_TYPE_KEY = "TNAT_SDK_LocationConfiguration.getLocationType()";
	static final String LOCATION_SERVER_RESPONSE_DELTA_KEY = "TNAT_SDK_LocationConfiguration.getLocationServerResponseTestDelta()";
	static final String LOCATION_THROUGHPUT_DELTA_KEY = "TNAT_SDK_LocationConfiguration.getLocationThroughputTestDelta()";
	/**
	 * The soft and hard file size limits are separate keys under the system section.
	 */
	static final String SOFT_FILE_SIZE_LIMIT_KEY = "TNAT_SDK_SystemConfiguration.getSoftFileSizeLimitation()";
	static final String HARD_FILE_SIZE_LIMIT_KEY = "TNAT_SDK_SystemConfiguration.getHardFileSizeLimitation()";
	static final String THROUGHPUT_TEST_SIZE_KEY = "TTQoSSDK.getThroughputTestSize()";
	static final String SERVER_RESPONSE_PACKET_COUNT_KEY = "TTQoSSDK.getNumberOfServerResponseTestPackets()";
	static final String SERVER_RESPONSE_PACKET_SIZE_KEY = "TTQoSSDK.getServerResponseTestPacketSize()";
	static final String SERVER_RESPONSE_TIMEOUT_KEY = "TTQoSSDK.getServerResponseTestTimeOut()";
	static final String SERVER_RESPONSE_PACKET_DELAY_KEY = "TTQoSSDK.getServerResponseTestDelayBetweenPackets()";

}
