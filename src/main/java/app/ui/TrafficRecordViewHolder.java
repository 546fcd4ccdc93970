/*
 * Holds the three text views of a traffic record row, four date formats in the device locale, and
 * a helper that renders byte counts in binary units.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import app.list.BaseViewHolder;

public final class TrafficRecordViewHolder extends BaseViewHolder {

    public final TextView titleView;
    public final TextView bodyView;
    public final TextView timeView;
    /**
     * Each holder creates its own SimpleDateFormat objects; these formats are not thread-safe, so
     * they belong to the thread that binds the row.
     */
    public final SimpleDateFormat hourKeyFormat;
    public final SimpleDateFormat dayKeyFormat;
    public final SimpleDateFormat hourLabelFormat;
    public final SimpleDateFormat dateLabelFormat;

    public TrafficRecordViewHolder(View itemView) {
        super(itemView);
        View findViewById = itemView.findViewById(2131231357);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.titleView = (TextView) findViewById;
        View findViewById2 = itemView.findViewById(2131231356);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.bodyView = (TextView) findViewById2;
        View findViewById3 = itemView.findViewById(2131231358);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.timeView = (TextView) findViewById3;
        this.hourKeyFormat = new SimpleDateFormat("yyyy-MM-dd-HH", Locale.getDefault());
        this.dayKeyFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        this.hourLabelFormat = new SimpleDateFormat("MM-dd HH:00", Locale.getDefault());
        this.dateLabelFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    }

    /**
     * Picks the largest binary unit the value reaches, with 1073741824 bytes for GB, 1048576 for
     * MB and 1024 for KB; for example 1536 gives "2 KB" and 1572864 gives "1.5 MB", using the
     * default locale's decimal separator.
     */
    public static String formatBytes(long j) {
        if (j >= 1073741824) {
            return String.format("%.2f GB", Arrays.copyOf(new Object[]{Double.valueOf(j / 1.073741824E9d)}, 1));
        }
        if (j >= 1048576) {
            return String.format("%.1f MB", Arrays.copyOf(new Object[]{Double.valueOf(j / 1048576.0d)}, 1));
        }
        if (j >= 1024) {
            return String.format("%.0f KB", Arrays.copyOf(new Object[]{Double.valueOf(j / 1024.0d)}, 1));
        }
        // Values below 1024, including negatives, are printed as raw bytes, so 512 gives "512 B".
        return j + " B";
    }
}
