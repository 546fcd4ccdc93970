/*
 * Stores a selected string id in a shared ObjectRef and then forwards it to a listener held in a
 * second ObjectRef, if that listener has been set. Both variants run identical steps. The listener
 * ref may be filled after construction, and until then the id is only stored.
 */
package app.ui;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import com.obrinor.AlertHistoryActivity;

import kotlin.Unit;

public final class TextChangeHandler implements Function1 {

    public final int variant;
    public final ObjectRef target;
    public final ObjectRef listenerRef;

    public TextChangeHandler(ObjectRef target, ObjectRef listenerRef, int variant) {
        this.variant = variant;
        this.target = target;
        this.listenerRef = listenerRef;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        ObjectRef listenerRef = this.listenerRef;
        ObjectRef target = this.target;
        int variant = this.variant;
        String id = (String) obj;
        switch (variant) {
            case 0:
                int i2 = AlertHistoryActivity.COMPANION;
                Intrinsics.checkNotNullParameter(id, "id");
                // The target is written before the listener runs, so the listener already sees the
                // new value in the shared ref.
                target.element = id;
                Function1 listener = (Function1) listenerRef.element;
                // A null listener is allowed; in that case the id is stored and nothing else
                // happens.
                if (listener != null) {
                    listener.invoke(id);
                    break;
                }
                break;
            default:
                int i3 = AlertHistoryActivity.COMPANION;
                Intrinsics.checkNotNullParameter(id, "id");
                target.element = id;
                Function1 listener2 = (Function1) listenerRef.element;
                if (listener2 != null) {
                    listener2.invoke(id);
                    break;
                }
                break;
        }
        return unit;
    }
}
