package com.veltarex.service.dr._html5;

import java.io.Serializable;
import java.util.List;

/**
 * The configs of all functions, as getAllFunctionConfigs of the raw scripts returns them.
 */
public class ConfigsInfoList implements Serializable {

    public List<Info> list;

    public static class Info extends ConfigsInfo {
    }
}
