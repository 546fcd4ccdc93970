/*
 * Collects many small callbacks behind one Function1, selected by an action code fixed at
 * construction: dismissing a dialog, formatting a number as a label, validating typed text,
 * running database schema statements, trimming text and formatting a byte as hex. Validators
 * return an error message string for bad input and null for accepted input, so callers treat null
 * as success. Dismiss and schema actions return Unit, and each branch casts the argument to the
 * type it expects, so a wrong type fails with ClassCastException.
 */
package app.ui;

import android.app.Dialog;

import com.obrinor.AboutActivity;
import com.obrinor.AlertHistoryActivity;
import com.obrinor.AppSettingsActivity;
import com.obrinor.MainActivity;
import com.obrinor.NotificationSettingsActivity;
import com.obrinor.TrafficHistoryActivity;
import com.obrinor.WidgetSettingsActivity;

import java.util.Arrays;

import androidx.sqlite.db.SupportSQLiteDatabase;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

public final class SettingsActionFunction implements Function1 {

    /**
     * Chosen once per instance; 0 to 28 have explicit cases and any other value falls to the
     * default, which formats a byte as hex.
     */
    public final int action;

    /**
     * Always selects action 12, the non-negative decimal validator; the two floats are not kept.
     */
    public SettingsActionFunction(float from, float to) {
        this.action = 12;
    }

