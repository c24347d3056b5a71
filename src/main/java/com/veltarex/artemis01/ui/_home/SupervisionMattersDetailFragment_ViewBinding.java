/*
 * Binds the views of the fragment's inflated layout to its fields through ButterKnife, and routes
 * clicks on the file row and the history row to the fragment's onClick. The constructor does all
 * the lookups and wiring at once, and unbind undoes them. Every lookup is required, so a layout
 * missing one of these ids or holding a different view type makes the constructor fail instead of
 * leaving a field null. The binding has to be created before the fields are used, and unbind may
 * run only once.
 */
package com.veltarex.artemis01.ui._home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.ui.views.MyPTRRefreshLayout;

public class SupervisionMattersDetailFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound. unbind sets it to null, and that null is how a second unbind call is
     * detected.
     */
    private SupervisionMattersDetailFragment target;

    /**
     * The clickable row views are kept here so unbind can detach their listeners, because the
     * fragment's own fields are cleared first.
     */
    private View rlFileView;
    private View rlHistoryView;

    public SupervisionMattersDetailFragment_ViewBinding(final SupervisionMattersDetailFragment target, View source) {
        this.target = target;

        // Each lookup finds the id under source and casts it to the given class. The quoted text
        // is only used in the exception message when the view is absent or of another type.
        target.tvDetailSupervisionBasis = Utils.findRequiredViewAsType(source, R.id.tv_detail_supervision_basis, "field 'tvDetailSupervisionBasis'", TextView.class);
        target.tvDetailPlanCompleteTime = Utils.findRequiredViewAsType(source, R.id.tv_detail_plan_complete_time, "field 'tvDetailPlanCompleteTime'", TextView.class);
        target.tvDetailWarningTime = Utils.findRequiredViewAsType(source, R.id.tv_detail_warning_time, "field 'tvDetailWarningTime'", TextView.class);
        target.tvDetailLeader = Utils.findRequiredViewAsType(source, R.id.tv_detail_leader, "field 'tvDetailLeader'", TextView.class);
        target.tvDetailAssisleader = Utils.findRequiredViewAsType(source, R.id.tv_detail_assisleader, "field 'tvDetailAssisleader'", TextView.class);
        target.tvTvDetailDirectorTitle = Utils.findRequiredViewAsType(source, R.id.tv_tv_detail_director_title, "field 'tvTvDetailDirectorTitle'", TextView.class);
        target.tvDetailAssisTitle = Utils.findRequiredViewAsType(source, R.id.tv_detail_assis_title, "field 'tvDetailAssisTitle'", TextView.class);
        target.tvDetailDirector = Utils.findRequiredViewAsType(source, R.id.tv_detail_director, "field 'tvDetailDirector'", TextView.class);
        target.tvDetailAssis = Utils.findRequiredViewAsType(source, R.id.tv_detail_assis, "field 'tvDetailAssis'", TextView.class);
        target.tvDetailParticipant = Utils.findRequiredViewAsType(source, R.id.tv_detail_participant, "field 'tvDetailParticipant'", TextView.class);
        target.tvDetailCc = Utils.findRequiredViewAsType(source, R.id.tv_detail_cc, "field 'tvDetailCc'", TextView.class);
        target.tvDetailContent = Utils.findRequiredViewAsType(source, R.id.tv_detail_content, "field 'tvDetailContent'", TextView.class);
        target.tvDetailRemark = Utils.findRequiredViewAsType(source, R.id.tv_detail_remark, "field 'tvDetailRemark'", TextView.class);
        // This row is fetched untyped first because the same view both fills the rlFile field and
        // carries the click listener, so the description names both.
        View fileView = Utils.findRequiredView(source, R.id.rl_file, "field 'rlFile' and method 'onClick'");
        target.rlFile = Utils.castView(fileView, R.id.rl_file, "field 'rlFile'", RelativeLayout.class);
        rlFileView = fileView;
        // The debouncing listener drops repeat clicks that come in before its reset runs, so a
        // fast double tap reaches onClick once.
        this.rlFileView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Both rows call this one onClick and pass the clicked view, so the fragment has
                // to tell the rows apart by that view.
                target.onClick(clicked);
            }
        });

        target.tvDetailCreater = Utils.findRequiredViewAsType(source, R.id.tv_detail_creater, "field 'tvDetailCreater'", TextView.class);
        target.tvDetailCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_detail_create_time, "field 'tvDetailCreateTime'", TextView.class);
        target.tvDetailCompleteTime = Utils.findRequiredViewAsType(source, R.id.tv_detail_complete_time, "field 'tvDetailCompleteTime'", TextView.class);
        target.tvDetailValuation = Utils.findRequiredViewAsType(source, R.id.tv_detail_valuation, "field 'tvDetailValuation'", TextView.class);
        target.tvDetailIsshow = Utils.findRequiredViewAsType(source, R.id.tv_detail_isshow, "field 'tvDetailIsshow'", TextView.class);
        target.tvDetailStatus = Utils.findRequiredViewAsType(source, R.id.tv_detail_status, "field 'tvDetailStatus'", TextView.class);
        // The cast target is the app's own refresh layout class. If the layout declares a plain
        // pull-to-refresh widget instead, this cast fails.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ptr_refresh, "field 'refreshLayout'", MyPTRRefreshLayout.class);
        target.tvDetailCompleteTimeLine = Utils.findRequiredViewAsType(source, R.id.tv_detail_complete_time_line, "field 'tvDetailCompleteTimeLine'", TextView.class);
        target.tvDetailValuationLine = Utils.findRequiredViewAsType(source, R.id.tv_detail_valuation_line, "field 'tvDetailValuationLine'", TextView.class);
        target.llDetailCompleteTime = Utils.findRequiredViewAsType(source, R.id.ll_detail_complete_time, "field 'llDetailCompleteTime'", LinearLayout.class);
        target.llDetailValuation = Utils.findRequiredViewAsType(source, R.id.ll_detail_valuation, "field 'llDetailValuation'", LinearLayout.class);
        target.tvFileNum = Utils.findRequiredViewAsType(source, R.id.tv_file_num, "field 'tvFileNum'", TextView.class);
        target.ivFileGo = Utils.findRequiredViewAsType(source, R.id.iv_file_go, "field 'ivFileGo'", ImageView.class);

        // Same pattern as the file row: fetch once, assign the typed field, keep the raw view, and
        // attach a debounced listener to it.
        View historyView = Utils.findRequiredView(source, R.id.rl_history, "field 'rlHistory' and method 'onClick'");
        target.rlHistory = Utils.castView(historyView, R.id.rl_history, "field 'rlHistory'", RelativeLayout.class);
        rlHistoryView = historyView;
        this.rlHistoryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        target.tvHistoryNum = Utils.findRequiredViewAsType(source, R.id.tv_history_num, "field 'tvHistoryNum'", TextView.class);
        target.ivHistoryGo = Utils.findRequiredViewAsType(source, R.id.iv_history_go, "field 'ivHistoryGo'", ImageView.class);
        // This is the last binding. Any view the fragment reads must be bound here and cleared in
        // unbind to keep the two lists matched.
        target.scrollViewDetail = Utils.findRequiredViewAsType(source, R.id.scrollView_detail, "field 'scrollViewDetail'", ScrollView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local so this.target can be cleared before the fields, which
        // marks the binding as used even if a later step throws.
        SupervisionMattersDetailFragment target = this.target;
        // A second call fails here instead of quietly doing nothing, so callers must pair each
        // binding with exactly one unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field lets the fragment outlive its view hierarchy without keeping the old
        // views reachable.
        target.tvDetailSupervisionBasis = null;
        target.tvDetailPlanCompleteTime = null;
        target.tvDetailWarningTime = null;
        target.tvDetailLeader = null;
        target.tvDetailAssisleader = null;
        target.tvTvDetailDirectorTitle = null;
        target.tvDetailAssisTitle = null;
        target.tvDetailDirector = null;
        target.tvDetailAssis = null;
        target.tvDetailParticipant = null;
        target.tvDetailCc = null;
        target.tvDetailContent = null;
        target.tvDetailRemark = null;
        target.rlFile = null;
        target.tvDetailCreater = null;
        target.tvDetailCreateTime = null;
        target.tvDetailCompleteTime = null;
        target.tvDetailValuation = null;
        target.tvDetailIsshow = null;
        target.tvDetailStatus = null;
        target.refreshLayout = null;
        target.tvDetailCompleteTimeLine = null;
        target.tvDetailValuationLine = null;
        target.llDetailCompleteTime = null;
        target.llDetailValuation = null;
        target.tvFileNum = null;
        target.ivFileGo = null;
        target.rlHistory = null;
        target.tvHistoryNum = null;
        target.ivHistoryGo = null;
        target.scrollViewDetail = null;

        // The anonymous listeners capture the fragment. Removing them cuts the reference from the
        // views back to the fragment before the row views are dropped.
        this.rlFileView.setOnClickListener(null);
        this.rlFileView = null;
        this.rlHistoryView.setOnClickListener(null);
        this.rlHistoryView = null;
    }
}
