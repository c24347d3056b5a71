/*
 * Common fields of a form instance, inherited by FlfgDateBean.Data. Every value is a String except
 * total_files, and company is an inner CompanyData holding name, companyid, project, code,
 * fullname and type.
 */
package com.veltarex.artemis01.dr._home;

import java.io.Serializable;

public class FormInstanceBean implements Serializable {
    public String instanceid;
    public String formid;
    public String state;
    public String state_name;
    public String moduleid;
    public String index_image;
    public String delflag;
    public String deluid;
    public String createtime;
    public String create_uid;
    public String create_uname;
    public String nextstep;
    public String wfstate;
    public String signtime;
    public int total_files;
    public CompanyData company;


    public class CompanyData implements Serializable {
        public String name;

        public String companyid;

        public String project;

        public String code;

        public String fullname;

        public String type;
    }
}
