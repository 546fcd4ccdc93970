package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrinor.BackgroundKeepAliveActivity;

/**
 * A two-argument coroutine lambda that shows the whitelist status on the activity's card.
 */
public final class WhitelistStatusUpdater extends t1.f_2 implements z1.p_2 {
   public final BackgroundKeepAliveActivity activity;
   public final boolean enabled;

   public WhitelistStatusUpdater(BackgroundKeepAliveActivity activity, boolean enabled, r1.d continuation) {
      super(2, continuation);
      this.activity = activity;
      this.enabled = enabled;
   }

   @Override
   public final r1.d a(Object o, r1.d continuation) {
      return new WhitelistStatusUpdater(activity, enabled, continuation);
   }

   @Override
   public final Object g(Object o, Object o1) {
      return ((WhitelistStatusUpdater) a((I1.x_2) o, (r1.d) o1)).i(n1.i.a);
   }

   @Override
   public final Object i(Object o) {
      a.a_2.A0(o);
      boolean whitelisted = enabled;
      Boolean boxed = whitelisted;
      BackgroundKeepAliveActivity activity = this.activity;
      // The field is set even when the card or its text view is missing, so the state is still
      // there for a later render.
      activity.whitelisted = boxed;
      View card = (ViewGroup) activity.findViewById(2131231009);
      n1.i unit = n1.i.a;
      if (card != null) {
         TextView status = (TextView) card.findViewById(2131230887);
         if (status != null) {
            status.setText(whitelisted ? "已加入白名单" : "点击加入白名单");
         }
      }
      return unit;
   }
}
