/*
 * Holds the schema version and the list of seven DAO classes, and uses them to create, drop and
 * open the database. createAllTables and dropAllTables call each DAO's static table method in
 * turn. OpenHelper runs createAllTables when a new database is created, and DevOpenHelper handles
 * an upgrade by dropping everything and creating it again. The constructor registers each DAO
 * class with the base master, filling the daoConfigMap that every DaoSession clones its configs
 * from. A DAO added to the schema therefore has to appear in the create list, the drop list, the
 * registration list and DaoSession.
 */
package com.veltarex.artemis01.dr.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Both helper constructors pass this version on. When it is higher than the version stored in
     * an existing database, onUpgrade runs, which in DevOpenHelper drops all tables.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // ifNotExists is passed through unchanged to every DAO. onCreate passes false because it
        // only runs for a database being created.
        EngineeringStructureBeanDao.createTable(db, ifNotExists);
        CMDMessageExtendDao.createTable(db, ifNotExists);
        CMDMessageBeanDao.createTable(db, ifNotExists);
        MessageDataBeanDao.createTable(db, ifNotExists);
        CMDMessageContentDao.createTable(db, ifNotExists);
        MessageUserBeanDao.createTable(db, ifNotExists);
        ContactsBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // onUpgrade passes true here, so the drop does not fail on a table the older schema never
        // had.
        EngineeringStructureBeanDao.dropTable(db, ifExists);
        CMDMessageExtendDao.dropTable(db, ifExists);
        CMDMessageBeanDao.dropTable(db, ifExists);
        MessageDataBeanDao.dropTable(db, ifExists);
        CMDMessageContentDao.dropTable(db, ifExists);
        MessageUserBeanDao.dropTable(db, ifExists);
        ContactsBeanDao.dropTable(db, ifExists);
    }
    
    /**
     * Both constructors fix the database version to SCHEMA_VERSION, so a subclass cannot open the
     * database at any other version.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with IF EXISTS and then rebuilds through onCreate, so every row stored under
            // the old version is lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Opens a writable database with the given name through DevOpenHelper, which creates or
     * upgrades it as needed. Returns a session from newSession(), which uses the Session identity
     * scope.
     */
    public static DaoSession newDevSession(Context context, String name) {
        DevOpenHelper helper = new DevOpenHelper(context, name);
        org.greenrobot.greendao.database.Database db = helper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in StandardDatabase so both constructors share one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // DaoSession looks up each of these seven classes in daoConfigMap and calls clone() on the
        // result without a null check, so this list and those lookups must stay in step.
        registerDaoClass(EngineeringStructureBeanDao.class);
        registerDaoClass(CMDMessageExtendDao.class);
        registerDaoClass(CMDMessageBeanDao.class);
        registerDaoClass(MessageDataBeanDao.class);
        registerDaoClass(CMDMessageContentDao.class);
        registerDaoClass(MessageUserBeanDao.class);
        registerDaoClass(ContactsBeanDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The no-argument form uses IdentityScopeType.Session; the overload below lets the caller
        // choose the scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
