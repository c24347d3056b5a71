package com.veltarex.photo;

import java.io.Serializable;

/**
 * One photo of an album: its file and whether the user has it selected.
 */
public class PhotoData implements Serializable {

    public String photoFilePath;
    public boolean isSelect;

    public PhotoData() {
    }

    public PhotoData(String photoFilePath, boolean isSelect) {
        this.photoFilePath = photoFilePath;
        this.isSelect = isSelect;
    }
}
