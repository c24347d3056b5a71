/*
 * Shows a list of items in a platform AlertDialog whose title, items and touch-outside setting
 * come from the arguments Bundle that the builder filled. The builder stores the items next to the
 * shared keys of BaseDialogBuilder. show() attaches that Bundle and the target fragment before the
 * dialog is created, so onCreateDialog reads everything back from getArguments().
 */
package com.veltarex.sdl.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.veltarex.sdl.core.BaseDialogBuilder;
import com.veltarex.sdl.listener.IListDialogListener;

import static com.veltarex.sdl.core.BaseDialogBuilder.ARG_CANCELABLE_ON_TOUCH_OUTSIDE;
import static com.veltarex.sdl.core.BaseDialogBuilder.ARG_REQUEST_CODE;
import static com.veltarex.sdl.core.BaseDialogBuilder.ARG_TITLE;

/**
 * A dialog listing items. A tapped item goes to the host's IListDialogListener (the target fragment,
 * or else the activity) with its text, position and the dialog's request code.
 */
public class ListDialogFragment extends DialogFragment {

    private static final String TAG = "list_dialog";
    private static final String ARG_ITEMS = "items";

    public static ListDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new ListDialogBuilder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final CharSequence[] items = args.getCharSequenceArray(ARG_ITEMS);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        CharSequence title = args.getCharSequence(ARG_TITLE);
        if (title != null) {
            builder.setTitle(title);
        }
        // which is the tapped item's index into items, so items[which] is its text: tapping the
        // third item passes its text, 2 and the request code.
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is looked up first, then the dialog is dismissed, then the listener
                // is called, so it runs with the dialog already closing.
                IListDialogListener listener = BaseDialogBuilder.findListener(ListDialogFragment.this, IListDialogListener.class);
                dismiss();
                if (listener != null) {
                    listener.onListItemSelected(items[which], which, getArguments().getInt(ARG_REQUEST_CODE));
                }
            }
        });
        Dialog dialog = builder.create();
        // Defaults to true when the builder never called setCancelableOnTouchOutside.
        dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, true));
        return dialog;
    }

    public static class ListDialogBuilder extends BaseDialogBuilder<ListDialogBuilder> {

        ListDialogBuilder(FragmentManager fragmentManager) {
            super(fragmentManager, TAG);
        }

        public ListDialogBuilder setItems(CharSequence[] items) {
            args.putCharSequenceArray(ARG_ITEMS, items);
            return this;
        }

        @Override
        protected DialogFragment createFragment() {
            return new ListDialogFragment();
        }
    }
}
