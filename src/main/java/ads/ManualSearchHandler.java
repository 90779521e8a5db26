package ads;

import android.content.Context;
import android.content.Intent;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;
import com.calldorado.search.manual_search.CDOSearchProcessListener;
import com.calldorado.ui.aftercall.CallerIdActivity;

public class ManualSearchHandler {

    private static ManualSearchHandler instance = null;
    private static final String tag = "ElY";
    private Context context;
    private Configs configs;
    private String searchNumber;
    private boolean startCallerId = true;
    private CDOSearchProcessListener searchListener;


    private ManualSearchHandler(Context context) {
        this.context = context;
        configs = CalldoradoApplication.PSl(context).aph();
    }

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
        DebugLog.d(tag, "Starting activity after manual search");
        Intent intentCallerId = new Intent(context, CallerIdActivity.class);
        intentCallerId.putExtra("from", "SearchManager");
        intentCallerId.putExtra("manualSearch", true);
        intentCallerId.putExtra("searchNumber", searchNumber);
        intentCallerId.putExtra("triggerAcFromHost", true);
        intentCallerId.setFlags(343932932);

        if (CalldoradoApplication.PSl(context.getApplicationContext()).zSa().bza() == 0) {
            try {
                DebugLog.i(tag, "Starting calleridactivity");
                context.startActivity(intentCallerId);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            DebugLog.i(tag, "Skipping start of activity");
        }
    }

    public void setSearchProcessListener(CDOSearchProcessListener searchListener) {
        this.searchListener = searchListener;
    }

    public void notifySearchSent() {
        if (searchListener != null) {
            searchListener.onSearchSent();
            if (CalldoradoApplication.PSl(context).aph().Eog().QAQ() != 3) {
                CalldoradoApplication.Eog(context, "SEARCH_INTENT");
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
        configs.cve()._RX(false);
        DebugLog.i(tag, "onSearchSuccess - bypassing set to false");
    }

    public void notifySearchFailed(String reason) {
        if (searchListener != null) {
            searchListener.onSearchFailed(reason);
            if (reason.equals("ERROR_SERVER_NO_RESULT") && startCallerId) {
                startCallerIdActivity();
            }
        }
        configs.cve()._RX(false);
        DebugLog.e(tag, "onSearchFailed - bypassing set to false " + reason);
    }

    public void setSearchNumber(String searchNumber) {
        this.searchNumber = searchNumber;
    }
}
