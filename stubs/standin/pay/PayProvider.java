package standin.pay;

import android.app.Activity;

/**
 * Stand-in for the payment provider's SDK (billing is not rebuilt here). It takes the order and
 * answers UNPAID; only a test's own call to setAnswer gives another answer.
 */
public class PayProvider {

    public static final int PAID = 0;
    public static final int UNPAID = 1;
    public static final int FAILED = 2;

    private static int answer = UNPAID;

    public interface Callback {
        void onPayResult(int status);
    }

    /**
     * For tests only.
     */
    public static void setAnswer(int status) {
        answer = status;
    }

    public static void pay(Activity activity, int payType, String totalFee, Callback callback) {
        callback.onPayResult(answer);
    }
}
