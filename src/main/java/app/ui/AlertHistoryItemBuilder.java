/*
 * Fills a card's content column for one alert-history entry: the formatted alert text, then a time
 * line with an 8dp top margin, then a footer that depends on the alert's read flag. Unread alerts
 * get a 1px themed divider and an accent-colored hint line. Read alerts get a single
 * secondary-colored hint line instead. The builder is a Kotlin function object: the caller passes
 * the container LinearLayout to invoke, and all the work is the views added to it.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.alerts.AlertRecord;
import app.core.ThemeColors;

import com.obrinor.AlertHistoryActivity;

public final class AlertHistoryItemBuilder implements kotlin.jvm.functions.Function1 {
    /**
     * activity is the context for new views and theme color lookups, and host supplies dp
     * conversion and layout params. The constructor lets the two be different instances.
     */
    public final AlertHistoryActivity activity;
    public final AlertRecord alert;
    public final String formattedAlert;
    public final String formattedTime;
    public final AlertHistoryActivity host;

    public AlertHistoryItemBuilder(AlertHistoryActivity alertHistoryActivity, AlertRecord alertRecord, String formattedAlert, String formattedTime, AlertHistoryActivity hostActivity) {
        this.activity = alertHistoryActivity;
        this.alert = alertRecord;
        this.formattedAlert = formattedAlert;
        this.formattedTime = formattedTime;
        this.host = hostActivity;
    }

    @Override
    public Object invoke(Object obj) {
        // The argument must be the LinearLayout to fill. Any other type fails this cast with
        // ClassCastException before the null check below runs.
        LinearLayout linearLayout = (LinearLayout) obj;
        int requestCode = AlertHistoryActivity.REQUEST_CODE;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(linearLayout, "c");
        TextView textView = new TextView(this.activity);
        textView.setText(this.formattedAlert);
        textView.setTextSize(14.0f);
        AlertHistoryActivity alertHistoryActivity = this.activity;
        textView.setTextColor(ThemeColors.textPrimary(alertHistoryActivity));
        // Zero extra spacing with a 1.4 multiplier makes each wrapped line of the alert body 140%
        // of its normal height.
        textView.setLineSpacing(0.0f, 1.4f);
        linearLayout.addView(textView);
        TextView timeView = new TextView(alertHistoryActivity);
        timeView.setText("\u89e6\u53d1\u65f6\u95f4: " + this.formattedTime);
        timeView.setTextSize(12.0f);
        timeView.setTextColor(ThemeColors.textSecondary(alertHistoryActivity));
        AlertHistoryActivity hostActivity = this.host;
        hostActivity.getClass();
        LinearLayout.LayoutParams timeParams = AlertHistoryActivity.createLayoutParams();
        // dp(8) is converted to pixels by the host, so the gap between the body and the time line
        // scales with screen density.
        timeParams.topMargin = hostActivity.dp(8);
        timeView.setLayoutParams(timeParams);
        linearLayout.addView(timeView);
        // Exactly one footer variant is added. Every item therefore ends either with the divider
        // plus the unread hint, or with the single hint line.
        if (!this.alert.isRead) {
            View dividerView = new View(alertHistoryActivity);
            // These width-only params are replaced a few lines below by createLayoutParams with
            // 6dp vertical margins. The 1px height set here does not carry over.
            // It is set again on those params.
            dividerView.setLayoutParams(new ViewGroup.LayoutParams(-1, 1));
            dividerView.setBackgroundColor(ThemeColors.getDivider(alertHistoryActivity));
            LinearLayout.LayoutParams dividerParams = AlertHistoryActivity.createLayoutParams();
            // Height 1 is in pixels, not dp, so the divider stays one physical pixel thick at any
            // density.
            dividerParams.height = 1;
            dividerParams.topMargin = hostActivity.dp(6);
            dividerParams.bottomMargin = hostActivity.dp(6);
            dividerView.setLayoutParams(dividerParams);
            linearLayout.addView(dividerView);
            TextView unreadView = new TextView(alertHistoryActivity);
            unreadView.setText("\u25cf \u672a\u8bfb \u2014 \u53f3\u6ed1\u5361\u7247\u53ef\u5feb\u901f\u6807\u8bb0\u5df2\u8bfb");
            unreadView.setTextSize(12.0f);
            unreadView.setTextColor(ThemeColors.accent(alertHistoryActivity));
            linearLayout.addView(unreadView);
        } else {
            TextView deleteHintView = new TextView(alertHistoryActivity);
            deleteHintView.setText("\u5de6\u6ed1\u5361\u7247\u53ef\u5feb\u901f\u5220\u9664");
            deleteHintView.setTextSize(12.0f);
            deleteHintView.setTextColor(ThemeColors.textSecondary(alertHistoryActivity));
            LinearLayout.LayoutParams hintParams = AlertHistoryActivity.createLayoutParams();
            hintParams.topMargin = hostActivity.dp(6);
            deleteHintView.setLayoutParams(hintParams);
            linearLayout.addView(deleteHintView);
        }
        // Unit is returned only because the Kotlin function type needs a result. The useful effect
        // is the views added to the container.
        return kotlin.Unit.INSTANCE;
    }
}
