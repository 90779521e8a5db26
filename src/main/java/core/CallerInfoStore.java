package core;

/** The SDK string table under the name this package's callers use; see app.callerid.AppStrings. */
public class CallerInfoStore extends app.callerid.AppStrings {
}
