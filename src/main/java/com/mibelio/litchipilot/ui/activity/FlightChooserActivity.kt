/*
 * Shows flights in a three-column grid across a local tab and a shared tab, lets the user move
 * through folders by tapping folders or breadcrumbs, search, sort, import a file and select local
 * flights to copy or delete. Tapping a flight that is not a folder returns its id to the calling
 * activity. Screen state flows one way, from FlightChooserViewModel.uiState into the adapter,
 * breadcrumbs, menu, count label and import dialogs. User actions flow back to the view model as
 * calls. A SelectionTracker owns the selection; its observer opens or updates a support
 * ActionMode, and destroying that mode clears the selection.
 */
package com.mibelio.litchipilot.ui.activity

import adapters.FlightChooserAdapter
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.SearchView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.OnItemActivatedListener
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.GridLayoutManager
import app.selection.AdapterKeyProvider
import app.selection.StringKeyDetailsLookup
import app.ui.binding.FlightChooserBinding
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.data.MissionMode
import com.mibelio.litchipilot.data.sync.MissionSyncMonitor
import speech.LocaleContextHelper
import com.mibelio.litchipilot.ui.viewmodel.FlightChooserViewModel
import com.mibelio.litchipilot.util.UiHelper
import com.google.android.material.color.MaterialColors
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Serves as its own ActionMode.Callback for the selection bar and as the tracker's
 * OnItemActivatedListener, so ordinary taps on grid items arrive in onItemActivated.
 */
