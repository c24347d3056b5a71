/*
 * Shows a title, a message and up to two buttons through BaseDialogFragment's code-built layout,
 * taking each part from the arguments Bundle that its builder filled. buildDialog copies the texts
 * into the DialogBuilder and wires each button to close the dialog and call the listener found by
 * BaseDialogBuilder.findListener. onCreateDialog then sets the touch-outside rule on the finished
 * dialog.
 */
package com.veltarex.sdl.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.veltarex.sdl.core.BaseDialogBuilder;
import com.veltarex.sdl.core.BaseDialogFragment;
import com.veltarex.sdl.listener.ISimpleDialogListener;

import static com.veltarex.sdl.core.BaseDialogBuilder.ARG_CANCELABLE_ON_TOUCH_OUTSIDE;
import static com.veltarex.sdl.core.BaseDialogBuilder.ARG_REQUEST_CODE;
import static com.veltarex.sdl.core.BaseDialogBuilder.ARG_TITLE;

/**
 * A dialog with a message and up to two buttons. A tapped button closes the dialog and goes to
 * the host's ISimpleDialogListener (the target fragment, or else the activity) with the request code.
 */
public class SimpleDialogFragment extends BaseDialogFragment {

    private static final String TAG = "simple_dialog";
    /**
     * These keys share the Bundle with BaseDialogBuilder's title, request_code and cancelable_oto
     * keys, so a new key must not reuse those names.
     */
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE = "positive";
    private static final String ARG_NEGATIVE = "negative";

    public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleDialogBuilder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base class builds the view, which calls buildDialog; touch-outside is set only
        // afterwards, on the dialog it returns, and defaults to true when not set.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(getArguments().getBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, true));
        return dialog;
    }

    @Override
    protected DialogBuilder buildDialog(DialogBuilder builder) {
        final Bundle args = getArguments();
        builder.setTitle(args.getCharSequence(ARG_TITLE));
        builder.setMessage(args.getCharSequence(ARG_MESSAGE));
        // Read once and captured by both listeners; 0 when the builder set no request code.
        final int requestCode = args.getInt(ARG_REQUEST_CODE);
        // A button is added only for a set text, so a dialog built with neither text shows no
        // button row.
        if (args.getCharSequence(ARG_POSITIVE) != null) {
            builder.setPositiveButton(args.getCharSequence(ARG_POSITIVE), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Found before dismiss(); if neither the target fragment nor the activity
                    // implements ISimpleDialogListener, the tap only closes the dialog.
                    ISimpleDialogListener listener = BaseDialogBuilder.findListener(SimpleDialogFragment.this, ISimpleDialogListener.class);
                    dismiss();
                    if (listener != null) {
                        listener.onPositiveButtonClicked(requestCode);
                    }
                }
            });
        }
        if (args.getCharSequence(ARG_NEGATIVE) != null) {
            builder.setNegativeButton(args.getCharSequence(ARG_NEGATIVE), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ISimpleDialogListener listener = BaseDialogBuilder.findListener(SimpleDialogFragment.this, ISimpleDialogListener.class);
                    // Same lookup as for the positive button, but it calls
                    // onNegativeButtonClicked, which does nothing unless the listener overrides
                    // it.
                    dismiss();
                    if (listener != null) {
                        listener.onNegativeButtonClicked(requestCode);
                    }
                }
            });
        }
        return builder;
    }

    public static class SimpleDialogBuilder extends BaseDialogBuilder<SimpleDialogBuilder> {

        SimpleDialogBuilder(FragmentManager fragmentManager) {
            super(fragmentManager, TAG);
        }

        public SimpleDialogBuilder setMessage(CharSequence message) {
            args.putCharSequence(ARG_MESSAGE, message);
            return this;
        }

        public SimpleDialogBuilder setPositiveButtonText(CharSequence text) {
            args.putCharSequence(ARG_POSITIVE, text);
            return this;
        }

        public SimpleDialogBuilder setNegativeButtonText(CharSequence text) {
            args.putCharSequence(ARG_NEGATIVE, text);
            return this;
        }

        @Override
        protected DialogFragment createFragment() {
            return new SimpleDialogFragment();
        }
    }
}
