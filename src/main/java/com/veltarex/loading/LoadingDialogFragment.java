package com.veltarex.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal "busy" dialog: a spinner and an optional message. Shown while a request runs and
 * dismissed when its answer arrives.
 */
public class LoadingDialogFragment extends DialogFragment {
    private static final String ARG_MESSAGE = "message";
    private static final String TAG = LoadingDialogFragment.class.getName();

    public static LoadingDialogFragment newInstance() {
        return newInstance(null);
    }

    public static LoadingDialogFragment newInstance(String message) {
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        fragment.setCancelable(false);
        return fragment;
    }

    /**
     * Dismisses the dialog if it is showing or about to show; a null dialog is ignored.
     */
    public static void dismissDialog(DialogFragment dialog) {
        if (dialog != null && dialog.getFragmentManager() != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Shows the dialog unless the fragment manager has already saved its state.
     */
    public void show(FragmentManager fragmentManager) {
        if (fragmentManager != null && !fragmentManager.isStateSaved()) {
            show(fragmentManager, TAG);
        }
    }

    /**
     * The message the dialog shows, or null.
     */
    private String getMessage() {
        return getArguments() == null ? null : getArguments().getString(ARG_MESSAGE);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        String message = getMessage();
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setGravity(Gravity.CENTER);
            layout.addView(text);
        }
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
