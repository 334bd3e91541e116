/*
 * Retrofit endpoint that posts a RemoteLogObject as JSON to the relative path log and emits the
 * raw response body.
 */
package at.apa.pdfwlclient.data.remote;

import at.apa.pdfwlclient.data.model.RemoteLogObject;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiService {

    @Headers("Content-Type: application/json")
    @POST("log")
    Flowable<ResponseBody> log(@Body RemoteLogObject remote);

}
