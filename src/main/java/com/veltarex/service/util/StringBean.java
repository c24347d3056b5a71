package com.veltarex.service.util;

/**
 * An answer whose result is a plain string, such as the id of a new record.
 */
public class StringBean extends BaseBean {
    public String result;
}
