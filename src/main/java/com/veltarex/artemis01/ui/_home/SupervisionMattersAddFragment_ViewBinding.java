/*
 * Connects a SupervisionMattersAddFragment to the views of its inflated layout, and later
 * disconnects it. The constructor looks up each required view by id inside the source view, casts
 * it to the field's widget type and stores it in the fragment. Eleven of those views also get a
 * click listener that passes the tapped view to the fragment's single onClick method. Those eleven
 * are also kept in private fields here, so unbind can detach their listeners after the fragment's
 * own fields are nulled. unbind may run only once; a second call throws.
 */
package com.veltarex.artemis01.ui._home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.ui.views.MyToggleView;
import com.veltarex.artemis01.ui.views.TabButton;
import com.veltarex.photo.PhotoSelectGridView;
import com.veltarex.service.ui.views.MyDetailEditView;

import g.api.views.textview.ScrollTextView;

public class SupervisionMattersAddFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets this to null first, and that null is how a second
     * unbind call is detected.
     */
    private SupervisionMattersAddFragment target;

    /**
     * These eleven views are kept only so unbind can remove their listeners. They must outlive the
     * matching fragment fields, which unbind clears first.
     */
    private View viewIvTopBack;
    private View viewLlPlanCompleteTime;
    private View viewLlWarningTime;
    private View viewLlLeader;
    private View viewLlAssisleader;
    private View viewLlDirector;
    private View viewLlAssis;
    private View viewLlUser;
    private View viewLlCc;
    private View viewTvSubmit;
    private View viewTvSave;

    /**
     * source must already contain every id used below. A missing id, or a view of another class,
     * makes the Utils call throw an IllegalStateException, and the constructor then stops partway
     * with only the earlier fields assigned.
     */
    public SupervisionMattersAddFragment_ViewBinding(final SupervisionMattersAddFragment target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the exception message when the id is missing. It
        // names both the field and the method that needed the view.
        view = Utils.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onClick'");
        // findRequiredView returns a plain View, so castView checks the widget type separately.
        // The local view is reused for each clickable view below.
        target.ivTopBack = Utils.castView(view, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
        // With this reference, unbind can still reach the view's listener after target.ivTopBack
        // has been set to null.
        viewIvTopBack = view;
        // DebouncingOnClickListener ignores a tap that arrives before clicks are re-enabled on the
        // main thread, so a rapid double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view forwards to the same onClick and passes the view itself.
                // The fragment can only tell the taps apart by the view's id.
                target.onClick(v);
            }
        });
        // Views that take no clicks are looked up and cast in a single call, and no reference to
        // them is kept in this object.
        target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", ScrollTextView.class);
        target.tvSupType = Utils.findRequiredViewAsType(source, R.id.tv_sup_type, "field 'tvSupType'", TextView.class);
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        target.mdeDescription = Utils.findRequiredViewAsType(source, R.id.mde_description, "field 'mdeDescription'", MyDetailEditView.class);
        target.etSupervisionBasis = Utils.findRequiredViewAsType(source, R.id.et_supervision_basis, "field 'etSupervisionBasis'", EditText.class);
        target.mdeRemarks = Utils.findRequiredViewAsType(source, R.id.mde_remarks, "field 'mdeRemarks'", MyDetailEditView.class);
        target.tbSupType = Utils.findRequiredViewAsType(source, R.id.tb_sup_type, "field 'tbSupType'", TabButton.class);
        target.tvPlanCompleteTime = Utils.findRequiredViewAsType(source, R.id.tv_plan_complete_time, "field 'tvPlanCompleteTime'", TextView.class);
        // The whole row is clickable, not the tvPlanCompleteTime text bound just above it. A tap
        // anywhere in the row reaches onClick with the LinearLayout as its argument.
        view = Utils.findRequiredView(source, R.id.ll_plan_complete_time, "field 'llPlanCompleteTime' and method 'onClick'");
        target.llPlanCompleteTime = Utils.castView(view, R.id.ll_plan_complete_time, "field 'llPlanCompleteTime'", LinearLayout.class);
        viewLlPlanCompleteTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvWarningTime = Utils.findRequiredViewAsType(source, R.id.tv_warning_time, "field 'tvWarningTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_warning_time, "field 'llWarningTime' and method 'onClick'");
        target.llWarningTime = Utils.castView(view, R.id.ll_warning_time, "field 'llWarningTime'", LinearLayout.class);
        viewLlWarningTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The leader, assisleader, director, assis, user and cc entries repeat one pattern: a
        // TextView that shows the value, plus a clickable LinearLayout row around it.
        target.tvLeader = Utils.findRequiredViewAsType(source, R.id.tv_leader, "field 'tvLeader'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_leader, "field 'llLeader' and method 'onClick'");
        target.llLeader = Utils.castView(view, R.id.ll_leader, "field 'llLeader'", LinearLayout.class);
        viewLlLeader = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvAssisleader = Utils.findRequiredViewAsType(source, R.id.tv_assisleader, "field 'tvAssisleader'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_assisleader, "field 'llAssisleader' and method 'onClick'");
        target.llAssisleader = Utils.castView(view, R.id.ll_assisleader, "field 'llAssisleader'", LinearLayout.class);
        viewLlAssisleader = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The director and assis rows also bind a separate title TextView. The other person rows
        // have none.
        target.tvDirectorTitle = Utils.findRequiredViewAsType(source, R.id.tv_director_title, "field 'tvDirectorTitle'", TextView.class);
        target.tvDirector = Utils.findRequiredViewAsType(source, R.id.tv_director, "field 'tvDirector'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_director, "field 'llDirector' and method 'onClick'");
        target.llDirector = Utils.castView(view, R.id.ll_director, "field 'llDirector'", LinearLayout.class);
        viewLlDirector = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvAssisTitle = Utils.findRequiredViewAsType(source, R.id.tv_assis_title, "field 'tvAssisTitle'", TextView.class);
        target.tvAssis = Utils.findRequiredViewAsType(source, R.id.tv_assis, "field 'tvAssis'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_assis, "field 'llAssis' and method 'onClick'");
        target.llAssis = Utils.castView(view, R.id.ll_assis, "field 'llAssis'", LinearLayout.class);
        viewLlAssis = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_user, "field 'llUser' and method 'onClick'");
        target.llUser = Utils.castView(view, R.id.ll_user, "field 'llUser'", LinearLayout.class);
        viewLlUser = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvCc = Utils.findRequiredViewAsType(source, R.id.tv_cc, "field 'tvCc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_cc, "field 'llCc' and method 'onClick'");
        target.llCc = Utils.castView(view, R.id.ll_cc, "field 'llCc'", LinearLayout.class);
        viewLlCc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // mtvDisplay and llDisplay are bound without any listener here, so toggle handling is not
        // routed through onClick.
        target.mtvDisplay = Utils.findRequiredViewAsType(source, R.id.mtv_display, "field 'mtvDisplay'", MyToggleView.class);
        target.llDisplay = Utils.findRequiredViewAsType(source, R.id.ll_display, "field 'llDisplay'", LinearLayout.class);
        target.gvPhotoSelect = Utils.findRequiredViewAsType(source, R.id.gv_photo_select, "field 'gvPhotoSelect'", PhotoSelectGridView.class);
        // Submit and save both go to the same onClick, so only their ids separate the two actions.
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        viewTvSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        viewTvSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // These organization containers are plain fields with no listener. Like every lookup here,
        // a missing id still aborts the constructor.
        target.llOrganizationUp = Utils.findRequiredViewAsType(source, R.id.ll_organization_up, "field 'llOrganizationUp'", LinearLayout.class);
        target.llOrganizationDown = Utils.findRequiredViewAsType(source, R.id.ll_organization_down, "field 'llOrganizationDown'", LinearLayout.class);

        // The arrow icons beside the leader, assisleader, director and assis rows are bound as
        // plain ImageViews. Taps on them are not handled here.
        target.ivLeaderGo = Utils.findRequiredViewAsType(source, R.id.iv_leader_go, "field 'ivLeaderGo'", ImageView.class);
        target.ivAssisleaderGo = Utils.findRequiredViewAsType(source, R.id.iv_assisleader_go, "field 'ivAssisleaderGo'", ImageView.class);
        target.ivDirectorGo = Utils.findRequiredViewAsType(source, R.id.iv_director_go, "field 'ivDirectorGo'", ImageView.class);
        target.ivAssisGo = Utils.findRequiredViewAsType(source, R.id.iv_assis_go, "field 'ivAssisGo'", ImageView.class);

    }

    /**
     * Reverses the constructor, so the fragment holds no views from a destroyed layout.
     */
    @Override
    public void unbind() {
        SupervisionMattersAddFragment target = this.target;
        // If target is already null, bindings were cleared before. The call throws instead of
        // touching the fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field the constructor assigned is reset here, including the eleven clickable ones.
        // After this, any use of them in the fragment reads null.
        target.ivTopBack = null;
        target.tvTopTitle = null;
        target.tvSupType = null;
        target.etTitle = null;
        target.mdeDescription = null;
        target.etSupervisionBasis = null;
        target.mdeRemarks = null;
        target.tbSupType = null;
        target.tvPlanCompleteTime = null;
        target.llPlanCompleteTime = null;
        target.tvWarningTime = null;
        target.llWarningTime = null;
        target.tvLeader = null;
        target.llLeader = null;
        target.tvAssisleader = null;
        target.llAssisleader = null;
        target.tvDirectorTitle = null;
        target.tvDirector = null;
        target.llDirector = null;
        target.tvAssisTitle = null;
        target.tvAssis = null;
        target.llAssis = null;
        target.tvUser = null;
        target.llUser = null;
        target.tvCc = null;
        target.llCc = null;
        target.mtvDisplay = null;
        target.llDisplay = null;
        target.gvPhotoSelect = null;
        target.tvSubmit = null;
        target.tvSave = null;
        target.llOrganizationUp = null;
        target.llOrganizationDown = null;
        target.ivLeaderGo = null;
        target.ivAssisleaderGo = null;
        target.ivDirectorGo = null;
        target.ivAssisGo = null;

        // The anonymous listeners capture the final target parameter. Removing them stops the old
        // views from keeping the fragment reachable, and nulling each saved view drops this
        // object's own reference.
        viewIvTopBack.setOnClickListener(null);
        viewIvTopBack = null;
        viewLlPlanCompleteTime.setOnClickListener(null);
        viewLlPlanCompleteTime = null;
        viewLlWarningTime.setOnClickListener(null);
        viewLlWarningTime = null;
        viewLlLeader.setOnClickListener(null);
        viewLlLeader = null;
        viewLlAssisleader.setOnClickListener(null);
        viewLlAssisleader = null;
        viewLlDirector.setOnClickListener(null);
        viewLlDirector = null;
        viewLlAssis.setOnClickListener(null);
        viewLlAssis = null;
        viewLlUser.setOnClickListener(null);
        viewLlUser = null;
        viewLlCc.setOnClickListener(null);
        viewLlCc = null;
        viewTvSubmit.setOnClickListener(null);
        viewTvSubmit = null;
        // After this last pair, this object holds no view and no fragment.
        viewTvSave.setOnClickListener(null);
        viewTvSave = null;
    }
}
