package core;

/** The CIA package check under the name this package's callers use; see app.callerid.PackageChecker. */
public class PackageChecker extends app.callerid.PackageChecker {
}
