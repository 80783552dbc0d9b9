/*
 * Edits one text value in a dialog fragment. The factory methods put the request code, string
 * resource ids, initial value and input type in the arguments, so they survive recreation.
 * onCreateDialog builds an AlertDialog around an EditText, and the positive button passes the code
 * and text to the target fragment, which must implement Callback. Cancel dismisses without a
 * result.
 */
package com.branonor.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

/**
 * Asks for one value, with a title, an optional description and a button; the value goes to the
 * target screen's Callback with the request code.
 */
public class SetValueDialog extends DialogFragment {

    /**
     * Implemented by the target fragment; the request code tells apart several dialogs aimed at
     * one screen.
     */
    public interface Callback {
        void onValueSet(int requestCode, String value);
    }

    private static final String REQUEST_CODE = "request_code";
    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";
    private static final String BUTTON = "button";
    private static final String VALUE = "value";
    private static final String INPUT_TYPE = "input_type";

    /**
     * title, description and button are string resource ids; a description of 0 means no message.
     */
    public static SetValueDialog newInstance(int requestCode, int title, int description, int button, String value, int inputType) {
        Bundle arguments = new Bundle();
        arguments.putInt(REQUEST_CODE, requestCode);
        arguments.putInt(TITLE, title);
        arguments.putInt(DESCRIPTION, description);
        arguments.putInt(BUTTON, button);
        arguments.putString(VALUE, value);
        arguments.putInt(INPUT_TYPE, inputType);
        SetValueDialog dialog = new SetValueDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    /**
     * The button gets the platform's OK label.
     */
    public static SetValueDialog newInstance(int requestCode, int title, int description, String value, int inputType) {
        return newInstance(requestCode, title, description, android.R.string.ok, value, inputType);
    }

    /**
     * No description, and the button gets the platform's OK label.
     */
    public static SetValueDialog newInstance(int requestCode, int title, String value, int inputType) {
        return newInstance(requestCode, title, 0, android.R.string.ok, value, inputType);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        final EditText input = new EditText(getContext());
        // With a fixed id, the view hierarchy saves and restores the typed text when the dialog is
        // recreated.
        input.setId(android.R.id.edit);
        input.setInputType(arguments.getInt(INPUT_TYPE));
        input.setText(arguments.getString(VALUE));
        // Puts the cursor after the initial text.
        input.setSelection(input.getText().length());
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(arguments.getInt(TITLE))
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(arguments.getInt(BUTTON), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A target that does not implement Callback makes this cast throw
                        // ClassCastException; a missing target just drops the value.
                        Callback callback = (Callback) getTargetFragment();
                        if (callback != null) {
                            // The text is passed untrimmed; empty values are left for the callback
                            // to handle.
                            callback.onValueSet(arguments.getInt(REQUEST_CODE), input.getText().toString());
                        }
                    }
                });
        // The message is set only when a description id was given.
        if (arguments.getInt(DESCRIPTION) != 0) {
            builder.setMessage(arguments.getInt(DESCRIPTION));
        }
        return builder.create();
    }
}
