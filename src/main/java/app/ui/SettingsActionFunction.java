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

/**
 * One callback type shared by many screens; the action code picks the behaviour, and every branch
 * casts the argument to the type that branch expects, so a wrong argument type fails with
 * ClassCastException.
 */
public final class SettingsActionFunction implements z1.l_2 {

    public final int action;

    /**
     * The float arguments are ignored; this constructor always selects action 12.
     */
    public SettingsActionFunction(float from, float to) {
        this.action = 12;
    }

    public SettingsActionFunction(int action) {
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj) {
        n1.i unit = n1.i.a;
        // Any code above 28 falls to the default branch, which formats a byte like cases 24, 25
        // and 28.
        switch (this.action) {
            case 0: {
                Dialog dialog = (Dialog) obj;
                int requestCode = AboutActivity.REQUEST_CODE;
                A1.j_2.e("dialog", dialog);
                dialog.dismiss();
                return unit;
            }
            case 1: {
                Dialog dialog = (Dialog) obj;
                int requestCode = AboutActivity.REQUEST_CODE;
                A1.j_2.e("d", dialog);
                dialog.dismiss();
                return unit;
            }
            case 2: {
                // Formats the integer with no unit suffix, for example 42 becomes "42".
                int intValue = (Integer) obj;
                int requestCode = AlertHistoryActivity.REQUEST_CODE;
                return String.valueOf(intValue);
            }
            case 3: {
                Dialog dialog = (Dialog) obj;
                int requestCode = AlertHistoryActivity.REQUEST_CODE;
                A1.j_2.e("d", dialog);
                dialog.dismiss();
                return unit;
            }
            case 4: {
                Dialog dialog = (Dialog) obj;
                int requestCode = AlertHistoryActivity.REQUEST_CODE;
                A1.j_2.e("d", dialog);
                dialog.dismiss();
                return unit;
            }
            case 5: {
                int intValue = (Integer) obj;
                int requestCode = AppSettingsActivity.REQUEST_CODE;
                // Same unit suffix as case 7, but takes an integer instead of a float.
                return A1.i.k(intValue, "\u79d2");
            }
            case 6: {
                String text = (String) obj;
                int requestCode = AppSettingsActivity.REQUEST_CODE;
                A1.j_2.e("text", text);
                Integer number = H1.n_2.f0(text);
                // Returns null when the text is a whole number from 5 to 3600, otherwise one of
                // two error strings: one for text that does not parse, one for a number out of
                // range.
                return number == null ? "\u8bf7\u8f93\u5165\u6709\u6548\u6570\u5b57" : !new E1.c_2(5, 3600, 1).a(number) ? "\u8bf7\u8f93\u5165 5-3600 \u4e4b\u95f4\u7684\u79d2\u6570" : null;
            }
            case 7: {
                float floatValue = (Float) obj;
                int requestCode = AppSettingsActivity.REQUEST_CODE;
                // Float concatenation keeps the decimal part, so 5 becomes "5.0" followed by the
                // suffix.
                return floatValue + "\u79d2";
            }
            case 8: {
                Dialog dialog = (Dialog) obj;
                int requestCode = MainActivity.REQUEST_CODE;
                A1.j_2.e("d", dialog);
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
                A1.j_2.e("text", text);
                // Any non-negative float passes, including 0; there is no upper bound here.
                Float number = H1.m_2.e0(text);
                return (number == null || number.floatValue() < 0.0f) ? "\u8bf7\u8f93\u5165\u6709\u6548\u6570\u5b57" : null;
            }
            case 13: {
                Dialog dialog = (Dialog) obj;
                int requestCode = TrafficHistoryActivity.REQUEST_CODE;
                A1.j_2.e("d", dialog);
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
                A1.j_2.e("text", text);
                Integer number = H1.n_2.f0(text);
                // Accepts 0 through 100, both ends included; null means the input is valid.
                return number == null ? "\u8bf7\u8f93\u5165\u6709\u6548\u6570\u5b57" : !new E1.c_2(0, 100, 1).a(number) ? "\u8bf7\u8f93\u5165 0-100 \u4e4b\u95f4\u7684\u6570\u5b57" : null;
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
                A1.j_2.e("text", text);
                Integer number = H1.n_2.f0(text);
                // Accepts 1 through 1440; null means the input is valid.
                return number == null ? "\u8bf7\u8f93\u5165\u6709\u6548\u6570\u5b57" : !new E1.c_2(1, 1440, 1).a(number) ? "\u8bf7\u8f93\u5165 1-1440 \u4e4b\u95f4\u7684\u5206\u949f\u6570" : null;
            }
            case 21: {
                // Creates the traffic records table
                j0.c_2 db = (j0.c_2) obj;
                A1.j_2.e("db", db);
                // The IF NOT EXISTS clauses let this run again on an existing database without
                // failing.
                db.y("CREATE TABLE IF NOT EXISTS `traffic_records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dateKey` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `dailyRawBytes` INTEGER NOT NULL, `monthlyRawBytes` INTEGER NOT NULL)");
                // The unique index allows only one row per dateKey, so inserting a duplicate key
                // fails unless the insert resolves the conflict.
                db.y("CREATE UNIQUE INDEX IF NOT EXISTS `index_traffic_records_dateKey` ON `traffic_records` (`dateKey`)");
                return unit;
            }
            case 22: {
                // Adds the record type column and marks hourly rows
                j0.c_2 db = (j0.c_2) obj;
                A1.j_2.e("db", db);
                // Existing rows get 'daily' from the column default; the next statement corrects
                // those that should be hourly.
                db.y("ALTER TABLE `traffic_records` ADD COLUMN `recordType` TEXT NOT NULL DEFAULT 'daily'");
                db.y("CREATE INDEX IF NOT EXISTS `index_traffic_records_recordType` ON `traffic_records` (`recordType`)");
                // Rows whose dateKey is longer than 10 characters are treated as hourly keys and
                // get the 'hourly' type.
                db.y("UPDATE `traffic_records` SET `recordType` = 'hourly' WHERE length(`dateKey`) > 10");
                return unit;
            }
            case 23: {
                j0.c_2 db = (j0.c_2) obj;
                A1.j_2.e("db", db);
                // The second index covers filtering by type and read state, with rows ordered by
                // timestamp.
                db.y("CREATE INDEX IF NOT EXISTS `index_alerts_timestamp` ON `alerts` (`timestamp`)");
                db.y("CREATE INDEX IF NOT EXISTS `index_alerts_type_isRead_timestamp` ON `alerts` (`type`, `isRead`, `timestamp`)");
                return unit;
            }
            case 24: {
                Byte value = (Byte) obj;
                value.byteValue();
                // Two lowercase hex digits per byte, for example byte 10 gives "0a" and byte -1
                // gives "ff".
                return String.format("%02x", Arrays.copyOf(new Object[]{value}, 1));
            }
            case 25: {
                Byte value = (Byte) obj;
                value.byteValue();
                return String.format("%02x", Arrays.copyOf(new Object[]{value}, 1));
            }
            case 26: {
                Dialog dialog = (Dialog) obj;
                A1.j_2.e("d", dialog);
                dialog.dismiss();
                return unit;
            }
            case 27: {
                String text = (String) obj;
                A1.j_2.e("it", text);
                // Returns the text with P0 applied, turned back into a String.
                return H1.g_2.P0(text).toString();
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
