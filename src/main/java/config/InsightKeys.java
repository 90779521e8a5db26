package config;

/**
 * Keys the host app holds for the Insight SDK. The project key is issued to the host app for its
 * project; none ships with this build.
 */
public final class InsightKeys {
	public static final String PROJECT_KEY = "";

	private InsightKeys() {
	}
}
