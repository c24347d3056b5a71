/*
 * Connects an ADActivity's views and click handlers to its layout: the constructor looks up the
 * progress text and the ad image in the given root view, stores them in the activity's fields and
 * routes taps to skip and toAD, while unbind undoes all of it.
 */
package com.veltarex.artemis01.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarex.artemis01.R;

public class ADActivity_ViewBinding implements Unbinder {
    private ADActivity target;

    private View progressView;
    private View adImageView;

    public ADActivity_ViewBinding(final ADActivity target, View source) {
        this.target = target;

        // The description string is used only in the error raised when this id is absent from the
        // layout.
        progressView = Utils.findRequiredView(source, R.id.tv_progress, "field 'mProgress' and method 'skip'");
        target.mProgress = Utils.castView(progressView, R.id.tv_progress, "field 'mProgress'", TextView.class);
        progressView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.skip();
            }
        });
        adImageView = Utils.findRequiredView(source, R.id.iv_ad, "field 'mIVad' and method 'toAD'");
        target.mIVad = Utils.castView(adImageView, R.id.iv_ad, "field 'mIVad'", ImageView.class);
        adImageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toAD();
            }
        });
    }

    @Override
    public void unbind() {
        ADActivity target = this.target;
        // Clearing target first makes a second unbind call fail here instead of touching views
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgress = null;
        target.mIVad = null;

        progressView.setOnClickListener(null);
        progressView = null;
        adImageView.setOnClickListener(null);
        adImageView = null;
    }
}
