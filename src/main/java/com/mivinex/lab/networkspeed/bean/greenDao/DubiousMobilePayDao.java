/*
 * Maps DubiousMobilePay records to and from the DUBIOUS_MOBILE_PAY SQLite table through greenDAO's
 * AbstractDao, keyed by the Long id. Table creation and dropping are static helpers; bindValues
 * writes an entity into an insert or update statement, and readEntity and readKey rebuild entities
 * from cursor rows. Column position is the shared contract: each Property ordinal, the CREATE
 * TABLE order, the bind index (ordinal plus one) and the cursor offset must all agree.
 */
package com.mivinex.lab.networkspeed.bean.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivinex.lab.networkspeed.bean.DubiousMobilePay;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DUBIOUS_MOBILE_PAY".
*/
public class DubiousMobilePayDao extends AbstractDao<DubiousMobilePay, Long> {

    public static final String TABLENAME = "DUBIOUS_MOBILE_PAY";

    /**
     * Properties of entity DubiousMobilePay.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is the primary key and maps to "_id"; the other columns use upper-case names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property TimeStamp = new Property(2, long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property MobilePayUrl = new Property(3, String.class, "mobilePayUrl", false, "MOBILE_PAY_URL");
    }


    public DubiousMobilePayDao(DaoConfig config) {
        super(config);
    }
    
    public DubiousMobilePayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a repeated
        // call does not fail on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite fills it with the row id when it is left NULL on
        // insert.
        db.execSQL("CREATE TABLE " + constraint + "\"DUBIOUS_MOBILE_PAY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"TIME_STAMP\" INTEGER NOT NULL ," + // 2: timeStamp
                "\"MOBILE_PAY_URL\" TEXT);"); // 3: mobilePayUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DUBIOUS_MOBILE_PAY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DubiousMobilePay entity) {
        // Clearing first means any null field stays NULL instead of keeping a value bound for an
        // earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so column 0 in Properties binds at index 1.
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // Bound without a null check because timeStamp is a primitive and its column is NOT NULL.
        stmt.bindLong(3, entity.getTimeStamp());
 
        String mobilePayUrl = entity.getMobilePayUrl();
        if (mobilePayUrl != null) {
            stmt.bindString(4, mobilePayUrl);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DubiousMobilePay entity) {
        // Same binding as the SQLiteStatement overload, through greenDAO's database abstraction;
        // the two must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getTimeStamp());
 
        String mobilePayUrl = entity.getMobilePayUrl();
        if (mobilePayUrl != null) {
            stmt.bindString(4, mobilePayUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so a row whose columns begin at
        // 2 reads its key at 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DubiousMobilePay readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull so SQL NULL becomes Java null instead of 0;
        // timeStamp is read directly since its column is NOT NULL.
        DubiousMobilePay entity = new DubiousMobilePay( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // timeStamp
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // mobilePayUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DubiousMobilePay entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same offsets as the
        // constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimeStamp(cursor.getLong(offset + 2));
        entity.setMobilePayUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DubiousMobilePay entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity so later updates and deletes find
        // the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DubiousMobilePay entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DubiousMobilePay entity) {
        // An entity without an id is treated as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO update existing rows of this table.
        return true;
    }
    
}
