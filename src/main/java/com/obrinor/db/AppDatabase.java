package com.obrinor.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.MigrationKt;

import app.alerts.AlertDao;
import app.alerts.TrafficDao;
import app.ui.SettingsActionFunction;

/**
 * The app database "ufitools.db": alerts and traffic_records. Version 1 had only alerts; 1→2
 * creates traffic_records, 2→3 adds its recordType, 3→4 indexes alerts.
 */
public abstract class AppDatabase extends RoomDatabase {
    public static final String NAME = "ufitools.db";
    public static final int VERSION = 4;

    /**
     * Volatile so the double-checked read in getInstance sees a fully built database from another
     * thread.
     */
    private static volatile AppDatabase instance;

    public abstract AlertDao alertDao();

    public abstract TrafficDao trafficDao();

    public static AppDatabase getInstance(Context context) {
        AppDatabase db = instance;
        if (db == null) {
            synchronized (AppDatabase.class) {
                db = instance;
                if (db == null) {
                    // The application context keeps the singleton from holding an Activity. The
                    // migrations must chain every step from 1 to VERSION, or Room throws when it
                    // opens an older file.
                    db = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, NAME)
                            .addMigrations(
                                    MigrationKt.Migration(1, 2, new SettingsActionFunction(21)),
                                    MigrationKt.Migration(2, 3, new SettingsActionFunction(22)),
                                    MigrationKt.Migration(3, 4, new SettingsActionFunction(23)))
                            .build();
                    instance = db;
                }
            }
        }
        return db;
    }
}
