/*
 * Builds a text block for a dialog or panel as a Kotlin callback. invoke receives the LinearLayout
 * to fill, adds one themed TextView made from the stored text, and returns Unit. The mode set at
 * construction picks both the wording and the text size, so one class serves two different
 * messages.
 */
package app.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinor.AboutActivity;

import app.core.ThemeColors;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class AboutLineBuilder implements Function1 {

    /**
     * Zero shows the text unchanged at 13sp. Any other value embeds it as a version number in an
     * install prompt at 14sp.
     */
    public final int mode;
    public final AboutActivity activity;
    public final String text;

    public AboutLineBuilder(AboutActivity activity, String text, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit noAction = Unit.INSTANCE;
        String versionDisplay = text;
        AboutActivity modeActivity = activity;
        int modeFlag = mode;
        LinearLayout content = (LinearLayout) obj;

        // Both branches use 1.4 line spacing and the activity's theme text color; only the wording
        // and size differ.
        switch (modeFlag) {
            case 0: {
                int f = AboutActivity.INIT_GUARD;
                Intrinsics.checkNotNullParameter(content, "content");
                TextView tv = new TextView(modeActivity);
                tv.setText(versionDisplay);
                tv.setTextSize(13.0f);
                tv.setTextColor(ThemeColors.getTextColor(modeActivity));
                tv.setLineSpacing(0f, 1.4f);
                content.addView(tv);
                return noAction;
            }
            default: {
                int f = AboutActivity.INIT_GUARD;
                Intrinsics.checkNotNullParameter(content, "content");
                TextView tv = new TextView(modeActivity);
                // Reads "The install package for new version X is already cached locally; install
                // now?", with the stored text as the version.
                tv.setText("新版本 " + versionDisplay + " 的安装包已在本地缓存，是否立即安装？");
                tv.setTextSize(14.0f);
                tv.setTextColor(ThemeColors.getTextColor(modeActivity));
                tv.setLineSpacing(0f, 1.4f);
                content.addView(tv);
                return noAction;
            }
        }
    }
}
