/*
 * A selection callback that stores the chosen integer in a shared IntRef and then passes the same
 * value to whatever Function1 sits in the ObjectRef at that moment. All three kinds behave the
 * same way. The listener is read on each call, so it may be assigned after this object is built.
 * While it is still null, only the holder is updated.
 */
package app.ui;

import com.obrinor.AlertHistoryActivity;
import com.obrinor.TrafficHistoryActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class PageSizeUpdater implements Function1 {
   public final int kind;
   public final Ref.IntRef holder;
   public final Ref.ObjectRef listener;

   public PageSizeUpdater(Ref.IntRef holder, Ref.ObjectRef listener, int kind) {
      this.kind = kind;
      this.holder = holder;
      this.listener = listener;
   }

   @Override
   public final Object invoke(Object o) {
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      Ref.ObjectRef listener = this.listener;
      Ref.IntRef holder = this.holder;
      int kind = this.kind;
      // The cast and the unboxing below throw on a non-Integer or a null argument before the
      // holder changes.
      Integer value = (Integer) o;
      switch (kind) {
      case 0: {
         int intValue = value;
         int marker = AlertHistoryActivity.initMarker;
         // Written before the callback runs, so anything that reads this holder from inside the
         // callback already sees the new value.
         holder.element = intValue;
         Function1 callback = (Function1) listener.element;
         if (callback != null) {
            callback.invoke(value);
         }
         return unit;
      }
      case 1: {
         int intValue = value;
         int marker = AlertHistoryActivity.initMarker;
         holder.element = intValue;
         Function1 callback = (Function1) listener.element;
         if (callback != null) {
            callback.invoke(value);
         }
         return unit;
      }
      default: {
         int intValue = value;
         int marker = TrafficHistoryActivity.initMarker;
         holder.element = intValue;
         Function1 callback = (Function1) listener.element;
         if (callback != null) {
            callback.invoke(value);
         }
         return unit;
      }
      }
   }
}
