package com.veltarex.artemis01.dr._home;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 督办事项 列表
 */

public class SupervisionMattersListBean extends BaseBean {

    public ResultBean result;

    public static class ResultBean implements Serializable {
        /**
         * total : 1
         */

        public int total;
        public List<DataBean> data;
    }

    /**
     * One supervision matter. leader and director are single OrganizationInfo objects, while
     * assis, cc, user and assisleader are lists. Any of them can be null when missing.
     */
    public static class DataBean implements Serializable {
        /**
         * opers : {"apply":false,"cancel":true,"edit":true,"del":true,"close":true,"execute":false,
         * "submit":false,"direct":true}
         * code : 20184252
         * createuser : AgrnBDPXtkjHDTuGPI7m8Q==
         * content :
         * progress : 100
         * assis : []
         * memo :
         * createtime : 2018-11-16 16:22:46
         * endtime : 2018-11-28 00:00
         * valuation :
         * typecode : archiveType_supervise_general
         * status : notify
         * warningtime : 2018-11-28 00:00
         * completetime : 2018-11-16 19:16:50
         * title : 督办通知
         * typename : 综合督办
         * basis :
         * id : 20184252111441557xrBfi2yWXOb
         * applytype :
         * applydetail :
         * daysremaining: -8  剩余天数
         * leader: {}   牵头领导
         * files:              附件列表, 快照功能时有值
         * createuserid:  发起人uid
         * assisleader:[]      协办领导列表
         * updatecount: 1      更新次数
         */

        public Opers opers;
        public String code;
        public OrganizationInfo director;
        public String createuser;
        public String content;
        public OrganizationInfo leader;
        public int progress;
        public String memo;
        public String createtime;
        public String endtime;
        public String valuation;
        public String typecode;
        public String status;
        public String warningtime;
        public String completetime;
        public String title;
        public String typename;
        public String basis;
        public String id;
        public String applytype;
        public String applydetail;
        /**
         * Can be negative, for example -8 in the sample. It is 0 when absent.
         */
        public int daysremaining;
        public List<OrganizationInfo> assis;
        public List<OrganizationInfo> cc;
        public List<OrganizationInfo> user;
        public List<SupervisionMattersFileListBean.FileBean> files;
        public String createuserid;
        public List<OrganizationInfo> assisleader;
        public int updatecount;

        public boolean isshow;
    }

    /**
     * Per-operation flags for the current matter. Every flag, including admin, defaults to false
     * when its key is missing.
     */
    public static class Opers implements Serializable {
        /**
         * apply : false
         * cancel : true
         * edit : true
         * del : true
         * close : true
         * execute : false
         * submit : false
         * direct : true
         */

        public boolean apply;
        public boolean cancel;
        public boolean edit;
        public boolean del;
        public boolean close;
        public boolean execute;
        public boolean submit;
        public boolean direct;
        public boolean admin;
    }

    /**
     * The key here is department, while the comment and schedule Creater types use depaterment.
     * Each spelling follows its own response, so they must not be unified.
     */
    public static class OrganizationInfo implements Serializable {
        /**
         * uname :
         * unickname :
         * uid : AgrnBDPXtkjHDTuGPI7m8Q==
         * department : 研发部
         * header :
         * post:"";//岗位
         */

        public String uname;
        public String unickname;
        public String uid;
        public String department;
        public String header;
        public String post;
    }
}
