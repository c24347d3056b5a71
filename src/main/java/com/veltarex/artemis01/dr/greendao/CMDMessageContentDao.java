/*
 * Maps CMDMessageContent objects to rows of a six-column SQLite table through greenDAO's
 * AbstractDao, keyed by the text column ID. createTable and dropTable manage the schema. The two
 * bindValues overloads write an entity into a prepared insert or update statement, and readKey and
 * the two readEntity overloads read it back from a cursor. Four things share the same column
 * positions: the Properties ordinals, the CREATE TABLE order, the bind indices (ordinal plus one)
 * and the cursor offsets. A column added or moved in one of them must be changed in all four.
 */
package com.veltarex.artemis01.dr.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltarex.artemis01.dr._message.CMDMessageContent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CMDMESSAGE_CONTENT": notice texts keyed by the notice id.
 */
public class CMDMessageContentDao extends AbstractDao<CMDMessageContent, String> {

    /**
     * Must match the quoted table name written into createTable and dropTable.
     */
    public static final String TABLENAME = "CMDMESSAGE_CONTENT";

    /** Properties of entity CMDMessageContent; the ordinal is the column index. */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the true flag), bound at index 1 and read from offset + 0.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Timecreate = new Property(3, String.class, "timecreate", false, "TIMECREATE");
        /**
         * A Java boolean kept in an INTEGER column as 1 or 0.
         */
        public final static Property Isread = new Property(4, boolean.class, "isread", false, "ISREAD");
        public final static Property Bizid = new Property(5, String.class, "bizid", false, "BIZID");
    }

    public CMDMessageContentDao(DaoConfig config) {
        super(config);
    }

    public CMDMessageContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement carries IF NOT EXISTS, so running it on a database
        // that already has the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is TEXT PRIMARY KEY NOT NULL, so an entity needs a non-null id before it is inserted.
        // ISREAD also refuses NULL, which bindValues meets by always binding it.
        db.execSQL("CREATE TABLE " + constraint + "\"CMDMESSAGE_CONTENT\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"TITLE\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"TIMECREATE\" TEXT," +
                "\"ISREAD\" INTEGER NOT NULL," +
                "\"BIZID\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CMDMESSAGE_CONTENT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CMDMessageContent entity) {
        // Prepared statements are reused across entities and keep their bindings until cleared.
        // Without this, a null field would carry the previous entity's value instead of staying
        // NULL.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        String timecreate = entity.getTimecreate();
        if (timecreate != null) {
            stmt.bindString(4, timecreate);
        }
        // Always bound, as 1 for true and 0 for false, because the column refuses NULL.
        stmt.bindLong(5, entity.getIsread() ? 1L : 0L);
        String bizid = entity.getBizid();
        if (bizid != null) {
            stmt.bindString(6, bizid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CMDMessageContent entity) {
        // Same column-by-column binding as the DatabaseStatement overload, for a raw Android
        // SQLiteStatement; the two must stay identical.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        String timecreate = entity.getTimecreate();
        if (timecreate != null) {
            stmt.bindString(4, timecreate);
        }
        stmt.bindLong(5, entity.getIsread() ? 1L : 0L);
        String bizid = entity.getBizid();
        if (bizid != null) {
            stmt.bindString(6, bizid);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key can be read from a
        // row that carries other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public CMDMessageContent readEntity(Cursor cursor, int offset) {
        // Arguments go in positionally in column order, so the constructor must take id, title,
        // content, timecreate, isread, bizid in that order. getShort(offset + 4) != 0 turns a
        // stored 1 into true and 0 into false.
        return new CMDMessageContent(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.getShort(offset + 4) != 0,
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, CMDMessageContent entity, int offset) {
        // Refills an existing object in place using the same column mapping as the constructor
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimecreate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsread(cursor.getShort(offset + 4) != 0);
        entity.setBizid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(CMDMessageContent entity, long rowId) {
        // The key is the entity's own text id, so the SQLite rowId produced by the insert is
        // ignored.
        return entity.getId();
    }

    @Override
    public String getKey(CMDMessageContent entity) {
        // A null entity yields a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(CMDMessageContent entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, telling greenDAO the entity's fields may be set after creation, as the
        // in-place readEntity overload does.
        return true;
    }
}
