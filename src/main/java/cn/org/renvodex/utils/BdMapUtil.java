package cn.org.renvodex.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.org.renvodex.app.CESAApplication;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;

/**
 * Runs the location client for one listener, and opens the map app on a route to a point.
 */
public class BdMapUtil {

    private static BdMapUtil instance;

    /**
     * Created on the first start and kept for later starts.
     */
    private LocationClient locationClient;

    private BDAbstractLocationListener listener;

    public static synchronized BdMapUtil getInstance() {
        if (instance == null) {
            instance = new BdMapUtil();
        }
        return instance;
    }

    public void setBDAbstractLocationListener(BDAbstractLocationListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (locationClient == null) {
            locationClient = new LocationClient(CESAApplication.getContext());
        }
        // Change the listener only while stopped: stop unregisters the current listener, so one
        // swapped in after start leaves the old one registered.
        locationClient.registerLocationListener(listener);
        locationClient.start();
    }

    public void stop() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(listener);
            locationClient.stop();
        }
    }

    /**
     * Opens the map app's route (driving) to the point, given in its own coordinates.
     */
    public void intentToBaiduMap(Context context, double lat, double lng, String name) {
        // The name is URL-encoded so spaces or a | in it keep the query intact; coord_type bd09ll
        // says lat and lng are in that system.
        Uri uri = Uri.parse("baidumap://map/direction?destination=latlng:" + lat + "," + lng
                + "|name:" + Uri.encode(name) + "&coord_type=bd09ll&mode=driving");
        // Throws ActivityNotFoundException when no app handles the baidumap scheme.
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
