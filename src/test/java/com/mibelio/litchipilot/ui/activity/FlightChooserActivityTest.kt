/*
 * Drives FlightChooserActivity under Robolectric against Parse flights and folders pinned locally
 * under "_default". It covers listing, sort toggling, search, folder breadcrumbs, the shared tab,
 * file import with overwrite and error dialogs, copy and delete, and handing a picked mission back
 * to MainActivity. Each test signs up a user, pins its data, and opens the activity through
 * MainScreenStart. It then polls with waitFor until the adapter's list or the latest dialog
 * matches. MainScreenStart.end runs after each test.
 */
package com.mibelio.litchipilot.ui.activity

import adapters.FlightChooserAdapter
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.SystemClock
import android.provider.OpenableColumns
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.data.defs.LCParseFlight
import com.mibelio.litchipilot.data.defs.LCParseFolder
import com.mibelio.litchipilot.util.FileUtils
import com.mibelio.litchipilot.util.ServerConfig
import com.parse.ParseUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FlightChooserActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var me: ParseUser

    @Before
    fun setUp() {
        // WorkManager runs on a synchronous executor, so syncQueued can see work the activity
        // enqueues as soon as the action returns.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // me owns the folder and is the user the shared mission is shared with. The sign-up runs
        // in the background and is not waited for.
        me = ParseUser().apply { username = "pilot"; setPassword("pw") }
        me.signUpInBackground { }
    }

    @After
    fun tearDown() = MainScreenStart.end()

    /**
     * localUpdateTime sets a flight's place in the time order. Pinning under "_default" puts it in
     * the local store, where the activity finds it.
     */
    private fun flight(name: String, time: Long, folder: LCParseFolder? = null) = LCParseFlight.create(name).apply {
        localUpdateTime = time
        folder?.let { parent = it }
        pinInBackground("_default")
    }

    /** Started with the intent MainActivity's mission button launches. */
    private fun start(): FlightChooserActivity =
        MainScreenStart.open(Robolectric.buildActivity(FlightChooserActivity::class.java, Intent(app, FlightChooserActivity::class.java)))

    /**
     * Checks cond for up to 20 s. Each round sleeps 20 ms and runs 100 ms of main-looper time, so
     * both background work and posted UI updates get to run. On timeout, check throws with shown's
     * value in the message, such as the names listed at that moment.
     */
    private fun waitFor(what: String, shown: () -> Any? = { null }, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what, shown: ${shown()}" }
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Reads names from the adapter's currentList, the last list it applied, whether or not those
     * rows are bound.
     */
    private fun FlightChooserActivity.names(): List<String> =
        (findViewById<RecyclerView>(R.id.recyclerView).adapter as FlightChooserAdapter).currentList.map { it.name }

    /**
     * Matches exact names in exact order. For example, showsAfterIdle("Trips", "Bravo", "alpha")
     * fails on the same names in another order or with an extra item.
     */
    private fun FlightChooserActivity.showsAfterIdle(vararg names: String) = waitFor(names.joinToString(), { names() }) { names() == names.toList() }

    /**
     * Taps the row's centre with a down and an up 50 ms apart, sent to the RecyclerView, so its
     * own touch handling turns them into a click. If the name is missing, indexOf gives -1. That,
     * or a row not laid out, makes findViewHolderForAdapterPosition return null, and !! throws.
     */
    private fun FlightChooserActivity.tap(name: String) {
        val recycler = findViewById<RecyclerView>(R.id.recyclerView)
        val v = recycler.findViewHolderForAdapterPosition(names().indexOf(name))!!.itemView
        val x = v.left + v.width / 2f
        val y = v.top + v.height / 2f
        val t = SystemClock.uptimeMillis()
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        // Posted click handling runs before the tap returns.
        ShadowLooper.idleMainLooper()
    }

    /**
     * The latest dialog Robolectric recorded, or null if there is none. The cast throws if that
     * dialog is not an androidx AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog?

    private fun dialogText(id: Int) = dialog()?.findViewById<TextView>(id)?.text?.toString()

    /**
     * True once any work exists under the unique name LitchiMissionSync, whatever its state.
     */
    private fun syncQueued() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("LitchiMissionSync").get().isNotEmpty()

    @Test
    fun missionsAndFoldersAreListedSearchedSortedAndOpenedWithBreadcrumbs() {
        val trips = LCParseFolder().apply { name = "Trips"; owner = me; saveInBackground(); pinInBackground("_default") }
        flight("alpha", 1000)
        flight("Bravo", 3000)
        flight("Charlie", 2000, trips)
        val activity = start()
        activity.showsAfterIdle("Trips", "Bravo", "alpha") // newest first; the folder holds the newest change
        // The count covers the three top-level items. The folder counts as one, and Charlie inside
        // it is not counted.
        assertEquals("3 items", activity.findViewById<TextView>(R.id.countText).text)

        // Each click of the sort item switches between name order and time order, so two clicks
        // bring the first order back. alpha before Bravo shows the names are compared without
        // regard to case.
        shadowOf(activity).clickMenuItem(R.id.action_sort_order)
        activity.showsAfterIdle("Trips", "alpha", "Bravo") // by name, folders first
        shadowOf(activity).clickMenuItem(R.id.action_sort_order)
        activity.showsAfterIdle("Trips", "Bravo", "alpha")

        // The query goes through the SearchView in the options menu. "char" matches Charlie even
        // though Charlie sits inside a folder.
        val search = shadowOf(activity).optionsMenu.findItem(R.id.action_search).actionView as SearchView
        search.setQuery("char", false)
        activity.showsAfterIdle("Charlie") // found inside the folder
        // Clearing the query returns to the root listing in its current order.
        search.setQuery("", false)
        activity.showsAfterIdle("Trips", "Bravo", "alpha")

        activity.tap("Trips")
        activity.showsAfterIdle("Charlie")
        val crumbs = activity.supportActionBar!!.customView.findViewById<LinearLayout>(R.id.breadcrumb_container)
        // The crumb bar holds text views: the root label, a separator, then the opened folder's
        // name.
        assertEquals(listOf("Missions", " / ", "Trips"), (0 until crumbs.childCount).map { (crumbs.getChildAt(it) as TextView).text.toString() })
        crumbs.getChildAt(0).performClick() // the root crumb, whose folder id is null
        activity.showsAfterIdle("Trips", "Bravo", "alpha")
    }

    @Test
    fun sharedMissionsTabListsTheMissionsSharedWithTheUser() {
        flight("Mine", 1000)
        // This mission is owned by a new, different user and shared with me. It must stay out of
        // the own list, which shows only Mine, and appear on the shared tab.
        LCParseFlight.create("Theirs").apply { owner = ParseUser(); sharedWith = listOf(me); pinInBackground("_default") }
        val activity = start()
        activity.showsAfterIdle("Mine")
        // Setting selectedItemId runs the bottom navigation's selection handling, as a tap would.
        activity.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.shared_flights
        activity.showsAfterIdle("Theirs")
    }

    @Test
    fun missionFileIsImportedAndAnExistingNameAsksBeforeOverwriting() {
        // Files offered to the picker live in filesDir/picked. PickedFiles answers for their names
        // and sizes, and the registered streams give their contents.
        val dir = File(app.filesDir, "picked").apply { mkdirs() }
        File(dir, "Tour.lchm").writeBytes("lchm-mission".toByteArray())
        File(dir, "notes.txt").writeText("no mission")
        Robolectric.setupContentProvider(PickedFiles::class.java, "picked")
        // Each supplier opens its file only when asked, so the rewritten Tour.lchm below is what
        // the second import reads. locked.lchm is registered separately further on.
        for (f in dir.listFiles()!!) shadowOf(app.contentResolver).registerInputStreamSupplier(Uri.parse("content://picked/${f.name}")) { f.inputStream() }
        val activity = start()
        // Clicks the add-file item, checks that it asked for ACTION_OPEN_DOCUMENT, and answers
        // that request with RESULT_OK and the named file's content URI.
        fun pick(name: String) {
            shadowOf(activity).clickMenuItem(R.id.action_add_file)
            val request = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.action)
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.parse("content://picked/$name")))
        }

        pick("Tour.lchm")
        activity.showsAfterIdle("Tour.lchm")
        // Importing a mission queues the mission sync.
        assertTrue(syncQueued())

        // Same name, new content: the import finds Tour.lchm already present and asks before
        // overwriting.
        File(dir, "Tour.lchm").writeText("lchm-mission-2")
        pick("Tour.lchm")
        waitFor("overwrite prompt") { dialogText(androidx.appcompat.R.id.alertTitle) == "Mission exists" }
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After confirming, the flights directory must hold exactly one file, with the new
        // content. The old file was replaced, not kept beside the new one.
        waitFor("overwritten", { FileUtils.getUserFlightsDir()!!.list()?.toList() }) {
            FileUtils.getUserFlightsDir()!!.listFiles()!!.map { it.readText() } == listOf("lchm-mission-2")
        }
        activity.showsAfterIdle("Tour.lchm")

        // A .txt file is refused with the Import failed dialog.
        pick("notes.txt")
        waitFor("import error") { dialogText(androidx.appcompat.R.id.alertTitle) == "Import failed" }
        // the list changing under the dialog shows no second one
        shadowOf(activity).clickMenuItem(R.id.action_sort_order)
        ShadowLooper.idleMainLooper()
        // After the list reloads, exactly one dialog is still showing.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing })
        // Dismissed so the final waitFor cannot pass on this old dialog, whose title is the same.
        dialog()!!.dismiss()
        ShadowLooper.idleMainLooper()

        // a file that can't be read gives the same error
        File(dir, "locked.lchm").writeText("lchm")
        // Replaces this URI's supplier with one that throws on open.
        shadowOf(app.contentResolver).registerInputStreamSupplier(Uri.parse("content://picked/locked.lchm")) { throw IOException("unreadable") }
        pick("locked.lchm")
        // isShowing is checked as well, because the dismissed dialog may still be the latest one
        // recorded until the new one appears.
        waitFor("read error") { dialog()?.isShowing == true && dialogText(androidx.appcompat.R.id.alertTitle) == "Import failed" }
    }

    @Test
    fun selectedMissionsAreCopiedAndDeletedAndASyncIsQueued() {
        flight("Alpha", 1000)
        val activity = start()
        activity.showsAfterIdle("Alpha")

        // Selection mode is switched on from the menu, so the tap then selects Alpha instead of
        // opening it.
        shadowOf(activity).clickMenuItem(R.id.action_selection_mode)
        activity.tap("Alpha")
        // The copy action is called directly with a null action mode.
        activity.onActionItemClicked(null, RoboMenuItem(R.id.copyItem))
        // The copy is named with " Copy" appended and is listed first.
        activity.showsAfterIdle("Alpha Copy", "Alpha")
        assertTrue(syncQueued())

        // Selection mode is switched on again before the copy is selected.
        shadowOf(activity).clickMenuItem(R.id.action_selection_mode)
        activity.tap("Alpha Copy")
        activity.onActionItemClicked(null, RoboMenuItem(R.id.deleteItem))
        // Delete asks first and names the selected mission.
        assertEquals("Delete Alpha Copy?", dialogText(android.R.id.message))
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        activity.showsAfterIdle("Alpha")
    }

    @Test
    fun pickedMissionIsReturnedAndTheMainScreenLoadsIt() {
        val alpha = flight("Alpha", 1000)
        // Points the probe at local port 9 before MainActivity opens.
        ServerConfig.probeHost = "127.0.0.1"
        ServerConfig.probePort = 9
        val main = MainScreenStart.open(Robolectric.buildActivity(MainActivity::class.java))
        // The chooser is then opened with the exact intent MainActivity started for a result.
        main.binding.ninthButton.performClick()
        val launched = shadowOf(main).nextStartedActivityForResult
        val activity = MainScreenStart.open(Robolectric.buildActivity(FlightChooserActivity::class.java, launched.intent))
        activity.showsAfterIdle("Alpha")
        activity.tap("Alpha")

        // Tapping a mission outside selection mode finishes the chooser at once.
        assertTrue(activity.isFinishing)
        // The chooser's result code and intent are passed to MainActivity through receiveResult,
        // as the answer to the launched intent.
        shadowOf(main).receiveResult(launched.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        // The mission counts as loaded once the repository's current flight has the same local id
        // as the picked Alpha.
        waitFor("the mission loaded") { main.mainViewModel.flightsRepository.currentFlight?.getLocalId() == alpha.getLocalId() }
    }

    /** Names the files of filesDir/picked as a document picker would: name and size. */
    class PickedFiles : ContentProvider() {
        private fun file(uri: Uri) = File(context!!.filesDir, "picked/" + uri.lastPathSegment)
        override fun onCreate() = true
        /**
         * Ignores projection, selection and sort, and returns one row with the file's name and
         * length. A file that does not exist reports length 0.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf(file(uri).name, file(uri).length())) }
        override fun getType(uri: Uri): String? = null
        /**
         * Writes are not supported: insert gives null, and delete and update report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }
}
