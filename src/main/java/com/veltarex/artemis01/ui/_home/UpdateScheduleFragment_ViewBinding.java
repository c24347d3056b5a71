/*
 * Binds the five views of UpdateScheduleFragment by id in the constructor and clears them again in
 * unbind; ButterKnife.bind in the fragment creates this object. The fragment's fields are written
 * directly, so they must stay non-private.
 */
package com.veltarex.artemis01.ui._home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarex.artemis01.R;
import com.veltarex.photo.PhotoSelectGridView;
import com.veltarex.service.ui.views.MyDetailEditView;

public class UpdateScheduleFragment_ViewBinding implements Unbinder {

    /**
     * The fragment whose fields are written; set to null by unbind.
     */
    private UpdateScheduleFragment target;

    /**
     * source is the inflated root view, and each id is looked up within its hierarchy.
     */
    public UpdateScheduleFragment_ViewBinding(UpdateScheduleFragment target, View source) {
        this.target = target;

        // Throws if an id is missing or has another view type; the quoted field name appears in
        // that error.
        target.etScheduleTitle = Utils.findRequiredViewAsType(source, R.id.et_schedule_title, "field 'etScheduleTitle'", EditText.class);
        target.etScheduleDescription = Utils.findRequiredViewAsType(source, R.id.et_schedule_description, "field 'etScheduleDescription'", MyDetailEditView.class);
        target.gvPhotoSelect = Utils.findRequiredViewAsType(source, R.id.gv_photo_select, "field 'gvPhotoSelect'", PhotoSelectGridView.class);
        target.tvScheduleSubmit = Utils.findRequiredViewAsType(source, R.id.tv_schedule_submit, "field 'tvScheduleSubmit'", TextView.class);
        target.tvScheduleCancel = Utils.findRequiredViewAsType(source, R.id.tv_schedule_cancel, "field 'tvScheduleCancel'", TextView.class);
    }

    @Override
    public void unbind() {
        UpdateScheduleFragment target = this.target;
        // unbind may run once only; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the view tree; any code that
        // touches these fields after unbind gets a NullPointerException.
        target.etScheduleTitle = null;
        target.etScheduleDescription = null;
        target.gvPhotoSelect = null;
        target.tvScheduleSubmit = null;
        target.tvScheduleCancel = null;
    }
}
