/*
 * Maps ToolBean entities to the TOOL_BEAN SQLite table for greenDAO. Properties lists the 13
 * columns with their indexes, and createTable and dropTable issue the DDL. The two bindValues
 * overloads write an entity into an insert or update statement, and the readEntity methods build
 * or refill an entity from a cursor row. Column index k in Properties is bind slot k+1 and cursor
 * position offset+k, so the DDL, Properties, the binds and the reads must change together. The id
 * stays null until insert and is then set from the row id.
 */
package com.miriria.repast.database.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.miriria.repast.model.ToolBean;

// Written by hand in the style of greenDAO 3.3.0 generated code (no generator in this build).
/** 
 * DAO for table "TOOL_BEAN".
*/
public class ToolBeanDao extends AbstractDao<ToolBean, Long> {

    /**
     * The DDL strings below spell the table name out literally, so renaming it means changing them
     * too.
     */
    public static final String TABLENAME = "TOOL_BEAN";

    /**
     * Properties of entity ToolBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name. Only
         * Id is marked as the key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Keyname = new Property(1, String.class, "keyname", false, "KEYNAME");
        public final static Property Valuename = new Property(2, String.class, "valuename", false, "VALUENAME");
        public final static Property Endtime = new Property(3, String.class, "endtime", false, "ENDTIME");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Summary = new Property(5, String.class, "summary", false, "SUMMARY");
        public final static Property Remark = new Property(6, String.class, "remark", false, "REMARK");
        public final static Property Str1 = new Property(7, String.class, "str1", false, "STR1");
        public final static Property Contact = new Property(8, String.class, "contact", false, "CONTACT");
        public final static Property Imgsrc = new Property(9, String.class, "imgsrc", false, "IMGSRC");
        public final static Property Href = new Property(10, String.class, "href", false, "HREF");
        /**
         * Type and Indexsort are primitive ints, so their columns are NOT NULL and an unset value
         * is stored as 0.
         */
        public final static Property Type = new Property(11, int.class, "type", false, "TYPE");
        public final static Property Indexsort = new Property(12, int.class, "indexsort", false, "INDEXSORT");
    }


    public ToolBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table. DaoMaster's
        // onCreate passes false, so there a leftover table makes creation fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it an alias for the SQLite rowid. An insert
        // with no bound id therefore gets one chosen by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"TOOL_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KEYNAME\" TEXT," + // 1: keyname
                "\"VALUENAME\" TEXT," + // 2: valuename
                "\"ENDTIME\" TEXT," + // 3: endtime
                "\"NAME\" TEXT," + // 4: name
                "\"SUMMARY\" TEXT," + // 5: summary
                "\"REMARK\" TEXT," + // 6: remark
                "\"STR1\" TEXT," + // 7: str1
                "\"CONTACT\" TEXT," + // 8: contact
                "\"IMGSRC\" TEXT," + // 9: imgsrc
                "\"HREF\" TEXT," + // 10: href
                "\"TYPE\" INTEGER NOT NULL ," + // 11: type
                "\"INDEXSORT\" INTEGER NOT NULL );"); // 12: indexsort
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS avoids an error when the table is already gone, which DevOpenHelper relies on
        // when it drops the table before recreating it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOOL_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ToolBean entity) {
        // A reused statement keeps its earlier bindings. Without this clear, a null field would
        // keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so SQLite picks the rowid. For example, after rows 1 to 5
        // the new row usually gets 6.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each nullable text field is bound only when present; a skipped slot stays NULL. Slots
        // are the ordinal plus one, so keyname (ordinal 1) goes to slot 2.
        String keyname = entity.getKeyname();
        if (keyname != null) {
            stmt.bindString(2, keyname);
        }
 
        String valuename = entity.getValuename();
        if (valuename != null) {
            stmt.bindString(3, valuename);
        }
 
        String endtime = entity.getEndtime();
        if (endtime != null) {
            stmt.bindString(4, endtime);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(6, summary);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
 
        String str1 = entity.getStr1();
        if (str1 != null) {
            stmt.bindString(8, str1);
        }
 
        String contact = entity.getContact();
        if (contact != null) {
            stmt.bindString(9, contact);
        }
 
        String imgsrc = entity.getImgsrc();
        if (imgsrc != null) {
            stmt.bindString(10, imgsrc);
        }
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(11, href);
        }
        // These two fields are bound unconditionally because their columns are NOT NULL.
        stmt.bindLong(12, entity.getType());
        stmt.bindLong(13, entity.getIndexsort());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ToolBean entity) {
        // Same binding for the framework SQLiteStatement type. Both overloads must stay in step
        // when a column is added or moved.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String keyname = entity.getKeyname();
        if (keyname != null) {
            stmt.bindString(2, keyname);
        }
 
        String valuename = entity.getValuename();
        if (valuename != null) {
            stmt.bindString(3, valuename);
        }
 
        String endtime = entity.getEndtime();
        if (endtime != null) {
            stmt.bindString(4, endtime);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(6, summary);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
 
        String str1 = entity.getStr1();
        if (str1 != null) {
            stmt.bindString(8, str1);
        }
 
        String contact = entity.getContact();
        if (contact != null) {
            stmt.bindString(9, contact);
        }
 
        String imgsrc = entity.getImgsrc();
        if (imgsrc != null) {
            stmt.bindString(10, imgsrc);
        }
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(11, href);
        }
        stmt.bindLong(12, entity.getType());
        stmt.bindLong(13, entity.getIndexsort());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor row, so it may be non-zero
        // when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ToolBean readEntity(Cursor cursor, int offset) {
        // The constructor's parameter order must match the column order. SQL NULL becomes Java
        // null for the object fields, while the two NOT NULL ints are read directly.
        ToolBean entity = new ToolBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // keyname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // valuename
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // endtime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // summary
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remark
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // str1
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // contact
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // imgsrc
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // href
            cursor.getInt(offset + 11), // type
            cursor.getInt(offset + 12) // indexsort
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ToolBean entity, int offset) {
        // Refills an existing entity in place, using the same column-to-field mapping as the
        // constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValuename(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEndtime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSummary(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemark(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStr1(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setContact(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImgsrc(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHref(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setType(cursor.getInt(offset + 11));
        entity.setIndexsort(cursor.getInt(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ToolBean entity, long rowId) {
        // The row id becomes the entity's id, so a later update or delete of the same object finds
        // its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ToolBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ToolBean entity) {
        // An entity counts as having a key only once its id is set, which an insert does through
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh this entity in place, using readEntity
        // with an existing entity.
        return true;
    }
    
}
