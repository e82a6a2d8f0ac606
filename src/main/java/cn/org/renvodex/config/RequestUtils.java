package cn.org.renvodex.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.org.renvodex.app.CESAApplication;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestUtils {

    /**
     * The client's base info, sent as the "baseInfo" header and handed to the H5 page: client type
     * 1 (Android), app version, OS version and device model, as JSON.
     */
    public static String getHeaderBaseInfo() {
        // Needs CESAApplication.onCreate to have run, or the context is null.
        Context context = CESAApplication.getContext();
        String appVersion;
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty version is sent when the package lookup fails.
            appVersion = "";
        }
        // LinkedHashMap keeps the keys in insertion order in the JSON.
        Map<String, Object> baseInfo = new LinkedHashMap<>();
        baseInfo.put("clientType", 1);
        baseInfo.put("appVersion", appVersion);
        baseInfo.put("osVersion", Build.VERSION.RELEASE);
        baseInfo.put("deviceModel", Build.MODEL);
        return new Gson().toJson(baseInfo);
    }
}
