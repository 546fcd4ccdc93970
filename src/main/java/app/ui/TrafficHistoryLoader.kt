/*
 * Fills the traffic history screen with one page of rows. It works in one of three modes, chosen
 * by isDailyView and the traffic_hourly_record preference: hourly, daily or monthly. Each branch
 * derives totalPages from a count and clamps currentPage. It then fetches rows on Dispatchers.IO
 * and either submits them to the matching adapter or shows the empty view with a mode-specific
 * message. The pagination bar is updated afterwards. Any exception replaces the list with an error
 * text.
 */
package app.ui

import app.alerts.TrafficRecord
import app.core.countDailyTrafficRecords
import app.core.DailyRecordPageLoader
import app.core.LatestDailyPerMonthPageLoader
import app.core.countMonths
import app.core.PopupViewUtil
import app.core.Prefs
import app.core.queryHourlyTrafficRecords
import com.obrinor.TrafficHistoryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadTrafficHistory(activity: TrafficHistoryActivity) {
    try {
        if (activity.isDailyView) {
            val p = Prefs.get(activity)
            val isHourly = p.getBoolean("traffic_hourly_record", false)
            if (isHourly) {
                // 每小时模式：分批加载全部小时记录，再截取当前页
                val allItems = mutableListOf<TrafficRecord>()
                val pageSize = 100
                var offset = 0
                // Reads batches of 100 until a batch is empty or short. With 250 rows, the offsets
                // are 0, 100 and 200, and the 50-row batch ends the loop. With exactly 200 rows, a
                // third query returns empty.
                while (true) {
                    val page = withContext(Dispatchers.IO) {
                        queryHourlyTrafficRecords(pageSize, offset) as List<TrafficRecord>
                    }
                    if (page.isEmpty()) break
                    allItems.addAll(page)
                    if (page.size < pageSize) break
                    offset += pageSize
                }
                // Paging is applied to the prepared list, so its size, not the raw row count,
                // defines total.
                val items = TrafficHistoryActivity.prepareHourlyItems(activity, allItems)
                val total = items.size
                // Ceiling division: 45 items with pageSize 20 gives (45+19)/20 = 3 pages. With no
                // items the result is 0, which is raised to 1.
                activity.totalPages = ((total + activity.pageSize - 1) / activity.pageSize).coerceAtLeast(1)
                // Only the upper bound is clamped. A page beyond the new last page falls back to
                // that last page.
                activity.currentPage = activity.currentPage.coerceAtMost(activity.totalPages)
                // For page 3 of size 20 with 45 items, start is 40 and end is min(60, 45) = 45.
                val start = (activity.currentPage - 1) * activity.pageSize
                val end = minOf(start + activity.pageSize, items.size)
                // The start check keeps subList from being called with a start past the list size.
                val page = if (start < items.size) items.subList(start, end) else emptyList()
                if (page.isEmpty()) {
                    activity.recyclerView.visibility = android.view.View.GONE
                    activity.emptyView.visibility = android.view.View.VISIBLE
                    activity.emptyView.text = "暂无每小时流量记录"
                    activity.emptyView.alpha = 1f
                } else {
                    activity.recyclerView.visibility = android.view.View.VISIBLE
                    activity.emptyView.visibility = android.view.View.GONE
                    activity.dailyAdapter.submitList(page)
                }
                activity.subtitleView.text = "每小时流量消耗记录"
            } else {
                // 每日模式
                val total = withContext(Dispatchers.IO) {
                    countDailyTrafficRecords() as Int
                }
                activity.totalPages = ((total + activity.pageSize - 1) / activity.pageSize).coerceAtLeast(1)
                activity.currentPage = activity.currentPage.coerceAtMost(activity.totalPages)
                val items = withContext(Dispatchers.IO) {
                    // Unlike the hourly branch, only the current page is fetched, using offset
                    // (currentPage − 1) × pageSize.
                    DailyRecordPageLoader(activity.pageSize, (activity.currentPage - 1) * activity.pageSize).load()
                }
                if (items.isEmpty()) {
                    activity.recyclerView.visibility = android.view.View.GONE
                    activity.emptyView.visibility = android.view.View.VISIBLE
                    activity.emptyView.text = "暂无流量记录"
                    activity.emptyView.alpha = 1f
                } else {
                    activity.recyclerView.visibility = android.view.View.VISIBLE
                    activity.emptyView.visibility = android.view.View.GONE
                    activity.dailyAdapter.submitList(items)
                }
                activity.subtitleView.text = "每日流量使用历史"
            }
        } else {
            // 月度模式
            val total = withContext(Dispatchers.IO) { countMonths() }
            activity.totalPages = ((total + activity.pageSize - 1) / activity.pageSize).coerceAtLeast(1)
            activity.currentPage = activity.currentPage.coerceAtMost(activity.totalPages)

            val items = withContext(Dispatchers.IO) {
                // Loads the current monthly page with the same limit and offset rule as the daily
                // branch.
                LatestDailyPerMonthPageLoader(
                    activity.pageSize,
                    (activity.currentPage - 1) * activity.pageSize
                ).load()
            }

            if (items.isEmpty()) {
                activity.recyclerView.visibility = android.view.View.GONE
                activity.emptyView.visibility = android.view.View.VISIBLE
                activity.emptyView.text = "暂无月度统计"
                activity.emptyView.alpha = 1f
            } else {
                activity.recyclerView.visibility = android.view.View.VISIBLE
                activity.emptyView.visibility = android.view.View.GONE
                activity.monthlyAdapter.submitList(items)
            }
        }

        // Runs after whichever branch ran, using its clamped currentPage and totalPages.
        PopupViewUtil.updatePagination(activity.paginationBar, activity.currentPage, activity.totalPages)
        // The bar is hidden when everything fits on one page.
        PopupViewUtil.setVisible(activity.paginationBar, activity.totalPages > 1)
    } catch (e: Exception) {
        activity.recyclerView.visibility = android.view.View.GONE
        activity.emptyView.visibility = android.view.View.VISIBLE
        activity.emptyView.text = "加载失败: ${e.message}"
        activity.emptyView.alpha = 1f
    }
}
