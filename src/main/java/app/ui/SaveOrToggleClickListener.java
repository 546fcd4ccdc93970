/*
 * One click listener type serves two kinds of control, picked by type. Type 0 is the save button
 * of a config dialog. It reads every input field in order, passes the strings to listener,
 * persists the activity, shows a success toast and closes the dialog. Any other type flips a
 * shared boolean toggle, animates its thumb and reports the new value.
 */
package app.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import app.core.AnimatedDialog;
import app.core.DeviceInfoUi;
import app.core.LogLevel;
import app.core.PopupViewUtil;

import com.obrinor.ConfigModifyActivity;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class SaveOrToggleClickListener implements View.OnClickListener {
    public final Context context;
    public final Serializable items;
    public final Object label;
    public final Function1 listener;
    public final KeyEvent.Callback owner;
    public final int type;

    public SaveOrToggleClickListener(Serializable items, Function1 listener, Context context, Object label, KeyEvent.Callback owner, int type) {
        this.type = type;
        this.items = items;
        this.listener = listener;
        this.context = context;
        this.label = label;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Context context = this.context;
        Function1 listener = this.listener;
        KeyEvent.Callback owner = this.owner;
        Object label = this.label;
        Serializable items = this.items;
        switch (this.type) {
            case 0: {
                int requestCode = ConfigModifyActivity.REQUEST_CODE;
                ArrayList inputFields = (ArrayList) items;
                // The list size comes from the field list, and values keep the field order. So
                // listener receives them index-aligned with the input fields.
                ArrayList values = new ArrayList(CollectionsKt.collectionSizeOrDefault(inputFields, 10));
                for (EditText editText : (ArrayList<EditText>) inputFields) {
                    values.add(editText.getText().toString());
                }
                // listener runs first, then persistChanges. context must be a ConfigModifyActivity
                // in this branch, or the cast throws.
                listener.invoke(values);
                ConfigModifyActivity configModifyActivity = (ConfigModifyActivity) context;
                configModifyActivity.persistChanges();
                PopupViewUtil.showToastDefault(configModifyActivity, LogLevel.SUCCESS, ((String) label).concat(" 已保存"), null, 24);
                ((AnimatedDialog) owner).dismiss();
                return;
            }
            default: {
                Ref.BooleanRef toggleState = (Ref.BooleanRef) items;
                // The state flips before the animation and the listener run, so both see the new
                // value. The animation gets true here, where the Boolean branch of
                // DeferredUiAction passes false.
                toggleState.element = !toggleState.element;
                DeviceInfoUi.animateToggleThumb(context, toggleState, (View) label, (View) owner, true);
                listener.invoke(Boolean.valueOf(toggleState.element));
                return;
            }
        }
    }
}
