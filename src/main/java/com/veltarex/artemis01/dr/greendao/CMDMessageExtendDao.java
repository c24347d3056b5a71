/*
 * Maps CMDMessageExtend objects to rows of a four-column table keyed by the text column BIZID, and
 * maps rows back to objects. Each Property ordinal does two jobs: the two bindValues overloads use
 * ordinal + 1 as the statement parameter, and readKey and both readEntity methods add it to the
 * cursor offset. createTable and dropTable are static, so the master can build or remove the table
 * before any DAO instance exists. The key is a string the caller supplies rather than a SQLite row
 * id, so updateKeyAfterInsert just hands back the entity's own bizid.
 */
package com.veltarex.artemis01.dr.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltarex.artemis01.dr._message.CMDMessageExtend;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "CMDMESSAGE_EXTEND".
*/
public class CMDMessageExtendDao extends AbstractDao<CMDMessageExtend, String> {

    /**
     * createTable and dropTable build their SQL from literals, not from this constant, so the
     * three names must be kept equal by hand.
     */
    public static final String TABLENAME = "CMDMESSAGE_EXTEND";

    /**
     * Properties of entity CMDMessageExtend.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal that readEntity adds to the cursor offset. The
         * boolean flags the primary key, and only Bizid has it set to true.
         */
        public final static Property Func = new Property(0, String.class, "func", false, "FUNC");
        public final static Property Bizid = new Property(1, String.class, "bizid", true, "BIZID");
        public final static Property Formtype = new Property(2, String.class, "formtype", false, "FORMTYPE");
        public final static Property Wfcode = new Property(3, String.class, "wfcode", false, "WFCODE");
    }


    public CMDMessageExtendDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public CMDMessageExtendDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // When ifNotExists is true, running this against an existing table does nothing. When it
        // is false, SQLite raises an error for an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Property ordinals and the bind positions. For example, FUNC
        // is ordinal 0 and parameter 1, and BIZID is ordinal 1 and parameter 2.
        db.execSQL("CREATE TABLE " + constraint + "\"CMDMESSAGE_EXTEND\" (" +
                "\"FUNC\" TEXT," + // 0: func
                "\"BIZID\" TEXT PRIMARY KEY NOT NULL ," + // 1: bizid
                "\"FORMTYPE\" TEXT," + // 2: formtype
                "\"WFCODE\" TEXT);"); // 3: wfcode
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CMDMESSAGE_EXTEND\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CMDMessageExtend entity) {
        // A null field skips its bind, so clearing first is what makes that field NULL. Without
        // it, a reused statement would keep the value bound for the previous entity.
        stmt.clearBindings();
 
        String func = entity.getFunc();
        if (func != null) {
            stmt.bindString(1, func);
        }
 
        String bizid = entity.getBizid();
        // A null bizid leaves parameter 2 unbound, which means NULL after clearBindings. The table
        // declares BIZID NOT NULL.
        if (bizid != null) {
            stmt.bindString(2, bizid);
        }
 
        String formtype = entity.getFormtype();
        if (formtype != null) {
            stmt.bindString(3, formtype);
        }
 
        String wfcode = entity.getWfcode();
        if (wfcode != null) {
            stmt.bindString(4, wfcode);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CMDMessageExtend entity) {
        // Binds at the same positions as the DatabaseStatement overload, but takes Android's
        // SQLiteStatement. The two overloads must change together.
        stmt.clearBindings();
 
        String func = entity.getFunc();
        if (func != null) {
            stmt.bindString(1, func);
        }
 
        String bizid = entity.getBizid();
        if (bizid != null) {
            stmt.bindString(2, bizid);
        }
 
        String formtype = entity.getFormtype();
        if (formtype != null) {
            stmt.bindString(3, formtype);
        }
 
        String wfcode = entity.getWfcode();
        if (wfcode != null) {
            stmt.bindString(4, wfcode);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, ordinal 1. With offset 0 that is cursor column 1; with offset
        // 4 it is column 5.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public CMDMessageExtend readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, and SQL NULL becomes null. Constructor
        // arguments must follow ordinals 0 to 3.
        CMDMessageExtend entity = new CMDMessageExtend(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // func
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bizid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // formtype
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // wfcode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CMDMessageExtend entity, int offset) {
        entity.setFunc(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBizid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFormtype(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWfcode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(CMDMessageExtend entity, long rowId) {
        // The SQLite rowId is ignored, because the key is the text bizid the entity already holds.
        return entity.getBizid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CMDMessageExtend entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getBizid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CMDMessageExtend entity) {
        // Unlike getKey, this calls a method on entity with no null check, so the argument must be
        // non-null.
        return entity.getBizid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
