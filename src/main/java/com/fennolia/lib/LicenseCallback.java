/*
 * Turns the outcome of a license check into one integer state on a shared Deferred: 256, the value
 * ProStatusCallback treats as licensed, or 561 for any other outcome. Each callback logs the
 * reason through the manager's logger and calls checker.a() before resolving.
 */
package com.fennolia.lib;

import com.alderia.core.Deferred;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.d;

final class LicenseCallback implements LicenseCheckerCallback {
    final ProBillingManager manager;
    final d checker;
    final Deferred deferred;

    LicenseCallback(ProBillingManager manager, d checker, Deferred deferred) {
        this.manager = manager;
        this.checker = checker;
        this.deferred = deferred;
    }

    @Override
    public final void allow(int reason) {
        manager.logger.log("LicenseCheckerCallback.allow, reason = " + reason);
        checker.a();
        deferred.resolve(256);
    }

    @Override
    public final void dontAllow(int reason) {
        manager.logger.log("LicenseCheckerCallback.dontAllow, reason = " + reason);
        checker.a();
        // Reason 291 is resolved the same way as allow() and yields 256. Every other refusal
        // reason yields 561.
        if (reason == 291) {
            deferred.resolve(256);
        } else {
            deferred.resolve(561);
        }
    }

    @Override
    public final void applicationError(int errorCode) {
        manager.logger.log("LicenseCheckerCallback.applicationError, errorCode = " + errorCode);
        checker.a();
        deferred.resolve(561);
    }
}
