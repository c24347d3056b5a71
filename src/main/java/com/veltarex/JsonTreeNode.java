package com.veltarex;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A bean of a tree kept as flat JSON: it names its parent and writes itself as a JSON object.
 */
public interface JsonTreeNode {

    /** The parent's id, empty or null for a root. */
    String getParentId();

    JSONObject convertToJSONObject() throws JSONException;
}
