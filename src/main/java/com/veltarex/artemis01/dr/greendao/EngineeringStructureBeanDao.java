/*
 * Maps EngineeringStructureBean objects to rows of a nineteen-column SQLite table through
 * greenDAO's AbstractDao, keyed by the text column WBSID. Every column is TEXT and every bean
 * field a String, including the amount, pile-number and sort fields. createTable and dropTable
 * manage the schema. The bindValues overloads copy a bean into statement positions 1 to 19, and
 * readKey and the readEntity overloads read cursor columns offset + 0 to offset + 18 back into a
 * bean. Those positions, the Properties ordinals and the CREATE TABLE column order must all change
 * together. Otherwise values land in the wrong fields without any error.
 */
package com.veltarex.artemis01.dr.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltarex.artemis01.dr._home.EngineeringStructureBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ENGINEERING_STRUCTURE_BEAN": WBS nodes keyed by wbsid.
 */
public class EngineeringStructureBeanDao extends AbstractDao<EngineeringStructureBean, String> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "ENGINEERING_STRUCTURE_BEAN";

    /** Properties of entity EngineeringStructureBean; the ordinal is the column index. */
    public static class Properties {
        /**
         * The only primary key property; ordinal 0, bound at index 1, read from offset + 0.
         */
        public final static Property Wbsid = new Property(0, String.class, "wbsid", true, "WBSID");
        public final static Property Fullname = new Property(1, String.class, "fullname", false, "FULLNAME");
        public final static Property Tempunitname = new Property(2, String.class, "tempunitname", false, "TEMPUNITNAME");
        /**
         * Amount, Changeamount and Accountamount are Strings in TEXT columns. They keep exactly
         * the text they were given, and SQL comparisons on them are textual unless cast.
         */
        public final static Property Amount = new Property(3, String.class, "amount", false, "AMOUNT");
        public final static Property Changeamount = new Property(4, String.class, "changeamount", false, "CHANGEAMOUNT");
        public final static Property Accountamount = new Property(5, String.class, "accountamount", false, "ACCOUNTAMOUNT");
        public final static Property Typename = new Property(6, String.class, "typename", false, "TYPENAME");
        public final static Property Code = new Property(7, String.class, "code", false, "CODE");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");
        /**
         * Pid is stored as plain TEXT; the table sets no foreign key or index on it, so no link
         * between rows is enforced by the database.
         */
        public final static Property Pid = new Property(9, String.class, "pid", false, "PID");
        public final static Property Selectionid = new Property(10, String.class, "selectionid", false, "SELECTIONID");
        public final static Property Tempwbsid = new Property(11, String.class, "tempwbsid", false, "TEMPWBSID");
        public final static Property Tempunitid = new Property(12, String.class, "tempunitid", false, "TEMPUNITID");
        public final static Property Pilenoprefix = new Property(13, String.class, "pilenoprefix", false, "PILENOPREFIX");
        public final static Property Beginpileno = new Property(14, String.class, "beginpileno", false, "BEGINPILENO");
        public final static Property Endpileno = new Property(15, String.class, "endpileno", false, "ENDPILENO");
        public final static Property Note = new Property(16, String.class, "note", false, "NOTE");
        public final static Property Typeid = new Property(17, String.class, "typeid", false, "TYPEID");
        /**
         * Sort is TEXT as well, so ORDER BY SORT compares strings: "10" comes before "9" because
         * '1' < '9'.
         */
        public final static Property Sort = new Property(18, String.class, "sort", false, "SORT");
    }

    /**
     * Builds the DAO from its config alone, without a DaoSession.
     */
    public EngineeringStructureBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Builds the DAO attached to a DaoSession, passed on to AbstractDao.
     */
    public EngineeringStructureBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked, making the call harmless on a database that
        // already has the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // WBSID is the only NOT NULL column; each of the other eighteen accepts NULL, which is
        // what a null bean field becomes.
        db.execSQL("CREATE TABLE " + constraint + "\"ENGINEERING_STRUCTURE_BEAN\" (" +
                "\"WBSID\" TEXT PRIMARY KEY NOT NULL," +
                "\"FULLNAME\" TEXT," +
                "\"TEMPUNITNAME\" TEXT," +
                "\"AMOUNT\" TEXT," +
                "\"CHANGEAMOUNT\" TEXT," +
                "\"ACCOUNTAMOUNT\" TEXT," +
                "\"TYPENAME\" TEXT," +
                "\"CODE\" TEXT," +
                "\"NAME\" TEXT," +
                "\"PID\" TEXT," +
                "\"SELECTIONID\" TEXT," +
                "\"TEMPWBSID\" TEXT," +
                "\"TEMPUNITID\" TEXT," +
                "\"PILENOPREFIX\" TEXT," +
                "\"BEGINPILENO\" TEXT," +
                "\"ENDPILENO\" TEXT," +
                "\"NOTE\" TEXT," +
                "\"TYPEID\" TEXT," +
                "\"SORT\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table is an SQL error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENGINEERING_STRUCTURE_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EngineeringStructureBean entity) {
        // Bindings survive between executions of a reused statement, so this clears them first.
        // Otherwise a null field would keep the value bound for the previous bean instead of being
        // NULL.
        stmt.clearBindings();
        // If wbsid is null, position 1 stays NULL and the insert fails the NOT NULL constraint on
        // WBSID.
        String wbsid = entity.getWbsid();
        if (wbsid != null) {
            stmt.bindString(1, wbsid);
        }
        String fullname = entity.getFullname();
        if (fullname != null) {
            stmt.bindString(2, fullname);
        }
        String tempunitname = entity.getTempunitname();
        if (tempunitname != null) {
            stmt.bindString(3, tempunitname);
        }
        // Bind index is ordinal plus one: Amount has ordinal 3, so it goes to index 4.
        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(4, amount);
        }
        String changeamount = entity.getChangeamount();
        if (changeamount != null) {
            stmt.bindString(5, changeamount);
        }
        String accountamount = entity.getAccountamount();
        if (accountamount != null) {
            stmt.bindString(6, accountamount);
        }
        String typename = entity.getTypename();
        if (typename != null) {
            stmt.bindString(7, typename);
        }
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(8, code);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(10, pid);
        }
        // Index 11 is Selectionid's ordinal 10 plus one; the pattern holds for every column.
        String selectionid = entity.getSelectionid();
        if (selectionid != null) {
            stmt.bindString(11, selectionid);
        }
        String tempwbsid = entity.getTempwbsid();
        if (tempwbsid != null) {
            stmt.bindString(12, tempwbsid);
        }
        String tempunitid = entity.getTempunitid();
        if (tempunitid != null) {
            stmt.bindString(13, tempunitid);
        }
        String pilenoprefix = entity.getPilenoprefix();
        if (pilenoprefix != null) {
            stmt.bindString(14, pilenoprefix);
        }
        String beginpileno = entity.getBeginpileno();
        if (beginpileno != null) {
            stmt.bindString(15, beginpileno);
        }
        String endpileno = entity.getEndpileno();
        if (endpileno != null) {
            stmt.bindString(16, endpileno);
        }
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(17, note);
        }
        String typeid = entity.getTypeid();
        if (typeid != null) {
            stmt.bindString(18, typeid);
        }
        // The last column: ordinal 18, index 19, nineteen positions in all.
        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(19, sort);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EngineeringStructureBean entity) {
        // Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement; any change to
        // one must be made to the other.
        stmt.clearBindings();
        String wbsid = entity.getWbsid();
        if (wbsid != null) {
            stmt.bindString(1, wbsid);
        }
        String fullname = entity.getFullname();
        if (fullname != null) {
            stmt.bindString(2, fullname);
        }
        String tempunitname = entity.getTempunitname();
        if (tempunitname != null) {
            stmt.bindString(3, tempunitname);
        }
        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(4, amount);
        }
        String changeamount = entity.getChangeamount();
        if (changeamount != null) {
            stmt.bindString(5, changeamount);
        }
        String accountamount = entity.getAccountamount();
        if (accountamount != null) {
            stmt.bindString(6, accountamount);
        }
        String typename = entity.getTypename();
        if (typename != null) {
            stmt.bindString(7, typename);
        }
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(8, code);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(10, pid);
        }
        String selectionid = entity.getSelectionid();
        if (selectionid != null) {
            stmt.bindString(11, selectionid);
        }
        String tempwbsid = entity.getTempwbsid();
        if (tempwbsid != null) {
            stmt.bindString(12, tempwbsid);
        }
        String tempunitid = entity.getTempunitid();
        if (tempunitid != null) {
            stmt.bindString(13, tempunitid);
        }
        String pilenoprefix = entity.getPilenoprefix();
        if (pilenoprefix != null) {
            stmt.bindString(14, pilenoprefix);
        }
        String beginpileno = entity.getBeginpileno();
        if (beginpileno != null) {
            stmt.bindString(15, beginpileno);
        }
        String endpileno = entity.getEndpileno();
        if (endpileno != null) {
            stmt.bindString(16, endpileno);
        }
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(17, note);
        }
        String typeid = entity.getTypeid();
        if (typeid != null) {
            stmt.bindString(18, typeid);
        }
        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(19, sort);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this bean's columns start, so the key can be read from a row with other
        // columns ahead of it.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public EngineeringStructureBean readEntity(Cursor cursor, int offset) {
        // Nineteen positional arguments in column order, each NULL read as null. The bean's
        // constructor must take them as wbsid, fullname, tempunitname, amount, changeamount,
        // accountamount, typename, code, name, pid, selectionid, tempwbsid, tempunitid,
        // pilenoprefix, beginpileno, endpileno, note, typeid, sort.
        return new EngineeringStructureBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
    }

    @Override
    public void readEntity(Cursor cursor, EngineeringStructureBean entity, int offset) {
        // Refills an existing bean in place with the same mapping as the constructor overload, one
        // setter per column.
        entity.setWbsid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFullname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTempunitname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAmount(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChangeamount(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccountamount(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTypename(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSelectionid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTempwbsid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTempunitid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPilenoprefix(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBeginpileno(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setEndpileno(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNote(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTypeid(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSort(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
    }

    @Override
    protected final String updateKeyAfterInsert(EngineeringStructureBean entity, long rowId) {
        // The key is the bean's own wbsid, so the SQLite rowId from the insert is not used.
        return entity.getWbsid();
    }

    @Override
    public String getKey(EngineeringStructureBean entity) {
        // A null bean yields a null key rather than an exception.
        return entity != null ? entity.getWbsid() : null;
    }

    @Override
    public boolean hasKey(EngineeringStructureBean entity) {
        return entity.getWbsid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, telling greenDAO the bean's fields may be set after creation, as the
        // in-place readEntity overload does.
        return true;
    }
}
