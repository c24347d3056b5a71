/*
 * Maps MessageUserBean objects to the MESSAGE_USER_BEAN table, keyed by the text column ALL_UID.
 * It also offers "deep" loads that join each row to its MessageDataBean through MY_ID. The deep
 * path has three steps: getSelectDeep builds and caches the joined SELECT; loadCurrentDeep reads
 * the user columns first and then the message columns that follow them; loadDeep, queryDeep and
 * the cursor helpers drive those two over a cursor. The deep path and attachEntity both use the
 * stored DaoSession, so they need the two-argument constructor.
 */
package com.veltarex.artemis01.dr.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltarex.artemis01.dr._message.MessageDataBean;
import com.veltarex.artemis01.dr._message.MessageUserBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "MESSAGE_USER_BEAN".
*/
public class MessageUserBeanDao extends AbstractDao<MessageUserBean, String> {

    /**
     * The deep SELECT names this table literally in its FROM clause, so both places must match.
     */
    public static final String TABLENAME = "MESSAGE_USER_BEAN";

    /**
     * Properties of entity MessageUserBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property My_uid = new Property(0, String.class, "my_uid", false, "MY_UID");
        public final static Property With_uid = new Property(1, String.class, "with_uid", false, "WITH_UID");
        /**
         * All_uid is the only primary-key property; readKey, getKey, hasKey and
         * updateKeyAfterInsert all use it.
         */
        public final static Property All_uid = new Property(2, String.class, "all_uid", true, "ALL_UID");
        public final static Property Unread_count = new Property(3, int.class, "unread_count", false, "UNREAD_COUNT");
        public final static Property Sendtime = new Property(4, long.class, "sendtime", false, "SENDTIME");
        /**
         * The MY_ID column is the join column: getSelectDeep matches it against
         * MESSAGE_DATA_BEAN's primary key MY_ID to find the row's message.
         */
        public final static Property My_id = new Property(5, String.class, "my_id", false, "MY_ID");
    }

    /**
     * This stays null when the one-argument constructor is used; attachEntity, getSelectDeep and
     * loadCurrentDeep all read it.
     */
    private DaoSession daoSession;

    /**
     * Holds the deep SELECT after it is first built, so the string is assembled only once per DAO
     * instance.
     */
    private String selectDeep;

    public MessageUserBeanDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public MessageUserBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // The session is stored so that attached entities and the deep queries can reach
        // MessageDataBeanDao.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals, the bind indexes (ordinal + 1)
        // and the readEntity offsets.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_USER_BEAN\" (" +
                "\"MY_UID\" TEXT," + // 0: my_uid
                "\"WITH_UID\" TEXT," + // 1: with_uid
                "\"ALL_UID\" TEXT PRIMARY KEY NOT NULL ," + // 2: all_uid
                "\"UNREAD_COUNT\" INTEGER NOT NULL ," + // 3: unread_count
                "\"SENDTIME\" INTEGER NOT NULL ," + // 4: sendtime
                "\"MY_ID\" TEXT);"); // 5: my_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_USER_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Binds each field at its ordinal plus one; null Strings are skipped and so become SQL NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageUserBean entity) {
        // This clears values left over from an earlier entity on a reused statement, so a skipped
        // null field is not bound to the old value.
        stmt.clearBindings();
 
        String my_uid = entity.getMy_uid();
        if (my_uid != null) {
            stmt.bindString(1, my_uid);
        }
 
        String with_uid = entity.getWith_uid();
        if (with_uid != null) {
            stmt.bindString(2, with_uid);
        }
 
        String all_uid = entity.getAll_uid();
        if (all_uid != null) {
            stmt.bindString(3, all_uid);
        }
        // unread_count and sendtime are primitives and are always bound, matching their NOT NULL
        // columns.
        stmt.bindLong(4, entity.getUnread_count());
        stmt.bindLong(5, entity.getSendtime());
 
        // all_uid must be non-null before insert, because parameter 3 left NULL breaks the NOT
        // NULL primary key.
        String my_id = entity.getMy_id();
        if (my_id != null) {
            stmt.bindString(6, my_id);
        }
    }

    /**
     * The SQLiteStatement counterpart of the overload above; keep the two bodies identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageUserBean entity) {
        stmt.clearBindings();
 
        String my_uid = entity.getMy_uid();
        if (my_uid != null) {
            stmt.bindString(1, my_uid);
        }
 
        String with_uid = entity.getWith_uid();
        if (with_uid != null) {
            stmt.bindString(2, with_uid);
        }
 
        String all_uid = entity.getAll_uid();
        if (all_uid != null) {
            stmt.bindString(3, all_uid);
        }
        stmt.bindLong(4, entity.getUnread_count());
        stmt.bindLong(5, entity.getSendtime());
 
        String my_id = entity.getMy_id();
        if (my_id != null) {
            stmt.bindString(6, my_id);
        }
    }

    @Override
    protected final void attachEntity(MessageUserBean entity) {
        // The base class does its attach step first; the entity then receives the session stored
        // by the two-argument constructor.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override 
    public String readKey(Cursor cursor, int offset) {
        // The key is ALL_UID, at ordinal 2 relative to where this table's columns start in the
        // cursor.
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public MessageUserBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the column ordinals; TEXT columns map SQL NULL to Java null, and the
        // numeric columns are read directly.
        MessageUserBean entity = new MessageUserBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // my_uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // with_uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // all_uid
            cursor.getInt(offset + 3), // unread_count
            cursor.getLong(offset + 4), // sendtime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // my_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessageUserBean entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets as the constructor-based
        // overload.
        entity.setMy_uid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setWith_uid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAll_uid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnread_count(cursor.getInt(offset + 3));
        entity.setSendtime(cursor.getLong(offset + 4));
        entity.setMy_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(MessageUserBean entity, long rowId) {
        // The key is the text all_uid that the caller supplied, so the SQLite rowId is not used.
        return entity.getAll_uid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(MessageUserBean entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getAll_uid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MessageUserBean entity) {
        // An entity is keyed exactly when all_uid is non-null.
        return entity.getAll_uid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Built only on the first call; later calls return the cached string.
            StringBuilder builder = new StringBuilder("SELECT ");
            // User columns come first under alias T, then message columns under T0;
            // loadCurrentDeep relies on this order to find where the message columns start.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getMessageDataBeanDao().getAllColumns());
            builder.append(" FROM MESSAGE_USER_BEAN T");
            // A LEFT JOIN keeps user rows that have no matching message; their T0 columns come
            // back as NULL.
            builder.append(" LEFT JOIN MESSAGE_DATA_BEAN T0 ON T.\"MY_ID\"=T0.\"MY_ID\"");
            // The trailing space lets callers append "WHERE ..." directly to the string.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected MessageUserBean loadCurrentDeep(Cursor cursor, boolean lock) {
        // The user entity is read from offset 0; lock tells loadCurrent whether to take the
        // identity-scope lock itself.
        MessageUserBean entity = loadCurrent(cursor, 0, lock);
        // The message columns start right after the 6 user columns, so the message entity is read
        // from offset 6 and its key from column 6 + 11 = 17.
        int offset = getAllColumns().length;

        // The joined message is built through MessageDataBeanDao from the columns after the user
        // columns.
        MessageDataBean msg = loadCurrentOther(daoSession.getMessageDataBeanDao(), cursor, offset);
        // The joined message is stored on the user bean through its setMsg.
        entity.setMsg(msg);

        return entity;    
    }

    public MessageUserBean loadDeep(Long key) {
        // The WHERE clause below assumes the table has exactly one primary-key column.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // This appends an equality test with a placeholder for each primary-key column under alias
        // T, that is, for ALL_UID.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key's string form fills that single placeholder.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // An empty result returns null; a result with more than one row is treated as an error
            // rather than quietly using the first row.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes true because this single load does not hold the identity-scope lock itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new MessageUserBean objects. */
    public List<MessageUserBean> loadAllDeepFromCursor(Cursor cursor) {
        // The count sizes the list up front and reserves the same amount of room in the identity
        // scope.
        int count = cursor.getCount();
        List<MessageUserBean> list = new ArrayList<MessageUserBean>(count);
        
        // An empty cursor skips locking and returns an empty list.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The lock is taken once for the whole loop, which is why each row is read with
                // lock set to false; the finally block below always releases it.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // The cursor is left open here; loadDeepAllAndCloseCursor closes it.
        return list;
    }
    
    /**
     * This wraps loadAllDeepFromCursor so that the cursor is closed even if reading a row throws.
     */
    protected List<MessageUserBean> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<MessageUserBean> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the cached SELECT, so it must begin with "WHERE" or
        // another clause. It may refer to the aliases T and T0, and its ? placeholders are filled
        // in order from selectionArg.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
