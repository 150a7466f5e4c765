/*
 * Keeps one shared set of alert-dialog settings that callers fill with chained setters, turn into
 * an AlertDialog with build(context) and read back with getDialog(). Settings persist between
 * builds until reset(), which also dismisses and drops the last dialog. Without a positive
 * listener, build still adds a positive button with the default label and a shared default
 * listener. Without a cancel listener, it installs one built around this helper.
 */
package net.daum.adam.publisher.impl.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class DialogHelper {

    private static DialogHelper instance = null;
    private static final DialogInterface.OnClickListener defaultPositiveListener = new DismissClickListener();
    private String message = null;
    private String positiveText = "확인";
    private String negativeText = "취소";
    private DialogInterface.OnClickListener positiveListener = null;
    private DialogInterface.OnClickListener negativeListener = null;
    private DialogInterface.OnCancelListener cancelListener = null;
    /**
     * Cleared only by setNotCancelable and restored only by reset, so a non-cancelable setting
     * carries into every later build until reset runs.
     */
    private boolean cancelable = true;
    private AlertDialog dialog = null;
    private AlertDialog.Builder builder = null;

    private DialogHelper() {
    	message = null;
    	positiveListener = null;
    	negativeListener = null;
    	cancelListener = null;
    	cancelable = true;
    }
    
    public static DialogHelper getInstance() {
    	if(instance == null) {
    		instance = new DialogHelper();
    	}
    	return instance;
    }

    /**
     * Makes a new builder from the given context on every call and replaces the dialog field; the
     * previous dialog is not dismissed here, only reset does that. Example: with only
     * setMessage("m") set, the result has message m and one positive button with the default label
     * and default listener.
     */
    public final DialogHelper build(Context context) {
        if (dialog != null && dialog.getContext() == context) {
            context = dialog.getContext();
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder = new AlertDialog.Builder(context);
        if (message != null)
            builder.setMessage(message);
        if (positiveListener != null) {
            builder.setPositiveButton(positiveText, positiveListener);
        } else {
            builder.setPositiveButton("확인", defaultPositiveListener);
        }
        if (negativeListener != null)
            builder.setNegativeButton(negativeText, negativeListener);
        if (cancelListener != null) {
            builder.setOnCancelListener(cancelListener);
        } else {
            builder.setOnCancelListener(new DialogCancelListener(this));
        }
        builder.setCancelable(cancelable);
        dialog = builder.create();
        return this;
    }

    public final DialogHelper setOnCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
        return this;
    }

    public final DialogHelper setMessage(String message) {
        this.message = message;
        return this;
    }

    public final DialogHelper setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        // Null or empty text falls back to the default label, so setPositiveButton(null, l) still
        // shows a labelled button wired to l.
        positiveText = text == null || text.length() <= 0 ? "확인" : text;
        positiveListener = listener;
        return this;
    }

    public final DialogHelper setNegativeButton(String text, DialogInterface.OnClickListener listener) {
    	negativeText = text == null || text.length() <= 0 ? "취소" : text;
        negativeListener = listener;
        return this;
    }

    /**
     * Leaves the cancel listener in place, so one set earlier still applies to the next build.
     */
    public final void reset() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        message = null;
        positiveText = "확인";
        negativeText = "취소";
        positiveListener = null;
        negativeListener = null;
        cancelable = true;
    }

	public final AlertDialog getDialog() {
		return dialog;
	}

	public final DialogHelper setNotCancelable() {
		cancelable = false;
		return this;
	}
}
