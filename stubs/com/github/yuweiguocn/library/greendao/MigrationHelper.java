// Stand-in for GreenDaoUpgradeHelper's MigrationHelper (com.github.yuweiguocn, not served by any
// Maven registry): upgrades a greenDAO schema by dropping and re-creating all tables while keeping
// the rows of the listed tables. For each listed table that exists, its rows are copied into a
// temporary table; then all tables are dropped and created again through the listener, and the
// columns that the old and the new table share are copied back. A new NOT NULL column without a
// default gets 0 (numeric types) or '' (text) for the old rows.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MigrationHelper {

    private static final String TEMP_SUFFIX = "_MIGRATION_TEMP";

    private MigrationHelper() {
    }

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> saved = new ArrayList<String>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            if (tableExists(db, table) && !saved.contains(table)) {
                String temp = table + TEMP_SUFFIX;
                db.execSQL("DROP TABLE IF EXISTS " + quote(temp));
                db.execSQL("CREATE TEMPORARY TABLE " + quote(temp) + " AS SELECT * FROM " + quote(table));
                saved.add(table);
            }
        }

        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, true);

        for (String table : saved) {
            String temp = table + TEMP_SUFFIX;
            restore(db, table, temp);
            db.execSQL("DROP TABLE IF EXISTS " + quote(temp));
        }
    }

    /** Copies the rows of temp into the re-created table, column by shared column name. */
    private static void restore(Database db, String table, String temp) {
        List<String> oldColumns = columnNames(db, temp);
        Map<String, String> fillers = new LinkedHashMap<String, String>();
        List<String> shared = new ArrayList<String>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        try {
            int nameIdx = c.getColumnIndex("name");
            int typeIdx = c.getColumnIndex("type");
            int notNullIdx = c.getColumnIndex("notnull");
            int defaultIdx = c.getColumnIndex("dflt_value");
            while (c.moveToNext()) {
                String name = c.getString(nameIdx);
                if (containsIgnoreCase(oldColumns, name)) {
                    shared.add(name);
                } else if (c.getInt(notNullIdx) != 0 && c.isNull(defaultIdx)) {
                    fillers.put(name, fillerFor(c.getString(typeIdx)));
                }
            }
        } finally {
            c.close();
        }
        if (shared.isEmpty()) {
            return;
        }
        StringBuilder into = new StringBuilder();
        StringBuilder select = new StringBuilder();
        for (String name : shared) {
            append(into, quote(name));
            append(select, quote(name));
        }
        for (Map.Entry<String, String> filler : fillers.entrySet()) {
            append(into, quote(filler.getKey()));
            append(select, filler.getValue());
        }
        db.execSQL("INSERT INTO " + quote(table) + " (" + into + ") SELECT " + select
                + " FROM " + quote(temp));
    }

    private static boolean tableExists(Database db, String table) {
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    private static List<String> columnNames(Database db, String table) {
        Cursor c = db.rawQuery("SELECT * FROM " + quote(table) + " LIMIT 0", null);
        try {
            return new ArrayList<String>(Arrays.asList(c.getColumnNames()));
        } finally {
            c.close();
        }
    }

    /** A value for a NOT NULL column that old rows lack, after SQLite's type affinity rules. */
    private static String fillerFor(String declaredType) {
        String type = declaredType == null ? "" : declaredType.toUpperCase(java.util.Locale.US);
        if (type.contains("CHAR") || type.contains("CLOB") || type.contains("TEXT")) {
            return "''";
        }
        if (type.contains("BLOB")) {
            return "X''";
        }
        return "0";
    }

    private static boolean containsIgnoreCase(List<String> names, String name) {
        for (String n : names) {
            if (n.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    private static void append(StringBuilder sb, String item) {
        if (sb.length() > 0) {
            sb.append(", ");
        }
        sb.append(item);
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
