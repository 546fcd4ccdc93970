package app.ui;

import app.functions.Function1;

import app.lang.Checks;
import app.lang.ValueRef;

import com.obrinor.AlertHistoryActivity;

import app.types.Unit;

/**
 * Both variants do the same thing: store the selected id, then forward it to the listener if one
 * is set.
 */
public final class TextChangeHandler implements Function1 {

    public final int variant;
    public final ValueRef target;
    public final ValueRef listenerRef;

    public TextChangeHandler(ValueRef target, ValueRef listenerRef, int variant) {
        this.variant = variant;
        this.target = target;
        this.listenerRef = listenerRef;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        ValueRef listenerRef = this.listenerRef;
        ValueRef target = this.target;
        int variant = this.variant;
        String id = (String) obj;
        switch (variant) {
            case 0:
                int i2 = AlertHistoryActivity.COMPANION;
                Checks.checkParameter("id", id);
                target.value = id;
                // The listener is read at call time because it is assigned after the handler is
                // created; a null listener is skipped.
                Function1 listener = (Function1) listenerRef.value;
                if (listener != null) {
                    listener.invoke(id);
                    break;
                }
                break;
            default:
                int i3 = AlertHistoryActivity.COMPANION;
                Checks.checkParameter("id", id);
                target.value = id;
                Function1 listener2 = (Function1) listenerRef.value;
                if (listener2 != null) {
                    listener2.invoke(id);
                    break;
                }
                break;
        }
        return unit;
    }
}
