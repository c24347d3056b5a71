/*
 * Builds a dialog's view in code from a DialogBuilder that a subclass fills. onCreateDialog hands
 * a fresh builder to buildDialog, then turns the returned builder into a vertical layout that
 * becomes the dialog's only content. The builder holds the parts as plain fields and makes views
 * only in createView, so every part must be set before the dialog is created.
 */
package com.veltarex.sdl.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog whose title, message and buttons a subclass sets in buildDialog. The dialog is laid out
 * in code: title, message, then the negative and positive buttons in a row.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Called once per onCreateDialog with a new, empty builder; the builder it returns, not
     * necessarily the one passed in, is the one laid out.
     */
    protected abstract DialogBuilder buildDialog(DialogBuilder dialogBuilder);

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        // A new builder on each call, so nothing carries over from an earlier dialog of this
        // fragment.
        DialogBuilder builder = buildDialog(new DialogBuilder());
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, since Android rejects window feature requests once
        // content is set; without it the window adds its own title bar above the title view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(builder.createView(context));
        return dialog;
    }

    /**
     * What the dialog shows. Unset parts are left out.
     */
    public static class DialogBuilder {
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private View.OnClickListener positiveListener;
        private CharSequence negativeText;
        private View.OnClickListener negativeListener;

        public DialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public DialogBuilder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public DialogBuilder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        View createView(Context context) {
            // 16dp in pixels for this screen, cut to an int: on a density of 2.0 it is 32px, on
            // 1.5 it is 24px.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                root.addView(titleView);
            }
            if (message != null) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                // Only vertical padding, pad above and below, to separate the message from the
                // title and the buttons.
                messageView.setPadding(0, pad, 0, pad);
                root.addView(messageView);
            }
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setGravity(Gravity.END);
            // Negative goes in first, so with END gravity the row reads negative, then positive,
            // at the right edge.
            addButton(buttons, negativeText, negativeListener);
            addButton(buttons, positiveText, positiveListener);
            // With neither button text set, the root gets no empty row.
            if (buttons.getChildCount() > 0) {
                root.addView(buttons);
            }
            return root;
        }

        private static void addButton(LinearLayout row, CharSequence text, View.OnClickListener listener) {
            // A button exists only if its text is set; a listener given without text is dropped.
            if (text == null) {
                return;
            }
            Button button = new Button(row.getContext());
            button.setText(text);
            button.setOnClickListener(listener);
            row.addView(button);
        }
    }
}
