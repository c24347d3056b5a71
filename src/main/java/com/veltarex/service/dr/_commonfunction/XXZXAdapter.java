package com.veltarex.service.dr._commonfunction;

import android.content.Context;

/**
 * Rows of the home tab's 学习中心 (XXZX) notices.
 */
public class XXZXAdapter extends FileCenterAdapter {

    public XXZXAdapter(Context context) {
        super(context);
    }
}
