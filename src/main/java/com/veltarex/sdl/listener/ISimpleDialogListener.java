package com.veltarex.sdl.listener;

/**
 * Answers of a SimpleDialogFragment: the button tapped and the request code the dialog was shown
 * with. The dialog calls its target fragment if that implements this, else its activity.
 */
public interface ISimpleDialogListener {

    void onPositiveButtonClicked(int requestCode);

    default void onNegativeButtonClicked(int requestCode) {
    }

    default void onNeutralButtonClicked(int requestCode) {
    }
}
