package com.veltarex.artemis01.dr.bean;

import java.io.Serializable;

/**
 * One sort option: the name shown, the field sorted on and the order ("asc" or "desc").
 */
public class GoodsSortBean implements Serializable {

    public String name;
    public String sortField;
    public String sortOrder;

    public GoodsSortBean(String name, String sortField, String sortOrder) {
        this.name = name;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }
}
