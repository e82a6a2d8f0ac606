package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the push service's agent (no push service here): it keeps the alias it is given
 * and reports success.
 */
public class PushAgent {

    private static PushAgent instance;

    private String alias;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callBack) {
        this.alias = alias;
        callBack.onMessage(true, "alias " + type + " set");
    }

    public String getAlias() {
        return alias;
    }
}
