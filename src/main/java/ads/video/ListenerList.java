/*
 * Acts as a fan-out listener that implements all three ads listener interfaces. Each call is
 * relayed to every registered listener that implements the matching interface, so one list can mix
 * kinds. The copy-on-write list lets listeners be added or removed while a dispatch loop is
 * running, even from inside a callback, because each loop walks a snapshot.
 */
package ads.video;

import org.fenveto.ads.InitSdksListener;
import org.fenveto.ads.LoadAdsListener;
import org.fenveto.ads.PlayAdListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners added to the manager; each call reaches those of the matching kind.
 */
public class ListenerList<T> implements InitSdksListener, LoadAdsListener, PlayAdListener {

    private final List<T> listeners = new CopyOnWriteArrayList<>();

    public void add(T listener) {
        // Null and already-registered listeners are ignored, so adding the same listener twice
        // still yields one entry.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void remove(T listener) {
        // Removing a listener that is not registered does nothing.
        listeners.remove(listener);
    }

    public void clear() {
        listeners.clear();
    }

    @Override
    public void onSuccess() {
        for (T listener : listeners) {
            // Listeners of other kinds are skipped, so each callback reaches only the listeners it
            // belongs to.
            if (listener instanceof InitSdksListener) {
                ((InitSdksListener) listener).onSuccess();
            }
        }
    }

    @Override
    public void onError(String message) {
        // InitSdksListener and LoadAdsListener both declare onError(String), so this one method
        // serves both. A listener that implements both interfaces passes both checks and is called
        // twice with the same message.
        for (T listener : listeners) {
            if (listener instanceof InitSdksListener) {
                ((InitSdksListener) listener).onError(message);
            }
            if (listener instanceof LoadAdsListener) {
                ((LoadAdsListener) listener).onError(message);
            }
        }
    }

    @Override
    public void onLoadResult(int result) {
        for (T listener : listeners) {
            if (listener instanceof LoadAdsListener) {
                ((LoadAdsListener) listener).onLoadResult(result);
            }
        }
    }

    @Override
    public void onStart() {
        for (T listener : listeners) {
            if (listener instanceof PlayAdListener) {
                ((PlayAdListener) listener).onStart();
            }
        }
    }

    @Override
    public void onAdError(String errorMessage) {
        for (T listener : listeners) {
            if (listener instanceof PlayAdListener) {
                ((PlayAdListener) listener).onAdError(errorMessage);
            }
        }
    }

    @Override
    public void onAdComplete() {
        for (T listener : listeners) {
            if (listener instanceof PlayAdListener) {
                ((PlayAdListener) listener).onAdComplete();
            }
        }
    }

    @Override
    public void onAdClose() {
        for (T listener : listeners) {
            if (listener instanceof PlayAdListener) {
                ((PlayAdListener) listener).onAdClose();
            }
        }
    }

    @Override
    public void onAdClick() {
        for (T listener : listeners) {
            if (listener instanceof PlayAdListener) {
                ((PlayAdListener) listener).onAdClick();
            }
        }
    }
}
