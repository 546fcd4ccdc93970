package com.obrinor.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.obrinor.R;

import org.json.JSONObject;

import app.core.Prefs;

/**
 * The 4x1 device widget: one row of model, signal, battery, temperature and update time, each
 * shown by its "show_*_4x1" setting, in the font size "font_size_4x1", with the 4x2's colours,
 * opacity and background.
 */
public class WifiWidget4x1 extends WifiWidget4x2 {
    @Override
    protected RemoteViews views(Context context) {
        return buildViews(context);
    }

    public static RemoteViews buildViews(Context context) {
        SharedPreferences prefs = Prefs.get(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_4x1);
        int[] colors = colors(context);
        // The full 4x2 width at 56 dp high.
        frame(context, views, colors[0], BG_WIDTH_DP, 56);
        JSONObject data = data(prefs);
        int size = prefs.getInt("font_size_4x1", 14);
        String model = data.optString("model", "");
        // An empty model shows "UFI Tools". Other empty values become "--" in item().
        item(views, prefs, "show_model_4x1", R.id.widget_model, model.isEmpty() ? "UFI Tools" : model, colors[1], size);
        // Signal is drawn in the accent colour and time in the secondary colour; the other items
        // use the text colour.
        item(views, prefs, "show_signal_4x1", R.id.widget_signal, data.optString("signal", "--"), colors[3], size);
        item(views, prefs, "show_battery_4x1", R.id.widget_battery, battery(data), colors[1], size);
        item(views, prefs, "show_temp_4x1", R.id.widget_temp, data.optString("temp", "--"), colors[1], size);
        item(views, prefs, "show_time_4x1", R.id.widget_time, time(prefs), colors[2], size);
        return views;
    }
}
