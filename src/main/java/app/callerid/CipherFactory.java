package app.callerid;

/** The payload cipher factory under the name this package's callers use; see callerid.PayloadCipher. */
public class CipherFactory extends callerid.PayloadCipher {
}
