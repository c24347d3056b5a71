package com.veltarex.service.dr._commonfunction;

import android.content.Context;

/**
 * Rows of the home tab's 安全文化 (AQWH) notices.
 */
public class AQWHAdapter extends FileCenterAdapter {

    public AQWHAdapter(Context context) {
        super(context);
    }
}
