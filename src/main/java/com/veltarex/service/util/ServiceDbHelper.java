package com.veltarex.service.util;

import android.content.Context;

import com.veltarex.artemis01.dr.greendao.DaoMaster;
import com.veltarex.artemis01.dr.greendao.DaoSession;

/**
 * The app's one local database (greenDAO, file "artemis01.db"): opened once per process.
 */
public class ServiceDbHelper {
    public static final String DB_NAME = "artemis01.db";

    private static ServiceDbHelper instance;

    private final Context appContext;
    private final DaoSession daoSession;

    private ServiceDbHelper(Context context) {
        appContext = context.getApplicationContext();
        daoSession = DaoMaster.newDevSession(context.getApplicationContext(), DB_NAME);
    }

    public static synchronized ServiceDbHelper getInstance(Context context) {
        // A new application object (a new process, or a new test) opens its own database.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new ServiceDbHelper(context);
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
