package com.obrinor;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.core.PageClickListener;
import app.core.ThemeColors;
import app.ui.ActionClickListener2;
import app.ui.AlertFilter;
import app.ui.AlertHistoryAction;
import app.ui.AlertHistoryHandler;
import app.ui.AlertRecordBinder;
import app.ui.AlertSwipeCallback;
import app.ui.AlertsViewModel;
import app.ui.ItemDiffCallback;
import app.ui.ObserveAlertsCoroutineKt;
import d0.AlertAdapter;
import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/** Alert history: a paged, filterable list of the alerts the monitor raised. */
public class AlertHistoryActivity extends AppCompatActivity {
    public static int COMPANION;
    public static int REQUEST_CODE;
    public static int initMarker;
    public static int CLASS_INIT;

    public AlertsViewModel viewModel;
    public AlertAdapter adapter;
    public LinearLayout paginationBar;
    public View emptyState;
    public TextView tvEmptyText;
    public RecyclerView alertList;
    public View contentLayout;
    public TextView tvSubtitle;
    public View actionBar;
    public View filterRow;
    public TextView tvFilterState;
    public float swipeVelocity;
    public DateFormat dateFormat;
    public List<Pair<String, String>> typeOptions;
    public List<Pair<String, String>> statusOptions;
    private VelocityTracker velocityTracker;

    public static LinearLayout.LayoutParams createLayoutParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_history);
        // Uses the default locale. SimpleDateFormat is not thread-safe, so use it on the main
        // thread only.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Each pair holds the filter value first and the shown title second; "all" stays first.
        typeOptions = Arrays.asList(
                new Pair<>("all", "全部"),
                new Pair<>("battery", "电量"),
                new Pair<>("cpu", "CPU"),
                new Pair<>("memory", "内存"),
                new Pair<>("temp", "温度"),
                new Pair<>("daily_flow", "日流量"),
                new Pair<>("monthly_flow", "月流量"),
                new Pair<>("device_online", "设备上线"));
        // Same layout as typeOptions: filter value, then title.
        statusOptions = Arrays.asList(
                new Pair<>("all", "全部"),
                new Pair<>("unread", "未读"),
                new Pair<>("read", "已读"));
        // The ViewModel survives configuration changes, so the chosen filter outlives a rotation.
        viewModel = new ViewModelProvider(this).get(AlertsViewModel.class);

        View root = findViewById(android.R.id.content);
        root.setBackgroundColor(ThemeColors.backgroundColor(this));
        ((TextView) findViewById(R.id.tv_title)).setTextColor(ThemeColors.textPrimary(this));
        tvSubtitle = findViewById(R.id.tv_subtitle);
        tvSubtitle.setTextColor(ThemeColors.textSecondary(this));
        actionBar = findViewById(R.id.action_bar);
        filterRow = findViewById(R.id.filter_row);
        tvFilterState = findViewById(R.id.tv_filter_state);
        tvFilterState.setTextColor(ThemeColors.textSecondary(this));
        contentLayout = findViewById(R.id.content_layout);
        alertList = findViewById(R.id.alert_list);
        emptyState = findViewById(R.id.empty_state);
        tvEmptyText = findViewById(R.id.tv_empty_text);
        tvEmptyText.setTextColor(ThemeColors.textSecondary(this));
        paginationBar = findViewById(R.id.pagination_bar);

        onClick(R.id.btn_back, new AlertHistoryAction(this, 2));
        onClick(R.id.btn_mark_all_read, new AlertHistoryAction(this, 4));
        onClick(R.id.btn_clear, new AlertHistoryAction(this, 0));
        onClick(R.id.btn_settings, new AlertHistoryAction(this, 3));
        onClick(R.id.btn_filter, new AlertHistoryAction(this, 1));
        int accent = ThemeColors.accent(this);
        // Every id here must be a TextView, or the cast throws.
        for (int id : new int[]{R.id.btn_back, R.id.btn_mark_all_read, R.id.btn_clear, R.id.btn_settings, R.id.btn_filter}) {
            ((TextView) findViewById(id)).setTextColor(accent);
        }

        AlertHistoryHandler pager = new AlertHistoryHandler(this, 3);
        // Each tag's index k is handed to its PageClickListener, so reordering this array changes
        // which action each button runs.
        String[] pageTags = {"page_first", "page_prev", "page_next", "page_last"};
        for (int k = 0; k < pageTags.length; k++) {
            PageClickListener listener = new PageClickListener(k, pager);
            // A missing tag makes findViewWithTag return null, and this line then throws.
            paginationBar.findViewWithTag(pageTags[k]).setOnClickListener(v -> listener.invoke());
        }
        paginationBar.findViewWithTag("page_indicator").setOnClickListener(new ActionClickListener2(this, 6, new AlertHistoryHandler(this, 3)));

        adapter = new AlertAdapter(new ItemDiffCallback(0));
        adapter.listener = new AlertRecordBinder(this, 0);
        alertList.setLayoutManager(new LinearLayoutManager(this));
        alertList.setAdapter(adapter);
        new ItemTouchHelper(new AlertSwipeCallback(this)).attachToRecyclerView(alertList);

        // Sets the filter label before observation starts.
        reload();
        // observeAlerts runs in lifecycleScope and stops when the activity is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> ObserveAlertsCoroutineKt.observeAlerts(this, continuation));
    }

    private void onClick(int id, Function0<?> action) {
        findViewById(id).setOnClickListener(v -> action.invoke());
    }

    /** Shows the active filter next to the filter button. */
    public void reload() {
        // The filter must already hold a value; a null getValue() throws on filter.type.
        AlertFilter filter = viewModel.filter.getValue();
        tvFilterState.setText("类型: " + titleOf(typeOptions, filter.type) + "  状态: " + titleOf(statusOptions, filter.readStatus));
    }

    /**
     * A value not in the list is shown as it is; a null value returns null.
     */
    private static String titleOf(List<Pair<String, String>> options, String value) {
        for (Pair<String, String> option : options) {
            if (option.getFirst().equals(value)) {
                return option.getSecond();
            }
        }
        return value;
    }

    public int dp(int value) {
        // Truncates toward zero, e.g. 3 dp at density 2.625 gives 7 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public View createLabel(String text) {
        TextView label = new TextView(this);
        label.setText(text);
        label.setTextSize(13.0f);
        label.setTextColor(ThemeColors.textSecondary(this));
        label.setPadding(0, dp(8), 0, dp(6));
        return label;
    }

    /** Tracks the horizontal finger speed for AlertSwipeCallback's half-swipe rule. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The masked action ignores pointer-index bits, so multi-touch events match the same
        // cases.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // One tracker is reused across gestures: obtained on the first touch, recycled in
                // onDestroy.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                // Drops the previous gesture's samples so speeds from two swipes do not mix.
                velocityTracker.clear();
                velocityTracker.addMovement(event);
                swipeVelocity = 0.0f;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                    // Units of 1000 give pixels per second; abs drops the direction, so left and
                    // right swipes compare alike.
                    velocityTracker.computeCurrentVelocity(1000);
                    swipeVelocity = Math.abs(velocityTracker.getXVelocity());
                }
                break;
            default:
                break;
        }
        // Always passes the event on; tracking never consumes a touch.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        if (velocityTracker != null) {
            // Returns the tracker to the pool; nulling it stops use after recycle.
            velocityTracker.recycle();
            velocityTracker = null;
        }
        super.onDestroy();
    }
}
