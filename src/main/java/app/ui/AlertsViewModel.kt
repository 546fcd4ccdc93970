/*
 * Serves a paged, filtered alert list and total and unread counts from the alerts DAO as
 * StateFlows that start eagerly in viewModelScope. Writable page, filter and page-size flows, plus
 * the unreadCount trigger, feed one combine. mapLatest drops a stale load whenever any of them
 * changes and runs loadAlertPage again. The page size starts from the stored "alert_page_size"
 * value, or 10 if none is stored.
 */
package app.ui

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.core.AlertActions
import kotlin.math.max
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AlertsViewModel(application: Application) : AndroidViewModel(application) {
    private val unread = AlertActions.dao().observeUnreadCount()
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)
    private val total = AlertActions.dao().observeTotalCount()
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    @JvmField
    val filter = MutableStateFlow(AlertFilter())
    @JvmField
    val page = MutableStateFlow(1)
    val pageSize = MutableStateFlow(
        getApplication<Application>()
            .getSharedPreferences("ufitools_prefs", Context.MODE_PRIVATE)
            .getInt("alert_page_size", 10)
    )
    val unreadCount = MutableStateFlow(0)

    /**
     * The pair holds the total first and the unread count second. It stays 0 to 0 until both
     * sources emit.
     */
    val counts: StateFlow<Pair<Int, Int>> = combine(total, unread) { t, u -> t to u }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0 to 0)

    // unreadCount only triggers a reload; its value is not used for the page
    @OptIn(ExperimentalCoroutinesApi::class)
    val pagedAlerts: StateFlow<PageResult> =
        combine(page, filter, pageSize, unreadCount) { p, f, s, _ -> Triple(p, f, s) }
            .mapLatest { (p, f, s) -> loadAlertPage(p, f, s) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, PageResult(emptyList<Any>(), 1, 1, 0))

    init {
        // The DAO's count flow emits on every change of the alerts table, so an alert that the
        // monitor stores while the screen is open reloads the page as well as the counts.
        viewModelScope.launch { AlertActions.dao().observeTotalCount().collect { incrementUnreadCount() } }
    }

    fun incrementUnreadCount() { unreadCount.value = unreadCount.value + 1 }

    fun refresh() = incrementUnreadCount()

    /**
     * Picks one of four count and list query pairs, depending on whether type is "all" and whether
     * readStatus is "all". Any read status other than "read" queries with read set to false.
     */
    private suspend fun loadAlertPage(p: Int, filter: AlertFilter, currentPageSize: Int): PageResult {
        val allTypes = filter.type == "all"
        val readFilter = filter.readStatus

        val totalItems = when {
            allTypes && readFilter == "all" -> AlertActions.countAll()
            !allTypes && readFilter == "all" -> AlertActions.countAlertsByType(filter.type)
            allTypes -> AlertActions.countReadAlerts(readFilter == "read")
            else -> AlertActions.countAlertsByTypeAndRead(filter.type, readFilter == "read")
        }

        // This is ceiling division: 23 items at size 10 gives (23 + 9) / 10 = 3 pages. With zero
        // items there is still 1 page.
        val totalPages = max(1, (totalItems + currentPageSize - 1) / currentPageSize)
        val actualPage = p.coerceIn(1, totalPages)
        // Writing back the clamped page makes page emit, which starts a new load with actualPage.
        // mapLatest may then cancel this one.
        if (actualPage != p) page.value = actualPage

        // For example, page 3 at size 10 skips 20 rows.
        val offset = (actualPage - 1) * currentPageSize
        val items = when {
            allTypes && readFilter == "all" -> AlertActions.listAlertsPaged(currentPageSize, offset)
            !allTypes && readFilter == "all" -> AlertActions.listAlertsByTypePaged(filter.type, currentPageSize, offset)
            allTypes -> AlertActions.listReadAlertsPaged(readFilter == "read", currentPageSize, offset)
            else -> AlertActions.listAlertsByTypeAndReadPaged(filter.type, readFilter == "read", currentPageSize, offset)
        }

        // The last field is always the unfiltered total. With a filter active, it costs an extra
        // countAll query.
        return PageResult(items, actualPage, totalPages, if (allTypes && readFilter == "all") totalItems else AlertActions.countAll())
    }
}
