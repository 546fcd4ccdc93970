/*
 * Bundles several unrelated UI callbacks into one Function1 type. The int type picks the branch,
 * and the four Object fields are reinterpreted for each branch. Type 0 builds filter content for
 * the alert history screen: a two-column grid of type options and a row of status options, each
 * wired to an OptionSelector. Type 1 launches a loader coroutine and closes the dialog, and type 2
 * builds a message block with a location row and footer for the main screen. Types 3 and 4 update
 * a value label from a Float, and any other type syncs a toggle to a Boolean.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.DeviceInfoUi;
import app.core.OptionSelector;
import app.core.ThemeColors;

import com.obrinor.AlertHistoryActivity;
import com.obrinor.MainActivity;
import com.obrinor.NotificationSettingsActivity;
import com.obrinor.R;
import com.obrinor.WidgetDynamicColorActivity;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DeferredUiAction implements Function1 {
    /**
     * These are generic slots whose meaning depends on type. For type 3, owner is the TextView,
     * label the unit text, listener the callback, and selectorHolder a Ref holding a second
     * callback.
     */
    public final Object owner;
    public final Object label;
    public final Object listener;
    public final Object selectorHolder;
    public final int type;

    public DeferredUiAction(Object owner, Object label, Object selectorHolder, Object listener, int type) {
        this.type = type;
        this.owner = owner;
        this.label = label;
        this.selectorHolder = selectorHolder;
        this.listener = listener;
    }

    /**
     * This constructor always sets type 3. Its parameter order differs from the general
     * constructor, which takes selectorHolder before listener.
     */
    public DeferredUiAction(TextView textView, String label, Function1 listener, Ref.ObjectRef selectorHolder) {
        this.type = 3;
        this.owner = textView;
        this.label = label;
        this.listener = listener;
        this.selectorHolder = selectorHolder;
    }

    @Override
    public Object invoke(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object selectorHolder = this.selectorHolder;
        Object listener = this.listener;
        Object label = this.label;
        Object owner = this.owner;
        int type = this.type;
        switch (type) {
            case 0: {
                LinearLayout linearLayout = (LinearLayout) obj;
                int requestCode = AlertHistoryActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(linearLayout, "content");
                AlertHistoryActivity alertHistoryActivity = (AlertHistoryActivity) owner;
                linearLayout.addView(alertHistoryActivity.createLabel("\u7c7b\u578b"));
                // Type options in a two-column grid
                Ref.ObjectRef typeSelectorRef = new Ref.ObjectRef();
                // In this branch, selectorHolder is a Ref holding the current type string and
                // listener is a Ref holding the current status string. label is the context used
                // for the created views.
                Ref.ObjectRef typeRef = (Ref.ObjectRef) selectorHolder;
                String currentType = (String) typeRef.element;
                TextChangeHandler typeHandler = new TextChangeHandler(typeRef, typeSelectorRef, 0);
                AlertHistoryActivity context = (AlertHistoryActivity) label;
                Intrinsics.checkNotNullParameter(context, "context");
                List typeOptions = alertHistoryActivity.typeOptions;
                Intrinsics.checkNotNullParameter(typeOptions, "options");
                // A null option list or null current value throws here, before any view is
                // created.
                Intrinsics.checkNotNullParameter(currentType, "currentValue");
                int accentColor = ThemeColors.accent(context);
                int secondaryColor = ThemeColors.textSecondary(context);
                ArrayList typeViews = new ArrayList<>();
                GridLayout typeGrid = new GridLayout(context);
                typeGrid.setColumnCount(2);
                typeGrid.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                // Each option is a Pair of stored value and shown title. The click listener
                // carries the value, so the handler is given the value, not the title.
                for (Pair option : (List<Pair>) typeOptions) {
                    String value = (String) option.getFirst();
                    String title = (String) option.getSecond();
                    TextView optionView = new TextView(context);
                    optionView.setText(title);
                    optionView.setTextSize(12.0f);
                    // Gravity 17 centers the title both horizontally and vertically inside its
                    // cell.
                    optionView.setGravity(17);
                    optionView.setPadding(DeviceInfoUi.dpToPx(context, 10), DeviceInfoUi.dpToPx(context, 6), DeviceInfoUi.dpToPx(context, 10), DeviceInfoUi.dpToPx(context, 6));
                    optionView.setClickable(true);
                    optionView.setFocusable(true);
                    optionView.setOnClickListener(new ActionClickListener2(typeHandler, 3, value));
                    typeViews.add(optionView);
                    GridLayout.LayoutParams cellParams = new GridLayout.LayoutParams();
                    // Width 0 with column weight 1, and the start index left undefined, makes the
                    // two columns share the row width equally.
                    cellParams.width = 0;
                    cellParams.height = -2;
                    cellParams.columnSpec = GridLayout.spec(Integer.MIN_VALUE, 1.0f);
                    cellParams.setMargins(DeviceInfoUi.dpToPx(context, 3), DeviceInfoUi.dpToPx(context, 3), DeviceInfoUi.dpToPx(context, 3), DeviceInfoUi.dpToPx(context, 3));
                    typeGrid.addView(optionView, cellParams);
                }
                OptionSelector typeSelector = new OptionSelector(typeViews, typeOptions, accentColor, secondaryColor, 0);
                // The selector runs once with the current value. Only then is it stored in the Ref
                // that the click handlers share.
                typeSelector.invoke(currentType);
                typeSelectorRef.element = typeSelector;
                linearLayout.addView(typeGrid);
                View statusLabel = alertHistoryActivity.createLabel("状态");
                LinearLayout.LayoutParams labelParams = AlertHistoryActivity.createLayoutParams();
                labelParams.topMargin = alertHistoryActivity.dp(8);
                statusLabel.setLayoutParams(labelParams);
                linearLayout.addView(statusLabel);
                // Status options in a single row
                Ref.ObjectRef statusSelectorRef = new Ref.ObjectRef();
                Ref.ObjectRef statusRef = (Ref.ObjectRef) listener;
                String currentStatus = (String) statusRef.element;
                TextChangeHandler statusHandler = new TextChangeHandler(statusRef, statusSelectorRef, 1);
                List statusOptions = alertHistoryActivity.statusOptions;
                Intrinsics.checkNotNullParameter(statusOptions, "options");
                Intrinsics.checkNotNullParameter(currentStatus, "currentValue");
                int statusAccent = ThemeColors.accent(context);
                int statusSecondary = ThemeColors.textSecondary(context);
                ArrayList statusViews = new ArrayList<>();
                LinearLayout statusRow = new LinearLayout(context);
                statusRow.setOrientation(0);
                statusRow.setGravity(17);
                statusRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                for (Pair option : (List<Pair>) statusOptions) {
                    String value = (String) option.getFirst();
                    String title = (String) option.getSecond();
                    TextView statusView = new TextView(context);
                    statusView.setText(title);
                    statusView.setTextSize(12.0f);
                    statusView.setGravity(17);
                    // Padding is converted with the display density by hand here: 10dp horizontal
                    // and 4dp vertical. At density 2.5 that truncates to 25px and 10px.
                    float horizontalPadding = 10;
                    int horizontalPx = (int) (context.getResources().getDisplayMetrics().density * horizontalPadding);
                    float verticalPadding = 4;
                    statusView.setPadding(horizontalPx, (int) (context.getResources().getDisplayMetrics().density * verticalPadding),
                            (int) (horizontalPadding * context.getResources().getDisplayMetrics().density),
                            (int) (verticalPadding * context.getResources().getDisplayMetrics().density));
                    statusView.setClickable(true);
                    statusView.setFocusable(true);
                    statusView.setOnClickListener(new ActionClickListener2(statusHandler, 5, value));
                    statusViews.add(statusView);
                    // Status items wrap their content and are separated only by a 6dp end margin,
                    // unlike the type grid, whose cells share the width.
                    ViewGroup.MarginLayoutParams itemParams = new LinearLayout.LayoutParams(-2, -2);
                    itemParams.setMarginEnd((int) (6 * context.getResources().getDisplayMetrics().density));
                    statusRow.addView(statusView, itemParams);
                }
                OptionSelector statusSelector = new OptionSelector(statusViews, statusOptions, statusAccent, statusSecondary, 2);
                statusSelector.invoke(currentStatus);
                statusSelectorRef.element = statusSelector;
                linearLayout.addView(statusRow);
                break;
            }
            case 1: {
                // In this branch, label is the activity handed to the loader, and selectorHolder
                // and listener are IntRefs for it. The coroutine is launched before the dialog is
                // dismissed and is tied to the activity's lifecycle scope, not to the dialog.
                Dialog dialog = (Dialog) obj;
                int requestCode = AlertHistoryActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(dialog, "d");
                AlertHistoryActivity alertHistoryActivity = (AlertHistoryActivity) owner;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(alertHistoryActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AlertHistoryLoader2((AlertHistoryActivity) label, (Ref.IntRef) selectorHolder, (Ref.IntRef) listener, alertHistoryActivity, null));
                dialog.dismiss();
                break;
            }
            case 2: {
                // Here label is the message, selectorHolder the location text, and listener the
                // footer text, each cast to String.
                LinearLayout content = (LinearLayout) obj;
                int requestCode = MainActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(content, "content");
                MainActivity mainActivity = (MainActivity) owner;
                TextView messageView = new TextView(mainActivity);
                messageView.setText((String) label);
                messageView.setTextSize(14.0f);
                messageView.setTextColor(ThemeColors.textPrimary(mainActivity));
                messageView.setLineSpacing(0.0f, 1.3f);
                content.addView(messageView);
                LinearLayout locationRow = new LinearLayout(mainActivity);
                locationRow.setOrientation(0);
                // Gravity 16 centers the icon and the location text vertically within the row.
                locationRow.setGravity(16);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
                rowParams.topMargin = mainActivity.dp(12);
                locationRow.setLayoutParams(rowParams);
                locationRow.setAlpha(0.7f);
                ImageView imageView = new ImageView(mainActivity);
                // The icon is a fixed 14dp square, tinted with the primary text color so it
                // matches the text beside it.
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(mainActivity.dp(14), mainActivity.dp(14));
                iconParams.rightMargin = mainActivity.dp(6);
                imageView.setLayoutParams(iconParams);
                imageView.setImageResource(R.drawable.is_location_icon);
                imageView.setColorFilter(ThemeColors.textPrimary(mainActivity));
                locationRow.addView(imageView);
                TextView locationView = new TextView(mainActivity);
                locationView.setText((String) selectorHolder);
                locationView.setTextSize(13.0f);
                locationView.setTextColor(ThemeColors.textPrimary(mainActivity));
                locationView.setTypeface(Typeface.MONOSPACE);
                locationRow.addView(locationView);
                content.addView(locationRow);
                TextView footerView = new TextView(mainActivity);
                footerView.setText((String) listener);
                footerView.setTextSize(12.0f);
                footerView.setTextColor(ThemeColors.textSecondary(mainActivity));
                footerView.setAlpha(0.6f);
                LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(-1, -2);
                footerParams.topMargin = mainActivity.dp(14);
                footerView.setLayoutParams(footerParams);
                content.addView(footerView);
                break;
            }
            case 3: {
                // The Float is truncated for display, so 12.7 shows as "12 " followed by the unit
                // text.
                Float value = (Float) obj;
                float floatValue = value;
                int requestCode = NotificationSettingsActivity.REQUEST_CODE;
                int intValue = (int) floatValue;
                ((TextView) owner).setText(intValue + " " + ((String) label));
                ((Function1) listener).invoke(value);
                ((Function1) ((Ref.ObjectRef) selectorHolder).element).invoke(Integer.valueOf(intValue));
                break;
            }
            case 4: {
                Float value = (Float) obj;
                float floatValue = value;
                int requestCode = WidgetDynamicColorActivity.REQUEST_CODE;
                ((TextView) owner).setText(((String) label) + ": " + (int) floatValue + ((String) selectorHolder));
                ((Function1) listener).invoke(value);
                break;
            }
            default: {
                // Any other type treats obj as a Boolean, and a null would fail on unboxing. owner
                // is the shared toggle state, label the context, and selectorHolder and listener
                // the two views passed to animateToggleThumb with false.
                boolean booleanValue = (Boolean) obj;
                Ref.BooleanRef toggleState = (Ref.BooleanRef) owner;
                toggleState.element = booleanValue;
                DeviceInfoUi.animateToggleThumb((Context) label, toggleState, (View) selectorHolder, (View) listener, false);
                break;
            }
        }
        return unit;
    }
}
