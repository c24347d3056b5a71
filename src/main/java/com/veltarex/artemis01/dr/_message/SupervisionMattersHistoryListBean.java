package com.veltarex.artemis01.dr._message;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 督办事项 修改记录列表: one page of the edits made to a matter, newest first when asked so.
 */
public class SupervisionMattersHistoryListBean extends BaseBean {

    public ResultBean result;

    public static class ResultBean implements Serializable {
        public int total;
        public List<DataBean> data;
    }

    /**
     * One edit: who made it, when, and what changed (one line per changed field).
     */
    public static class DataBean implements Serializable {
        public String id;
        public String superviseid;
        public String createuser;
        public String createtime;
        public String content;
        public Creater creater;
    }

    public static class Creater implements Serializable {
        public String uid;
        public String uname;
        public String header;
    }
}
