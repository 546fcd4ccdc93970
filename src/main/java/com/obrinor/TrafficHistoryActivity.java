package com.obrinor;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.alerts.TrafficRecord;
import app.core.PageClickListener;
import app.core.Prefs;
import app.core.ThemeChangeReceiver;
import app.core.ThemeColors;
import app.ui.ActionClickListener2;
import app.ui.TrafficHistoryAction;
import app.ui.TrafficHistoryAdapter;
import app.ui.TrafficHistoryLoaderKt;
import app.ui.TrafficHistoryTask;
import app.ui.TrafficSwitchHandler;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/** Traffic history: daily (or hourly) records and monthly totals, paged. */
public class TrafficHistoryActivity extends AppCompatActivity {
    public static int COMPANION;
    public static int REQUEST_CODE;
    public static int initMarker;
    public static int CLASS_INIT;
    public static int INIT_GUARD;
    public static int STABLE;

    public int pageSize = 20;
    /** The page size as the settings dialog seeds it; kept equal to pageSize. */
    public int recordOption = 20;
    public int currentPage = 1;
    public int totalPages = 1;
    public boolean showingDetail = true;
    public RecyclerView recyclerView;
    public TrafficHistoryAdapter detailAdapter;
    public TrafficHistoryAdapter monthlyAdapter;
    public TextView subtitleView;
    public TextView emptyView;
    public LinearLayout paginationBar;
    public TextView tabDetail;
    public TextView tabMonthly;
    private ThemeChangeReceiver themeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_history);
        pageSize = Prefs.get(this).getInt("traffic_page_size", 20);
        recordOption = pageSize;
        subtitleView = findViewById(R.id.tv_subtitle);
        emptyView = findViewById(R.id.tv_empty);
        recyclerView = findViewById(R.id.recycler_view);
        paginationBar = findViewById(R.id.pagination_bar);
        tabDetail = findViewById(R.id.tab_detail);
        tabMonthly = findViewById(R.id.tab_monthly);

        findViewById(R.id.btn_back).setOnClickListener(v -> new TrafficHistoryAction(this, 0).invoke());
        findViewById(R.id.btn_settings).setOnClickListener(v -> new TrafficHistoryAction(this, 1).invoke());
        tabDetail.setOnClickListener(v -> new TrafficHistoryAction(this, 2).invoke());
        tabMonthly.setOnClickListener(v -> new TrafficHistoryAction(this, 3).invoke());
        Switch recordSwitch = findViewById(R.id.switch_record);
        recordSwitch.setChecked(Prefs.get(this).getBoolean("traffic_record_enabled", true));
        TrafficSwitchHandler recordHandler = new TrafficSwitchHandler(this, 0);
        recordSwitch.setOnCheckedChangeListener((button, checked) -> recordHandler.invoke(checked));

        TrafficSwitchHandler pager = new TrafficSwitchHandler(this, 3);
        String[] pageTags = {"page_first", "page_prev", "page_next", "page_last"};
        // k indexes pageTags, so each listener gets 0 first, 1 previous, 2 next, 3 last.
        // findViewWithTag returns null for a missing tag, which fails here.
        for (int k = 0; k < pageTags.length; k++) {
            PageClickListener listener = new PageClickListener(k, pager);
            paginationBar.findViewWithTag(pageTags[k]).setOnClickListener(v -> listener.invoke());
        }
        // The page indicator gets its own handler of the same kind as pager.
        paginationBar.findViewWithTag("page_indicator").setOnClickListener(new ActionClickListener2(this, 6, new TrafficSwitchHandler(this, 3)));

        detailAdapter = new TrafficHistoryAdapter(TrafficHistoryAdapter.RECORD_DIFF, 0);
        monthlyAdapter = new TrafficHistoryAdapter(TrafficHistoryAdapter.MONTH_DIFF, 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The detail adapter goes in first to match showingDetail starting true.
        recyclerView.setAdapter(detailAdapter);

        themeReceiver = new ThemeChangeReceiver(this, new TrafficHistoryTask(this, 0));
        registerReceiver(themeReceiver, new IntentFilter("com.obrinor.THEME_CHANGED"), Context.RECEIVER_NOT_EXPORTED);
        applyColors();
        updateTabs();
        // Colours and tabs are set before the first load so the screen is styled while data
        // arrives.
        loadPage();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(themeReceiver);
        super.onDestroy();
    }

    private void applyColors() {
        findViewById(android.R.id.content).setBackgroundColor(ThemeColors.backgroundColor(this));
        ((TextView) findViewById(R.id.tv_title)).setTextColor(ThemeColors.textPrimary(this));
        subtitleView.setTextColor(ThemeColors.textSecondary(this));
        emptyView.setTextColor(ThemeColors.textSecondary(this));
        ((TextView) findViewById(R.id.btn_back)).setTextColor(ThemeColors.accent(this));
        ((TextView) findViewById(R.id.btn_settings)).setTextColor(ThemeColors.accent(this));
    }

    public boolean isDailyView() {
        return showingDetail;
    }

    public TrafficHistoryAdapter getDailyAdapter() {
        return detailAdapter;
    }

    /** Loads the current page of the current tab. */
    public void loadPage() {
        // recordOption is resynced on every load because refreshData can change pageSize.
        recordOption = pageSize;
        // The load runs in the lifecycle scope, so it is cancelled when the activity is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> TrafficHistoryLoaderKt.loadTrafficHistory(this, continuation));
    }

    /** Highlights the selected tab with the accent colour. */
    public void updateTabs() {
        int accent = ThemeColors.accent(this);
        int secondary = ThemeColors.textSecondary(this);
        styleTab(tabDetail, showingDetail, accent, secondary);
        styleTab(tabMonthly, !showingDetail, accent, secondary);
    }

    private void styleTab(TextView tab, boolean selected, int accent, int secondary) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(18 * getResources().getDisplayMetrics().density);
        // Colour 0 is fully transparent, so an unselected tab has no fill.
        bg.setColor(selected ? accent : 0);
        tab.setBackground(bg);
        tab.setTextColor(selected ? 0xFFFFFFFF : secondary);
    }

    /** Re-reads the page size setting and reloads. */
    public void refreshData() {
        // When the key is absent, the current pageSize is kept, not the default of 20.
        pageSize = Prefs.get(this).getInt("traffic_page_size", pageSize);
        loadPage();
    }

    /**
     * Turns the cumulative counters of hourly rows (newest first) into per-hour amounts: the daily
     * counter restarts each day, the monthly increase never goes below 0.
     */
    public static List<TrafficRecord> prepareHourlyItems(TrafficHistoryActivity activity, List<TrafficRecord> records) {
        // Rows arrive newest first, so each row is compared with the next, older element. Example:
        // the current daily counter is 1,500 and the previous is 1,200 on the same day, giving an
        // hour of 300. If the previous row is from an earlier day, the counter has restarted and
        // 1,500 is kept. The oldest row has nothing to subtract and keeps current.bytes.
        List<TrafficRecord> items = new ArrayList<>(records.size());
        for (int i = 0; i < records.size(); i++) {
            TrafficRecord current = records.get(i);
            long hourBytes = current.bytes;
            long monthBytes = current.bytes;
            if (i + 1 < records.size()) {
                TrafficRecord previous = records.get(i + 1);
                if (sameDay(current.time, previous.time)) {
                    hourBytes = Math.max(0L, current.bytes - previous.bytes);
                }
                // This difference is taken across day boundaries too. It is clamped at 0, so a
                // counter that went back yields 0 rather than a negative amount.
                monthBytes = Math.max(0L, current.monthBytes - previous.monthBytes);
            }
            items.add(new TrafficRecord(current.id, current.time, current.timestamp, hourBytes, monthBytes, "hourly"));
        }
        return items;
    }

    private static boolean sameDay(String a, String b) {
        // This compares the first 10 characters of the two time strings as the day. A string
        // shorter than 10 characters never matches, so that row's daily counter is not
        // differenced.
        return a.length() >= 10 && b.length() >= 10 && a.regionMatches(0, b, 0, 10);
    }
}
