/*
 * Replaces the fragment in one container view. The root screen is added without a back-stack entry
 * and every later screen with one, so the back stack holds exactly the screens above the root.
 * Dialogs go through the same FragmentManager, with a target fragment that receives their result.
 */
package com.branonor.ui;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Shows the app's screens one at a time in a container, each new one on top of the last, and
 * dialogs that answer a target screen.
 */
public class ScreenManager {

    private final FragmentManager fragmentManager;
    private final int containerId;

    public ScreenManager(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    /** Shows the first screen, with nothing under it. */
    public void showRootScreen(Fragment screen) {
        // No back-stack entry, so back can never return to an empty container.
        fragmentManager.beginTransaction().replace(containerId, screen).commit();
    }

    public void showScreen(Fragment screen) {
        // The entry lets popBackStack bring back the screen underneath.
        fragmentManager.beginTransaction().replace(containerId, screen).addToBackStack(null).commit();
    }

    /** Shows the dialog; its result goes to the target screen. */
    public void showDialog(DialogFragment dialog, Fragment target) {
        // Request code 0: SetValueDialog carries its own request code in its arguments.
        dialog.setTargetFragment(target, 0);
        // The dialog's class name serves as its fragment tag.
        dialog.show(fragmentManager, dialog.getClass().getSimpleName());
    }

    /** Closes the screen on top; returns false when it is the first one. */
    public boolean closeCurrentScreen() {
        if (fragmentManager.getBackStackEntryCount() == 0) {
            return false;
        }
        // popBackStack is asynchronous, so the top screen is still attached when this returns
        // true.
        fragmentManager.popBackStack();
        return true;
    }
}
