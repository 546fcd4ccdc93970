package com.obrinor

import android.app.NotificationManager
import android.database.sqlite.SQLiteDatabase
import android.os.Looper.getMainLooper
import android.widget.TextView
import app.alerts.AlertRecord
import app.core.AlertActions
import app.core.AppDatabaseHolder
import app.core.CrashHandler
import app.core.NotificationHelper
import app.core.Prefs
import app.core.countDailyTrafficRecords
import com.obrinor.db.AppDatabase
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The app's start: what UfiToolsApplication.onCreate sets up, and the first screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Robolectric creates the application for each test and runs its onCreate before the test
     * body.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun startSetsUpChannelAndDatabaseThenOpensSetup() {
        assertTrue(app is UfiToolsApplication)
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel("device_alerts"))
        // Table names come straight from sqlite_master, so the check follows the real schema, not
        // entity names in code.
        val tables = AppDatabase.getInstance(app).openHelper.readableDatabase
            .query("SELECT name FROM sqlite_master WHERE type = 'table'").use { c ->
                generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
            }
        assertTrue(tables.containsAll(listOf("alerts", "traffic_records")))

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // With setup not done, MainActivity hands on to SetupActivity at once.
        assertEquals(SetupActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun crashIsKeptAndOfferedOnTheNextStart() {
        // Called directly instead of thrown, so the test thread survives; the log file and the
        // crash flag must both exist once it returns.
        CrashHandler(app).uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        assertTrue(File(app.cacheDir, "last_crash.log").readText().contains("boom"))
        assertTrue(Prefs.hasCrash(app))

        // Setup is marked done so MainActivity stays and can show the crash dialog instead of
        // going to setup.
        Prefs.markSetupDone(app)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        // A dialog with no title view maps to "null", which matches nothing.
        val titles = ShadowDialog.getShownDialogs().map { it.findViewById<TextView>(R.id.dialog_title)?.text.toString() }
        assertTrue(titles.toString(), "检测到异常退出" in titles)
    }

    @Test
    fun alertsAndTrafficAreStoredCountedAndChanged() = runBlocking {
        Prefs.setNotificationsEnabled(app, true)
        NotificationHelper.raiseAlert(app, "battery", "电量低", "电量 8%")
        assertEquals(1, AlertActions.countAll())
        val alert: AlertRecord = AlertActions.listAlertsPaged(10, 0).single()
        assertEquals("电量低", alert.title)
        assertEquals(0, AlertActions.countReadAlerts(true))
        AlertActions.markAsRead(app, alert.alertId)
        assertEquals(1, AlertActions.countReadAlerts(true))
        // refresh leaves no alerts stored.
        AlertActions.refresh(app)
        assertEquals(0, AlertActions.countAll())

        // Two saves on the same day still count as one daily row.
        AppDatabaseHolder.recordTraffic(app, 100L, 1000L)
        AppDatabaseHolder.recordTraffic(app, 200L, 1100L)
        assertEquals(1, countDailyTrafficRecords())
    }

    @Test
    fun alertsAreFilteredByTypeAndReadStateAndTrimmedToTheMaximum() = runBlocking {
        Prefs.setNotificationsEnabled(app, true)
        AlertActions.refresh(app)
        // Alerts are listed newest first by their time; a few milliseconds apart keeps the order certain.
        NotificationHelper.raiseAlert(app, "battery", "电量低", "a")
        Thread.sleep(5)
        NotificationHelper.raiseAlert(app, "cpu", "CPU 高", "b")
        Thread.sleep(5)
        NotificationHelper.raiseAlert(app, "battery", "电量低", "c")
        val newest = AlertActions.listAlertsPaged(10, 0)
        assertEquals(listOf("c", "b", "a"), newest.map { it.message.substringBefore('\n') })
        AlertActions.markAsRead(app, newest[0].alertId)
        // Battery alerts are a and c; c is read, leaving a as the only unread one.
        assertEquals(2, AlertActions.countAlertsByType("battery"))
        assertEquals(1, AlertActions.countAlertsByTypeAndRead("battery", true))
        assertEquals(listOf("a"), AlertActions.listAlertsByTypeAndReadPaged("battery", false, 10, 0).map { it.message.substringBefore('\n') })
        // Unread: a and b.
        assertEquals(2, AlertActions.listReadAlertsPaged(false, 10, 0).size)
        assertEquals(1, AlertActions.listAlertsByTypePaged("cpu", 10, 0).size)

        // commit writes synchronously, so the limit is stored before d is raised; with a maximum
        // of 2 only d and c remain.
        Prefs.get(app).edit().putInt("alert_max_count", 2).commit()
        Thread.sleep(5)
        NotificationHelper.raiseAlert(app, "cpu", "CPU 高", "d")
        assertEquals(listOf("d", "c"), AlertActions.listAlertsPaged(10, 0).map { it.message.substringBefore('\n') })
    }

    @Test
    fun anOlderDatabaseIsMigratedAndItsHourlyRowsToldApart() = runBlocking {
        // A version-2 database: traffic_records has no recordType yet, and one of its keys is hourly.
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // The singleton and both cached DAOs are cleared so the next onCreate opens the file built
        // below, not the database already open.
        AlertActions.dao = null
        AppDatabaseHolder.dao = null
        val file = app.getDatabasePath(AppDatabase.NAME)
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE alerts (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, type TEXT NOT NULL, title TEXT NOT NULL, message TEXT NOT NULL, timestamp INTEGER NOT NULL, isRead INTEGER NOT NULL)")
            db.execSQL("CREATE TABLE traffic_records (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, dateKey TEXT NOT NULL, timestamp INTEGER NOT NULL, dailyRawBytes INTEGER NOT NULL, monthlyRawBytes INTEGER NOT NULL)")
            db.execSQL("INSERT INTO traffic_records (dateKey, timestamp, dailyRawBytes, monthlyRawBytes) VALUES ('2026-12-01', 1, 10, 10), ('2026-12-01-05', 1, 5, 5)")
            // Sets the file's user_version, which Room reads to run its migrations from version 2.
            db.version = 2
        }
        // onCreate runs again on the old file; of its two rows only the one keyed by day alone
        // counts as daily.
        app.onCreate()
        assertEquals(1, countDailyTrafficRecords())
    }
}
