/*
 * Headline list response: result is a list of DataBean, each a WebBean with an added short title
 * string.
 */
package com.veltarex.artemis01.dr._home;

import com.veltarex.artemis01.dr.bean.WebBean;
import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

public class HomeHeadLineListBean extends BaseBean {

    public List<DataBean> result;

    public static class DataBean extends WebBean implements Serializable {

        public String titleshort;
    }
}
