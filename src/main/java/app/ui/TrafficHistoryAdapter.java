/*
 * List adapter for traffic history with two row kinds chosen by type. Type 0 shows daily or hourly
 * TrafficRecord rows; any other type shows one row per month. createHolder inflates the layout for
 * the type, and bindHolder casts the holder to the matching view holder class, so both switches
 * must stay aligned. Items come from differ.currentList, and when a time key fails to parse the
 * raw string is shown.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.alerts.TrafficRecord;
import kotlin.jvm.internal.Intrinsics;
import app.list.DiffCallback;
import app.list.ItemViewHolder;
import app.list.ListAdapterBase;

import java.util.Arrays;
import java.util.Date;

public final class TrafficHistoryAdapter extends ListAdapterBase {
    public static final ItemDiffCallback RECORD_DIFF = new ItemDiffCallback(1);
    public static final ItemDiffCallback MONTH_DIFF = new ItemDiffCallback(2);
    /**
     * Read by both createHolder and bindHolder; 0 means day/hour rows, and every other value means
     * month rows.
     */
    public final int type;

    public TrafficHistoryAdapter(DiffCallback diffCallback, int type) {
        super(diffCallback);
        this.type = type;
    }

    @Override
    public final void bindHolder(ItemViewHolder holder, int i) {
        switch (this.type) {
            case 0:
                TrafficRecordViewHolder trafficRecordViewHolder = (TrafficRecordViewHolder) holder;
                Object item = this.differ.currentList.get(i);
                Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
                TrafficRecord trafficRecord = (TrafficRecord) item;
                String str = trafficRecord.time;
                try {
                    // Longer keys carry an hour part, shorter ones are plain days
                    if (str.length() > 10) {
                        Date hourDate = trafficRecordViewHolder.hourKeyFormat.parse(str);
                        if (hourDate != null) {
                            String formattedHour = trafficRecordViewHolder.hourLabelFormat.format(hourDate);
                            if (formattedHour != null) {
                                str = formattedHour;
                            }
                        }
                    } else {
                        Date dayDate = trafficRecordViewHolder.dayKeyFormat.parse(str);
                        if (dayDate != null) {
                            String formattedDay = trafficRecordViewHolder.dateLabelFormat.format(dayDate);
                            if (formattedDay != null) {
                                str = formattedDay;
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                trafficRecordViewHolder.titleView.setText(str);
                // Only the exact value "hourly" selects the hourly labels; any other period,
                // including null, gets the daily labels.
                boolean hourly = Intrinsics.areEqual(trafficRecord.period, "hourly");
                long usage = trafficRecord.bytes;
                TextView detailView = trafficRecordViewHolder.timeView;
                long monthUsage = trafficRecord.monthBytes;
                TextView valueView = trafficRecordViewHolder.bodyView;
                if (!hourly) {
                    valueView.setText("日流量: " + TrafficRecordViewHolder.formatBytes(usage));
                    detailView.setText("月累计: " + TrafficRecordViewHolder.formatBytes(monthUsage));
                    break;
                } else {
                    valueView.setText("每小时流量: " + TrafficRecordViewHolder.formatBytes(usage));
                    detailView.setText("每小时月增量: " + TrafficRecordViewHolder.formatBytes(monthUsage));
                    break;
                }
            default:
                TrafficHistoryViewHolder trafficHistoryViewHolder = (TrafficHistoryViewHolder) holder;
                Object monthItem = this.differ.currentList.get(i);
                Intrinsics.checkNotNullExpressionValue(monthItem, "getItem(...)");
                TrafficRecord monthRecord = (TrafficRecord) monthItem;
                String monthText = monthRecord.time;
                try {
                    int length = monthText.length();
                    // Uses the first 7 characters as the month key, or the whole string if it is
                    // shorter.
                    String monthKey = monthText.substring(0, 7 <= length ? 7 : length);
                    Intrinsics.checkNotNullExpressionValue(monthKey, "substring(...)");
                    Date monthDate = trafficHistoryViewHolder.monthKeyFormat.parse(monthKey);
                    if (monthDate != null) {
                        monthText = trafficHistoryViewHolder.monthFormat.format(monthDate);
                    }
                } catch (Exception ignored) {
                }
                trafficHistoryViewHolder.titleView.setText(monthText);
                long monthBytes = monthRecord.monthBytes;
                // Picks the largest unit the value reaches: 1,610,612,736 gives "1.50 GB",
                // 5,242,880 gives "5.0 MB", 1,536 gives "2 KB" and 500 gives "500 B".
                // String.format uses the default locale, so the decimal separator may differ.
                trafficHistoryViewHolder.subtitleView.setText("月流量: " + (monthBytes >= 1073741824L ? String.format("%.2f GB", Arrays.copyOf(new Object[]{Double.valueOf(monthBytes / 1.073741824E9d)}, 1)) : monthBytes >= 1048576L ? String.format("%.1f MB", Arrays.copyOf(new Object[]{Double.valueOf(monthBytes / 1048576.0d)}, 1)) : monthBytes >= 1024L ? String.format("%.0f KB", Arrays.copyOf(new Object[]{Double.valueOf(monthBytes / 1024.0d)}, 1)) : monthBytes + " B"));
                break;
        }
    }

    @Override
    public final ItemViewHolder createHolder(ViewGroup viewGroup) {
        switch (this.type) {
            case 0:
                Intrinsics.checkNotNullParameter(viewGroup, "parent");
                // attachToRoot is false because RecyclerView attaches the row itself.
                View recordView = LayoutInflater.from(viewGroup.getContext()).inflate(2131427389, viewGroup, false);
                Intrinsics.checkNotNull(recordView);
                return new TrafficRecordViewHolder(recordView);
            default:
                Intrinsics.checkNotNullParameter(viewGroup, "parent");
                View monthView = LayoutInflater.from(viewGroup.getContext()).inflate(2131427390, viewGroup, false);
                Intrinsics.checkNotNull(monthView);
                return new TrafficHistoryViewHolder(monthView);
        }
    }
}
