/*
 * Banner detail response: result is one ResultBean that inherits from WebShareBean and adds the
 * article's id, titles, type, author, publish time, content, url, title image and counters.
 */
package com.veltarex.artemis01.dr._home;

import com.veltarex.artemis01.dr.bean.WebShareBean;
import com.veltarex.service.util.BaseBean;

import java.io.Serializable;

/**
 * Banner 详情
 */

public class BannerDetailBean extends BaseBean {

    public ResultBean result;

    public static class ResultBean extends WebShareBean implements Serializable {

        /**
         * showtype : 1
         * titleshort : 美丽中国
         * typeid : 21
         * canreply : false
         * istop : false
         * hitcount : 363
         * author : 美丽中国
         * publishtime : 2017-10-24 00:00:00
         */

        public int newsid;
        /**
         * showtype and typeid are strings even though the sample shows plain numbers, so values
         * keep their text form.
         */
        public String showtype;
        public String title;
        public String titleshort;
        public String typeid;
        public boolean canreply;
        public boolean istop;
        public int hitcount;
        public String author;
        public String publishtime;
        public String content;
        public String url;
        public String titleimg;
    }
}
