/*
 * Runs two-argument callbacks for two activities, selected by variant. Variant 0 opens a detail
 * dialog for an AlertRecord on the alert history screen. It formats the record time, strips a
 * labelled time segment from the message, trims trailing whitespace, picks an id from the record
 * type, and wires read and delete actions. Any other variant shows an info popup on the main
 * screen, but only while that activity is still alive.
 */
package app.ui;

import android.view.View;

import com.obrinor.AlertHistoryActivity;
import com.obrinor.MainActivity;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;
import app.alerts.AlertRecord;
import app.core.DeviceInfoUi;
import app.core.LogLevel;
import app.core.PopupViewUtil;
import app.functions.BinaryOperation;
import androidx.activity.ComponentActivity;
import kotlin.text.CharsKt;
import kotlin.Unit;

public final class AlertRecordBinder implements BinaryOperation {

    public final int variant;
    /**
     * Cast to AlertHistoryActivity in variant 0 and to MainActivity otherwise, so the holder type
     * must match the variant or a ClassCastException follows.
     */
    public final ComponentActivity holder;

    public AlertRecordBinder(ComponentActivity holder, int variant) {
        this.variant = variant;
        this.holder = holder;
    }

    @Override
    public final Object combine(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        ComponentActivity holder = this.holder;
        switch (this.variant) {
            case 0:
                AlertRecord record = (AlertRecord) obj;
                View view = (View) obj2;
                int i = AlertHistoryActivity.COMPANION;
                Intrinsics.checkNotNullParameter(record, "record");
                Intrinsics.checkNotNullParameter(view, "<unused var>");
                AlertHistoryActivity alertHistoryActivity = (AlertHistoryActivity) holder;
                // The time string comes from the activity's shared dateFormat applied to
                // record.timestamp, which Date reads as epoch milliseconds.
                String timeStr = alertHistoryActivity.dateFormat.format(new Date(record.timestamp));
                // Removes each match made of an optional newline, the label 触发时间:, any whitespace
                // and the next non-space run; for example "CPU high\n触发时间: 12:30  " becomes "CPU
                // high  ".
                Pattern compile = Pattern.compile("\\n?触发时间:\\s*\\S+");
                Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
                String message = record.message;
                Intrinsics.checkNotNullParameter(message, "input");
                Matcher matcher = compile.matcher(message);
                CharSequence trimmed = "";
                String replaceAll = matcher.replaceAll("");
                Intrinsics.checkNotNullExpressionValue(replaceAll, "replaceAll(...)");
                // Drop trailing whitespace
                int last = replaceAll.length() - 1;
                // Walks back from the last character to the first non-whitespace one and keeps the
                // prefix up to it, so "CPU high  " yields "CPU high"; an empty or all-whitespace
                // string leaves trimmed as the empty string.
                if (last >= 0) {
                    while (true) {
                        int next = last - 1;
                        if (!CharsKt.isWhitespace(replaceAll.charAt(last))) {
                            trimmed = replaceAll.subSequence(0, last + 1);
                            break;
                        }
                        if (next < 0) {
                            break;
                        }
                        last = next;
                    }
                }
                String body = trimmed.toString();
                // This default id is kept when record.type matches none of the cases below;
                // daily_flow and monthly_flow share one id.
                int i3 = 2131165391;
                String type = record.type;
                switch (type) {
                    case "battery":
                        i3 = 2131165346;
                        break;
                    case "cpu":
                        i3 = 2131165366;
                        break;
                    case "daily_flow":
                    case "monthly_flow":
                        i3 = 2131165365;
                        break;
                    case "device_online":
                        i3 = 2131165397;
                        break;
                    case "memory":
                        i3 = 2131165362;
                        break;
                    case "temp":
                        i3 = 2131165410;
                        break;
                }
                AlertHistoryItemBuilder alertHistoryItemBuilder = new AlertHistoryItemBuilder(alertHistoryActivity, record, body, timeStr, alertHistoryActivity);
                // The positive button label depends on read state: a read record offers 关闭 (close)
                // and an unread one offers 标记已读 (mark as read); DialogConfirmAction variant 0
                // backs that button and variant 1 backs 删除 (delete).
                String str = record.isRead ? "关闭" : "标记已读";
                DialogConfirmAction dialogConfirmAction = new DialogConfirmAction(alertHistoryActivity, record, 0);
                DialogConfirmAction dialogConfirmAction2 = new DialogConfirmAction(alertHistoryActivity, record, 1);
                DeviceInfoUi.showDialog(alertHistoryActivity, record.title, i3, alertHistoryItemBuilder, str, dialogConfirmAction, "删除", dialogConfirmAction2, 256);
                break;
            default:
                String msg = (String) obj;
                ((Boolean) obj2).getClass();
                int i4 = MainActivity.COMPANION;
                Intrinsics.checkNotNullParameter(msg, "msg");
                MainActivity mainActivity = (MainActivity) holder;
                // Skips the popup when the activity is finishing or destroyed, so a late callback
                // does not show UI on a window that is going away.
                if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                    PopupViewUtil.show(mainActivity, LogLevel.INFO, msg, null, 24);
                }
                break;
        }
        return unit;
    }
}
