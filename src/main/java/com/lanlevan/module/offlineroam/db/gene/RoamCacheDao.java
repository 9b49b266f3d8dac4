/*
 * Maps RoamCache entities to rows of the ROAM_CACHE SQLite table for greenDAO. Static methods
 * create and drop the table, bindValues writes an entity's five fields into a statement, and
 * readEntity rebuilds an entity from a cursor. Column order is a shared contract: the CREATE
 * statement, bind indexes 1 to 5, cursor offsets 0 to 4 and the Properties ordinals must all list
 * id, identityId, context, state and timeStamp in that order.
 */
package com.lanlevan.module.offlineroam.db.gene;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class RoamCacheDao extends AbstractDao<RoamCache, Long> {

    public static final String TABLENAME = "ROAM_CACHE";
    
    public RoamCacheDao(DaoConfig config) {
        super(config);
    }

    public RoamCacheDao(DaoConfig config, DaoSession daoSession) {

        super(config, daoSession);
    }

    /**
     * 创建表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ROAM_CACHE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IDENTITY_ID\" INTEGER," + // 1: identityId
                "\"CONTEXT\" TEXT," + // 2: context
                "\"STATE\" INTEGER," + // 3: state
                "\"TIME_STAMP\" INTEGER);"); // 4: timeStamp
    }

    /**
     * 删除这个表
     */
    public static void dropTable(Database db, boolean ifExists) {

        // With ifExists true, this also runs when the table was never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROAM_CACHE\"";
        db.execSQL(sql);
    }


    @Override
    protected final void bindValues(DatabaseStatement stmt, RoamCache entity) {
        // Clearing first matters because statements are reused. A null field is left unbound, so
        // without this it would keep the previous entity's value instead of being stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so SQLite assigns the next rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long identityId = entity.getIdentityId();
        if (identityId != null) {
            stmt.bindLong(2, identityId);
        }
 
        String context = entity.getContext();
        if (context != null) {
            stmt.bindString(3, context);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(4, state);
        }
 
        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(5, timeStamp);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RoamCache entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long identityId = entity.getIdentityId();
        if (identityId != null) {
            stmt.bindLong(2, identityId);
        }
 
        String context = entity.getContext();
        if (context != null) {
            stmt.bindString(3, context);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(4, state);
        }
 
        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(5, timeStamp);
        }
    }

    /**
     * @param offset 列的递增偏移量
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at the start of the entity's block. With offset 5 in a joined cursor, it reads
        // column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * 读取实体类对象
     *
     * @param offset 列的递增偏移量
     */
    @Override
    public RoamCache readEntity(Cursor cursor, int offset) {

        // Each NULL column becomes a null field, so a row inserted with unbound values comes back
        // with the same nulls. The offset shifts all five reads: offset 0 reads columns 0 to 4.
        RoamCache entity = new RoamCache( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // identityId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // context
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // state
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // timeStamp
        );

        return entity;
    }

    /**
     * 读取实体类对象
     *
     * @param entity 对象
     * @param offset 列的递增偏移量
     */
    @Override
    public void readEntity(Cursor cursor, RoamCache entity, int offset) {
        // Fills an existing entity in place, using the same column mapping as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdentityId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setContext(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setState(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTimeStamp(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    /**
     * Called after an insert to set the {@link Long} key property if possible.
     */
    @Override
    protected final Long updateKeyAfterInsert(RoamCache entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, it is SQLite's rowid, so the returned row id is
        // the new key. For example, rowId 12 sets id to 12.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * 以实体类的某个属性为数据库表主键的时候，只需要在这里调用该属性的 get 方法即可
     */
    @Override
    public Long getKey(RoamCache entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * 类似 getKey 判断主键对象是否为空
     */
    @Override
    public boolean hasKey(RoamCache entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * 记录实体类与表中字段的关系
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 must match the cursor offsets above. The boolean marks Id as the only
         * primary key, and the last argument is the column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdentityId = new Property(1, Long.class, "identityId", false, "IDENTITY_ID");
        public final static Property Context = new Property(2, String.class, "context", false, "CONTEXT");
        public final static Property State = new Property(3, Integer.class, "state", false, "STATE");
        public final static Property TimeStamp = new Property(4, Long.class, "timeStamp", false, "TIME_STAMP");
    }

}
