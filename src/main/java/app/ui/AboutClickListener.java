/*
 * Handles two kinds of taps on the about screen, chosen by the variant passed at construction.
 * Variant 0 counts rapid taps in the activity's lastClickTime and clickCount fields. Five taps,
 * each within 1.5 seconds of the last, switch on AppLog's debug flag. Once that flag is on, each
 * tap opens the debug log screen instead. Any other variant replaces the activity's currentDialog
 * with a new update-settings dialog whose body the activity fills and whose single button closes
 * it.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.obrinor.AboutActivity;
import com.obrinor.DebugLogActivity;

import app.core.AnimatedDialog;
import app.core.AppLog;
import app.core.DeviceInfoUi;
import app.core.DialogOptions;
import app.core.LogLevel;
import app.core.PopupViewUtil;
import kotlin.jvm.internal.Intrinsics;
import checks.FormatUtils;

public final class AboutClickListener implements View.OnClickListener {
    /**
     * Selects the behaviour in onClick: 0 is the tap counter, and every other value builds the
     * dialog.
     */
    public final int variant;
    public final AboutActivity activity;

    public AboutClickListener(AboutActivity aboutActivity, int i) {
        this.variant = i;
        this.activity = aboutActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                int i = AboutActivity.REQUEST_CODE;
                long jCurrentTimeMillis = System.currentTimeMillis();
                AboutActivity aboutActivity = this.activity;
                // A gap over 1500 ms restarts the streak, so the increment below yields 1; for
                // example, taps at 0, 800 and 2500 ms give counts 1, 2 and 1.
                if (jCurrentTimeMillis - aboutActivity.lastClickTime > 1500) {
                    aboutActivity.clickCount = 0;
                }
                aboutActivity.lastClickTime = jCurrentTimeMillis;
                int i2 = aboutActivity.clickCount + 1;
                aboutActivity.clickCount = i2;
                // This is checked before the count thresholds, so once debug mode is on the count
                // never builds up and every tap opens the log screen.
                if (AppLog.debugEnabled) {
                    aboutActivity.startActivity(new Intent(aboutActivity, (Class<?>) DebugLogActivity.class));
                    aboutActivity.clickCount = 0;
                } else if (i2 >= 5) {
                    AppLog.setDebug(true);
                    aboutActivity.clickCount = 0;
                    AppLog.log("AboutActivity", "调试模式已激活");
                    PopupViewUtil.showToastDefault(aboutActivity, LogLevel.SUCCESS, "调试模式已激活", "再次点击版本号查看日志", 16);
                } else if (i2 >= 3) {
                    PopupViewUtil.showToastDefault(aboutActivity, LogLevel.INFO, FormatUtils.concat("再点击 ", 5 - i2, " 次激活调试模式"), null, 24);
                }
                return;
            default:
                AboutActivity aboutActivity2 = this.activity;
                AnimatedDialog showingDialog = null;
                AnimatedDialog animatedDialog = aboutActivity2.currentDialog;
                // A dialog left from an earlier tap is dismissed only if it is still showing, so
                // at most one copy stays on screen.
                if (animatedDialog != null) {
                    if (animatedDialog.isShowing()) {
                        showingDialog = animatedDialog;
                    }
                    if (showingDialog != null) {
                        showingDialog.dismiss();
                    }
                }
                AnimatedDialog animatedDialogCreateDialog = DeviceInfoUi.createDialog(aboutActivity2, new DialogOptions(0));
                // The layout must be set before the findViewById calls below, because they look up
                // views inside it.
                animatedDialogCreateDialog.setContentView(com.obrinor.R.layout.dialog_unified);
                DeviceInfoUi.applyDialogStyle(aboutActivity2, animatedDialogCreateDialog);
                ((TextView) animatedDialogCreateDialog.findViewById(com.obrinor.R.id.dialog_title)).setText("更新设置");
                ((ImageView) animatedDialogCreateDialog.findViewById(com.obrinor.R.id.dialog_icon)).setImageResource(com.obrinor.R.drawable.app_ic_update);
                LinearLayout linearLayout = (LinearLayout) animatedDialogCreateDialog.findViewById(com.obrinor.R.id.dialog_content);
                Intrinsics.checkNotNull(linearLayout);
                aboutActivity2.populateLayout(linearLayout);
                MaterialButton materialButton = (MaterialButton) animatedDialogCreateDialog.findViewById(com.obrinor.R.id.dialog_btn_positive);
                materialButton.setText("完成");
                materialButton.setOnClickListener(new DialogDismissListener2(animatedDialogCreateDialog, 0));
                DeviceInfoUi.showDialogWindow(aboutActivity2, animatedDialogCreateDialog, 0.88f);
                // Stored before show so that the next tap can find and dismiss this dialog.
                aboutActivity2.currentDialog = animatedDialogCreateDialog;
                animatedDialogCreateDialog.show();
                return;
        }
    }
}
