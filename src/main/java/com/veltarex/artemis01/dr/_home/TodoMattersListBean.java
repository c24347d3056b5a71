/*
 * Response bean for a to-do list: result holds a total and a list of DataBean. Each item carries
 * its service id, receive and create times, the biz_ fields, form name, title and type, a flow
 * state, and two reminder counters. It also holds a NodeBean with the node's id, names, state,
 * code, int type, description, extend string and allowprint flag.
 */
package com.veltarex.artemis01.dr._home;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

public class TodoMattersListBean extends BaseBean {

    public ResultBean result;

    public static class ResultBean implements Serializable {

        public int total;
        public List<DataBean> data;
    }

    public static class DataBean implements Serializable {
        public String serviceid;

        public String recievetime;

        public String createtime;

        public String biz_id;
        public String biz_title;
        public String biz_code;
        public String biz_varvalue;
        public String biz_resid;
        public String formname;
        public String formtitle;
        public String formtype;

        public int remind_count;

        public int remind_maxtime;

        public String flowstate;


        public NodeBean node;

        public static class NodeBean implements Serializable {
            public String id;
            public String name;
            public String title_siger;
            public String title_opinion;
            public String state;
            public String code;

            public int type;
            public String description;
            public String extend;
            public boolean allowprint;
        }
    }
}
