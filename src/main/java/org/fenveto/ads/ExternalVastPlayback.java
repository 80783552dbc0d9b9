/*
 * A single method that takes the uri of the media to play.
 */
package org.fenveto.ads;

import android.net.Uri;

/**
 * Plays a VAST ad's media somewhere else than this device's screen (for example a cast device).
 */
public interface ExternalVastPlayback {
    void play(Uri media);
}
