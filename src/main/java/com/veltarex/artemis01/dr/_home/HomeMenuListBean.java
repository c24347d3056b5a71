/*
 * Response bean for a list of menu entries, each with a name and content string plus ico, fontIcon
 * and tintColor as ints.
 */
package com.veltarex.artemis01.dr._home;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页功能列表
 */

public class HomeMenuListBean extends BaseBean {

    public List<MenuBean> result;

    public static class MenuBean implements Serializable {

        public String name;
        public String content;
        public int ico;

        public int fontIcon;
        public int tintColor;

    }
}
