/*
 * Reports the result code of a load request, or an error message.
 */
package org.fenveto.ads;

public interface LoadAdsListener {
    /** 100: loading started; 101: the minimum delay since the last ad has not passed. */
    void onLoadResult(int result);

    void onError(String message);
}
