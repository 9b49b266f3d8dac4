/*
 * greenDAO data access object that maps DataUpload to the table_upload SQLite table, with a Long
 * primary key. Four things must line up: the Properties ordinals, the CREATE TABLE column order,
 * the 1-based bind positions in bindValues and the 0-based cursor offsets in readEntity. Column n
 * is bound at position n+1 and read at offset+n. Inserts bind the id only when it is set, letting
 * SQLite assign one, and updateKeyAfterInsert writes the new row id back into the entity. Boxed or
 * String fields become nullable columns; primitive fields become NOT NULL columns.
 */
package com.lanlevan.uploader.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "table_upload".
*/
public class DataUploadDao extends AbstractDao<DataUpload, Long> {

    /**
     * The same string appears in createTable and dropTable, and DBUploadFactory also uses it as
     * the database name.
     */
    public static final String TABLENAME = "table_upload";

    /**
     * Properties of entity DataUpload.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 15 are the cursor offsets readEntity uses; Id is the primary key and maps
         * to SQLite's _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FileId = new Property(1, long.class, "fileId", false, "FILE_ID");
        public final static Property UploadId = new Property(2, long.class, "uploadId", false, "UPLOAD_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Size = new Property(4, String.class, "size", false, "SIZE");

        public final static Property UploadSignKey = new Property(5, String.class, "uploadSignKey", false, "UPLOAD_SIGN_KEY");
        public final static Property UploadSignToken = new Property(6, String.class, "uploadSignToken", false, "UPLOAD_SIGN_TOKEN");
        public final static Property UploadSignUserCode = new Property(7, String.class, "uploadSignUserCode", false, "UPLOAD_SIGN_USER_CODE");
        public final static Property UploadLength = new Property(8, long.class, "uploadLength", false, "UPLOAD_LENGTH");
        public final static Property State = new Property(9, int.class, "state", false, "STATE");
        public final static Property Share_media = new Property(10, int.class, "share_media", false, "SHARE_MEDIA");
        public final static Property Share_content = new Property(11, String.class, "share_content", false, "SHARE_CONTENT");
        public final static Property Progress = new Property(12, int.class, "progress", false, "PROGRESS");
        public final static Property Device = new Property(13, int.class, "device", false, "DEVICE");
        public final static Property Direction = new Property(14, int.class, "direction", false, "DIRECTION");

        public final static Property UploadFile = new Property(15, String.class, "uploadFile", false, "UPLOAD_FILE");
    }


    /**
     * Constructor without a session; the second constructor is the one DaoSession uses to tie the
     * DAO to its session.
     */
    public DataUploadDao(DaoConfig config) {
        super(config);
    }
    
