package cn.org.renvodex.app;

import android.app.Application;
import android.content.Context;

import com.jalmetro.utils.Utils;
import com.umeng.message.PushAgent;

/**
 * The app's Application: keeps the app context and starts the shared utilities.
 */
public class CESAApplication extends Application {

    /**
     * Set in onCreate; null until the Application has been created.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Utils.init(this);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Returns the push SDK's agent for this application on each call.
     */
    public PushAgent getPushAgent() {
        return PushAgent.getInstance(this);
    }
}
