/*
 * Applies the result of a paid build's license check to the manager. State 256 makes the app pro.
 * Any other state turns pro off and shows the demo dialog on the held activity. Every path leaves
 * pro unavailable for purchase.
 */
package com.fennolia.lib;

import android.app.Activity;

import com.alderia.core.ResultListener;

final class ProStatusCallback implements ResultListener {
    final ProBillingManager manager;
    final Activity activity;

    ProStatusCallback(ProBillingManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception exception) {
        // An error during the check counts as licensed, so the check failing never takes pro away.
        manager.logger.log(exception);
        manager.logger.log("The app is a pro build due to an exception when checking pro status.");
        manager.setPro(true);
        manager.setProAvailable(false);
    }

    @Override
    public final void onSuccess(Object result) {
        // The result is the integer state that LicenseCallback resolves, possibly after passing
        // through LicenseResultMapper.
        int state = (Integer) result;
        if (state == 256) {
            manager.logger.log("The app is a licensed pro build.");
            manager.setPro(true);
            manager.setProAvailable(false);
        } else {
            manager.logger.warn("The app is not a licensed pro build.");
            manager.setPro(false);
            manager.setProAvailable(false);
            manager.showDemoDialog(activity);
        }
    }
}
