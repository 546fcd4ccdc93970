package com.obrinor

import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.EditText
import androidx.core.content.FileProvider
import app.core.AlertActions
import app.core.AppDatabaseHolder
import com.obrinor.db.AppDatabase
import java.time.Duration
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.DeviceStub

/**
 * What the tests against the device stand-in share (a JUnit rule): the stand-in, a database as a new install
 * has it, and the first-run setup as a user fills it in. The main screens started through it close when the
 * test ends, so that no refresh of theirs reaches the next test.
 */
class DeviceSession : ExternalResource() {
    val device = DeviceStub()
    private val mains = ArrayList<ActivityController<MainActivity>>()

    override fun before() {
        // The database is the app's singleton and outlives a test (another test may leave one built from its own
        // fixture): each test starts with the one a new install creates.
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val db = AppDatabase.getInstance(RuntimeEnvironment.getApplication())
        // The holders keep their DAO statically, so both are pointed at the new database.
        AlertActions.dao = db.alertDao()
        AppDatabaseHolder.dao = db.trafficDao()
        device.start(0)
    }

    override fun after() {
        mains.forEach { runCatching { it.pause().stop().destroy() } }
        device.stop()
    }

    /** The setup screen, filled in with the stand-in's address and [token] and saved; returns what it starts. */
    fun setUp(token: String = device.token): Intent {
        val setup = Robolectric.buildActivity(SetupActivity::class.java).setup().get()
        setup.findViewById<EditText>(R.id.et_address).setText(device.address())
        setup.findViewById<EditText>(R.id.et_token).setText(token)
        setup.findViewById<View>(R.id.btn_save).performClick()
        // The intent setup starts, from which the main screen is built.
        return shadowOf(setup).nextStartedActivity
    }

    /** A first start: setup, then the main screen it hands on to. */
    fun startMain(token: String = device.token): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, setUp(token)).setup().also { mains += it }
}

/** Lets the main looper run (ten times faster than real time) while answers come back on real threads. */
fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 60_000
    while (!condition()) {
        // The condition is tested before any idling, so one already met returns at once.
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        // Each round moves the looper 200 ms for 20 ms of real sleep; the whole wait is at most 60
        // s of real time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200))
        Thread.sleep(20)
    }
}

/**
 * FileProvider keeps the folders it serves from its first use for the whole process, but each Robolectric test
 * has folders of its own: a test that shares or installs a file starts it afresh.
 */
fun forgetFileProviderRoots() {
    // Replaces androidx's private "sCache" map by its name; the roots are built again on the next
    // use.
    FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<String, Any>())
}
