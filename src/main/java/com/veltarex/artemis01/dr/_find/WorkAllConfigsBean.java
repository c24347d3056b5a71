/*
 * Pairs a WorkConfigsBean with a list of selected item id strings.
 */
package com.veltarex.artemis01.dr._find;

import java.util.List;

public class WorkAllConfigsBean {
    public List<String> selectedIds;
    public WorkConfigsBean workConfigs;
}
