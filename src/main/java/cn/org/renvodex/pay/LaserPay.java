package cn.org.renvodex.pay;

import android.app.Activity;

import standin.pay.PayProvider;

/**
 * Hands an order to the payment provider and reports its answer through the callback: paid is a
 * success, unpaid a cancel, anything else a failure.
 */
public class LaserPay {

    private final Activity activity;
    private final LaserPayCallback callback;

    public LaserPay(Activity activity, LaserPayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void startPay(int payType, String totalFee) {
        // The callback runs on the main thread, whatever thread the provider answers on.
        PayProvider.pay(activity, payType, totalFee, status -> activity.runOnUiThread(() -> {
            if (status == PayProvider.PAID) {
                callback.paySuccess();
            } else if (status == PayProvider.UNPAID) {
                callback.payCancel();
            } else {
                callback.payFailure();
            }
        }));
    }
}