@AndroidEntryPoint
class FlightChooserActivity : Hilt_FlightChooserActivity(), ActionMode.Callback,
    OnItemActivatedListener<String> {
    private val TAG: String? = FlightChooserActivity::class.simpleName
    private lateinit var binding: FlightChooserBinding
    /**
     * Built in onCreate; the action-mode callbacks, onSaveInstanceState and onItemActivated all
     * rely on it being initialised by then.
     */
    private lateinit var selectionTracker: SelectionTracker<String>

    /**
     * Used only to learn when a sync has finished so the refresh spinner can be stopped.
     */
    @Inject
    lateinit var workManagerSyncStatusMonitor: MissionSyncMonitor

    private val viewModel: FlightChooserViewModel by viewModels()

    /**
     * Stays null until onCreateOptionsMenu runs, so menu updates requested before then do nothing.
     */
    private var optionsMenu: Menu? = null
    /**
     * Non-null while the selection bar is shown; onItemActivated also reads it to tell selection
     * mode from normal browsing.
     */
    private var actionMode: ActionMode? = null
    /**
     * Keeps an import dialog from being shown again on every uiState emission while its flag stays
     * set; each dialog's dismiss listener resets it.
     */
    private var importDialogShowing = false

    /**
     * Registered when the activity is constructed. Only an OK result that carries a non-null Uri
     * reaches the view model; a cancelled picker is ignored.
     */
    private val filePickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val uri: Uri? = result.data?.data
                uri?.let { viewModel.onFileImported(it) }
            }
        }

    /**
     * Passes the base context through LocaleContextHelper.wrap before the activity uses it, so
     * resources resolve through the wrapped context.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LocaleContextHelper.wrap(newBase))
    }

    /**
     * Starts the action mode on first use, then sets its title from the live selection size. For
     * example, three selected flights give the formatted title with count 3. Called by the
     * selection observer and by the selection-mode menu item.
     */
    private fun updateActionModeTitle() {
        if (actionMode == null) {
            actionMode = startSupportActionMode(this)
        }
        val count = selectionTracker.selection.size()
        actionMode?.title = getString(R.string.flight_chooser_selection_actionmode, count)
    }

    /**
     * Returning true lets the mode start with the copy and delete items inflated.
     */
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        mode?.menuInflater?.inflate(R.menu.flight_chooser_selection_action_mode, menu)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return true
    }

    /**
     * Copies the selection into a list before acting on it. Finishing the mode clears the tracker,
     * but the list still holds the ids that the delete confirmation later passes on.
     */
    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        val selection = selectionTracker.selection.toList()
        Log.d(TAG, "selection: ${selection.size}: $selection")

        when (item!!.itemId) {
            R.id.copyItem -> {
                viewModel.copyFlights(selection)
                // Copying needs no confirmation, so the bar closes at once, which also clears the
                // selection.
                runOnUiThread { actionMode?.finish() }
            }

            R.id.deleteItem -> {
                // An empty selection is consumed without showing a dialog.
                if (selection.isEmpty()) return true
                // The dialog names a single flight by its name, which is null if the id is no
                // longer listed. For several flights it uses the plural text, so five selected
                // gives the quantity string for 5.
                val findFlight = viewModel.uiState.value.listItems.firstOrNull { it.id == selection[0] }
                val title = if (selection.size > 1)
                    resources.getQuantityString(
                        R.plurals.notifications_user_alertdialog_deleteflight_title,
                        selection.size,
                        selection.size
                    )
                else
                    findFlight?.name

                // The bar stays open while the dialog is up; the yes and no buttons both finish
                // it.
                UiHelper.showDialog(
                    ctx = this,
                    titleStr = getString(R.string.notifications_user_alertdialog_delete_title),
                    msgStr = getString(
                        R.string.notifications_user_alertdialog_deleteitem_text,
                        title
                    ),
                    positiveStr = getString(R.string.dialog_button_yes),
                    neg = getString(R.string.dialog_button_no),
                    positiveListener = { _, _ ->
                        viewModel.deleteFlights(selection)
                        runOnUiThread { actionMode?.finish() }
                    },
                    onNegativeClickListener = { _, _ -> runOnUiThread { actionMode?.finish() } }
                )
            }

            else -> {
                // Unknown items are reported as not handled.
                return false
            }
        }

        return true
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        // Clears before nulling actionMode. Any observer callback caused by the clear then finds
        // the closing mode, instead of calling startSupportActionMode again.
        selectionTracker.clearSelection()
        actionMode = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FlightChooserBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // setDisplayOptions below replaces all display flags with home-as-up plus the custom view,
        // so the plain title is no longer shown.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Setup breadcrumb toolbar
        val breadcrumbView = layoutInflater.inflate(R.layout.breadcrumb_toolbar, binding.root, false)
        supportActionBar?.apply {
            setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP or ActionBar.DISPLAY_SHOW_CUSTOM)
            customView = breadcrumbView
        }

        // Tab index 1 maps to the shared tab; any other value falls back to the local tab.
        binding.bottomNav.selectedItemId = when (viewModel.uiState.value.tabIndex) {
            1 -> R.id.shared_flights
            else -> R.id.tab_used
        }

        // Attached after the initial selectedItemId is set, so restoring the saved tab does not
        // call onTabSelected.
        binding.bottomNav.setOnItemSelectedListener { item ->
            Log.d(TAG, "OnItemSelectedListener: ${item.itemId}")
            // Changing tabs ends selection mode before the view model switches lists.
            actionMode?.finish()
            viewModel.onTabSelected(item.itemId)
            // Returning true marks the tapped item as selected in the bottom navigation.
            true
        }

        val recycler = binding.recyclerView
        val adapter = FlightChooserAdapter()
        recycler.setHasFixedSize(true)
        recycler.adapter = adapter
        // Three columns; the scroll state of this manager is saved and restored around each list
        // update below.
        val layoutManager = GridLayoutManager(this, 3)
        recycler.layoutManager = layoutManager

        // Apply the system bar insets as padding
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                systemBarsInsets.left,
                systemBarsInsets.top,
                systemBarsInsets.right,
                systemBarsInsets.bottom
            )
            // Returns the insets unchanged after turning them into padding on the root view.
            insets
        }

        // Selection setup
        selectionTracker = SelectionTracker.Builder(
            "flight-chooser-selection",
            recycler,
            AdapterKeyProvider(adapter),
            StringKeyDetailsLookup(recycler),
            StorageStrategy.createStringStorage()
        ).withSelectionPredicate(object : SelectionTracker.SelectionPredicate<String>() {
            // Checked for both selecting and deselecting. Only a listed, non-folder item on tab 0
            // passes; a folder key, an unknown id or any key on the shared tab returns false.
            override fun canSetStateForKey(key: String, nextState: Boolean): Boolean {
                val item = viewModel.uiState.value.listItems.firstOrNull { it.id == key }
                return item != null && !item.isFolder && viewModel.uiState.value.tabIndex == 0
            }
            override fun canSetStateAtPosition(position: Int, nextState: Boolean) = true
            override fun canSelectMultiple() = true
        }).withOnItemActivatedListener(this).build()

        // Every change refreshes the bar title, and the first change opens the bar, so a
        // long-press selection starts selection mode.
        selectionTracker.addObserver(object : SelectionTracker.SelectionObserver<String>() {
            override fun onSelectionChanged() {
                super.onSelectionChanged()
                updateActionModeTitle()
            }
        })

        adapter.setSelectionTracker(selectionTracker)
        // Restored only after the predicate, observer and adapter hookup are all in place.
        savedInstanceState?.let { selectionTracker.onRestoreInstanceState(it) }

        // Swipe refresh
        binding.swipeRefresh.setOnRefreshListener { viewModel.triggerSync() }

        // Both collectors run in parallel only while the activity is at least STARTED; they are
        // cancelled on stop and started again on the next start.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    workManagerSyncStatusMonitor.isFinished.collect { finished ->
                        Log.d(TAG, "isFinished: $finished")
                        // Only a finished sync hides the spinner; false leaves it as it is.
                        if (finished) {
                            binding.swipeRefresh.isRefreshing = false
                        }
                    }
                }
                launch {
                    viewModel.uiState.collect { state ->
                        setBreadcrumbs(state.folderPath)
                        // Reapplied on each emission because the tab can change without recreating
                        // the menu.
                        updateMenuItemVisibility(state.tabIndex)
                        binding.countText.text =
                            getString(R.string.flight_chooser_count_label, state.listItems.size)

                        // Save scroll position before data changes
                        val recyclerViewState = layoutManager.onSaveInstanceState()

                        adapter.submitList(state.listItems) {
                            // Restore scroll position after data change
                            layoutManager.onRestoreInstanceState(recyclerViewState)

                            // Runs after each commit and reads the view model's current sort mode,
                            // not the emitted state.
                            updateSortIcon()
                        }

                        // The dialog is shown once while the flag is set and no import dialog is
                        // open, and the error case wins over the overwrite prompt when both are set.
                        if (!importDialogShowing && state.showImportError) {
                            // Set before showing, so later emissions with the same error flag skip
                            // the dialog.
                            importDialogShowing = true
                            UiHelper.showResourceDialog(
                                ctx = this@FlightChooserActivity,
                                title = R.string.notifications_user_missionimportfailed_title,
                                msg = R.string.notifications_user_missionimportfailed_message,
                                pos = R.string.dialog_button_ok,
                                positiveListener = { _, _ -> },
                                onDismissListener = {
                                    importDialogShowing = false
                                    viewModel.stopLoading()
                                }
                            )
                        } else if (!importDialogShowing && state.showImportOverwritePrompt) {
                            importDialogShowing = true
                            UiHelper.showResourceDialog(
                                ctx = this@FlightChooserActivity,
                                title = R.string.flight_chooser_notifications_overwritemission_title,
                                msg = R.string.flight_chooser_notifications_overwritemission_message,
                                pos = R.string.dialog_button_ok,
                                neg = R.string.dialog_button_no,
                                positiveListener = { _, _ -> viewModel.retryPendingImport() },
                                onNegativeClickListener = { _, _ -> /* no-op */ },
                                onDismissListener = {
                                    importDialogShowing = false
                                    viewModel.clearImportReady()
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.flight_chooser_menu, menu)
        // Kept so that state updates can change item visibility and the sort icon later.
        optionsMenu = menu

        val searchView = menu?.findItem(R.id.action_search)?.actionView as? SearchView
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(text: String?): Boolean {
                // Every keystroke updates the filter, and a null query is sent as empty text.
                viewModel.setSearchQuery(text ?: "")
                return true
            }

            override fun onQueryTextSubmit(text: String?): Boolean {
                viewModel.setSearchQuery(text ?: "")
                UiHelper.hideKeyboard(this@FlightChooserActivity)
                return true
            }
        })

        // The menu can be created after state has already been collected, so the icon and
        // visibility are synced from the current state here.
        updateSortIcon()
        updateMenuItemVisibility(viewModel.uiState.value.tabIndex)
        return super.onCreateOptionsMenu(menu)
    }

    private fun updateMenuItemVisibility(tabIndex: Int) {
        // Tab 0 is the local tab; adding files and selection mode are hidden on every other tab.
        val isLocalTab = tabIndex == 0
        optionsMenu?.findItem(R.id.action_add_file)?.isVisible = isLocalTab
        optionsMenu?.findItem(R.id.action_selection_mode)?.isVisible = isLocalTab
    }

    private fun openFilePicker() {
        // Opens the system document picker for any openable file, with no MIME filter.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
        }
        filePickerLauncher.launch(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_sort_order -> {
                viewModel.toggleSortOrder()
            }

            // Closes without setResult, so the caller receives the default cancelled result.
            android.R.id.home -> finish()

            // Consumed without further action
            R.id.action_cancel -> {}

            R.id.action_add_file -> openFilePicker()
            R.id.action_refresh -> {
                // Shown by hand because this path does not go through the swipe gesture.
                binding.swipeRefresh.isRefreshing = true
                viewModel.triggerSync()
            }
            R.id.action_selection_mode -> {
                // Opens the bar with a count of 0 and nothing selected; the next tap then selects
                // an item through onItemActivated.
                updateActionModeTitle()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Sort mode 0 shows the ascending icon; any other value shows the descending one.
     */
    private fun updateSortIcon() {
        optionsMenu?.findItem(R.id.action_sort_order)?.let { item ->
            val iconResId = when (viewModel.uiState.value.sortMode) {
                0 -> R.drawable.ic_sort_24
                else -> R.drawable.ic_sort_descending_24
            }
            item.setIcon(iconResId)
        }
    }

    override fun onResume() {
        super.onResume()

        // Applied on resume and again on each focus change, since dialogs and other windows can
        // bring back the system bars.
        UiHelper.setImmersiveFullscreen(window)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        UiHelper.setImmersiveFullscreen(window)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets onCreate restore the selection after recreation.
        selectionTracker.onSaveInstanceState(outState)
    }

    override fun onItemActivated(
        item: ItemDetailsLookup.ItemDetails<String>,
        e: MotionEvent
    ): Boolean {
        // In selection mode with nothing selected, a tap selects the item instead of opening it.
        // The selection predicate still applies, so tapping a folder selects nothing.
        if (actionMode != null && selectionTracker.selection.size() == 0) {
            selectionTracker.select(item.selectionKey!!)
            return true
        }

        val selectedItem = viewModel.uiState.value.listItems.firstOrNull { it.id == item.selectionKey }
        if (selectedItem != null && selectedItem.isFolder) {
            // Collapses the search field before entering the folder.
            optionsMenu?.findItem(R.id.action_search)?.collapseActionView()
            viewModel.setCurrentFolder(item.selectionKey!!)
        } else {
            // Returns the tapped id together with the ready-to-fly mode value under the companion
            // keys, then closes.
            val returnIntent = Intent()
            returnIntent.putExtra(EXTRA_FLIGHT_ID, item.selectionKey)
            returnIntent.putExtra(EXTRA_MODE, MissionMode.ReadyToFly.value)
            setResult(RESULT_OK, returnIntent)
            finish()
        }
        return true
    }

    /**
     * Each pair is a folder id and name, from the first crumb to the last. The last pair is drawn
     * as the current folder. Returns early if the custom action-bar view or its container is
     * missing.
     */
    private fun setBreadcrumbs(pathList: List<Pair<String?, String?>>) {
        // Build breadcrumb toolbar path
        val breadcrumbLayout = supportActionBar?.customView
            ?.findViewById<LinearLayout>(R.id.breadcrumb_container) ?: return

        // Clear existing breadcrumbs
        breadcrumbLayout.removeAllViews()

        // Build breadcrumb trail with clickable items
        pathList.forEachIndexed { index, path ->
            val (folderId, folderName) = path
            // A name longer than 20 characters keeps its first 20 and gains "...", so 25
            // characters become 23. A name of 20 or fewer is kept as is, and a null name shows the
            // root label.
            val nameTruncated = folderName?.takeIf { it.length > 20 }?.take(20)
                ?.plus("...") ?: folderName ?: getString(R.string.flight_chooser_breadcrumb_root)

            val breadcrumbButton = TextView(this).apply {
                text = nameTruncated
                setTextAppearance(android.R.style.TextAppearance_Material_Title)
                setPadding(8, 0, 8, 0)
                // Clicking any crumb, the current one included, sets that folder; its id may be
                // null.
                setOnClickListener {
                    viewModel.setCurrentFolder(folderId)
                }
                // Earlier crumbs use the muted surface-variant colour; the last keeps the default
                // text colour.
                if (index < pathList.size - 1) {
                    setTextColor(MaterialColors.getColor(this, com.google.android.material.R.attr.colorOnSurfaceVariant))
                }
            }
            breadcrumbLayout.addView(breadcrumbButton)

            // Add separator between breadcrumbs (except after last)
            if (index < pathList.size - 1) {
                breadcrumbLayout.addView(TextView(this).apply {
                    text = " / "
                    setPadding(4, 0, 4, 0)
                })
            }
        }
    }

    /**
     * Keys under which the flight id and mode are returned in the result intent.
     */
    companion object {
        const val EXTRA_FLIGHT_ID: String = "FlightId"
        const val EXTRA_MODE: String = "Mode"
    }
}
