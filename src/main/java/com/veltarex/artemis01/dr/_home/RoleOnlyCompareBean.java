package com.veltarex.artemis01.dr._home;

import java.util.List;

/**
 * The people picked for one role of a matter and the role's name, for the role clash check.
 */
public class RoleOnlyCompareBean {
    public List<OrganizationBean> list;
    public String org;

    public RoleOnlyCompareBean(List<OrganizationBean> list, String org) {
        this.list = list;
        this.org = org;
    }
}
