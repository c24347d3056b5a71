/*
 * Response bean for the form instance list fetched by UPBusinessMember.getFormInstance: result
 * wraps a total count and a list of Data. Each Data inherits the common instance fields from
 * FormInstanceBean and adds a content object, whose inner Type holds a key and name pair. Content
 * and Type are inner, not static, classes, so each instance holds a reference to its enclosing
 * object.
 */
package com.veltarex.artemis01.dr._home;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 法律法规 实体类
 */

public class FlfgDateBean extends BaseBean {


    /**
     * result : {"total":1,"data":[{"instanceid":"20180531140114594Lgh4u0OIFfuJTT","formid":"2018010409190469265Fjb3u3Cmo","state":"O","state_name":"归档","moduleid":"flfg","index_image":"","delflag":"N","deluid":"","createtime":"2018-05-31 14:01:14","create_uid":"97OZSaJCAmE1CpxfcPlAFg==","create_uname":"admin","nextstep":"归档","company":{"name":"二级单位的", "companyid":"1512101430471139weIylhuesiEL","code":"20180530","fullname":"二级单位的","type":"ou"},"content":{"code":"FORMA","name":"FORMA","type":{"key":"test","name":"流程"},"note":"27","revisedate":"2018-05-30","takeeffectdate":"2018-05-30","iscancel":"待修订"},"total_files":0,"signtime":""}]}
     */

    public ResultBean result;

    /**
     * total is a separate number from the length of data; nothing here checks that they agree.
     */
    public static class ResultBean implements Serializable {
        /**
         * total : 1
         * data : [{"instanceid":"20180531140114594Lgh4u0OIFfuJTT","formid":"2018010409190469265Fjb3u3Cmo","state":"O","state_name":"归档","moduleid":"flfg","index_image":"","delflag":"N","deluid":"","createtime":"2018-05-31 14:01:14","create_uid":"97OZSaJCAmE1CpxfcPlAFg==","create_uname":"admin","nextstep":"归档","company":{"name":"二级单位的"},"content":{"code":"FORMA","name":"FORMA","type":{"key":"test","name":"流程"},"note":"27","revisedate":"2018-05-30","takeeffectdate":"2018-05-30","iscancel":"待修订"},"total_files":0,"signtime":""}]
         */

        public int total;
        public List<Data> data;
    }

    /**
     * Adds only content; instanceid, formid, state, company and the other shared fields come from
     * FormInstanceBean.
     */
    public static class Data extends FormInstanceBean implements Serializable {


        /**
         * instanceid : 20180531140114594Lgh4u0OIFfuJTT
         * formid : 2018010409190469265Fjb3u3Cmo
         * state : O
         * state_name : 归档
         * moduleid : flfg
         * index_image :
         * delflag : N
         * deluid :
         * createtime : 2018-05-31 14:01:14
         * create_uid : 97OZSaJCAmE1CpxfcPlAFg==
         * create_uname : admin
         * nextstep : 归档
         * company : {"name":"二级单位的"}
         * content : {"code":"FORMA","name":"FORMA","type":{"key":"test","name":"流程"},"note":"27","revisedate":"2018-05-30","takeeffectdate":"2018-05-30","iscancel":"待修订"}
         * total_files : 0
         * signtime :
         */


        public Content content;


        /**
         * Being an inner class, a Content can only be created through an existing Data, and Java
         * serialization of a Content also writes that enclosing Data.
         */
        public class Content implements Serializable {
            /**
             * code : FORMA
             * name : FORMA
             * type : {"key":"test","name":"流程"}
             * note : 27
             * revisedate : 2018-05-30
             * takeeffectdate : 2018-05-30
             * iscancel : 待修订
             */

            public String code;
            /**
             * All values are strings, dates and the numeric-looking note included, so they are
             * kept exactly as received.
             */
            public String name;
            public Type type;
            public String note;
            public String revisedate;
            public String takeeffectdate;
            public String iscancel;
            public String applyclause;//适用条款
            public String bfjg;//颁发机构
            public String docno;//文号


            /**
             * Also an inner class, tied to its enclosing Content in the same way.
             */
            public class Type implements Serializable {
                /**
                 * key : test
                 * name : 流程
                 */

                public String key;
                public String name;
            }
        }
    }
}
