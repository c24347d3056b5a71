package com.veltarex.sdl.listener;

/**
 * Told which item of a list dialog was picked. A ListDialogFragment calls it on its target
 * fragment, or else on its activity.
 */
public interface IListDialogListener {

    /**
     * @param value       the picked item's text
     * @param number      the picked item's position in the list
     * @param requestCode the request code the dialog was shown with
     */
    void onListItemSelected(CharSequence value, int number, int requestCode);
}
