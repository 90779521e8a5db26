package core;

/** The call control under the name this package's callers use; see app.callerid.BlockMethodResolver. */
public class CallController {

    public static app.callerid.BlockMethodResolver getInstance(android.content.Context context) {
        return app.callerid.BlockMethodResolver.getInstance(context);
    }
}
