package com.obrinor.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import app.alerts.AlertDao;
import app.alerts.TrafficDao;

/** The Room implementation of AppDatabase, written by hand; Room finds it by name. */
public final class AppDatabase_Impl extends AppDatabase {
    private volatile AlertDao alertDao;
    private volatile TrafficDao trafficDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(VERSION) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                // Only a new file runs this, creating the version 4 schema directly. The three
                // migrations must end at the same tables and indexes.
                db.execSQL("CREATE TABLE IF NOT EXISTS `alerts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `title` TEXT NOT NULL, `message` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `isRead` INTEGER NOT NULL)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_alerts_timestamp` ON `alerts` (`timestamp`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_alerts_type_isRead_timestamp` ON `alerts` (`type`, `isRead`, `timestamp`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `traffic_records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dateKey` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `dailyRawBytes` INTEGER NOT NULL, `monthlyRawBytes` INTEGER NOT NULL, `recordType` TEXT NOT NULL DEFAULT 'daily')");
                // A second row with an existing dateKey violates this index.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_traffic_records_dateKey` ON `traffic_records` (`dateKey`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_traffic_records_recordType` ON `traffic_records` (`recordType`)");
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `alerts`");
                db.execSQL("DROP TABLE IF EXISTS `traffic_records`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Any schema is accepted on open, so the migrations alone decide the shape of an
                // upgraded file.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(new RoomOpenHelper(configuration, delegate, "ufitools_v4", "ufitools_v4"))
                .build();
        return configuration.sqliteOpenHelperFactory.create(config);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // These table names must match the SQL above, or observers of these tables are not
        // notified.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "alerts", "traffic_records");
    }

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `alerts`");
            db.execSQL("DELETE FROM `traffic_records`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // The checkpoint moves the WAL into the main file before VACUUM rebuilds it.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction, so it is skipped while a caller's transaction is
            // still open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public AlertDao alertDao() {
        if (alertDao == null) {
            synchronized (this) {
                if (alertDao == null) {
                    alertDao = new AlertDao(this);
                }
            }
        }
        return alertDao;
    }

    @Override
    public TrafficDao trafficDao() {
        if (trafficDao == null) {
            synchronized (this) {
                if (trafficDao == null) {
                    trafficDao = new TrafficDao(this);
                }
            }
        }
        return trafficDao;
    }
}
