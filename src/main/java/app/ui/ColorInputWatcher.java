package app.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.core.ThemeColors;
import app.util.FormatUtils;

import com.obrinor.AppSettingsActivity;
import com.obrinor.WidgetSettingsActivity;

import kotlin.text.StringsKt;

/**
 * Watches a colour code field and shows the parsed colour in a preview view plus a status line.
 * The host is cast to the activity type chosen by kind, so a mismatched host fails with a
 * ClassCastException on the first edit.
 */
public final class ColorInputWatcher implements TextWatcher {
    // 0: app settings screen, anything else: widget settings screen
    public final int kind;
    public final TextView statusView;
    public final AppCompatActivity host;
    public final View previewView;

    public ColorInputWatcher(TextView statusView, AppCompatActivity host, View view, int kind) {
        this.kind = kind;
        this.statusView = statusView;
        this.host = host;
        this.previewView = view;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        int r0 = this.kind;
        switch (r0) {
            case 0:
                String trim;
                Editable text = editable;
                TextView tv = this.statusView;
                AppCompatActivity ctxHolder = this.host;
                View preview = this.previewView;
                String str = "";
                // A null editable counts as empty input; surrounding whitespace is dropped before
                // parsing.
                String str2 = StringsKt.trim((text == null || (trim = text.toString()) == null) ? str : trim).toString();
                AppSettingsActivity activity = (AppSettingsActivity) ctxHolder;
                if (str2.length() == 0) {
                    tv.setText("请输入颜色代码");
                    tv.setTextColor(ThemeColors.primaryTextColor(activity));
                    return;
                }
                // A missing leading "#" is added, so "7B61FF" and "#7B61FF" parse to the same
                // colour.
                String str3 = !StringsKt.startsWith(str2, "#", false) ? "#".concat(str2) : str2;
                try {
                    // Color.parseColor throws IllegalArgumentException for unknown formats; the
                    // catch below turns that into the invalid message and leaves the previous
                    // preview in place.
                    int newColor = Color.parseColor(str3);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.OVAL);
                    gradientDrawable.setColor(newColor);
                    preview.setBackground(gradientDrawable);
                    tv.setText("支持十六进制格式 (如 #7B61FF)");
                    tv.setTextColor(ThemeColors.primaryTextColor(activity));
                } catch (Exception unused) {
                    tv.setText("无效的颜色代码");
                    // -1754827 is the ARGB int used for the error text colour on both screens.
                    tv.setTextColor(-1754827);
                    return;
                }
                return;
            default:
                String trim2;
                Editable text2 = editable;
                TextView tv2 = this.statusView;
                AppCompatActivity ctxHolder2 = this.host;
                View preview2 = this.previewView;
                String str6 = "";
                String str7 = StringsKt.trim((text2 == null || (trim2 = text2.toString()) == null) ? str6 : trim2).toString();
                WidgetSettingsActivity activity2 = (WidgetSettingsActivity) ctxHolder2;
                // Empty input on the widget screen shows the format hint instead of a prompt and
                // keeps the current preview.
                if (str7.length() == 0) {
                    tv2.setText("支持十六进制格式 (如 #7B61FF)");
                    tv2.setTextColor(ThemeColors.primaryTextColor(activity2));
                    return;
                }
                String str8 = !StringsKt.startsWith(str7, "#", false) ? "#".concat(str7) : str7;
                try {
                    int newColor2 = Color.parseColor(str8);
                    // The widget preview drawable comes from the activity, unlike the plain oval
                    // built for the app screen.
                    preview2.setBackground(activity2.createColorDrawable(newColor2, 0));
                    tv2.setText("支持十六进制格式 (如 #7B61FF)");
                    tv2.setTextColor(ThemeColors.primaryTextColor(activity2));
                } catch (Exception e) {
                    FormatUtils.logWithMessage("afterTextChanged: parsing color failed: ", e.getMessage(),
                            "WidgetSettingsActivity", false);
                    tv2.setText("无效的颜色代码");
                    tv2.setTextColor(-1754827);
                }
                return;
        }
    }
}
