/*
 * Reports the outcome of setup: success, or an error message.
 */
package org.fenveto.ads;

public interface InitSdksListener {
    void onSuccess();

    void onError(String message);
}
