package com.payment.sdk;

/**
 * Stand-in for the Alipay / WeChat Pay SDKs, which cannot be had here. No payment is ever made:
 * every signed order is answered unpaid, unless a test's own call to {@link #setPaid} said paid.
 * The result codes follow Alipay's resultStatus: 9000 paid, 6001 not paid, 4000 failed.
 */
public final class PayProvider {
    public static final String PAID = "9000";
    public static final String UNPAID = "6001";
    public static final String FAILED = "4000";

    private static volatile boolean paid;

    private PayProvider() {
    }

    /** For tests only: makes the next orders answer paid (true) or unpaid (false). */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** Hands the signed order to the provider and returns its result code. */
    public static String pay(String signedOrder) {
        if (signedOrder == null || signedOrder.isEmpty()) {
            return FAILED;
        }
        return paid ? PAID : UNPAID;
    }
}
