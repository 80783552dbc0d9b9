// Stand-in for the Fortumo SMS payment SDK (not the real one): no operator is supported here and
// nothing is billed.
package mp;

import android.content.Intent;

public final class PaymentResponse {

    private final int billingStatus;

    public PaymentResponse(Intent data) {
        billingStatus = data.getIntExtra("billing_status", MpUtils.MESSAGE_STATUS_FAILED);
    }

    public int getBillingStatus() {
        return billingStatus;
    }
}
