/*
 * Renders each matter into an inflated row, and getItemViewType sorts rows by which operations the
 * matter allows. All types share one layout; getView itself sets no menu.
 */
package com.veltarex.artemis01.ui._home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.dr._home.SupervisionMattersListBean;
import com.veltarex.service.util.ServiceUtil;

import g.api.tools.adapter.BaseListAdapter;

/**
 * Rows of supervision matters: title, status colour, leader and director, plan completion time
 * and progress. The view type (1 to 7) tells the swipe menu which of delete / edit / close the
 * matter's opers allow; 0 is a row without a menu.
 */
public class SupervisionMattersAdapter extends BaseListAdapter<SupervisionMattersListBean.DataBean> {

    public SupervisionMattersAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewTypeCount() {
        // Types run from 0 to 7, so the list keeps eight separate recycle pools.
        return 8;
    }

    @Override
    public int getItemViewType(int position) {
        SupervisionMattersListBean.Opers opers = getItem(position).opers;
        if (opers == null) {
            return 0;
        }
        // Packs the three flags into bits, with del = 4, edit = 2 and close = 1. For example, del
        // and close but not edit gives 4 | 1 = 5, which maps to type 3.
        int bits = (opers.del ? 4 : 0) | (opers.edit ? 2 : 0) | (opers.close ? 1 : 0);
        switch (bits) {
            case 7:
                return 1;//删除、修改、关闭
            case 6:
                return 2;//删除、修改
            case 5:
                return 3;//删除、关闭
            case 3:
                return 4;//修改、关闭
            case 2:
                return 5;//修改
            case 4:
                return 6;//删除
            case 1:
                return 7;//关闭
            // Reached only when bits is 0, meaning no operation is allowed.
            default:
                return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against parent with attachToRoot false, so the layout params fit the list
            // without adding the row to it.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sup_matters, parent, false);
        }
        SupervisionMattersListBean.DataBean item = getItem(position);
        TextView title = (TextView) convertView.findViewById(R.id.tv_sup_title);
        TextView status = (TextView) convertView.findViewById(R.id.tv_sup_status);
        TextView people = (TextView) convertView.findViewById(R.id.tv_sup_people);
        TextView time = (TextView) convertView.findViewById(R.id.tv_sup_time);
        title.setText(item.title);
        // The status view shows the progress number with a percent sign, coloured according to
        // item.status.
        status.setText(item.progress + "%");
        status.setTextColor(ServiceUtil.getStatusColor(parent.getContext(), item.status));
        StringBuilder who = new StringBuilder();
        if (item.leader != null && item.leader.uname != null) {
            who.append("交管领导：").append(item.leader.uname);
        }
        if (item.director != null && item.director.uname != null) {
            if (who.length() > 0) {
                who.append("  ");
            }
            // A typecode of "company" picks one label for the director and any other value picks
            // another. The separator is added only if a leader was written first.
            who.append("company".equals(item.typecode) ? "主办部门：" : "负责人：").append(item.director.uname);
        }
        people.setText(who);
        // A missing completetime clears the text so a recycled row shows no stale time.
        time.setText(item.completetime == null ? "" : "计划完成：" + item.completetime);
        return convertView;
    }
}
