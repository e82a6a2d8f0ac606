package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the location SDK's client (no positioning device here). When started it reports,
 * on the main thread, the fix a run has handed over with setFix, or a failed fix without a city
 * when it has none.
 */
public class LocationClient {

    private static BDLocation fix;

    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();

    private boolean started;

    public LocationClient(Context context) {
    }

    /**
     * The fix the next start reports; null for none.
     */
    public static void setFix(BDLocation location) {
        fix = location;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        BDLocation location = fix != null ? fix : new BDLocation(BDLocation.TypeServerError, null, null);
        // Reports once per start; the SDK repeats fixes when its option sets a scan span.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (started) {
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
