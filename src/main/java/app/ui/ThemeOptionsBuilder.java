/*
 * Fills a dialog's content layout with three contrast options, levels 0, 1 and 2, listed in that
 * order. combine receives the LinearLayout and the Dialog and reads theme colours from the
 * activity. It builds one highlighted background and one outlined background, then adds a centred
 * card per option with a title and a description. The card whose level equals selectedLevel gets
 * the highlight, and each card's click goes to a ColorOptionClickListener that carries its level
 * and the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinor.WidgetDynamicColorActivity;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import app.core.ThemeColors;
import app.functions.BinaryOperation;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ThemeOptionsBuilder implements BinaryOperation {
    public final WidgetDynamicColorActivity activity;
    public final float cornerRadius;
    /**
     * A value outside 0..2 leaves every card unhighlighted.
     */
    public final int selectedLevel;

    public ThemeOptionsBuilder(WidgetDynamicColorActivity widgetDynamicColorActivity, float cornerRadius, int selectedLevel) {
        this.activity = widgetDynamicColorActivity;
        this.cornerRadius = cornerRadius;
        this.selectedLevel = selectedLevel;
    }

    @Override
    public final Object combine(Object obj, Object obj2) {
        ViewGroup content = (LinearLayout) obj;
        Dialog dialog = (Dialog) obj2;
        int i = WidgetDynamicColorActivity.CLASS_INIT;
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        List palette = ThemeColors.palette;
        WidgetDynamicColorActivity widgetDynamicColorActivity = this.activity;
        int textColor = ThemeColors.textPrimary(widgetDynamicColorActivity);
        int primaryColor = ThemeColors.primary(widgetDynamicColorActivity);
        // Background of the selected option
        GradientDrawable selectedBackground = new GradientDrawable();
        selectedBackground.setShape(0);
        selectedBackground.setColor(primaryColor);
        float f = this.cornerRadius;
        selectedBackground.setCornerRadius(f);
        int surfaceColor = ThemeColors.surface(widgetDynamicColorActivity);
        // The outline colour differs between dark and light themes.
        int strokeColor = ThemeColors.isDark(widgetDynamicColorActivity) ? 822083583 : 536870912;
        // Background of the other options
        GradientDrawable normalBackground = new GradientDrawable();
        normalBackground.setShape(0);
        normalBackground.setColor(surfaceColor);
        normalBackground.setCornerRadius(f);
        // A 1 dp stroke truncated to whole pixels, e.g. density 2.75 gives 2 px.
        normalBackground.setStroke((int) (1 * widgetDynamicColorActivity.getResources().getDisplayMetrics().density), strokeColor);
        for (Triple themeOption : (List<Triple>) CollectionsKt.listOf(new Triple[]{new Triple(0, "柔和", "低对比度，色彩更柔和，适合浅色壁纸"), new Triple(1, "标准", "中等对比度，平衡可读性与美观"), new Triple(2, "强烈", "高对比度，文字更清晰，色彩更鲜明")})) {
            int level = ((Number) themeOption.getFirst()).intValue();
            String title = (String) themeOption.getSecond();
            String description = (String) themeOption.getThird();
            // Decides the card's background, text colour and description alpha together.
            boolean z = level == this.selectedLevel;
            GradientDrawable background = z ? selectedBackground : normalBackground;
            LinearLayout optionLayout = new LinearLayout(widgetDynamicColorActivity);
            optionLayout.setOrientation(1);
            // 1 is vertical orientation and 17 is centre gravity, so the title sits above the
            // description, both centred.
            optionLayout.setGravity(17);
            optionLayout.setPadding(widgetDynamicColorActivity.dp(12), widgetDynamicColorActivity.dp(14), widgetDynamicColorActivity.dp(12), widgetDynamicColorActivity.dp(14));
            // Full width, content height, with 8 dp below each card to separate them.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.bottomMargin = widgetDynamicColorActivity.dp(8);
            optionLayout.setLayoutParams(layoutParams);
            optionLayout.setBackground(background);
            optionLayout.setClickable(true);
            optionLayout.setFocusable(true);
            TextView titleView = new TextView(widgetDynamicColorActivity);
            titleView.setText(title);
            float titleSize = 15;
            titleView.setTextSize(titleSize);
            titleView.setGravity(17);
            // -1 is white, for contrast on the primary-colour background.
            titleView.setTextColor(z ? -1 : textColor);
            optionLayout.addView(titleView);
            TextView descriptionView = new TextView(widgetDynamicColorActivity);
            descriptionView.setText(description);
            float descriptionSize = 11;
            descriptionView.setTextSize(descriptionSize);
            descriptionView.setGravity(17);
            // The description is dimmed less on the selected card (0.85) than on the others
            // (0.55).
            descriptionView.setAlpha(z ? 0.85f : 0.55f);
            descriptionView.setTextColor(z ? -1 : textColor);
            LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(-1, -2);
            descriptionParams.topMargin = widgetDynamicColorActivity.dp(4);
            descriptionView.setLayoutParams(descriptionParams);
            optionLayout.addView(descriptionView);
            optionLayout.setOnClickListener(new ColorOptionClickListener(widgetDynamicColorActivity, level, dialog, 0));
            content.addView(optionLayout);
        }
        return Unit.INSTANCE;
    }
}
