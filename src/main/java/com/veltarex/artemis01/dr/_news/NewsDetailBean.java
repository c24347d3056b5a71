package com.veltarex.artemis01.dr._news;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;

/**
 * One news item in full (store/news/detail): its texts and its body, as HTML (showtype "html")
 * or as the address of its page (showtype "url").
 */
public class NewsDetailBean extends BaseBean {

    public Result result;

    public static class Result implements Serializable {
        public String newsid;
        public String title;
        public String author;
        public String publish_orgname;
        public String publishtime;
        public String showtype;
        public String url;
        public String content;
    }
}
