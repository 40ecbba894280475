/*
 * Retrofit calls for a brand application: a JSON body posted with an explicit content type, whose
 * reply comes back unparsed, and a multipart business-license upload.
 */
package com.renverix.brandCat.api;

import com.renverix.brandCat.model.ResponseBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiCompany {

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("bc-video-api/brand/apply")
    Call<ResponseBody> uploadBrand(@Body() RequestBody body);

    /**
     * The part carries its own name; path travels separately as a query parameter.
     */
    @Multipart
    @POST("bc-video-api/brand/upload/businessLicense")
    Call<ResponseBean> uploadBusinessLicense(@Query("file") String path, @Part() MultipartBody.Part body);


}
