package com.veltarex.service.dr._commonfunction;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of notices of one form (store/notice/list): file centre, study centre, safety culture,
 * laws and regulations.
 */
public class FileCenterBeanList extends BaseBean {

    public Result result;

    public static class Result implements Serializable {
        public int total;
        public List<Data> data;
    }

    public static class Data implements Serializable {
        public String noticeid;
        public String formid;
        public String title;
        public String createtime;
    }
}
