/*
 * Shared JSON media type and Gson instance that models use to build request bodies.
 */
package cn.org.renvodex.mvp.base;

import com.google.gson.Gson;

import okhttp3.MediaType;

public class BaseModel {

    public MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public Gson mGson = new Gson();

}
