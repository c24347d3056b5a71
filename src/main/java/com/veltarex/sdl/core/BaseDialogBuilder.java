package com.veltarex.sdl.core;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * What the sdl dialog builders share: the dialog's arguments, whether it can be cancelled, the
 * request code and the target fragment that gets the answer. A subclass adds its own contents and
 * makes the dialog fragment.
 */
public abstract class BaseDialogBuilder<B extends BaseDialogBuilder<B>> {

    public static final String ARG_TITLE = "title";
    public static final String ARG_REQUEST_CODE = "request_code";
    public static final String ARG_CANCELABLE_ON_TOUCH_OUTSIDE = "cancelable_oto";

    protected final Bundle args = new Bundle();
    private final FragmentManager fragmentManager;
    private final String tag;
    private boolean cancelable = true;
    private Fragment targetFragment;

    protected BaseDialogBuilder(FragmentManager fragmentManager, String tag) {
        this.fragmentManager = fragmentManager;
        this.tag = tag;
    }

    protected abstract DialogFragment createFragment();

    @SuppressWarnings("unchecked")
    protected B self() {
        return (B) this;
    }

    public B setTitle(CharSequence title) {
        args.putCharSequence(ARG_TITLE, title);
        return self();
    }

    /** The request code handed back to the listener (0 when not set). */
    public B setRequestCode(int requestCode) {
        args.putInt(ARG_REQUEST_CODE, requestCode);
        return self();
    }

    public B setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return self();
    }

    public B setCancelableOnTouchOutside(boolean cancelable) {
        args.putBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, cancelable);
        return self();
    }

    /** The fragment that gets the answer, with the request code handed back. */
    public B setTargetFragment(Fragment fragment, int requestCode) {
        targetFragment = fragment;
        args.putInt(ARG_REQUEST_CODE, requestCode);
        return self();
    }

    public DialogFragment show() {
        DialogFragment fragment = createFragment();
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        if (targetFragment != null) {
            fragment.setTargetFragment(targetFragment, args.getInt(ARG_REQUEST_CODE));
        }
        fragment.show(fragmentManager, tag);
        return fragment;
    }

    /** The dialog's listener: its target fragment, or else its activity, if it is one. */
    public static <T> T findListener(DialogFragment dialog, Class<T> type) {
        Fragment target = dialog.getTargetFragment();
        if (type.isInstance(target)) {
            return type.cast(target);
        }
        if (type.isInstance(dialog.getActivity())) {
            return type.cast(dialog.getActivity());
        }
        return null;
    }
}
