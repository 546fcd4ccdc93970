package app.ui;

import com.obrinor.AlertHistoryActivity;
import com.obrinor.TrafficHistoryActivity;

/**
 * All three kinds do the same work: store the value, then pass it on to the listener if one is
 * set.
 */
public final class PageSizeUpdater implements z1.l_2 {
   public final int kind;
   public final A1.p_2 holder;
   /**
    * The listener ref may be filled in after this object is built, so it is read again on every
    * call.
    */
   public final A1.q_2 listener;

   public PageSizeUpdater(A1.p_2 holder, A1.q_2 listener, int kind) {
      this.kind = kind;
      this.holder = holder;
      this.listener = listener;
   }

   @Override
   public final Object invoke(Object o) {
      n1.i unit = n1.i.a;
      A1.q_2 listener = this.listener;
      A1.p_2 holder = this.holder;
      int kind = this.kind;
      Integer value = (Integer) o;
      switch (kind) {
      case 0: {
         int intValue = value;
         int marker = AlertHistoryActivity.initMarker;
         holder.b = intValue;
         z1.l_2 callback = (z1.l_2) listener.b;
         if (callback != null) {
            callback.invoke(value);
         }
         return unit;
      }
      case 1: {
         int intValue = value;
         int marker = AlertHistoryActivity.initMarker;
         holder.b = intValue;
         z1.l_2 callback = (z1.l_2) listener.b;
         if (callback != null) {
            callback.invoke(value);
         }
         return unit;
      }
      default: {
         int intValue = value;
         int marker = TrafficHistoryActivity.initMarker;
         holder.b = intValue;
         z1.l_2 callback = (z1.l_2) listener.b;
         if (callback != null) {
            callback.invoke(value);
         }
         return unit;
      }
      }
   }
}
