/*
 * Response bean for the progress entries of a supervision matter: result holds a total and a list
 * of DataBean. Each entry has a title, description, status text, createtime string, the matter's
 * superviseid, its own id, the creating user's id and a Creater with that user's details. This
 * Creater is a separate class from the one in SupervisionMattersCommentListBean even though both
 * declare the same six string fields, so the two are not interchangeable.
 */
package com.veltarex.artemis01.dr._home;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 进度 实体类
 */

public class SupervisionMattersScheduleListBean extends BaseBean {


    /**
     * result : {"total":1,"data":[{"creater":{"depaterment":"","header":"","uid":"AgrnBDPXtkjHDTuGPI7m8Q==","uname":"","post":"","unickname":""},"createuser":"AgrnBDPXtkjHDTuGPI7m8Q==","description":"测试十一月二十五发起督办通知","superviseid":"20184252111441557xrBfi2yWXOb","id":"MTU0MzE1MTIwNkM2ZQ==","status":"保存","createtime":"2018-11-25 20:06:46","title":"进度1"}]}
     */

    public ResultBean result;


    public static class ResultBean implements Serializable {
        /**
         * total : 1
         * data : [{"creater":{"depaterment":"","header":"","uid":"AgrnBDPXtkjHDTuGPI7m8Q==","uname":"","post":"","unickname":""},"createuser":"AgrnBDPXtkjHDTuGPI7m8Q==","description":"测试十一月二十五发起督办通知","superviseid":"20184252111441557xrBfi2yWXOb","id":"MTU0MzE1MTIwNkM2ZQ==","status":"保存","createtime":"2018-11-25 20:06:46","title":"进度1"}]
         */

        public int total;
        /**
         * total comes from the payload and is not computed from data.
         */
        public List<DataBean> data;
    }

    public static class DataBean implements Serializable {
        /**
         * creater : {"depaterment":"","header":"","uid":"AgrnBDPXtkjHDTuGPI7m8Q==","uname":"","post":"","unickname":""}
         * createuser : AgrnBDPXtkjHDTuGPI7m8Q==
         * description : 测试十一月二十五发起督办通知
         * superviseid : 20184252111441557xrBfi2yWXOb
         * id : MTU0MzE1MTIwNkM2ZQ==
         * status : 保存
         * createtime : 2018-11-25 20:06:46
         * title : 进度1
         */

        public Creater creater;
        public String createuser;
        public String description;
        public String superviseid;
        public String id;
        /**
         * status is free text rather than a code, as the sample value shows.
         */
        public String status;
        public String createtime;
        public String title;
    }

    public static class Creater implements Serializable {
        /**
         * depaterment :
         * header :
         * uid : AgrnBDPXtkjHDTuGPI7m8Q==
         * uname :
         * post :
         * unickname :
         */

        public String depaterment;
        public String header;
        public String uid;
        public String uname;
        public String post;
        public String unickname;
    }
}
