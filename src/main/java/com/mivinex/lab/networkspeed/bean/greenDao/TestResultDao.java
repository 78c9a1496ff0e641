/*
 * Maps TestResult objects to rows of the TEST_RESULT table for greenDAO. Properties fixes each
 * field's ordinal and column name. The same ordinals set the column order in createTable, the
 * 1-based bind positions in bindValues (ordinal plus one) and the cursor positions in readEntity
 * (offset plus ordinal), so all four must change together. An insert may leave the id unset, and
 * updateKeyAfterInsert then copies the generated row id back into the entity.
 */
package com.mivinex.lab.networkspeed.bean.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivinex.lab.networkspeed.bean.TestResult;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

public class TestResultDao extends AbstractDao<TestResult, Long> {

    public static final String TABLENAME = "TEST_RESULT";

    /**
     * Properties of entity TestResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only the id is a boxed Long, and it is the primary key. netType and wifiName are the
         * other nullable columns; the primitive properties map to NOT NULL columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, long.class, "date", false, "DATE");
        public final static Property NetType = new Property(2, String.class, "netType", false, "NET_TYPE");
        public final static Property WifiName = new Property(3, String.class, "wifiName", false, "WIFI_NAME");
        public final static Property MaxSpeed = new Property(4, long.class, "maxSpeed", false, "MAX_SPEED");
        public final static Property AvgSpeed = new Property(5, long.class, "avgSpeed", false, "AVG_SPEED");
        public final static Property DnsDelay = new Property(6, int.class, "dnsDelay", false, "DNS_DELAY");
        public final static Property NetDelay = new Property(7, int.class, "netDelay", false, "NET_DELAY");
    }

    public TestResultDao(DaoConfig config) {
        super(config);
    }

    public TestResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "TEST_RESULT"
        // (...), which does nothing on an existing table. With false it fails if the table is
        // already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TEST_RESULT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DATE\" INTEGER NOT NULL ," + // 1: date
                "\"NET_TYPE\" TEXT," + // 2: netType
                "\"WIFI_NAME\" TEXT," + // 3: wifiName
                "\"MAX_SPEED\" INTEGER NOT NULL ," + // 4: maxSpeed
                "\"AVG_SPEED\" INTEGER NOT NULL ," + // 5: avgSpeed
                "\"DNS_DELAY\" INTEGER NOT NULL ," + // 6: dnsDelay
                "\"NET_DELAY\" INTEGER NOT NULL );"); // 7: netDelay
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEST_RESULT\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TestResult entity) {
        // Statements are reused, so bindings are cleared first. A null id, netType or wifiName is
        // then simply not bound and goes in as SQL NULL, not as a value left from the previous
        // entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving the id NULL lets SQLite assign the INTEGER PRIMARY KEY, which
        // updateKeyAfterInsert later writes back to the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());

        String netType = entity.getNetType();
        if (netType != null) {
            stmt.bindString(3, netType);
        }

        String wifiName = entity.getWifiName();
        if (wifiName != null) {
            stmt.bindString(4, wifiName);
        }
        stmt.bindLong(5, entity.getMaxSpeed());
        stmt.bindLong(6, entity.getAvgSpeed());
        stmt.bindLong(7, entity.getDnsDelay());
        stmt.bindLong(8, entity.getNetDelay());
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TestResult entity) {
        // Binds the same values as the SQLiteStatement overload, but through greenDAO's statement
        // wrapper. Keep the two overloads in step when a column is added.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        stmt.bindLong(2, entity.getDate());

        String netType = entity.getNetType();
        if (netType != null) {
            stmt.bindString(3, netType);
        }

        String wifiName = entity.getWifiName();
        if (wifiName != null) {
            stmt.bindString(4, wifiName);
        }
        stmt.bindLong(5, entity.getMaxSpeed());
        stmt.bindLong(6, entity.getAvgSpeed());
        stmt.bindLong(7, entity.getDnsDelay());
        stmt.bindLong(8, entity.getNetDelay());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, and the key is the first of
        // them. A NULL is read as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public TestResult readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the eight-argument constructor in property order. Only the
        // three nullable columns are checked with isNull, since getLong or getInt on a NULL would
        // not yield null.
        TestResult entity = new TestResult(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // date
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // netType
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // wifiName
                cursor.getLong(offset + 4), // maxSpeed
                cursor.getLong(offset + 5), // avgSpeed
                cursor.getInt(offset + 6), // dnsDelay
                cursor.getInt(offset + 7) // netDelay
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, TestResult entity, int offset) {
        // Refills an existing entity instead of allocating a new one, using the same column order
        // and null handling as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getLong(offset + 1));
        entity.setNetType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWifiName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMaxSpeed(cursor.getLong(offset + 4));
        entity.setAvgSpeed(cursor.getLong(offset + 5));
        entity.setDnsDelay(cursor.getInt(offset + 6));
        entity.setNetDelay(cursor.getInt(offset + 7));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(TestResult entity, long rowId) {
        // Example: inserting an entity whose id is null, SQLite assigns row id 7. This line sets
        // the entity's id to 7, and 7 is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(TestResult entity) {
        // Tolerates a null entity by returning null, whereas hasKey dereferences its argument and
        // needs a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(TestResult entity) {
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on TestResult rows through this DAO.
        return true;
    }

}
