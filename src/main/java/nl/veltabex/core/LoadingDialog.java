/*
 * Factory for a themed dialog that shows a title and a ProgressBar and is displayed as soon as it
 * is created.
 */
package nl.veltabex.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import nl.veltabex.StyleIds;

/**
 * Dialog styled with the StyleIds.NewDialog theme.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, StyleIds.NewDialog);
    }

    public static LoadingDialog createLoadingDialog(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
        // Convenience overload that passes a null cancel listener.
        return createLoadingDialog(context, title, message, indeterminate, cancelable, null);
    }

    public static LoadingDialog createLoadingDialog(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setTitle(title);
        dialog.setCancelable(cancelable);
        // With a null listener, cancelling only closes the dialog, with no callback.
        dialog.setOnCancelListener(cancelListener);
        ProgressBar progressBar = new ProgressBar(context);
        // -2 is LayoutParams.WRAP_CONTENT for both width and height, so the bar keeps its natural
        // size.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-2, -2);
        dialog.addContentView(progressBar, layoutParams);
        // The dialog is already visible when returned, so callers keep the reference in order to
        // dismiss it.
        dialog.show();
        return dialog;
    }

}
