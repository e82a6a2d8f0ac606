package com.umeng.message;

/**
 * Stand-in for the push service's callback type.
 */
public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
