/*
 * Process-wide singleton that passes each stage of a manual number search to one registered
 * CDOSearchProcessListener. A sent search triggers ad loading unless getLoadType() returns 3. A
 * success, or a failure with ERROR_SERVER_NO_RESULT, may open CallerIdActivity for the stored
 * searchNumber. Success and failure both clear the manual-search flag in ClientConfig, even with
 * no listener set. For the activity to use them, setSearchNumber and setStartCallerId must be
 * called before the result arrives.
 */
package ads;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.ad.AdLoadingJobService;
import com.calldorado.android.ad.AdLoadingService;
import com.calldorado.manual_search.CDOSearchProcessListener;
import com.calldorado.android.ui.CallerIdActivity;

public class ManualSearchHandler {

    private static ManualSearchHandler instance = null;
    private static final String tag = "ElY";
    private Context context;
    private ClientConfig configs;
    private String searchNumber;
    /**
     * Defaults to true, so results open CallerIdActivity unless this is switched off.
     */
    private boolean startCallerId = true;
    private CDOSearchProcessListener searchListener;


    /**
     * Keeps the context from the first caller; later getInstance calls with other contexts reuse
     * this instance and its context.
     */
    private ManualSearchHandler(Context context) {
        this.context = context;
        configs = CalldoradoApplication.getInstance(context).getClientConfig();
    }

    /**
     * The outer null test skips locking once the instance exists. The inner test stops two threads
     * that both saw null from building two instances.
     */
    public static ManualSearchHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (ManualSearchHandler.class) {
                if (instance == null) {
                    instance = new ManualSearchHandler(context);
                }
            }
        }
        return instance;
    }

    public void setStartCallerId(boolean startCallerId) {
        this.startCallerId = startCallerId;
    }

    private void startCallerIdActivity() {
        Logger.d(tag, "Starting activity after manual search");
        Intent intentCallerId = new Intent(context, CallerIdActivity.class);
        intentCallerId.putExtra("from", "SearchManager");
        intentCallerId.putExtra("manualSearch", true);
        intentCallerId.putExtra("searchNumber", searchNumber);
        intentCallerId.putExtra("triggerAcFromHost", true);
        intentCallerId.setFlags(343932932);

        // The activity opens only when getCallState() returns 0; in any other state the start is
        // skipped and logged.
        if (CalldoradoApplication.getInstance(context.getApplicationContext()).getBlockCallback().getCallState() == 0) {
            try {
                Logger.i(tag, "Starting calleridactivity");
                context.startActivity(intentCallerId);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            Logger.i(tag, "Skipping start of activity");
        }
    }

    public void setSearchProcessListener(CDOSearchProcessListener searchListener) {
        this.searchListener = searchListener;
    }

    public void notifySearchSent() {
        // Both the listener callback and the ad loading happen only while a listener is
        // registered.
        if (searchListener != null) {
            searchListener.onSearchSent();
            if (configs.getLoadType() != 3) {
                // API 23 and later schedule a job, while older versions start the service
                // directly; both pass the tag SEARCH_INTENT.
                if (Build.VERSION.SDK_INT >= 23) {
                    AdLoadingJobService.scheduleAdLoadingJob(context, "SEARCH_INTENT");
                } else {
                    AdLoadingService.startLoading(context, "SEARCH_INTENT");
                }
            }
        }
    }

    public void notifySearchSuccess(boolean searchSucccess) {
        if (searchListener != null) {
            searchListener.onSearchSuccess(searchSucccess);
            if (startCallerId) {
                startCallerIdActivity();
            }
        }
        // This is outside the listener check, so the flag is reset whenever a result arrives.
        configs.setManualSearch(false);
        Logger.i(tag, "onSearchSuccess - bypassing set to false");
    }

    public void notifySearchFailed(String reason) {
        if (searchListener != null) {
            searchListener.onSearchFailed(reason);
            // Of all failures, only ERROR_SERVER_NO_RESULT opens the activity; any other reason
            // only reaches the listener.
            if (reason.equals("ERROR_SERVER_NO_RESULT") && startCallerId) {
                startCallerIdActivity();
            }
        }
        configs.setManualSearch(false);
        Logger.e(tag, "onSearchFailed - bypassing set to false " + reason);
    }

    /** A number found in the contacts: the previous search's listener hears nothing of it. */
    public void onLocalSearch(Context context) {
        // Until setSearchProcessListener is called again, later notify calls skip the listener, ad
        // loading and the activity, but success and failure still reset the manual-search flag.
        searchListener = null;
    }

    public void setSearchNumber(String searchNumber) {
        this.searchNumber = searchNumber;
    }
}
