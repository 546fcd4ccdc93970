/*
 * Saves the widget settings chosen in an AnimatedDialog when its button is clicked. Visibility
 * flags come from a LinkedHashMap of Booleans and the font size from a FloatRef, the same kinds of
 * holders that PrefBooleanSetter and FontSizeListener update. Kind 0 writes the 4x1 widget keys
 * and any other kind writes the 2x1 keys. The activity then applies the settings and refreshes the
 * widgets, and the dialog is dismissed last.
 */
package app.ui;

import android.view.View;

import com.obrinor.WidgetSettingsActivity;

import java.util.LinkedHashMap;

import app.core.AnimatedDialog;
import app.core.Prefs;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.FloatRef;

public final class WidgetSaveClickListener implements View.OnClickListener {

    public final WidgetSettingsActivity $activity;
    public final int kind;
    public final AnimatedDialog $dialog;
    public final FloatRef $fontState;
    public final LinkedHashMap $prefs;

    @Override
    public final void onClick(View v) {
        int id = this.kind;
        LinkedHashMap map_local = this.$prefs;
        FloatRef fontSize = this.$fontState;
        WidgetSettingsActivity widgetsettingsactivity_local = this.$activity;
        AnimatedDialog animateddialog_local = this.$dialog;
        boolean boolean_local;
        boolean boolean_local2;
        boolean boolean_local3;
        int int_local;
        switch (id) {
            case 0:
                Prefs prefs_appearance = Prefs.INSTANCE;
                Object obj_temp4 = map_local.get("model");
                // Every listed key must be in the map. A missing key makes checkNotNull throw a
                // NullPointerException, which leaves the keys written so far saved and the dialog
                // still open.
                Intrinsics.checkNotNull(obj_temp4);
                boolean boolean_local4 = ((Boolean) obj_temp4).booleanValue();
                // Each value goes through its own edit and apply call, so each key is stored
                // separately rather than in one batch.
                Prefs.of(widgetsettingsactivity_local).edit().putBoolean("show_model_4x1", boolean_local4).apply();
                Object obj_temp5 = map_local.get("signal");
                Intrinsics.checkNotNull(obj_temp5);
                boolean_local = ((Boolean) obj_temp5).booleanValue();
                Prefs.of(widgetsettingsactivity_local).edit().putBoolean("show_signal_4x1", boolean_local).apply();
                Object obj_temp6 = map_local.get("battery");
                Intrinsics.checkNotNull(obj_temp6);
                boolean_local2 = ((Boolean) obj_temp6).booleanValue();
                Prefs.of(widgetsettingsactivity_local).edit().putBoolean("show_battery_4x1", boolean_local2).apply();
                Object obj_temp7 = map_local.get("temp");
                Intrinsics.checkNotNull(obj_temp7);
                boolean_local3 = ((Boolean) obj_temp7).booleanValue();
                Prefs.of(widgetsettingsactivity_local).edit().putBoolean("show_temp_4x1", boolean_local3).apply();
                Object obj_temp8 = map_local.get("time");
                Intrinsics.checkNotNull(obj_temp8);
                boolean boolean_local5 = ((Boolean) obj_temp8).booleanValue();
                Prefs.of(widgetsettingsactivity_local).edit().putBoolean("show_time_4x1", boolean_local5).apply();
                // The font size is truncated toward zero before it is stored, so 12.9 is saved as
                // 12.
                int_local = (int) fontSize.element;
                Prefs.of(widgetsettingsactivity_local).edit().putInt("font_size_4x1", int_local).apply();
                // The settings are written before the activity applies them and refreshes the
                // widgets, and the dialog closes only after both calls return.
                widgetsettingsactivity_local.applyWidget4x1Settings();
                widgetsettingsactivity_local.refreshWidgets();
                animateddialog_local.dismiss();
                break;
            default:
                Prefs prefs_appearance2 = Prefs.INSTANCE;
                // The 2x1 layout saves only the signal, battery and network flags. Any model, temp
                // or time entries in the map are ignored here.
                Object obj_temp = map_local.get("signal");
                Intrinsics.checkNotNull(obj_temp);
                boolean_local = ((Boolean) obj_temp).booleanValue();
                Prefs.of(widgetsettingsactivity_local).edit().putBoolean("show_signal_2x1", boolean_local).apply();
                Object obj_temp2 = map_local.get("battery");
                Intrinsics.checkNotNull(obj_temp2);
                boolean_local2 = ((Boolean) obj_temp2).booleanValue();
                Prefs.of(widgetsettingsactivity_local).edit().putBoolean("show_battery_2x1", boolean_local2).apply();
                Object obj_temp3 = map_local.get("network");
                Intrinsics.checkNotNull(obj_temp3);
                boolean_local3 = ((Boolean) obj_temp3).booleanValue();
                Prefs.of(widgetsettingsactivity_local).edit().putBoolean("show_network_2x1", boolean_local3).apply();
                int_local = (int) fontSize.element;
                // The size is truncated in the same way and stored under font_size_2x1, separate
                // from the 4x1 key.
                Prefs.of(widgetsettingsactivity_local).edit().putInt("font_size_2x1", int_local).apply();
                widgetsettingsactivity_local.applyWidget2x1Settings();
                widgetsettingsactivity_local.refreshWidgets();
                animateddialog_local.dismiss();
                break;
        }
    }

    public WidgetSaveClickListener(WidgetSettingsActivity activity_local, LinkedHashMap prefs_local, FloatRef settings_local, AnimatedDialog dialog_local, int id) {
        super();
        this.kind = id;
        this.$activity = activity_local;
        this.$prefs = prefs_local;
        this.$fontState = settings_local;
        this.$dialog = dialog_local;
    }
}
