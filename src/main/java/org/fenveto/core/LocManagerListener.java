/*
 * The result is success or failure, passed along with an accuracy int.
 */
package org.fenveto.core;

/**
 * Told once a location lookup has an answer.
 */
public interface LocManagerListener {

    enum LocationRequestResult {
        LOCATION_SUCCESS, LOCATION_FAILED
    }

    void onLocationResult(LocationRequestResult result, int accuracy);
}
