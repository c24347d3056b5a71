package com.veltarex.artemis01.dr._home;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;

/**
 * 督办事项详情
 */
public class SupervisionMattersDetailBean extends BaseBean {

    /**
     * result is read as SupervisionMattersListBean.DataBean, not as the nested DataBean below.
     * Detail therefore shares the list entry's shape, with leader and director as objects and
     * opers, files and the user lists available.
     */
    public SupervisionMattersListBean.DataBean result;

    /**
     * In this type, leader, director, assis and cc are Strings, unlike the OrganizationInfo
     * objects and lists in the list entry.
     */
    public static class DataBean implements Serializable {
        /**
         * id : 2018425211144158Ozi0fwqNKI69
         * code : 20184252
         * content : <p>测试督办通知</p>
         * memo :
         * basis :
         * typecode : archiveType_supervise_general
         * leader : AgrnBDPXtkjHDTuGPI7m8Q==
         * director : AgrnBDPXtkjHDTuGPI7m8Q==
         * assis :
         * cc :
         * valuation :
         * warningtime : 2018-08-25 00:00
         * createuser : AgrnBDPXtkjHDTuGPI7m8Q==
         * createtime : 2018-11-21 21:54:57
         * endtime : 2018-09-13 00:00
         * completetime :
         * status : filing
         * progress : 101
         * isshow: false
         */

        public String id;
        public String code;
        public String content;
        public String memo;
        public String basis;
        public String typecode;
        public String leader;
        public String director;
        public String assis;
        public String cc;
        public String valuation;
        public String warningtime;
        public String createuser;
        public String createtime;
        public String endtime;
        public String completetime;
        public String status;
        /**
         * An int that is not capped here. The sample value is 101.
         */
        public int progress;
        public boolean isshow;
        /**
         * title : 测试督办通知
         * typename : 综合督办
         * assisleader:
         */

        public String title;
        public String typename;
        public String assisleader;
    }
}