    public SettingsActionFunction(int action) {
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.action) {
            case 0: {
                Dialog dialog = (Dialog) obj;
                int requestCode = AboutActivity.REQUEST_CODE;
                // Rejects a null dialog before dismissing; actions 0, 1, 3, 4, 8, 13 and 26 all do
                // only this.
                Intrinsics.checkNotNullParameter(dialog, "dialog");
                dialog.dismiss();
                return unit;
            }
            case 1: {
                Dialog dialog = (Dialog) obj;
                int requestCode = AboutActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(dialog, "d");
                dialog.dismiss();
                return unit;
            }
            case 2: {
                int intValue = (Integer) obj;
                int requestCode = AlertHistoryActivity.REQUEST_CODE;
                // Plain decimal text, so 42 becomes "42"; action 14 does the same.
                return String.valueOf(intValue);
            }
            case 3: {
                Dialog dialog = (Dialog) obj;
                int requestCode = AlertHistoryActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(dialog, "d");
                dialog.dismiss();
                return unit;
            }
            case 4: {
                Dialog dialog = (Dialog) obj;
                int requestCode = AlertHistoryActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(dialog, "d");
                dialog.dismiss();
                return unit;
            }
            case 5: {
                int intValue = (Integer) obj;
                int requestCode = AppSettingsActivity.REQUEST_CODE;
                return A1.i.k(intValue, "\u79d2");
            }
            case 6: {
                String text = (String) obj;
                int requestCode = AppSettingsActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(text, "text");
                Integer number = StringsKt.toIntOrNull(text);
                // Parses a whole number: "abc" or "1.5" gives the first message, "3" or "4000"
                // falls outside the inclusive 5..3600 range and gives the second, and "60" returns
                // null, meaning valid.
                return number == null ? "\u8bf7\u8f93\u5165\u6709\u6548\u6570\u5b57" : !new IntRange(5, 3600).contains(number) ? "\u8bf7\u8f93\u5165 5-3600 \u4e4b\u95f4\u7684\u79d2\u6570" : null;
            }
            case 7: {
                float floatValue = (Float) obj;
                int requestCode = AppSettingsActivity.REQUEST_CODE;
                // Appends the suffix to Java's float text, so 2.0f becomes "2.0" followed by the
                // suffix rather than "2"; actions 15 and 18 work the same way.
                return floatValue + "\u79d2";
            }
            case 8: {
                Dialog dialog = (Dialog) obj;
                int requestCode = MainActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(dialog, "d");
                dialog.dismiss();
                return unit;
            }
            case 9: {
                ((Boolean) obj).getClass();
                int requestCode = NotificationSettingsActivity.REQUEST_CODE;
                return unit;
            }
            case 10: {
                ((Integer) obj).getClass();
                int requestCode = NotificationSettingsActivity.REQUEST_CODE;
                return unit;
            }
            case 11: {
                int intValue = (Integer) obj;
                int requestCode = NotificationSettingsActivity.REQUEST_CODE;
                return A1.i.k(intValue, "GB");
            }
            case 12: {
                String text = (String) obj;
                int requestCode = NotificationSettingsActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(text, "text");
                Float number = StringsKt.toFloatOrNull(text);
                // toFloatOrNull accepts decimals, so "2.5" and "0" return null (valid) while "-1"
                // or "x" return the message; there is no upper bound.
                return (number == null || number.floatValue() < 0.0f) ? "\u8bf7\u8f93\u5165\u6709\u6548\u6570\u5b57" : null;
            }
            case 13: {
                Dialog dialog = (Dialog) obj;
                int requestCode = TrafficHistoryActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(dialog, "d");
                dialog.dismiss();
                return unit;
            }
            case 14: {
                int intValue = (Integer) obj;
                int requestCode = TrafficHistoryActivity.REQUEST_CODE;
                return String.valueOf(intValue);
            }
            case 15: {
                float floatValue = (Float) obj;
                int requestCode = WidgetSettingsActivity.REQUEST_CODE;
                return floatValue + "%";
            }
            case 16: {
                int intValue = (Integer) obj;
                int requestCode = WidgetSettingsActivity.REQUEST_CODE;
                return A1.i.k(intValue, "%");
            }
            case 17: {
                String text = (String) obj;
                int requestCode = WidgetSettingsActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(text, "text");
                Integer number = StringsKt.toIntOrNull(text);
                // Same pattern with the inclusive range 0..100: "100" passes and "101" returns the
                // range message.
                return number == null ? "\u8bf7\u8f93\u5165\u6709\u6548\u6570\u5b57" : !new IntRange(0, 100).contains(number) ? "\u8bf7\u8f93\u5165 0-100 \u4e4b\u95f4\u7684\u6570\u5b57" : null;
            }
            case 18: {
                float floatValue = (Float) obj;
                int requestCode = WidgetSettingsActivity.REQUEST_CODE;
                return floatValue + "\u5206";
            }
            case 19: {
                int intValue = (Integer) obj;
                int requestCode = WidgetSettingsActivity.REQUEST_CODE;
                return A1.i.k(intValue, "\u5206");
            }
            case 20: {
                String text = (String) obj;
                int requestCode = WidgetSettingsActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(text, "text");
                Integer number = StringsKt.toIntOrNull(text);
                // Inclusive range 1..1440, so "0" fails and "1440" passes.
                return number == null ? "\u8bf7\u8f93\u5165\u6709\u6548\u6570\u5b57" : !new IntRange(1, 1440).contains(number) ? "\u8bf7\u8f93\u5165 1-1440 \u4e4b\u95f4\u7684\u5206\u949f\u6570" : null;
            }
            case 21: {
                // Creates the traffic records table
                SupportSQLiteDatabase db = (SupportSQLiteDatabase) obj;
                Intrinsics.checkNotNullParameter(db, "db");
                // IF NOT EXISTS on both statements lets this run against a database that already
                // has them; the unique index allows at most one row per dateKey value.
                db.execSQL("CREATE TABLE IF NOT EXISTS `traffic_records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dateKey` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `dailyRawBytes` INTEGER NOT NULL, `monthlyRawBytes` INTEGER NOT NULL)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_traffic_records_dateKey` ON `traffic_records` (`dateKey`)");
                return unit;
            }
            case 22: {
                // Adds the record type column and marks hourly rows
                SupportSQLiteDatabase db = (SupportSQLiteDatabase) obj;
                Intrinsics.checkNotNullParameter(db, "db");
                // The column is added before the index and the update that use it; existing rows
                // receive the default 'daily', and SQLite needs that default to add a NOT NULL
                // column to a table with rows.
                db.execSQL("ALTER TABLE `traffic_records` ADD COLUMN `recordType` TEXT NOT NULL DEFAULT 'daily'");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_traffic_records_recordType` ON `traffic_records` (`recordType`)");
                // Only rows whose dateKey is longer than 10 characters become 'hourly'; a
                // 10-character key stays 'daily'.
                db.execSQL("UPDATE `traffic_records` SET `recordType` = 'hourly' WHERE length(`dateKey`) > 10");
                return unit;
            }
            case 23: {
                SupportSQLiteDatabase db = (SupportSQLiteDatabase) obj;
                Intrinsics.checkNotNullParameter(db, "db");
                // Indexes alerts by timestamp alone and by type, isRead and timestamp together;
                // these statements touch only indexes, so the alerts table must already exist.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_alerts_timestamp` ON `alerts` (`timestamp`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_alerts_type_isRead_timestamp` ON `alerts` (`type`, `isRead`, `timestamp`)");
                return unit;
            }
            case 24: {
                Byte value = (Byte) obj;
                value.byteValue();
                // %02x prints a byte as two lowercase hex digits, treating negatives as unsigned:
                // 10 gives "0a" and -1 gives "ff"; actions 25, 28 and the default do the same.
                return String.format("%02x", Arrays.copyOf(new Object[]{value}, 1));
            }
            case 25: {
                Byte value = (Byte) obj;
                value.byteValue();
                return String.format("%02x", Arrays.copyOf(new Object[]{value}, 1));
            }
            case 26: {
                Dialog dialog = (Dialog) obj;
                Intrinsics.checkNotNullParameter(dialog, "d");
                dialog.dismiss();
                return unit;
            }
            case 27: {
                String text = (String) obj;
                Intrinsics.checkNotNullParameter(text, "it");
                // Strips leading and trailing whitespace, so "  12 " becomes "12".
                return StringsKt.trim(text).toString();
            }
            case 28: {
                Byte value = (Byte) obj;
                value.byteValue();
                return String.format("%02x", Arrays.copyOf(new Object[]{value}, 1));
            }
            default: {
                Byte value = (Byte) obj;
                value.byteValue();
                return String.format("%02x", Arrays.copyOf(new Object[]{value}, 1));
            }
        }
    }
}
