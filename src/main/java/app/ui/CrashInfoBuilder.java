/*
 * Fills the LinearLayout passed as the single argument with a crash-information section. The
 * section has a title, the crash time, the exception summary when it is not empty, and a fixed
 * hint row. It returns Unit, so it fits a Function1 callback that builds dialog content.
 */
package app.ui;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obrinor.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.core.DeviceInfoUi;

public final class CrashInfoBuilder implements kotlin.jvm.functions.Function1 {
    public final MainActivity activity;
    public final long timestamp;
    public final String summary;

    public CrashInfoBuilder(MainActivity activity, long timestamp, String summary) {
        this.activity = activity;
        this.timestamp = timestamp;
        this.summary = summary;
    }

    @Override
    public final Object invoke(Object p1) {
        ViewGroup host = (LinearLayout) p1;
        MainActivity activity = this.activity;
        host.addView(DeviceInfoUi.createSectionTitle(activity, "\u5d29\u6e83\u4fe1\u606f"));
        // The pattern leaves out the year, so a crash at 14:05:09 on 3 March shows as 03-03
        // 14:05:09.
        host.addView(DeviceInfoUi.createKeyValueView(activity, "\u53d1\u751f\u65f6\u95f4", new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(timestamp)), false));
        String summary = this.summary;
        boolean hasSummary = false;
        if (summary.length() > 0) {
            hasSummary = true;
        }
        // An empty summary skips this row entirely. A longer one is cut by take to its first 150
        // characters, so 400 characters show as 150.
        if (hasSummary) {
            host.addView(DeviceInfoUi.createKeyValueView(activity, "\u5f02\u5e38\u6458\u8981", kotlin.text.StringsKt.take(summary, 150), false));
        }
        host.addView(DeviceInfoUi.createKeyValueView(activity, "\u63d0\u793a", "\u65e5\u5fd7\u5df2\u81ea\u52a8\u4fdd\u5b58\uff08\u5df2\u8131\u654f\uff09\uff0c\u5efa\u8bae\u5206\u4eab\u7ed9\u5f00\u53d1\u8005\u4ee5\u5e2e\u52a9\u4fee\u590d\u95ee\u9898", false));
        return kotlin.Unit.INSTANCE;
    }
}
