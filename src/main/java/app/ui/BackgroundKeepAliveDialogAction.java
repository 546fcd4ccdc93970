/*
 * Two callbacks for the custom notification dialog, sharing the same two EditText fields between
 * the dialog body and its confirm action. The order of the constructor arguments sets the mode.
 * Activity first gives mode 0, which adds the labels, both inputs and a spacer to the dialog's
 * LinearLayout. Inputs first gives mode 1, which trims both inputs and saves them as the
 * notification title and text. It then refreshes the activity and the notification and dismisses
 * the dialog. Because both instances hold the same views, the save action reads exactly what the
 * user typed into the fields the builder placed.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinor.BackgroundKeepAliveActivity;
import com.obrinor.service.BackgroundMonitorService;

import app.core.Prefs;
import app.core.ThemeColors;
import app.service.StateSyncer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class BackgroundKeepAliveDialogAction implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final EditText titleInput;
    public final EditText textInput;
    public final BackgroundKeepAliveActivity activity;

    public BackgroundKeepAliveDialogAction(EditText titleInput, EditText textInput, BackgroundKeepAliveActivity activity) {
        // Only the two constructors set mode, to 0 or 1, so invoke's default branch is the save
        // action.
        this.mode = 1;
        this.titleInput = titleInput;
        this.textInput = textInput;
        this.activity = activity;
    }

    public BackgroundKeepAliveDialogAction(BackgroundKeepAliveActivity activity, EditText titleInput, EditText textInput) {
        this.mode = 0;
        this.activity = activity;
        this.titleInput = titleInput;
        this.textInput = textInput;
    }

    @Override
    public final Object invoke(Object o) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        BackgroundKeepAliveActivity activity = this.activity;
        EditText textInput = this.textInput;
        EditText titleInput = this.titleInput;
        switch (this.mode) {
            case 0: {
                // builds the dialog body: title label, title input, gap, text label, text input
                ViewGroup content = (LinearLayout) o;
                int marker = BackgroundKeepAliveActivity.initMarker;
                Intrinsics.checkNotNullParameter(content, "content");
                TextView titleLabel = new TextView(activity);
                titleLabel.setText("通知标题");
                titleLabel.setTextSize(13.0F);
                titleLabel.setTextColor(ThemeColors.textColor(activity));
                // Each label gets 4dp of bottom padding converted by display density. At density
                // 3.0 that is 12px.
                float bottomPadding = 4;
                titleLabel.setPadding(0, 0, 0, (int) (titleLabel.getResources().getDisplayMetrics().density * bottomPadding));
                content.addView(titleLabel);
                // The given EditText is added as it is. Android throws IllegalStateException if a
                // view that already has a parent is added again, so these inputs can sit in only
                // one dialog body at a time.
                content.addView(titleInput);
                // A 12dp gap (36px at density 3.0) made from a zero-width View. Its height is what
                // separates the two label and input pairs.
                int gapHeight = (int) (12 * activity.getResources().getDisplayMetrics().density);
                View gap = new View(activity);
                gap.setLayoutParams(new LinearLayout.LayoutParams(0, gapHeight));
                content.addView(gap);
                TextView textLabel = new TextView(activity);
                textLabel.setText("通知内容");
                textLabel.setTextSize(13.0F);
                textLabel.setTextColor(ThemeColors.textColor(activity));
                textLabel.setPadding(0, 0, 0, (int) (bottomPadding * textLabel.getResources().getDisplayMetrics().density));
                content.addView(textLabel);
                content.addView(textInput);
                return unit;
            }
            default: {
                Dialog dialog = (Dialog) o;
                int marker = BackgroundKeepAliveActivity.initMarker;
                Intrinsics.checkNotNullParameter(dialog, "dialog");
                // Trimming strips surrounding whitespace before saving, so "  Hello " is stored as
                // "Hello".
                String title = StringsKt.trim(titleInput.getText().toString()).toString();
                String text = StringsKt.trim(textInput.getText().toString()).toString();
                Prefs prefs = Prefs.instance;
                Intrinsics.checkNotNullParameter(activity, "ctx");
                Intrinsics.checkNotNullParameter(title, "title");
                // No check is made on length or content. The trimmed values are stored in two
                // separate asynchronous edits.
                Prefs.getPreferences(activity).edit().putString("custom_notif_title", title).apply();
                Intrinsics.checkNotNullParameter(text, "text");
                Prefs.getPreferences(activity).edit().putString("custom_notif_text", text).apply();
                // Same order as the reset action in BackgroundKeepAliveAction: refresh the
                // activity, update the notification through StateSyncer, then dismiss.
                activity.refreshCustomNotification();
                int serviceMarker = BackgroundMonitorService.initMarker;
                StateSyncer.updateNotification(activity);
                dialog.dismiss();
                return unit;
            }
        }
    }
}
