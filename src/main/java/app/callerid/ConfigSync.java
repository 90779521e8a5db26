package app.callerid;

import android.content.Context;
import android.os.Bundle;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.service.CalldoradoCommunicationService;

/** Asks the server for the client's config again, e.g. after a purchase changed what it gets. */
public class ConfigSync {

    public static void sync(Context context, String from) {
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        Bundle request = new Bundle();
        request.putString(CalldoradoCommunicationService.EXTRA_TYPE, "sync");
        request.putString("from", from);
        request.putString("clid", config.getGuid());
        request.putInt("cstid", config.getCstId());
        CalldoradoCommunicationService.request(context, request);
    }
}
