/*
 * Banner list response: result is a list of ResultBean, each a WebBean extended with the publish
 * time and short title, both as strings.
 */
package com.veltarex.artemis01.dr._home;

import com.veltarex.artemis01.dr.bean.WebBean;
import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Banner 列表
 */
public class BannerListBean extends BaseBean {

    public List<ResultBean> result;

    public static class ResultBean extends WebBean implements Serializable {


        /**
         * publishtime : 2017-10-24 00:00:00
         * titleshort : 美丽中国
         */

        public String publishtime;
        public String titleshort;
    }
}
