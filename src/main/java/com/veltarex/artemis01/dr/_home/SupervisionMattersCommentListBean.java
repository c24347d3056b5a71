/*
 * Response bean for a page of comments on a supervision matter: result holds a total and a list of
 * DataBean. Each comment carries its text, the matter's superviseid, its own id, a createtime
 * string, a replyid, the creating user's id and a Creater with that user's details, plus a reply
 * list. Reply has the same fields except its own reply list, so replies nest exactly one level
 * below a comment.
 */
package com.veltarex.artemis01.dr._home;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 督办事项 评论列表
 */

public class SupervisionMattersCommentListBean extends BaseBean {

    public ResultBean result;

    public static class ResultBean implements Serializable {
        /**
         * total : 1
         * data : [{"content":"测试一条回复","superviseid":"20184252111441557xrBfi2yWXOb","id":"MTU1Mzk3OTMyNjE2MkNLdmJzcXZ2cnY=","createtime":"2018-11-30 13:28:46","replyid":"2018425211144158Ozi0fwqNKI69","reply":[{"content":"测试一条回复","superviseid":"20184252111441557xrBfi2yWXOb","id":"MTU1Mzk3OTMyNjE2MkNLdmJzcXZ2cnY=","createtime":"2018-11-30 13:28:46","replyid":"2018425211144158Ozi0fwqNKI69","createuser":"AgrnBDPXtkjHDTuGPI7m8Q==","creater":{"uname":"","unickname":"","uid":"AgrnBDPXtkjHDTuGPI7m8Q=="},"id":"MTU1Mzk3OTMyNjE2MkNLdmJzcXZ2cnY="}],"createuser":"AgrnBDPXtkjHDTuGPI7m8Q==","creater":{"depaterment":"","header":"","uid":"AgrnBDPXtkjHDTuGPI7m8Q==","uname":"","post":"","unickname":""}}]
         */

        public int total;
        /**
         * total is read as sent and is not derived from the size of data.
         */
        public List<DataBean> data;
    }

    public static class DataBean implements Serializable {
        /**
         * content : 测试一条回复
         * superviseid : 20184252111441557xrBfi2yWXOb
         * id : MTU1Mzk3OTMyNjE2MkNLdmJzcXZ2cnY=
         * createtime : 2018-11-30 13:28:46
         * replyid : 2018425211144158Ozi0fwqNKI69
         * reply : [{"content":"测试一条回复","superviseid":"20184252111441557xrBfi2yWXOb","id":"MTU1Mzk3OTMyNjE2MkNLdmJzcXZ2cnY=","createtime":"2018-11-30 13:28:46","replyid":"2018425211144158Ozi0fwqNKI69","createuser":"AgrnBDPXtkjHDTuGPI7m8Q==","creater":{"uname":"","unickname":"","uid":"AgrnBDPXtkjHDTuGPI7m8Q=="},"id":"MTU1Mzk3OTMyNjE2MkNLdmJzcXZ2cnY="}]
         * createuser : AgrnBDPXtkjHDTuGPI7m8Q==
         * creater : {"depaterment":"","header":"","uid":"AgrnBDPXtkjHDTuGPI7m8Q==","uname":"","post":"","unickname":""}
         */

        public String content;
        public String superviseid;
        public String id;
        public String createtime;
        public String replyid;
        public String createuser;
        /**
         * creater expands createuser; in the sample its uid equals createuser.
         */
        public Creater creater;
        public List<Reply> reply;
    }

    public static class Reply implements Serializable {
        /**
         * content : 测试一条回复
         * superviseid : 20184252111441557xrBfi2yWXOb
         * id : MTU1Mzk3OTMyNjE2MkNLdmJzcXZ2cnY=
         * createtime : 2018-11-30 13:28:46
         * replyid : 2018425211144158Ozi0fwqNKI69
         * createuser : AgrnBDPXtkjHDTuGPI7m8Q==
         * creater : {"uname":"","unickname":"","uid":"AgrnBDPXtkjHDTuGPI7m8Q=="}
         */

        public String content;
        public String superviseid;
        public String id;
        public String createtime;
        public String replyid;
        public String createuser;
        public Creater creater;
    }

    /**
     * Shared by comments and replies. The reply sample only supplies uname, unickname and uid, so
     * depaterment, header and post may be left null there.
     */
    public static class Creater implements Serializable {
        /**
         * uname :
         * unickname :
         * uid : AgrnBDPXtkjHDTuGPI7m8Q==
         */

        public String depaterment;
        public String header;
        public String uid;
        public String uname;
        public String post;
        public String unickname;
    }
}
