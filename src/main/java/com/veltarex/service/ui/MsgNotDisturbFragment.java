/*
 * Builds the do-not-disturb settings page on a SimpleFormView. One checkbox shows the stored flag
 * and writes each change back at once through PreferencesHelper, so the page has no save button
 * and nothing to do when it is left.
 */
package com.veltarex.service.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import g.api.app.AbsBaseFragment;
import g.api.tools.cache.PreferencesHelper;

/**
 * 消息免打扰: while on, messages arriving between 22:00 and 08:00 give no sound or vibration.
 * The choice is kept on the device ("MSG_NOT_DISTURB").
 */
public class MsgNotDisturbFragment extends AbsBaseFragment {

    /**
     * Preference key for the flag. Any code that decides whether to ring or vibrate must read this
     * same key, and a device that never stored it reads as off.
     */
    public static final String KEY_NOT_DISTURB = "MSG_NOT_DISTURB";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SimpleFormView form = new SimpleFormView(inflater.getContext(), "消息免打扰", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        final PreferencesHelper preferences = new PreferencesHelper(inflater.getContext());
        CheckBox box = new CheckBox(inflater.getContext());
        box.setText("开启免打扰（22:00 - 08:00）");
        // Checked before the listener is attached, so loading the stored value does not trigger a
        // write back.
        box.setChecked(preferences.getBoolean(KEY_NOT_DISTURB, false));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.putBoolean(KEY_NOT_DISTURB, isChecked);
            }
        });
        form.addRow(box);
        form.addText("开启后，在此时段内收到消息时不会响铃或振动");
        return form;
    }
}
