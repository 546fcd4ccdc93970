package com.obrinor.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.obrinor.R;

import org.json.JSONObject;

import app.core.Prefs;

/**
 * The 2x1 device widget: signal, battery and network type, each shown by its "show_*_2x1"
 * setting, in the font size "font_size_2x1", with the 4x2's colours, opacity and background.
 */
public class WifiWidget2x1 extends WifiWidget4x2 {
    @Override
    protected RemoteViews views(Context context) {
        return buildViews(context);
    }

    public static RemoteViews buildViews(Context context) {
        SharedPreferences prefs = Prefs.get(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_2x1);
        int[] colors = colors(context);
        // The background is 160 x 56 dp. A background image is loaded at the 4x2 size and
        // centre-cropped to this shape.
        frame(context, views, colors[0], 160, 56);
        JSONObject data = data(prefs);
        int size = prefs.getInt("font_size_2x1", 14);
        // Signal is drawn in the accent colour, battery in the text colour, and network type in
        // the secondary colour.
        item(views, prefs, "show_signal_2x1", R.id.widget_signal, data.optString("signal", "--"), colors[3], size);
        item(views, prefs, "show_battery_2x1", R.id.widget_battery, battery(data), colors[1], size);
        item(views, prefs, "show_network_2x1", R.id.widget_network, data.optString("netType", "--"), colors[2], size);
        return views;
    }
}
