/*
 * Each click opens one settings subpage, with type choosing the target activity. 0 opens
 * NotificationSettingsActivity, 1 AppSettingsActivity, 2 ConfigModifyActivity, 3
 * WidgetSettingsActivity, 4 ExperimentalFeaturesActivity, 5 AboutActivity, and any other value
 * TrafficHistoryActivity. Each branch starts an explicit Intent from the settings activity, with
 * no extras and no result request.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obrinor.AboutActivity;
import com.obrinor.AppSettingsActivity;
import com.obrinor.ConfigModifyActivity;
import com.obrinor.ExperimentalFeaturesActivity;
import com.obrinor.NotificationSettingsActivity;
import com.obrinor.SettingsActivity;
import com.obrinor.TrafficHistoryActivity;
import com.obrinor.WidgetSettingsActivity;

public final class SettingsNavigationListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final int type;

    public SettingsNavigationListener(SettingsActivity settingsActivity, int type) {
        this.type = type;
        this.activity = settingsActivity;
    }

    @Override
    public void onClick(View view) {
        // The settings activity is the Context, so every subpage is launched from it with default
        // Intent flags.
        Context context = this.activity;
        switch (this.type) {
            case 0: {
                int requestCode = SettingsActivity.REQUEST_CODE;
                context.startActivity(new Intent(context, NotificationSettingsActivity.class));
                return;
            }
            case 1: {
                int requestCode = SettingsActivity.REQUEST_CODE;
                context.startActivity(new Intent(context, AppSettingsActivity.class));
                return;
            }
            case 2: {
                int requestCode = SettingsActivity.REQUEST_CODE;
                context.startActivity(new Intent(context, ConfigModifyActivity.class));
                return;
            }
            case 3: {
                int requestCode = SettingsActivity.REQUEST_CODE;
                context.startActivity(new Intent(context, WidgetSettingsActivity.class));
                return;
            }
            case 4: {
                int requestCode = SettingsActivity.REQUEST_CODE;
                context.startActivity(new Intent(context, ExperimentalFeaturesActivity.class));
                return;
            }
            case 5: {
                int requestCode = SettingsActivity.REQUEST_CODE;
                context.startActivity(new Intent(context, AboutActivity.class));
                return;
            }
            // Any type outside 0 to 5, including negative values, falls through to the traffic
            // history screen.
            default: {
                int requestCode = SettingsActivity.REQUEST_CODE;
                context.startActivity(new Intent(context, TrafficHistoryActivity.class));
                return;
            }
        }
    }
}
