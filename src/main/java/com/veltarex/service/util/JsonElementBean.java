package com.veltarex.service.util;

import com.google.gson.JsonElement;

/**
 * An answer whose result is read as raw JSON.
 */
public class JsonElementBean extends BaseBean {
    public JsonElement result;
}
