/*
 * Handles a tap on one of two source options on the about screen: mode 0 chooses source 0 and any
 * other mode chooses source 1. Each tap writes the choice to the activity field and to Prefs,
 * restyles both option views so only the chosen one is drawn as selected, and shows a confirmation
 * toast.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.obrinor.AboutActivity;

import app.core.LogLevel;
import app.core.PopupViewUtil;
import app.core.Prefs;

public final class MirrorSwitchListener implements View.OnClickListener {

    /**
     * Only 0 is tested; every other value behaves as the mirror choice, so the listener for the
     * second option can pass any non-zero code.
     */
    public final int mode;

    public final AboutActivity activity;

    public final TextView officialSourceView;

    public final TextView mirrorSourceView;

    /**
     * The three colours and the density are passed unchanged to applyOptionStyle for both views on
     * every tap.
     */
    public final int selectedColor;

    public final int normalColor;

    public final int textColor;

    public final float density;

    public MirrorSwitchListener(AboutActivity activity, TextView officialSourceView, TextView mirrorSourceView, int selectedColor, int normalColor, int textColor, float density, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.officialSourceView = officialSourceView;
        this.mirrorSourceView = mirrorSourceView;
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        this.textColor = textColor;
        this.density = density;
    }

    @Override
    public final void onClick(View view) {
        LogLevel logLevel = LogLevel.INFO;
        AboutActivity aboutActivity = this.activity;
        TextView textView = this.officialSourceView;
        TextView textView2 = this.mirrorSourceView;
        switch (this.mode) {
            case 0: {
                // The in-memory field and the stored preference are both set so the activity's
                // state and the saved setting agree.
                aboutActivity.mirrorSource = 0;
                Prefs prefs = Prefs.instance;
                Prefs.setMirrorSource(aboutActivity, 0);
                int selected = this.selectedColor;
                int normal = this.normalColor;
                int text = this.textColor;
                float scale = this.density;
                // The last argument marks which view is the selected one; here the official view
                // gets true and the mirror view false, and the default branch reverses this.
                AboutActivity.applyOptionStyle(selected, normal, text, scale, textView, true);
                AboutActivity.applyOptionStyle(selected, normal, text, scale, textView2, false);
                PopupViewUtil.showToastDefault(aboutActivity, logLevel, "\u5df2\u5207\u6362\u81f3 GitHub \u5b98\u65b9\u6e90", null, 24);
                break;
            }
            default: {
                aboutActivity.mirrorSource = 1;
                Prefs prefs = Prefs.instance;
                Prefs.setMirrorSource(aboutActivity, 1);
                int selected = this.selectedColor;
                int normal = this.normalColor;
                int text = this.textColor;
                float scale = this.density;
                AboutActivity.applyOptionStyle(selected, normal, text, scale, textView, false);
                AboutActivity.applyOptionStyle(selected, normal, text, scale, textView2, true);
                PopupViewUtil.showToastDefault(aboutActivity, logLevel, "\u5df2\u5207\u6362\u81f3 \u56fd\u5185\u955c\u50cf\u6e90", null, 24);
                break;
            }
        }
    }
}
