/*
 * Maps MessageDataBean objects to rows of the MESSAGE_DATA_BEAN table, and back, for greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. The two bindValues overloads turn an
 * entity into statement parameters, and the readEntity overloads turn cursor columns back into an
 * entity. The column order is shared by the Properties ordinals, the CREATE TABLE list, the bind
 * indexes and the cursor offsets, so it must stay the same in all four places. The text column
 * MY_ID is the primary key, and the key methods read and report it from the entity.
 */
package com.veltarex.artemis01.dr.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltarex.artemis01.dr._message.MessageDataBean;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "MESSAGE_DATA_BEAN".
*/
public class MessageDataBeanDao extends AbstractDao<MessageDataBean, String> {

    /**
     * The same name is written out literally, in quotes, in createTable, dropTable and the LEFT
     * JOIN that MessageUserBeanDao builds, so a rename has to touch all of them.
     */
    public static final String TABLENAME = "MESSAGE_DATA_BEAN";

    /**
     * Properties of entity MessageDataBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, entity field name, primary-key flag and
         * column name; the ordinal is the column's position in the table and in any cursor read
         * from offset 0.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        public final static Property Appid = new Property(1, String.class, "appid", false, "APPID");
        public final static Property Msg = new Property(2, String.class, "msg", false, "MSG");
        public final static Property Msg_ext = new Property(3, String.class, "msg_ext", false, "MSG_EXT");
        public final static Property Msg_type = new Property(4, String.class, "msg_type", false, "MSG_TYPE");
        /**
         * Long, int and boolean fields are primitives, so their columns are declared INTEGER NOT
         * NULL and are always bound, while String fields map to nullable TEXT.
         */
        public final static Property Sendtime = new Property(5, long.class, "sendtime", false, "SENDTIME");
        public final static Property Readtime = new Property(6, long.class, "readtime", false, "READTIME");
        /**
         * Boolean fields are stored as INTEGER 1 or 0; see the bind and read code for the
         * conversion.
         */
        public final static Property System = new Property(7, boolean.class, "system", false, "SYSTEM");
        public final static Property Fromme = new Property(8, boolean.class, "fromme", false, "FROMME");
        public final static Property Msg_len = new Property(9, int.class, "msg_len", false, "MSG_LEN");
        public final static Property My_uid = new Property(10, String.class, "my_uid", false, "MY_UID");
        /**
         * My_id is the only property flagged as primary key, even though it sits at ordinal 11
         * rather than first, which is why readKey reads offset + 11.
         */
        public final static Property My_id = new Property(11, String.class, "my_id", true, "MY_ID");
        public final static Property With_uid = new Property(12, String.class, "with_uid", false, "WITH_UID");
        public final static Property Is_read = new Property(13, boolean.class, "is_read", false, "IS_READ");
        public final static Property Is_show_time = new Property(14, boolean.class, "is_show_time", false, "IS_SHOW_TIME");
        public final static Property Is_local = new Property(15, boolean.class, "is_local", false, "IS_LOCAL");
        public final static Property Is_local_send_fail = new Property(16, boolean.class, "is_local_send_fail", false, "IS_LOCAL_SEND_FAIL");
        public final static Property From_uid = new Property(17, String.class, "from_uid", false, "FROM_UID");
        public final static Property From_uname = new Property(18, String.class, "from_uname", false, "FROM_UNAME");
        public final static Property From_unickename = new Property(19, String.class, "from_unickename", false, "FROM_UNICKENAME");
        public final static Property From_uheader = new Property(20, String.class, "from_uheader", false, "FROM_UHEADER");
        public final static Property To_uid = new Property(21, String.class, "to_uid", false, "TO_UID");
        public final static Property To_uname = new Property(22, String.class, "to_uname", false, "TO_UNAME");
        public final static Property To_unickename = new Property(23, String.class, "to_unickename", false, "TO_UNICKENAME");
        public final static Property To_uheader = new Property(24, String.class, "to_uheader", false, "TO_UHEADER");
        public final static Property Id_local = new Property(25, String.class, "id_local", false, "ID_LOCAL");
    }


    /**
     * The base class receives the config without a session; this DAO keeps no session reference of
     * its own in either constructor.
     */
    public MessageDataBeanDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is handed to the base class only, because nothing in this DAO needs to reach
     * another DAO.
     */
    public MessageDataBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // When ifNotExists is true, "IF NOT EXISTS " is inserted so that a second call is a no-op
        // instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order; adding or moving one means changing Properties,
        // both bindValues methods and both readEntity methods the same way.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_DATA_BEAN\" (" +
                "\"ID\" TEXT," + // 0: id
                "\"APPID\" TEXT," + // 1: appid
                "\"MSG\" TEXT," + // 2: msg
                "\"MSG_EXT\" TEXT," + // 3: msg_ext
                "\"MSG_TYPE\" TEXT," + // 4: msg_type
                "\"SENDTIME\" INTEGER NOT NULL ," + // 5: sendtime
                "\"READTIME\" INTEGER NOT NULL ," + // 6: readtime
                "\"SYSTEM\" INTEGER NOT NULL ," + // 7: system
                "\"FROMME\" INTEGER NOT NULL ," + // 8: fromme
                "\"MSG_LEN\" INTEGER NOT NULL ," + // 9: msg_len
                "\"MY_UID\" TEXT," + // 10: my_uid
                "\"MY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 11: my_id
                "\"WITH_UID\" TEXT," + // 12: with_uid
                "\"IS_READ\" INTEGER NOT NULL ," + // 13: is_read
                "\"IS_SHOW_TIME\" INTEGER NOT NULL ," + // 14: is_show_time
                "\"IS_LOCAL\" INTEGER NOT NULL ," + // 15: is_local
                "\"IS_LOCAL_SEND_FAIL\" INTEGER NOT NULL ," + // 16: is_local_send_fail
                "\"FROM_UID\" TEXT," + // 17: from_uid
                "\"FROM_UNAME\" TEXT," + // 18: from_uname
                "\"FROM_UNICKENAME\" TEXT," + // 19: from_unickename
                "\"FROM_UHEADER\" TEXT," + // 20: from_uheader
                "\"TO_UID\" TEXT," + // 21: to_uid
                "\"TO_UNAME\" TEXT," + // 22: to_uname
                "\"TO_UNICKENAME\" TEXT," + // 23: to_unickename
                "\"TO_UHEADER\" TEXT," + // 24: to_uheader
                "\"ID_LOCAL\" TEXT);"); // 25: id_local
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // When ifExists is true, dropping a table that is absent succeeds instead of throwing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_DATA_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Statement parameters are 1-based, so each value is bound at its Property ordinal plus one;
     * for example, my_id (ordinal 11) goes to parameter 12 and id_local (ordinal 25) goes to
     * parameter 26.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageDataBean entity) {
        // The statement object may be reused across entities, and a null field is skipped rather
        // than bound. Clearing first makes a skipped parameter NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        // A null String is left unbound and therefore written as SQL NULL, which the TEXT columns
        // allow.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String appid = entity.getAppid();
        if (appid != null) {
            stmt.bindString(2, appid);
        }
 
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(3, msg);
        }
 
        String msg_ext = entity.getMsg_ext();
        if (msg_ext != null) {
            stmt.bindString(4, msg_ext);
        }
 
        String msg_type = entity.getMsg_type();
        if (msg_type != null) {
            stmt.bindString(5, msg_type);
        }
        // The primitive fields are bound unconditionally because they cannot be null, which
        // matches their NOT NULL columns.
        stmt.bindLong(6, entity.getSendtime());
        stmt.bindLong(7, entity.getReadtime());
        // true is stored as 1 and false as 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(8, entity.getSystem() ? 1L: 0L);
        stmt.bindLong(9, entity.getFromme() ? 1L: 0L);
        stmt.bindLong(10, entity.getMsg_len());
 
        String my_uid = entity.getMy_uid();
        if (my_uid != null) {
            stmt.bindString(11, my_uid);
        }
 
        // my_id must be set before insert: if it is null, parameter 12 stays NULL and the NOT NULL
        // primary-key column rejects the row.
        String my_id = entity.getMy_id();
        if (my_id != null) {
            stmt.bindString(12, my_id);
        }
 
        String with_uid = entity.getWith_uid();
        if (with_uid != null) {
            stmt.bindString(13, with_uid);
        }
        stmt.bindLong(14, entity.getIs_read() ? 1L: 0L);
        stmt.bindLong(15, entity.getIs_show_time() ? 1L: 0L);
        stmt.bindLong(16, entity.getIs_local() ? 1L: 0L);
        stmt.bindLong(17, entity.getIs_local_send_fail() ? 1L: 0L);
 
        String from_uid = entity.getFrom_uid();
        if (from_uid != null) {
            stmt.bindString(18, from_uid);
        }
 
        String from_uname = entity.getFrom_uname();
        if (from_uname != null) {
            stmt.bindString(19, from_uname);
        }
 
        String from_unickename = entity.getFrom_unickename();
        if (from_unickename != null) {
            stmt.bindString(20, from_unickename);
        }
 
        String from_uheader = entity.getFrom_uheader();
        if (from_uheader != null) {
            stmt.bindString(21, from_uheader);
        }
 
        String to_uid = entity.getTo_uid();
        if (to_uid != null) {
            stmt.bindString(22, to_uid);
        }
 
        String to_uname = entity.getTo_uname();
        if (to_uname != null) {
            stmt.bindString(23, to_uname);
        }
 
        String to_unickename = entity.getTo_unickename();
        if (to_unickename != null) {
            stmt.bindString(24, to_unickename);
        }
 
        String to_uheader = entity.getTo_uheader();
        if (to_uheader != null) {
            stmt.bindString(25, to_uheader);
        }
 
        // id_local is the last column, so 26 is the highest parameter index; the two bindValues
        // overloads must agree on this count.
        String id_local = entity.getId_local();
        if (id_local != null) {
            stmt.bindString(26, id_local);
        }
    }

    /**
     * The same binding as the DatabaseStatement overload, but written against Android's
     * SQLiteStatement; the two bodies must be kept identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageDataBean entity) {
        // The same reason as in the other overload: clear leftover values so that skipped null
        // fields end up NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String appid = entity.getAppid();
        if (appid != null) {
            stmt.bindString(2, appid);
        }
 
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(3, msg);
        }
 
        String msg_ext = entity.getMsg_ext();
        if (msg_ext != null) {
            stmt.bindString(4, msg_ext);
        }
 
        String msg_type = entity.getMsg_type();
        if (msg_type != null) {
            stmt.bindString(5, msg_type);
        }
        stmt.bindLong(6, entity.getSendtime());
        stmt.bindLong(7, entity.getReadtime());
        stmt.bindLong(8, entity.getSystem() ? 1L: 0L);
        stmt.bindLong(9, entity.getFromme() ? 1L: 0L);
        stmt.bindLong(10, entity.getMsg_len());
 
        String my_uid = entity.getMy_uid();
        if (my_uid != null) {
            stmt.bindString(11, my_uid);
        }
 
        String my_id = entity.getMy_id();
        if (my_id != null) {
            stmt.bindString(12, my_id);
        }
 
        String with_uid = entity.getWith_uid();
        if (with_uid != null) {
            stmt.bindString(13, with_uid);
        }
        stmt.bindLong(14, entity.getIs_read() ? 1L: 0L);
        stmt.bindLong(15, entity.getIs_show_time() ? 1L: 0L);
        stmt.bindLong(16, entity.getIs_local() ? 1L: 0L);
        stmt.bindLong(17, entity.getIs_local_send_fail() ? 1L: 0L);
 
        String from_uid = entity.getFrom_uid();
        if (from_uid != null) {
            stmt.bindString(18, from_uid);
        }
 
        String from_uname = entity.getFrom_uname();
        if (from_uname != null) {
            stmt.bindString(19, from_uname);
        }
 
        String from_unickename = entity.getFrom_unickename();
        if (from_unickename != null) {
            stmt.bindString(20, from_unickename);
        }
 
        String from_uheader = entity.getFrom_uheader();
        if (from_uheader != null) {
            stmt.bindString(21, from_uheader);
        }
 
        String to_uid = entity.getTo_uid();
        if (to_uid != null) {
            stmt.bindString(22, to_uid);
        }
 
        String to_uname = entity.getTo_uname();
        if (to_uname != null) {
            stmt.bindString(23, to_uname);
        }
 
        String to_unickename = entity.getTo_unickename();
        if (to_unickename != null) {
            stmt.bindString(24, to_unickename);
        }
 
        String to_uheader = entity.getTo_uheader();
        if (to_uheader != null) {
            stmt.bindString(25, to_uheader);
        }
 
        String id_local = entity.getId_local();
        if (id_local != null) {
            stmt.bindString(26, id_local);
        }
    }

    /**
     * offset is where this table's columns start in the cursor row; it is 0 for a plain query and
     * larger when the columns follow another table's in a join.
     */
    @Override 
    public String readKey(Cursor cursor, int offset) {
        // The key is the MY_ID column at offset + 11. For example, in MessageUserBeanDao's deep
        // query the message columns start at 6, so the key is read from column 17.
        return cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
    }    

    /** @inheritdoc */
    @Override
    public MessageDataBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the column ordinals.
        // Nullable TEXT columns are checked with isNull so that SQL NULL becomes Java null, and
        // flags are read as getShort(...) != 0.
        MessageDataBean entity = new MessageDataBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msg
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // msg_ext
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // msg_type
            cursor.getLong(offset + 5), // sendtime
            cursor.getLong(offset + 6), // readtime
            cursor.getShort(offset + 7) != 0, // system
            cursor.getShort(offset + 8) != 0, // fromme
            cursor.getInt(offset + 9), // msg_len
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // my_uid
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // my_id
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // with_uid
            cursor.getShort(offset + 13) != 0, // is_read
            cursor.getShort(offset + 14) != 0, // is_show_time
            cursor.getShort(offset + 15) != 0, // is_local
            cursor.getShort(offset + 16) != 0, // is_local_send_fail
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // from_uid
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // from_uname
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // from_unickename
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // from_uheader
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // to_uid
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // to_uname
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // to_unickename
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // to_uheader
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // id_local
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessageDataBean entity, int offset) {
        // Overwrites every field of an existing instance from the row, instead of allocating a new
        // one; the column offsets are the same as in the constructor-based overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAppid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsg_ext(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMsg_type(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // The numeric columns are NOT NULL, so they are read directly, without an isNull check.
        entity.setSendtime(cursor.getLong(offset + 5));
        entity.setReadtime(cursor.getLong(offset + 6));
        // Any nonzero stored value reads as true, and 0 reads as false, which undoes the 1L/0L
        // encoding in bindValues.
        entity.setSystem(cursor.getShort(offset + 7) != 0);
        entity.setFromme(cursor.getShort(offset + 8) != 0);
        entity.setMsg_len(cursor.getInt(offset + 9));
        entity.setMy_uid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMy_id(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setWith_uid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIs_read(cursor.getShort(offset + 13) != 0);
        entity.setIs_show_time(cursor.getShort(offset + 14) != 0);
        entity.setIs_local(cursor.getShort(offset + 15) != 0);
        entity.setIs_local_send_fail(cursor.getShort(offset + 16) != 0);
        entity.setFrom_uid(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFrom_uname(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setFrom_unickename(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setFrom_uheader(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTo_uid(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setTo_uname(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setTo_unickename(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setTo_uheader(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setId_local(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(MessageDataBean entity, long rowId) {
        // The key is the caller-supplied text my_id rather than SQLite's numeric rowid, so rowId
        // is ignored and the entity's own my_id is returned as the key.
        return entity.getMy_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MessageDataBean entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getMy_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MessageDataBean entity) {
        // An entity counts as keyed only when my_id is non-null; an empty string still counts as a
        // key.
        return entity.getMy_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
