/*
 * Stores ContactsBean objects as rows of a sixteen-column table keyed by the text column ID, and
 * reads rows back into objects. Text fields may be NULL. The primitive fields sex, sort and
 * isSelected have NOT NULL columns, so they are always bound and always read without a null check.
 * The Property ordinals fix three things together: the column order in createTable, the one-based
 * bind position (ordinal + 1) in both bindValues overloads, and the cursor index (offset +
 * ordinal) in readKey and readEntity. The key is a string the caller supplies, so nothing is
 * copied back from the row id after an insert.
 */
package com.veltarex.artemis01.dr.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltarex.artemis01.dr._find.ContactsBean;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "CONTACTS_BEAN".
*/
public class ContactsBeanDao extends AbstractDao<ContactsBean, String> {

    public static final String TABLENAME = "CONTACTS_BEAN";

    /**
     * Properties of entity ContactsBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Unickname = new Property(0, String.class, "unickname", false, "UNICKNAME");
        /**
         * sex is a primitive int at ordinal 1, so it is bind parameter 2 and cursor column offset
         * + 1.
         */
        public final static Property Sex = new Property(1, int.class, "sex", false, "SEX");
        public final static Property Postid = new Property(2, String.class, "postid", false, "POSTID");
        public final static Property Deptid = new Property(3, String.class, "deptid", false, "DEPTID");
        public final static Property Postname = new Property(4, String.class, "postname", false, "POSTNAME");
        /**
         * This is the only property flagged as the primary key. Its ordinal 5 is why readKey reads
         * offset + 5.
         */
        public final static Property Id = new Property(5, String.class, "id", true, "ID");
        public final static Property Pid = new Property(6, String.class, "pid", false, "PID");
        public final static Property Catalog = new Property(7, String.class, "catalog", false, "CATALOG");
        public final static Property Deptname = new Property(8, String.class, "deptname", false, "DEPTNAME");
        public final static Property Name = new Property(9, String.class, "name", false, "NAME");
        /**
         * sort is a primitive int at ordinal 10, so it is bound at parameter 11.
         */
        public final static Property Sort = new Property(10, int.class, "sort", false, "SORT");
        public final static Property Phone = new Property(11, String.class, "phone", false, "PHONE");
        public final static Property Location = new Property(12, String.class, "location", false, "LOCATION");
        public final static Property Header = new Property(13, String.class, "header", false, "HEADER");
        public final static Property Email = new Property(14, String.class, "email", false, "EMAIL");
        /**
         * A Java boolean kept in an INTEGER column as 1 or 0. The column is IS_SELECTED while the
         * property is isSelected, so queries must use this Property rather than the field name.
         */
        public final static Property IsSelected = new Property(15, boolean.class, "isSelected", false, "IS_SELECTED");
    }


    public ContactsBeanDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public ContactsBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // If ifNotExists is true, an existing table is quietly skipped; if false, creating over an
        // existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SEX, SORT and IS_SELECTED are NOT NULL to match the primitive fields that bindValues
        // always binds. ID is NOT NULL as the primary key. These positions must match the Property
        // ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACTS_BEAN\" (" +
                "\"UNICKNAME\" TEXT," + // 0: unickname
                "\"SEX\" INTEGER NOT NULL ," + // 1: sex
                "\"POSTID\" TEXT," + // 2: postid
                "\"DEPTID\" TEXT," + // 3: deptid
                "\"POSTNAME\" TEXT," + // 4: postname
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 5: id
                "\"PID\" TEXT," + // 6: pid
                "\"CATALOG\" TEXT," + // 7: catalog
                "\"DEPTNAME\" TEXT," + // 8: deptname
                "\"NAME\" TEXT," + // 9: name
                "\"SORT\" INTEGER NOT NULL ," + // 10: sort
                "\"PHONE\" TEXT," + // 11: phone
                "\"LOCATION\" TEXT," + // 12: location
                "\"HEADER\" TEXT," + // 13: header
                "\"EMAIL\" TEXT," + // 14: email
                "\"IS_SELECTED\" INTEGER NOT NULL );"); // 15: isSelected
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACTS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactsBean entity) {
        // Resetting the bindings makes every skipped null text field go in as NULL, not as a value
        // left over from the entity bound before.
        stmt.clearBindings();
 
        String unickname = entity.getUnickname();
        if (unickname != null) {
            stmt.bindString(1, unickname);
        }
        // Primitive fields are bound unconditionally, with the int widened to long. For example,
        // sex 2 is bound as 2L at parameter 2.
        stmt.bindLong(2, entity.getSex());
 
        String postid = entity.getPostid();
        if (postid != null) {
            stmt.bindString(3, postid);
        }
 
        String deptid = entity.getDeptid();
        if (deptid != null) {
            stmt.bindString(4, deptid);
        }
 
        String postname = entity.getPostname();
        if (postname != null) {
            stmt.bindString(5, postname);
        }
 
        // id is ordinal 5, so it is bound at parameter 6. It is left unbound when null, although
        // the table declares it NOT NULL.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(6, id);
        }
 
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(7, pid);
        }
 
        String catalog = entity.getCatalog();
        if (catalog != null) {
            stmt.bindString(8, catalog);
        }
 
        String deptname = entity.getDeptname();
        if (deptname != null) {
            stmt.bindString(9, deptname);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(10, name);
        }
        // sort is always bound, so it can never be NULL in the row.
        stmt.bindLong(11, entity.getSort());
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(12, phone);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(13, location);
        }
 
        String header = entity.getHeader();
        if (header != null) {
            stmt.bindString(14, header);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(15, email);
        }
        // true is written as 1L and false as 0L, the only two values this code writes to
        // IS_SELECTED.
        stmt.bindLong(16, entity.getIsSelected() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactsBean entity) {
        // Uses Android's SQLiteStatement but must keep exactly the same parameter positions as the
        // DatabaseStatement overload above.
        stmt.clearBindings();
 
        String unickname = entity.getUnickname();
        if (unickname != null) {
            stmt.bindString(1, unickname);
        }
        stmt.bindLong(2, entity.getSex());
 
        String postid = entity.getPostid();
        if (postid != null) {
            stmt.bindString(3, postid);
        }
 
        String deptid = entity.getDeptid();
        if (deptid != null) {
            stmt.bindString(4, deptid);
        }
 
        String postname = entity.getPostname();
        if (postname != null) {
            stmt.bindString(5, postname);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(6, id);
        }
 
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(7, pid);
        }
 
        String catalog = entity.getCatalog();
        if (catalog != null) {
            stmt.bindString(8, catalog);
        }
 
        String deptname = entity.getDeptname();
        if (deptname != null) {
            stmt.bindString(9, deptname);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(10, name);
        }
        stmt.bindLong(11, entity.getSort());
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(12, phone);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(13, location);
        }
 
        String header = entity.getHeader();
        if (header != null) {
            stmt.bindString(14, header);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(15, email);
        }
        stmt.bindLong(16, entity.getIsSelected() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the ID column at ordinal 5. With offset 0 that is cursor column 5; with
        // offset 3 it is column 8.
        return cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
    }    

    /** @inheritdoc */
    @Override
    public ContactsBean readEntity(Cursor cursor, int offset) {
        // Arguments must follow the ordinals and the constructor's parameter order. Text columns
        // map SQL NULL to null. The int columns are read directly because the table declares them
        // NOT NULL. isSelected is true for any nonzero stored value and false only for 0.
        ContactsBean entity = new ContactsBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // unickname
            cursor.getInt(offset + 1), // sex
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // postid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deptid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // postname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // catalog
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // deptname
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // name
            cursor.getInt(offset + 10), // sort
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // phone
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // location
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // header
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // email
            cursor.getShort(offset + 15) != 0 // isSelected
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContactsBean entity, int offset) {
        // Applies the same column mapping as the constructor form, through setters, to an entity
        // the caller already holds.
        entity.setUnickname(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSex(cursor.getInt(offset + 1));
        entity.setPostid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeptid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPostname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCatalog(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDeptname(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSort(cursor.getInt(offset + 10));
        entity.setPhone(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLocation(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setHeader(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setEmail(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // Any nonzero value, such as 1 or 2, reads as true; only 0 reads as false.
        entity.setIsSelected(cursor.getShort(offset + 15) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ContactsBean entity, long rowId) {
        // rowId is ignored; the key is the string id already set on the entity.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ContactsBean entity) {
        // Returns null both for a null entity and for an entity whose id is null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ContactsBean entity) {
        // entity must be non-null here: getKey guards against a null entity, but this method does
        // not.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows existing ContactsBean rows to be updated through this DAO.
        return true;
    }
    
}
