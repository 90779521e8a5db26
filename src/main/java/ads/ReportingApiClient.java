/*
 * Sends stored ad reports to a reporting server through a Retrofit API that is built lazily.
 * queueReport stores one report, then calls sendPending, which reads the stored reports and passes
 * them to postReports. postReports marks the list as in dispatch, sends it asynchronously, and
 * sets it to dispatched on success or back to available otherwise. After success, the stored
 * reports are updated.
 */
package ads;

import android.content.Context;

import com.calldorado.network.db.CustomReportingList;
import com.calldorado.network.db.CustomReportingUtils;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ReportingApiClient {

    private static final String TAG = "PSl";

    /**
     * volatile plus the double null check in getApi lets threads read a fully built API without
     * locking once it exists. The lock ensures only one thread builds it.
     */
    private static volatile ReportingApi api;

    private static Retrofit retrofit;

    private interface ResponseCallback {
        void onSuccess(CustomReportingList customReportingList);

        void onError(int errorCode, String errorMessage);

    }

    private ReportingApiClient() {

    }

    public static ReportingApi getApi(final Context context) {
        if (api == null) {
            synchronized (ReportingApiClient.class) {
                if (api == null) {
                    // The interceptor keeps the context from whichever call first builds the
                    // client; contexts passed to later getApi calls are ignored.
                    OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(new ReportingInterceptor(context)).build();

                    retrofit = new Retrofit.Builder()
                            .baseUrl("https://adreporting-api.reporting.example")
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(okHttpClient)
                            .build();
                    api = retrofit.create(ReportingApi.class);
                }
            }
        }

        return api;
    }

    public static void queueReport(final Context context, final ReportEvent report) {
        try {
            // Storing and then sending run in one try, so an exception from either is printed and
            // swallowed and the caller gets no signal.
            CustomReportingUtils.addReport(context, report);
            sendPending(context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendPending(final Context context) {
        CustomReportingList list = CustomReportingUtils.getReports(context);
        postReports(context, list, new ResponseCallback() {
            @Override
            public void onSuccess(CustomReportingList customReportingList) {
                try {
                    // Receives the same list object that postReports has just marked as
                    // dispatched.
                    CustomReportingUtils.updateReports(context, customReportingList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                AdLog.e(TAG, "onFail: response code = "+errorCode +", message = "+errorMessage);
            }
        });
    }

    private static void postReports(final Context context, final CustomReportingList list, final ResponseCallback callback) {
        // Set before enqueue, so the reports carry the in-dispatch status while the request is
        // outstanding.
        list.setStatus(context, DispatchStatus.IN_DISPATCH);
        getApi(context).sendReport(list).enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // isSuccessful is true only for HTTP status 200 to 299. Any other code sets the
                // list back to available and reports code and message.
                if (response.isSuccessful()) {
                    list.setStatus(context, DispatchStatus.DISPATCHED);
                    if (callback != null) {
                        callback.onSuccess(list);
                    }
                } else {
                    list.setStatus(context, DispatchStatus.AVAILABLE);
                    if (callback != null) {
                        callback.onError(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                list.setStatus(context, DispatchStatus.AVAILABLE);
                if (callback != null) {
                    // With no HTTP response, onError gets code 0 and a fixed message, and the
                    // throwable itself is only logged.
                    callback.onError(0, "Failed to reach servers");
                }
                AdLog.e(TAG, "onFailure: " + t.toString());
            }
        });
    }
}
