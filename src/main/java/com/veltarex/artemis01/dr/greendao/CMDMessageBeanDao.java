/*
 * Maps CMDMessageBean to the CMDMESSAGE_BEAN table for greenDAO. Properties numbers the five
 * columns, and createTable and dropTable manage the schema. The bindValues pair writes an entity's
 * fields into a statement at those column numbers plus one, and the readEntity pair reads them
 * back from a cursor starting at an offset. The key is the text msg_id, so an insert never uses
 * the SQLite row id as the key.
 */
package com.veltarex.artemis01.dr.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltarex.artemis01.dr._message.CMDMessageBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CMDMESSAGE_BEAN": command messages keyed by msg_id.
 */
public class CMDMessageBeanDao extends AbstractDao<CMDMessageBean, String> {

    public static final String TABLENAME = "CMDMESSAGE_BEAN";

    /** Properties of entity CMDMessageBean; the ordinal is the column index. */
    public static class Properties {
        /**
         * The ordinal is the column index, and the true flag marks msg_id as the primary key. Any
         * reordering here has to be matched in createTable, bindValues and readEntity.
         */
        public final static Property Msg_id = new Property(0, String.class, "msg_id", true, "MSG_ID");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property My_uid = new Property(2, String.class, "my_uid", false, "MY_UID");
        /**
         * long.class keeps sendtime a primitive, matching its INTEGER NOT NULL column.
         */
        public final static Property Sendtime = new Property(3, long.class, "sendtime", false, "SENDTIME");
        public final static Property Content_id = new Property(4, String.class, "content_id", false, "CONTENT_ID");
    }

    public CMDMessageBeanDao(DaoConfig config) {
        super(config);
    }

    public CMDMessageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CMDMESSAGE_BEAN\" (" +
                "\"MSG_ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"TYPE\" TEXT," +
                "\"MY_UID\" TEXT," +
                "\"SENDTIME\" INTEGER NOT NULL," +
                "\"CONTENT_ID\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CMDMESSAGE_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CMDMessageBean entity) {
        // The statement is reused between rows, so without clearing, a null field would keep the
        // previous entity's value instead of being stored as NULL.
        stmt.clearBindings();
        String msg_id = entity.getMsg_id();
        // A null string is left unbound and stored as NULL. A null msg_id fails the NOT NULL
        // primary key on insert.
        if (msg_id != null) {
            stmt.bindString(1, msg_id);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
        String my_uid = entity.getMy_uid();
        if (my_uid != null) {
            stmt.bindString(3, my_uid);
        }
        // Bound unconditionally because the primitive cannot be null, so an unset time is stored
        // as 0.
        stmt.bindLong(4, entity.getSendtime());
        String content_id = entity.getContent_id();
        if (content_id != null) {
            stmt.bindString(5, content_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CMDMessageBean entity) {
        stmt.clearBindings();
        String msg_id = entity.getMsg_id();
        if (msg_id != null) {
            stmt.bindString(1, msg_id);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
        String my_uid = entity.getMy_uid();
        if (my_uid != null) {
            stmt.bindString(3, my_uid);
        }
        stmt.bindLong(4, entity.getSendtime());
        String content_id = entity.getContent_id();
        if (content_id != null) {
            stmt.bindString(5, content_id);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public CMDMessageBean readEntity(Cursor cursor, int offset) {
        // Bind indexes start at 1, but cursor columns start at offset. With offset 0, msg_id is
        // column 0 and sendtime column 3; with offset 5 they are columns 5 and 8.
        return new CMDMessageBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.getLong(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, CMDMessageBean entity, int offset) {
        // Refills an existing entity in place, using the same column order as the constructor call
        // above.
        entity.setMsg_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMy_uid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSendtime(cursor.getLong(offset + 3));
        entity.setContent_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(CMDMessageBean entity, long rowId) {
        // rowId is ignored because the key is the text msg_id, which the entity already carries.
        return entity.getMsg_id();
    }

    @Override
    public String getKey(CMDMessageBean entity) {
        // Returns null for a null entity rather than throwing.
        return entity != null ? entity.getMsg_id() : null;
    }

    @Override
    public boolean hasKey(CMDMessageBean entity) {
        return entity.getMsg_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO run update statements on these entities.
        return true;
    }
}
