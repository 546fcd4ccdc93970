package com.obrinor;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.core.ThemeColors;
import app.ui.ExperimentalNavigationAction;

/** Experimental features: currently the widget dynamic-colour screen (Android 12+). */
public class ExperimentalFeaturesActivity extends AppCompatActivity {
    public static int staticFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding((int) (16 * density), (int) (16 * density), (int) (16 * density), (int) (16 * density));
        root.setBackgroundColor(ThemeColors.backgroundColor(this));
        setContentView(root);

        TextView back = new TextView(this);
        back.setText("‹ 实验性功能");
        back.setTextSize(20.0f);
        back.setTextColor(ThemeColors.accent(this));
        back.setPadding(0, 0, 0, (int) (12 * density));
        ExperimentalNavigationAction backAction = new ExperimentalNavigationAction(this, 0);
        back.setOnClickListener(v -> backAction.invoke());
        root.addView(back);

        TextView dynamicColor = new TextView(this);
        dynamicColor.setText("小组件动态取色");
        dynamicColor.setTextSize(16.0f);
        dynamicColor.setTextColor(ThemeColors.textPrimary(this));
        dynamicColor.setGravity(Gravity.CENTER_VERTICAL);
        dynamicColor.setMinHeight((int) (52 * density));
        ExperimentalNavigationAction openAction = new ExperimentalNavigationAction(this, 1);
        dynamicColor.setOnClickListener(v -> openAction.invoke());
        root.addView(dynamicColor);
    }
}
