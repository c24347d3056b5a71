package com.veltarex.artemis01.dr._news;

import com.veltarex.artemis01.dr.bean.WebBean;
import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of news (store/news/list): banners, headlines and news items.
 */
public class NewsBeanList extends BaseBean {

    public Result result;

    public static class Result implements Serializable {
        public int total;
        public List<Data> data;
    }

    /** One news item; it opens as a web page, so it is a WebBean. */
    public static class Data extends WebBean {
        public String author;
        public String orgname;
        public String publishtime;
        public boolean istop;
        public int hitcount;
    }
}
