/*
 * Runs one of several About-screen actions, chosen by kind, when called as a no-argument function.
 * Kind 0 builds a donation QR bitmap and shows it inside a panel dialog. Kind 1 opens the
 * secondary screen, and kind 2 finishes the activity. Kinds 3, 4 and any other value each open a
 * fixed web address through an ACTION_VIEW intent. Every branch returns Unit.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.obrinor.AboutActivity;

import app.core.AppLog;
import app.core.DeviceInfoUi;
import app.core.Screen;
import app.core.ThemeColors;

public final class AboutAction implements kotlin.jvm.functions.Function0 {
    /**
     * Selects the branch in invoke; any value outside 0 to 4 takes the default branch.
     */
    public final int kind;
    public final AboutActivity activity;

    public AboutAction(AboutActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        AboutActivity activity = this.activity;
        switch (kind) {
            case 0:
                try {
                    float density = activity.getResources().getDisplayMetrics().density;
                    int bg = ThemeColors.getTextColor(activity);
                    // The QR side is 280 density-independent pixels converted to pixels, so
                    // density 2.75 gives 770.
                    int qrSize = (int) (280 * density);
                    Bitmap qr = AboutActivity.createDonateBitmap(activity, qrSize);
                    DeviceInfoUi.showPanelDialog(activity, "\u8d5e\u8d4f", 2131165372, new SupportDonationContent(activity, qr, bg, density), "\u5173\u95ed", new SettingsActionFunction(0), null, null, 448);
                } catch (Exception e) {
                    // A failure while building the bitmap or the dialog is only logged, and the
                    // action still returns Unit.
                    AppLog.e("AboutActivity", "showDonateDialog failed: " + e.getMessage());
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                DeviceInfoUi.altInstance.open(activity, Screen.SECONDARY);
                return kotlin.Unit.INSTANCE;
            case 2:
                activity.finish();
                return kotlin.Unit.INSTANCE;
            case 3:
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://github.com/example-user/sample-project")));
                return kotlin.Unit.INSTANCE;
            case 4:
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://blog.example/archives/1322")));
                return kotlin.Unit.INSTANCE;
            default:
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://github.com/example-dev/upstream-project")));
                return kotlin.Unit.INSTANCE;
        }
    }
}