    public DataUploadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, running this against a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id stops SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"table_upload\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FILE_ID\" INTEGER NOT NULL ," + // 1: fileId
                "\"UPLOAD_ID\" INTEGER NOT NULL ," + // 2: uploadId
                "\"NAME\" TEXT," + // 3: name
                "\"SIZE\" TEXT," + // 4: size
                "\"UPLOAD_SIGN_KEY\" TEXT," + // 5: uploadSignKey
                "\"UPLOAD_SIGN_TOKEN\" TEXT," + // 6: uploadSignToken
                "\"UPLOAD_SIGN_USER_CODE\" TEXT," + // 7: uploadSignUserCode
                "\"UPLOAD_LENGTH\" INTEGER NOT NULL ," + // 8: uploadLength
                "\"STATE\" INTEGER NOT NULL ," + // 9: state
                "\"SHARE_MEDIA\" INTEGER NOT NULL ," + // 10: share_media
                "\"SHARE_CONTENT\" TEXT," + // 11: share_content
                "\"PROGRESS\" INTEGER NOT NULL ," + // 12: progress
                "\"DEVICE\" INTEGER NOT NULL ," + // 13: device
                "\"DIRECTION\" INTEGER NOT NULL ," + // 14: direction
                "\"UPLOAD_FILE\" TEXT);"); // 15: uploadFile
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping a missing table does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"table_upload\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataUpload entity) {
        // Clearing first matters because greenDAO reuses compiled statements; without it, a null
        // field skipped below would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Position 1 is _id; it stays unbound when id is null, so SQLite assigns the next row
            // id on insert.
            stmt.bindLong(1, id);
        }
        // Primitive fields map to NOT NULL columns and are always bound; int values widen to long.
        stmt.bindLong(2, entity.getFileId());
        stmt.bindLong(3, entity.getUploadId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(5, size);
        }
 
        String uploadSignKey = entity.getUploadSignKey();
        if (uploadSignKey != null) {
            stmt.bindString(6, uploadSignKey);
        }
 
        String uploadSignToken = entity.getUploadSignToken();
        if (uploadSignToken != null) {
            stmt.bindString(7, uploadSignToken);
        }

        String uploadSignUserCode = entity.getUploadSignUserCode();
        if (uploadSignUserCode != null) {
            stmt.bindString(8, uploadSignUserCode);
        }
        // uploadLength, state and share_media are NOT NULL columns, so they are bound with no null
        // check.
        stmt.bindLong(9, entity.getUploadLength());
        stmt.bindLong(10, entity.getState());
        stmt.bindLong(11, entity.getShare_media());

        String share_content = entity.getShare_content();
        if (share_content != null) {
            stmt.bindString(12, share_content);
        }
        stmt.bindLong(13, entity.getProgress());
        stmt.bindLong(14, entity.getDevice());
        stmt.bindLong(15, entity.getDirection());

        String uploadFile = entity.getUploadFile();
        if (uploadFile != null) {
            stmt.bindString(16, uploadFile);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DataUpload entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getFileId());
        stmt.bindLong(3, entity.getUploadId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(5, size);
        }
 
        String uploadSignKey = entity.getUploadSignKey();
        if (uploadSignKey != null) {
            stmt.bindString(6, uploadSignKey);
        }
 
        String uploadSignToken = entity.getUploadSignToken();
        if (uploadSignToken != null) {
            stmt.bindString(7, uploadSignToken);
        }
        String uploadSignUserCode = entity.getUploadSignUserCode();
        if (uploadSignUserCode != null) {
            stmt.bindString(8, uploadSignUserCode);
        }
        stmt.bindLong(9, entity.getUploadLength());
        stmt.bindLong(10, entity.getState());
        stmt.bindLong(11, entity.getShare_media());
 
        String share_content = entity.getShare_content();
        if (share_content != null) {
            stmt.bindString(12, share_content);
        }
        stmt.bindLong(13, entity.getProgress());
        stmt.bindLong(14, entity.getDevice());
        stmt.bindLong(15, entity.getDirection());

        String uploadFile = entity.getUploadFile();
        if (uploadFile != null) {
            stmt.bindString(16, uploadFile);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset; offset is nonzero when this entity's columns
        // start later in a cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DataUpload readEntity(Cursor cursor, int offset) {
        // Calls the full constructor in column order; NOT NULL columns are read without null
        // checks, while TEXT columns turn SQL NULL into Java null.
        DataUpload entity = new DataUpload(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // fileId
            cursor.getLong(offset + 2), // uploadId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // size
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // uploadSignKey
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // uploadSignToken
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // uploadSignUserCode
            cursor.getLong(offset + 8), // uploadLength
            cursor.getInt(offset + 9), // state
            cursor.getInt(offset + 10), // share_media
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // share_content
            cursor.getInt(offset + 12), // progress
            cursor.getInt(offset + 13), // device
            cursor.getInt(offset + 14), // direction
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // uploadFile
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DataUpload entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets as the overload that
        // builds a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileId(cursor.getLong(offset + 1));
        entity.setUploadId(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSize(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUploadSignKey(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUploadSignToken(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUploadSignUserCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUploadLength(cursor.getLong(offset + 8));
        entity.setState(cursor.getInt(offset + 9));
        entity.setShare_media(cursor.getInt(offset + 10));
        entity.setShare_content(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setProgress(cursor.getInt(offset + 12));
        entity.setDevice(cursor.getInt(offset + 13));
        entity.setDirection(cursor.getInt(offset + 14));
        entity.setUploadFile(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DataUpload entity, long rowId) {
        // After an insert the entity carries the row id SQLite assigned, for example 42, and later
        // updates and deletes find the row by that id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DataUpload entity) {
        // A null entity returns null instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DataUpload entity) {
        // Unlike getKey, this assumes a non-null entity; a null id means no row id has been
        // assigned to the entity yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update calls apply to this entity.
        return true;
    }
    
}
