package com.veltarex.artemis01.dr._message;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the message centre's notices, newest first.
 */
public class MessageCenterListBean extends BaseBean {
    public Result result;

    public static class Result implements Serializable {
        public int total;
        public List<Data> data;
    }

    public static class Data implements Serializable {
        public String id;
        public String title;
        public String content;
        /** "yyyy-MM-dd HH:mm:ss" */
        public String timecreate;
        public boolean isread;
        public ExtendBean extend;

        /** What the notice opens: the function, the business id, form type and workflow code. */
        public static class ExtendBean implements Serializable {
            public String func;
            public String biz_id;
            public String formtype;
            public String wfcode;
        }
    }
}
