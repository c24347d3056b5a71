/*
 * Holds a person's profile answer, filled from its JSON by field name; result carries the names,
 * contact and avatar fields, with organization details both flat and nested in org.
 */
package com.veltarex.service.dr._member;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;

/**
 * A person's profile as member/homeinfo (and business/safeofficeperson) answers it.
 */
public class HomeInfoBean extends BaseBean {
    public ResultBean result;

    public static class ResultBean implements Serializable {
        public String uid;
        public String uname;
        public String unickname;
        public String name;
        public String header;
        public String header_hd;
        public String phone;
        public String jobname;
        public String orgname;
        public String deptname;
        public String companyname;
        public OrgBean org;
    }

    /**
     * org repeats deptname and companyname beside postname; these are separate from ResultBean's
     * own fields.
     */
    public static class OrgBean implements Serializable {
        public String postname;
        public String deptname;
        public String companyname;
    }
}
