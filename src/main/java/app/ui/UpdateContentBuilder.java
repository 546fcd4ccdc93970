/*
 * Adds one text block to a dialog's LinearLayout for an update prompt, using the activity for
 * context and for the theme text color. Kind 0 shows the stored string as it is at 13sp. Any other
 * kind puts the string into a message asking whether to install the cached package, shown at 14sp.
 */
package app.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinor.MainActivity;

import app.core.ThemeColors;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class UpdateContentBuilder implements Function1 {

    public final int kind;
    public final MainActivity $this_showUpdateDialog;
    public final String $cachedFile;

    @Override
    public final Object invoke(Object obj) {
        int id = this.kind;
        MainActivity mainactivity_local = this.$this_showUpdateDialog;
        Unit unit = Unit.INSTANCE;
        String str = this.$cachedFile;
        switch (id) {
            case 0:
                TextView pendingSwitch_local;
                pendingSwitch_local = new TextView(mainactivity_local);
                pendingSwitch_local.setText(str);
                pendingSwitch_local.setTextSize(13.0f);
                pendingSwitch_local.setTextColor(ThemeColors.textColor(mainactivity_local));
                // No extra spacing is added, and each line's height is scaled by 1.4.
                pendingSwitch_local.setLineSpacing(0.0f, 1.4f);
                ((LinearLayout) obj).addView(pendingSwitch_local);
                break;
            default:
                TextView pendingSwitch_local2;
                pendingSwitch_local2 = new TextView(mainactivity_local);
                // If the string is X, the message reads 新版本 X 的安装包已在本地缓存，是否立即安装？. A null string
                // appears as the text null.
                String local2 = "新版本 " + str + " 的安装包已在本地缓存，是否立即安装？";
                pendingSwitch_local2.setText(local2);
                pendingSwitch_local2.setTextSize(14.0f);
                pendingSwitch_local2.setTextColor(ThemeColors.textColor(mainactivity_local));
                pendingSwitch_local2.setLineSpacing(0.0f, 1.4f);
                ((LinearLayout) obj).addView(pendingSwitch_local2);
                break;
        }
        return unit;
    }

    public UpdateContentBuilder(MainActivity this_showUpdateDialog, String cachedFile_local, int id) {
        super();
        this.kind = id;
        this.$this_showUpdateDialog = this_showUpdateDialog;
        this.$cachedFile = cachedFile_local;
    }
}
