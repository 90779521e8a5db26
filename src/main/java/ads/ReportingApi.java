/*
 * Retrofit service whose one call POSTs a CustomReportingList as the request body to /v1 and
 * returns a JSONObject response.
 */
package ads;

import com.calldorado.network.db.CustomReportingList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ReportingApi {
    @POST("/v1")
    Call<JSONObject> sendReport(@Body CustomReportingList reportingList);
}
