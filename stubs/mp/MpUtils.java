// Stand-in for the Fortumo SMS payment SDK (not the real one): no operator is supported here and
// nothing is billed.
package mp;

import android.content.Context;

public final class MpUtils {

    public static final int MESSAGE_STATUS_NOT_SENT = 0;
    public static final int MESSAGE_STATUS_FAILED = 3;

    private MpUtils() {
    }

    /**
     * Always false; Fortumo checks whether the carrier is supported.
     */
    public static boolean isSupportedOperator(Context context, String serviceId, String inAppSecret) {
        return false;
    }

    public static int getNonConsumablePaymentStatus(Context context, String serviceId, String inAppSecret, String productName) {
        return MESSAGE_STATUS_NOT_SENT;
    }
}
