// Stand-in for the Fortumo SMS payment SDK (not the real one): no operator is supported here and
// nothing is billed.
package mp;

import android.app.Activity;
import android.content.Intent;

public final class PaymentRequest {

    private final Intent intent;

    private PaymentRequest(Intent intent) {
        this.intent = intent;
    }

    public Intent toIntent(Activity activity) {
        return new Intent(intent);
    }

    public static final class PaymentRequestBuilder {

        private final Intent intent = new Intent("mp.PAYMENT");

        /**
         * Drops inAppSecret, which Fortumo keeps with the service id.
         */
        public PaymentRequestBuilder setService(String serviceId, String inAppSecret) {
            intent.putExtra("service_id", serviceId);
            return this;
        }

        public PaymentRequestBuilder setDisplayString(String displayString) {
            intent.putExtra("display_string", displayString);
            return this;
        }

        public PaymentRequestBuilder setProductName(String productName) {
            intent.putExtra("product_name", productName);
            return this;
        }

        public PaymentRequestBuilder setType(int type) {
            intent.putExtra("type", type);
            return this;
        }

        public PaymentRequest build() {
            return new PaymentRequest(intent);
        }
    }
}
