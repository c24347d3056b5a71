// Stand-in for the outside g.api UI library: opens a date picker for a fragment and reports the date.
package g.api.views.picker;

import android.support.v4.app.Fragment;

import g.api.views.dialog.DateSelectDialog;

import java.util.Calendar;

/**
 * Opens a DateSelectDialog for its fragment on each show() and passes the outcome to the
 * fragment: onDatePicked with the picked date, or onPickCancelled.
 */
public class DatePickerHelper {

    public interface OnDatePickListener {
        void onDatePicked(Calendar calendar);

        void onPickCancelled();
    }

    private final Fragment fragment;
    private final OnDatePickListener listener;

    public <T extends Fragment & OnDatePickListener> DatePickerHelper(T fragment) {
        this.fragment = fragment;
        this.listener = fragment;
    }

    public void show() {
        if (fragment.getActivity() == null) {
            return;
        }
        new DateSelectDialog(fragment.getActivity(), new DateSelectDialog.OnDateSelectListener() {
            @Override
            public void onDateSelected(Calendar calendar) {
                listener.onDatePicked(calendar);
            }

            @Override
            public void onCancel() {
                listener.onPickCancelled();
            }
        }).show();
    }
}
