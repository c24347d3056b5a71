/*
 * Renders the visible nodes of an organization tree as list rows, reusing each row view through a
 * ViewHolder stored in its tag. Each row shows the node name with an optional description. The
 * last visible row has no divider. Nodes with children get an arrow, and leaves get a check mark.
 * A leaf's check mark is hidden when a matching entry in the adapter's data list has a catalog
 * other than "user".
 */
package com.veltarex.artemis01.ui._home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.dr._home.OrganizationBean;

import g.api.views.tree.TreeListAdapter;
import g.api.views.tree.TreeNode;

import java.util.List;

public class SupervisionMattersOrganizationAdapter<T> extends TreeListAdapter<T> {
    public SupervisionMattersOrganizationAdapter(ListView parent, Context cxt) {
        super(parent, cxt);
    }

    @Override
    public View getItemView(TreeNode item, int pos, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no recycled row, so a new one is inflated and given a
        // holder; otherwise the holder kept in the tag is reused.
        if (convertView == null) {
            //加载视图
            convertView = inflater.inflate(R.layout.item_sup_matters_organization, parent, false);
            holder = new ViewHolder(convertView);
            //设置缓存
            convertView.setTag(holder);
        } else {
            //获取缓存
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bindData(item, pos);
        return convertView;
    }

    /**
     * Holds one row's views; the binding class fills its fields when ButterKnife.bind runs in the
     * constructor.
     */
    class ViewHolder {
        @BindView(R.id.tv_top_line)
        TextView tvTopLine;
        @BindView(R.id.iv_check)
        ImageView ivCheck;
        @BindView(R.id.tv_item_organization)
        TextView tvItemOrganization;
        @BindView(R.id.iv_go)
        ImageView ivGo;
        @BindView(R.id.ll_item_organization)
        LinearLayout llItemOrganization;
        @BindView(R.id.tv_bottom_line_short)
        TextView tvBottomLineShort;
        @BindView(R.id.tv_bottom_line_long)
        TextView tvBottomLineLong;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        private void bindData(final TreeNode data, int postion) {
            String org = "";
            // Example: a node named "A" with desc "B" shows "A(B)"; a null or empty desc shows
            // only "A".
            if (!TextUtils.isEmpty(data.getDesc())) {
                org = data.getName() + "(" + data.getDesc() + ")";
            } else {
                org = data.getName();
            }
            tvItemOrganization.setText(org);
            // An icon of -1 means there is none. The children check further down sets ivGo's
            // visibility again, so that check decides what actually shows.
            if (data.getIcon() == -1) {
                ivGo.setVisibility(View.GONE);
            } else {
                ivGo.setVisibility(View.VISIBLE);
                ivGo.setImageResource(data.getIcon());
            }
            // The last visible row hides both divider lines, and every other row shows only the
            // short one; the long line stays hidden in both cases.
            if (postion == getVisibleNodes().size() - 1) {
                tvBottomLineShort.setVisibility(View.GONE);
                tvBottomLineLong.setVisibility(View.GONE);
            } else {
                tvBottomLineShort.setVisibility(View.VISIBLE);
                tvBottomLineLong.setVisibility(View.GONE);
            }

            if (data.getChildren() != null && data.getChildren().size() > 0) {
                ivGo.setVisibility(View.VISIBLE);
                ivCheck.setVisibility(View.GONE);
            }else{
                ivGo.setVisibility(View.GONE);
                ivCheck.setVisibility(View.VISIBLE);
                // Casts the adapter's raw data to OrganizationBean to find the entry for this
                // node. A leaf with no matching entry keeps its check mark, and if several entries
                // match, the last one decides.
                List<OrganizationBean> organizationBeans = (List<OrganizationBean>) (List) getDataList();
                if(organizationBeans!=null&&organizationBeans.size()>0){
                    for (OrganizationBean bean:organizationBeans) {
                        if(bean.getId().equals(data.getId())){
                            if(!bean.getCatalog().equals("user")){
                                ivCheck.setVisibility(View.GONE);
                            }else{
                                ivCheck.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                }
            }

            // Set on every bind, so a recycled row does not keep the previous node's checked
            // state.
            ivCheck.setSelected(data.isChecked());


        }
    }
}
