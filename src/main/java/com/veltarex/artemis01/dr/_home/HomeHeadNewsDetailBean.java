/*
 * Headline news detail response: result is one ResultBean built on WebShareBean. It carries the
 * same thirteen article fields as BannerDetailBean.ResultBean, with newsid and hitcount as ints
 * and canreply and istop as booleans.
 */
package com.veltarex.artemis01.dr._home;

import com.veltarex.artemis01.dr.bean.WebShareBean;
import com.veltarex.service.util.BaseBean;

import java.io.Serializable;

public class HomeHeadNewsDetailBean extends BaseBean {

    public ResultBean result;

    public static class ResultBean extends WebShareBean implements Serializable {

        public int newsid;
        public String showtype;
        public String title;
        public String titleshort;
        public String author;
        public String publishtime;
        public String content;
        public String url;
        public String titleimg;
        public String typeid;
        public boolean canreply;
        public boolean istop;
        public int hitcount;
    }
}
