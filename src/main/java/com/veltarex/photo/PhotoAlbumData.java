package com.veltarex.photo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The photos handed to and back from the photo screens (extra "PHOTO_SELECT_DATAS_STR").
 */
public class PhotoAlbumData implements Serializable {

    public List<PhotoData> datas;

    public PhotoAlbumData() {
        this(new ArrayList<PhotoData>());
    }

    public PhotoAlbumData(List<PhotoData> datas) {
        this.datas = datas != null ? datas : new ArrayList<PhotoData>();
    }
}
