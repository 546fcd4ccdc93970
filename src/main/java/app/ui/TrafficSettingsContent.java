/*
 * Builds the body of the traffic settings dialog when invoked with its content LinearLayout. It
 * adds, separated by dividers, an hourly-recording switch started from hourlyEnabled, a
 * quick-entry switch read from the traffic_quick_entry preference, a page-size selector and a
 * reset-day input with a confirm button. The switches report to TrafficSwitchHandler with codes 1
 * and 2. The selector writes through PageSizeUpdater into the shared settings IntRef. The button
 * runs SwitchAction on the EditText through PressFeedbackListener.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.obrinor.TrafficHistoryActivity;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import app.core.DeviceInfoUi;
import app.core.Prefs;
import app.core.ThemeColors;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;
import app.core.PressFeedbackListener;

import java.util.List;

public final class TrafficSettingsContent implements Function1 {
    public final TrafficHistoryActivity activity;
    /**
     * Reset day shown in the input when the dialog opens.
     */
    public final int currentValue;
    public final boolean hourlyEnabled;
    /**
     * Holds the page size: its element is the selector's starting choice, and the same reference
     * goes to PageSizeUpdater.
     */
    public final IntRef settings;

    public TrafficSettingsContent(TrafficHistoryActivity trafficHistoryActivity, boolean hourlyEnabled, IntRef range, int currentValue) {
        this.activity = trafficHistoryActivity;
        this.hourlyEnabled = hourlyEnabled;
        this.settings = range;
        this.currentValue = currentValue;
    }

    @Override
    public final Object invoke(Object obj) {
        TrafficHistoryActivity trafficHistoryActivity = this.activity;
        ViewGroup content = (LinearLayout) obj;
        int i = TrafficHistoryActivity.CLASS_INIT;
        Intrinsics.checkNotNullParameter(content, "content");
        TrafficSwitchHandler trafficSwitchHandler = new TrafficSwitchHandler(trafficHistoryActivity, 1);
        content.addView(DeviceInfoUi.createSwitchRow(trafficHistoryActivity, "\u6bcf\u5c0f\u65f6\u8bb0\u5f55", "\u5f00\u542f\u540e\u5c06\u4ee5\u5c0f\u65f6\u4e3a\u5355\u4f4d\u8bb0\u5f55\u6d41\u91cf\u6570\u636e\uff0c\u5173\u95ed\u5219\u6309\u5929\u8bb0\u5f55", this.hourlyEnabled, trafficSwitchHandler));
        content.addView(DeviceInfoUi.createDivider(trafficHistoryActivity));
        Prefs prefs = Prefs.instance;
        // The switch starts off when the preference key is absent.
        content.addView(DeviceInfoUi.createSwitchRow(trafficHistoryActivity, "快捷入口", "可点击主界面的流量信息控件快速进入", Prefs.sharedPrefs(trafficHistoryActivity).getBoolean("traffic_quick_entry", false), new TrafficSwitchHandler(trafficHistoryActivity, 2)));
        content.addView(DeviceInfoUi.createDivider(trafficHistoryActivity));
        TextView pageSizeTitle = new TextView(trafficHistoryActivity);
        pageSizeTitle.setText("每页显示条数");
        pageSizeTitle.setTextAppearance(2131755027);
        pageSizeTitle.setTextColor(ThemeColors.textPrimary(trafficHistoryActivity));
        pageSizeTitle.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        content.addView(pageSizeTitle);
        List pageSizes = CollectionsKt.listOf(new Integer[]{10, 20, 30, 50, 100});
        ObjectRef selectorRef = new ObjectRef();
        SettingsActionFunction settingsActionFunction = new SettingsActionFunction(14);
        IntRef pageSize = this.settings;
        Pair selector = DeviceInfoUi.createOptionSelector(trafficHistoryActivity, pageSizes, settingsActionFunction, pageSize.element, new PageSizeUpdater(pageSize, selectorRef, 2));
        LinearLayout selectorLayout = (LinearLayout) selector.getFirst();
        selectorRef.element = (Function1) selector.getSecond();
        content.addView(selectorLayout);
        content.addView(DeviceInfoUi.createDivider(trafficHistoryActivity));
        TextView resetDayTitle = new TextView(trafficHistoryActivity);
        resetDayTitle.setText("每月重置日");
        resetDayTitle.setTextAppearance(2131755027);
        resetDayTitle.setTextColor(ThemeColors.textPrimary(trafficHistoryActivity));
        resetDayTitle.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        content.addView(resetDayTitle);
        TextView resetDayHint = new TextView(trafficHistoryActivity);
        resetDayHint.setText("流量统计按此日期重置，仅影响月度视图显示");
        resetDayHint.setTextAppearance(2131755026);
        resetDayHint.setTextColor(ThemeColors.textSecondary(trafficHistoryActivity));
        content.addView(resetDayHint);
        LinearLayout inputRow = new LinearLayout(trafficHistoryActivity);
        inputRow.setOrientation(0);
        inputRow.setGravity(16);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
        rowParams.topMargin = (int) (12 * inputRow.getResources().getDisplayMetrics().density);
        inputRow.setLayoutParams(rowParams);
        float f = trafficHistoryActivity.getResources().getDisplayMetrics().density;
        int surfaceColor = ThemeColors.surface(trafficHistoryActivity);
        int textColor = ThemeColors.textPrimary(trafficHistoryActivity);
        EditText editText = new EditText(trafficHistoryActivity);
        // Zero width with weight 1 lets the field take whatever row width the button leaves.
        editText.setLayoutParams(new LinearLayout.LayoutParams(0, (int) (40 * f), 1.0f));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setColor(surfaceColor);
        gradientDrawable.setCornerRadius(f * 8.0f);
        // Unlike the other sizes here, this stroke is 1 raw pixel and is not scaled by density.
        gradientDrawable.setStroke(1, ThemeColors.isDark(trafficHistoryActivity) ? 822083583 : 536870912);
        editText.setBackground(gradientDrawable);
        editText.setGravity(17);
        editText.setHint("输入1~28");
        // 2 is TYPE_CLASS_NUMBER, which brings up a digit keyboard; this method does not check the
        // 1–28 range the hint states.
        editText.setInputType(2);
        editText.setMaxLines(1);
        editText.setTextColor(textColor);
        editText.setHintTextColor(ThemeColors.textSecondary(trafficHistoryActivity));
        editText.setTextSize(13.0f);
        int padding = (int) (12 * f);
        editText.setPadding(padding, 0, padding, 0);
        editText.setText(String.valueOf(this.currentValue));
        inputRow.addView(editText);
        MaterialButton materialButton = new MaterialButton(trafficHistoryActivity, null);
        materialButton.setText("确定");
        materialButton.setBackgroundTintList(ColorStateList.valueOf(ThemeColors.accent(trafficHistoryActivity)));
        materialButton.setTextColor(-1);
        materialButton.setCornerRadius((int) (12.0f * f));
        // Zeroing the insets makes the 48 dp height the visible button height.
        materialButton.setInsetTop(0);
        materialButton.setInsetBottom(0);
        ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams(-2, (int) (48 * f));
        buttonParams.setMarginStart((int) (8 * f));
        materialButton.setLayoutParams(buttonParams);
        SwitchAction inputConfirmAction = new SwitchAction(editText, 2, trafficHistoryActivity);
        // Removes the default press elevation animation; PressFeedbackListener supplies the touch
        // feedback and triggers the confirm action instead of an OnClickListener.
        materialButton.setStateListAnimator(null);
        materialButton.setClickable(true);
        materialButton.setFocusable(true);
        materialButton.setOnTouchListener(new PressFeedbackListener(2, inputConfirmAction));
        inputRow.addView(materialButton);
        content.addView(inputRow);
        return Unit.INSTANCE;
    }
}
