package com.veltarex.service.dr._commonfunction;

import android.content.Context;

/**
 * Rows of the home tab's 法律法规 (FLFG) notices.
 */
public class FLFGAdapter extends FileCenterAdapter {

    public FLFGAdapter(Context context) {
        super(context);
    }
}
