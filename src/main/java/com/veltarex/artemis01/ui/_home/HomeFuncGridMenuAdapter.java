/*
 * Grid adapter that shows each menu bean's content and name in a recycled item view. getView
 * creates a ViewHolder only when no view is being recycled, keeps it in the view's tag, and
 * rebinds it for every position, so reused views never show stale text.
 */
package com.veltarex.artemis01.ui._home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.veltarex.artemis01.R;
import com.veltarex.artemis01.common.PageRouter;
import com.veltarex.artemis01.dr._home.HomeMenuListBean;

import g.api.tools.adapter.BaseListAdapter;
import g.api.tools.adapter.BaseViewHolder;

public class HomeFuncGridMenuAdapter extends BaseListAdapter<HomeMenuListBean.MenuBean> {


    public HomeFuncGridMenuAdapter(Context context) {
        super(context);
    }

    private DisplayImageOptions imageOptions = PageRouter.createImageOptions();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled views carry their holder in the tag, so inflation and view binding happen once
        // per view, not once per position.
        if (convertView == null) {
            holder = new ViewHolder(context, imageOptions);
            convertView = holder.getConvertView();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bindData(getItem(position));
        return convertView;
    }

    static class ViewHolder extends BaseViewHolder {


        @BindView(R.id.tv_menu_content)
        TextView tvMenuContent;
        @BindView(R.id.tv_menu_name)
        TextView tvMenuName;
        private Context context;

        public ViewHolder(Context context, DisplayImageOptions imageOptions) {
            super(context);
            this.context = context;
            // Bound after super, so getConvertView already returns the layout named by
            // onSetConvertViewResId.
            ButterKnife.bind(this, getConvertView());
        }


        @Override
        protected int onSetConvertViewResId() {
            return R.layout.item_home_fuc_grid_menu;

        }

        public void bindData(HomeMenuListBean.MenuBean data) {
            // Both fields are set on every bind, overwriting what a recycled view showed before.
            tvMenuContent.setText(data.content);
            tvMenuName.setText(data.name);
        }

    }
}
