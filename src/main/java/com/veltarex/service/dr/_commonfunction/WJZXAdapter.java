package com.veltarex.service.dr._commonfunction;

import android.content.Context;

/**
 * Rows of the home tab's 文件中心 (WJZX) notices.
 */
public class WJZXAdapter extends FileCenterAdapter {

    public WJZXAdapter(Context context) {
        super(context);
    }
}
