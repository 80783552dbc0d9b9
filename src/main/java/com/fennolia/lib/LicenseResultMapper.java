/*
 * Passes the integer license state through a promise chain unchanged. For any state other than
 * 256, it first writes an AES-encrypted value, keyed by the manager's signature checksum, into the
 * manager's preferences.
 */
package com.fennolia.lib;

import com.alderia.core.ResultMapper;
import com.fennolia.lib.crypto.AesCipher;
import com.fennolia.lib.util.ErrorReporter;

final class LicenseResultMapper implements ResultMapper {
    final ProBillingManager manager;

    LicenseResultMapper(ProBillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final Object map(Object result) {
        Integer state = (Integer) result;
        if (state != 256) {
            try {
                String encryptedSignature = AesCipher.encrypt(manager.getSignatureCrc(), "");
                // commit() writes synchronously, so the value is stored before the state moves on.
                // A failure is logged and reported, and the state is still returned.
                manager.prefs.edit().putString("", encryptedSignature).commit();
            } catch (Exception e) {
                manager.logger.log(e);
                ErrorReporter.report(e);
            }
        }
        return state;
    }
}
