/*
 * Finds seven views by id in a contacts row and stores each one, cast to its type, in the matching
 * ContactsAdapter.ViewHolder field. The field description string is passed along with each lookup
 * for the helper's error message if a required view is missing. unbind sets every field back to
 * null. Because the holder reference is cleared first, a second unbind throws
 * IllegalStateException instead of running twice.
 */
package com.veltarex.artemis01.ui._find;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarex.artemis01.R;

public class ContactsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ContactsAdapter.ViewHolder holder;

    public ContactsAdapter$ViewHolder_ViewBinding(ContactsAdapter.ViewHolder holder, View source) {
        this.holder = holder;

        holder.tvTopLine = Utils.findRequiredViewAsType(source, R.id.tv_top_line, "field 'tvTopLine'", TextView.class);
        holder.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
        holder.tvItemOrganization = Utils.findRequiredViewAsType(source, R.id.tv_item_organization, "field 'tvItemOrganization'", TextView.class);
        holder.ivGo = Utils.findRequiredViewAsType(source, R.id.iv_go, "field 'ivGo'", ImageView.class);
        holder.llItemOrganization = Utils.findRequiredViewAsType(source, R.id.ll_item_organization, "field 'llItemOrganization'", LinearLayout.class);
        holder.tvBottomLineShort = Utils.findRequiredViewAsType(source, R.id.tv_bottom_line_short, "field 'tvBottomLineShort'", TextView.class);
        holder.tvBottomLineLong = Utils.findRequiredViewAsType(source, R.id.tv_bottom_line_long, "field 'tvBottomLineLong'", TextView.class);
    }

    @Override
    public void unbind() {
        ContactsAdapter.ViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the holder before the fields is what makes a repeated unbind fail at the null
        // check above.
        this.holder = null;

        holder.tvTopLine = null;
        holder.ivCheck = null;
        holder.tvItemOrganization = null;
        holder.ivGo = null;
        holder.llItemOrganization = null;
        holder.tvBottomLineShort = null;
        holder.tvBottomLineLong = null;
    }
}
