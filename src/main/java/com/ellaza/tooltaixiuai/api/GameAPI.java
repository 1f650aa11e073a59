/*
 * Retrofit interface for the server's endpoints, where each method returns a Call yielding a raw
 * Gson JsonObject. POST bodies are untyped HashMaps serialized as JSON, and getTransactions sends
 * its code as a query parameter. The paths begin with "/", so they resolve from the base URL's
 * host root.
 */
package com.ellaza.tooltaixiuai.api;

import com.google.gson.JsonObject;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GameAPI {
    @GET("/game/getall")
    Call<JsonObject> getGames();

    @GET("/game/getGoiGiaHan")
    Call<JsonObject> getGoiGiaHan();

    @GET("/transaction/getall")
    Call<JsonObject> getTransactions(@Query("code") String code);
    @POST("/user/login")
    Call<JsonObject> login(@Body HashMap body);
    @POST("/user/remove")
    Call<JsonObject> remove(@Body HashMap body);
    @POST("/user/add")
    Call<JsonObject> addUser(@Body HashMap body);
    /**
     * VerifyActivity calls this with the email, password, app, pin and code keys.
     */
    @POST("/user/verify")
    Call<JsonObject> verify(@Body HashMap body);
    @POST("/transaction/addFromApp")
    Call<JsonObject> addTransactionFromApp(@Body HashMap body);
    @POST("/user/check-existed-with-email")
    Call<JsonObject> checkExistedWithEmail(@Body HashMap body);
}
