package core;

/** The payload cipher factory under the name this package's callers use; see callerid.PayloadCipher. */
public class CipherProvider extends callerid.PayloadCipher {
}
