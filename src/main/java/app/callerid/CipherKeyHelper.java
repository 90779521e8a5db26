package app.callerid;

/**
 * The two-character step that SupportInfoDialog uses to read back its hidden strings. The hidden
 * strings are not recovered in this build (their literals are empty), so the step is not rebuilt
 * and refuses to run.
 */
public final class CipherKeyHelper {

    private CipherKeyHelper() {
    }

    public static void transform(char[] pair, char keyB, char keyD, char keyC, char keyA) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
