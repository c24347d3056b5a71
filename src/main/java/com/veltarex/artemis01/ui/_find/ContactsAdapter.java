/*
 * Shows each visible TreeNode of the tree list as an organization row. getItemView reuses recycled
 * rows through a ViewHolder kept in the view's tag, and bindItem fills the label, the arrow icon,
 * the divider and the check mark. The check mark comes from the base adapter's getSelectedItems,
 * which must hold ContactsBean objects.
 */
package com.veltarex.artemis01.ui._find;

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
import com.veltarex.artemis01.dr._find.ContactsBean;

import g.api.views.tree.TreeListAdapter;
import g.api.views.tree.TreeNode;

import java.util.List;

public class ContactsAdapter<T> extends TreeListAdapter<T> {


    public ContactsAdapter(ListView listview, Context context) {
        super(listview, context);
    }

    @Override
    public View getItemView(TreeNode bean, int position, View convertView, ViewGroup parent) {
        ViewHolder vh;

        // A new row is inflated only when no recycled view is offered. Otherwise the holder stored
        // in its tag is reused, so bindItem must reset every view it changes.
        if (convertView == null) {
            convertView = super.inflater.inflate(R.layout.item_sup_matters_organization, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.bindItem(bean, position);
        return convertView;

    }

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

        private void bindItem(final TreeNode bean, int position) {
            String tvName = "";
            // Adds the description in parentheses when it is present. For example, name "Sales"
            // and description "East" give "Sales(East)", while an empty description gives just
            // "Sales".
            if(!TextUtils.isEmpty(bean.getDesc())){
                tvName = bean.getName()+"("+bean.getDesc()+")";

            }else{
                tvName = bean.getName();

            }
            tvItemOrganization.setText(tvName);
            // An icon of -1 means there is no image. The children check below sets ivGo's
            // visibility again, so in the end only nodes with children show it.
            if (bean.getIcon() == -1) {
                ivGo.setVisibility(View.GONE);
            } else {
                ivGo.setVisibility(View.VISIBLE);
                ivGo.setImageResource(bean.getIcon());
            }


            // The last visible row hides both dividers, and every other row shows only the short
            // one. The long divider is always hidden.
            if (position == getVisibleNodes().size() - 1) {
                tvBottomLineShort.setVisibility(View.GONE);
                tvBottomLineLong.setVisibility(View.GONE);
            } else {
                tvBottomLineShort.setVisibility(View.VISIBLE);
                tvBottomLineLong.setVisibility(View.GONE);
            }

            if (bean.getChildren() != null && bean.getChildren().size() > 0) {

                ivGo.setVisibility(View.VISIBLE);
                ivCheck.setVisibility(View.GONE);

            } else {
                ivGo.setVisibility(View.GONE);
                ivCheck.setVisibility(View.GONE);
                // For a leaf, the check mark appears only when a selected item has the same id and
                // the catalog "user". A selected item with any other catalog keeps the mark
                // hidden.
                final List<T> selects = getSelectedItems();
                if (selects != null && selects.size() > 0) {
                    for (T select : selects) {
                        ContactsBean selectBean = (ContactsBean) select;
                        if (selectBean.getId().equals(bean.getId())) {
                            if (!selectBean.getCatalog().equals("user")) {
                                ivCheck.setVisibility(View.GONE);
                            }else{
                                ivCheck.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

            }


        }

    }
}
