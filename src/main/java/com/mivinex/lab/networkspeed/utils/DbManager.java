/*
 * Holds the process-wide greenDAO session for the "net_db" database. init has to run before any
 * call to getInstance, which returns null until then. The first init creates the open helper,
 * opens a writable database and starts one DaoSession that every caller shares. When the schema
 * version goes up, the helper passes TestResultDao to MigrationHelper to migrate the tables.
 */
package com.mivinex.lab.networkspeed.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.mivinex.lab.networkspeed.bean.greenDao.DaoMaster;
import com.mivinex.lab.networkspeed.bean.greenDao.DaoSession;
import com.mivinex.lab.networkspeed.bean.greenDao.TestResultDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/*
 * 数据库读写的核心类
 */
public class DbManager {

    @SuppressLint("StaticFieldLeak")
    private static DbManager instance;
    private Context context;
    private DbOpenHelper dbHelper;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    /**
     * getWritableDb opens the database at once, so any creation or upgrade runs on the thread that
     * calls init. The two LOG flags turn on greenDAO SQL and value logging for all query builders
     * in the process.
     */
    public DbManager(Context context) {
        this.context = context;
        this.dbHelper = new DbOpenHelper(context, "net_db", null);
        this.daoMaster = new DaoMaster(dbHelper.getWritableDb());
        this.daoSession = daoMaster.newSession();
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
    }

    public static DbManager getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the manager, and later calls with another Context have no
     * effect. The lock keeps two threads racing through the null check from building two
     * instances.
     */
    public static void init(Context context) {
        Log.e("DbManager", "init: ");
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null)
                    instance = new DbManager(context);
            }
        }
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public static class DbOpenHelper extends DaoMaster.OpenHelper {
        public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.e("DbManager", "onUpgrade: ");
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    DaoMaster.createAllTables(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            }, TestResultDao.class);
        }
    }

}
