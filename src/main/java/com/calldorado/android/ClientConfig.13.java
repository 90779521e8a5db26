package com.calldorado.android;

/**
 * Holds client settings in fields and also passes each setter's value to saveValue under a string
 * key.
 */
public class ClientConfig {

    private static byte[] encodedTable = null;
    private static int tableSeed;

    // Counters that drive the opaque branch checks in the accessors below
    private static int branchCounter = 0;
    private static int branchState;

    boolean enabled = true;
    private int sclId = 0;
    private String accountId = "";
    private int windowLastWicLocationOnLockedScreen = 0;
    private boolean hasTenjinRunOnce = false;
    private String neverAskAgainTemp = "";
    private long endTiming = 0;
    private long webTiming = 0;
    private boolean firstTimeDialogShown = false;
    private int counter2 = 0;

    private int totalInterstitialsShown = 0;
    private long latestDauReportedTimestamp = 0;
    private String adOverlayConfig;

    public final void setTotalInterstitialsShown(int totalInterstitialsShown) {
        int i = branchCounter + 111;
        // The % 128 keeps branchState between 0 and 127. For example, 0 + 111 = 111, which stays
        // 111 and is odd.
        branchState = i % 128;
        if (i % 2 == 0) {
        }
        // The field is assigned before saveValue, so the getter returns the new value even if
        // saving fails.
        this.totalInterstitialsShown = totalInterstitialsShown;
        saveValue("totalInterstitialsShown", Integer.valueOf(totalInterstitialsShown));
        int i2 = branchState + 67;
        branchCounter = i2 % 128;
        if (i2 % 2 != 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
    }

    public final long getLatestDauReportedTimestamp() {
        int i = branchCounter + 27;
        branchState = i % 128;
        long j;
        if (i % 2 == 0) {
            j = this.latestDauReportedTimestamp;
            int i2 = 10 / 0;
        } else {
            j = this.latestDauReportedTimestamp;
        }
        return j;
    }

    public final void setLatestDauReportedTimestamp(long latestDauReportedTimestamp) {
        int i = branchCounter + 79;
        branchState = i % 128;
        if (i % 2 == 0) {
        }
        this.latestDauReportedTimestamp = latestDauReportedTimestamp;
        saveValue("latestDauReportedtimestamp", Long.valueOf(latestDauReportedTimestamp));
        int i2 = branchState + 107;
        branchCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
    }

    public final boolean getHasTenjinRunOnce() {
        int i = branchCounter + 89;
        branchState = i % 128;
        boolean z;
        if (i % 2 == 0) {
            z = this.hasTenjinRunOnce;
            ClientConfig config = null;
            config.hashCode();
        } else {
            z = this.hasTenjinRunOnce;
        }
        return z;
    }

    /**
     * This setter has no argument and only ever sets the flag to true.
     */
    public final void setHasTenjinRunOnce() {
        int i = branchState + 51;
        branchCounter = i % 128;
        if (i % 2 != 0) {
        }
        this.hasTenjinRunOnce = true;
        saveValue("hasTenjinRunOnce", Boolean.TRUE);
        int i2 = branchState + 47;
        branchCounter = i2 % 128;
        if (i2 % 2 != 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
    }

    public final String getAdOverlayConfig() {
        int i = branchCounter + 105;
        branchState = i % 128;
        if (i % 2 == 0) {
        }
        String str = this.adOverlayConfig;
        int i2 = branchCounter + 15;
        branchState = i2 % 128;
        if (i2 % 2 == 0) {
        }
        return str;
    }

    public final void setAdOverlayConfig(String adOverlayConfig) {
        int i = branchCounter + 9;
        branchState = i % 128;
        if (i % 2 == 0) {
        }
        this.adOverlayConfig = adOverlayConfig;
        saveValue("adOverlayConfig", adOverlayConfig);
        int i2 = branchCounter + 95;
        branchState = i2 % 128;
        if (i2 % 2 == 0) {
        }
    }

    // Rebuilds a string from encodedTable, starting at an offset derived from the arguments
    private static String decodeString(byte b, byte b2, short s) {
        // Each output byte is the previous byte plus the next table byte minus 8, starting from
        // this value.
        int value = 103 - b * 6;
        byte[] table = encodedTable;
        // For example, b2 = 0 starts reading at offset 26 and b2 = 1 starts at offset 4.
        int start = 26 - b2 * 22;
        // The first byte is written before the end check, so length must be at least 1. For
        // example, s = 0 gives 23 bytes.
        int length = 23 - s * 9;
        byte[] out = new byte[length];
        int last = length - 1;
        int index;
        int offset;
        if (table == null) {
            index = -1;
            offset = start;
            offset++;
            value = start + last - 8;
        } else {
            offset = start;
            index = -1;
        }
        while (true) {
            index++;
            out[index] = (byte) value;
            if (index == last) {
                // This constructor turns each byte into a char whose high byte is 0.
                return new String(out, 0);
            }
            byte next = table[offset];
            offset++;
            value = next + value - 8;
        }
    }

    private static void initTable() {
        // decodeString reads encodedTable each time it runs, so this must run before any decoding.
        encodedTable = new byte[]{79, 34, 122, 61, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
        tableSeed = 55;
    }
}
