package com.obrinor;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import android.content.Context;

import app.core.DeviceInfoUi;
import app.core.Screen;
import app.core.ThemeChangeReceiver;
import app.core.ThemeColors;
import app.ui.SettingsNavigationListener;

/** Settings hub: one row per settings screen. */
public class SettingsActivity extends AppCompatActivity {
    public static int REQUEST_CODE;

    private static final String[] ROWS = {"通知设置", "应用设置", "设备配置", "小组件设置", "实验性功能", "关于", "流量历史"};

    private LinearLayout list;
    private ThemeChangeReceiver themeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;
        ScrollView scroll = new ScrollView(this);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding((int) (16 * density), (int) (16 * density), (int) (16 * density), (int) (16 * density));
        scroll.addView(list);
        setContentView(scroll);

        TextView back = new TextView(this);
        back.setText("‹ 设置");
        back.setTextSize(20.0f);
        back.setPadding(0, 0, 0, (int) (12 * density));
        back.setOnClickListener(v -> finish());
        list.addView(back);
        // The row index is the type passed to SettingsNavigationListener, so the order of ROWS
        // decides where each row leads. Reordering it changes navigation.
        for (int type = 0; type < ROWS.length; type++) {
            TextView row = new TextView(this);
            row.setText(ROWS[type]);
            row.setTextSize(16.0f);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight((int) (52 * density));
            row.setOnClickListener(new SettingsNavigationListener(this, type));
            list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        themeReceiver = new ThemeChangeReceiver(this, this::applyTheme);
        // The receiver is not exported, so only broadcasts from inside this app reach it.
        registerReceiver(themeReceiver, new IntentFilter("com.obrinor.THEME_CHANGED"), Context.RECEIVER_NOT_EXPORTED);
        applyTheme();
    }

    private void applyTheme() {
        DeviceInfoUi.altInstance.open(this, Screen.SETTINGS_LIST);
        getWindow().getDecorView().setBackgroundColor(ThemeColors.backgroundColor(this));
        for (int i = 0; i < list.getChildCount(); i++) {
            ((TextView) list.getChildAt(i)).setTextColor(i == 0 ? ThemeColors.accent(this) : ThemeColors.textPrimary(this));
        }
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in onCreate. Skipping it leaks the receiver with the
        // destroyed activity.
        unregisterReceiver(themeReceiver);
        super.onDestroy();
    }
}
