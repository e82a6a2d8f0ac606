package cn.org.renvodex.pay;

/**
 * The payment's outcome, called on the main thread.
 */
public interface LaserPayCallback {
    /**
     * Each answer to startPay calls exactly one of the three.
     */
    void paySuccess();

    void payFailure();

    void payCancel();
}
