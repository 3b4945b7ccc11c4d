/*
 * Chained wrapper over AlertDialog.Builder: create it with a context, set the title, message and
 * one positive button, then show.
 */
package com.dranevia.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A plain message dialog with one button. */
public class MessageDialog {
    private final AlertDialog.Builder builder;

    private MessageDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public static MessageDialog create(Context context) {
        return new MessageDialog(context);
    }

    public MessageDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public MessageDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    /**
     * The argument is a string resource id; with no listener the button just closes the dialog.
     */
    public MessageDialog setPositiveButton(int positiveText) {
        return setPositiveButton(positiveText, null);
    }

    public MessageDialog setPositiveButton(int positiveText, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(positiveText, listener);
        return this;
    }

    /**
     * Each show creates a new dialog from the builder's current settings.
     */
    public void show() {
        builder.show();
    }
}
