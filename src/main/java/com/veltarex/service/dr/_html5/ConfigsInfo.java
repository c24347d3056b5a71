package com.veltarex.service.dr._html5;

import java.io.Serializable;

/**
 * One function's config from the raw configuration scripts: its function id (e.g. "WJZX"), the
 * form it shows (formid), and its name.
 */
public class ConfigsInfo implements Serializable {
    public String functionid;
    public String formid;
    public String name;
}
