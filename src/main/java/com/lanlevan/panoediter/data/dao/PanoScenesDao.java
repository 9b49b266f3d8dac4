/*
 * Maps PanoScenes entities to the PANO_SCENES table for greenDAO. Static methods create and drop
 * the table, bindValues fills insert and update statements, readKey and readEntity build entities
 * from cursor rows, and updateKeyAfterInsert copies the new row id back. Column order, id then
 * panoJson, is shared by the Properties ordinals 0 and 1, the bind positions 1 and 2, and the
 * cursor offsets +0 and +1, so changing it in one place means changing it in all three.
 */
package com.lanlevan.panoediter.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PANO_SCENES".
*/
public class PanoScenesDao extends AbstractDao<PanoScenes, Long> {

    public static final String TABLENAME = "PANO_SCENES";

    /**
     * Properties of entity PanoScenes.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key property mapped to column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PanoJson = new Property(1, String.class, "panoJson", false, "PANO_JSON");
    }


    public PanoScenesDao(DaoConfig config) {
        super(config);
    }
    
    public PanoScenesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running creation again does nothing instead of failing on an
        // existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the rowid, so SQLite picks a fresh value when an insert
        // leaves it unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"PANO_SCENES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PANO_JSON\" TEXT);"); // 1: panoJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PANO_SCENES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PanoScenes entity) {
        // Statements are reused and null fields are not bound, so without clearing, a null here
        // would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound and goes in as NULL, which makes SQLite assign the next rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String panoJson = entity.getPanoJson();
        if (panoJson != null) {
            stmt.bindString(2, panoJson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PanoScenes entity) {
        // Same binding as the DatabaseStatement version, for the raw SQLiteStatement path.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String panoJson = entity.getPanoJson();
        if (panoJson != null) {
            stmt.bindString(2, panoJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so with offset 3 the key is
        // read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PanoScenes readEntity(Cursor cursor, int offset) {
        PanoScenes entity = new PanoScenes( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // panoJson
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PanoScenes entity, int offset) {
        // Fills an existing entity in place from the same columns readEntity uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPanoJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PanoScenes entity, long rowId) {
        // Puts the inserted row id on the entity, so a later update of the same object targets
        // that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PanoScenes entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(PanoScenes entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update() on this entity type.
        return true;
    }
    
}
