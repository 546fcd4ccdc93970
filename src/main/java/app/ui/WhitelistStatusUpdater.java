/*
 * A coroutine body that records a whitelist result on the keep-alive activity and updates the
 * status text in its card. create and invoke follow the Kotlin suspend-lambda pattern. Each call
 * builds a fresh instance with the same activity and flag, then runs invokeSuspend once, which
 * completes without suspending. Because it touches views, it must run on the main thread.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrinor.BackgroundKeepAliveActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class WhitelistStatusUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
   public final BackgroundKeepAliveActivity activity;
   public final boolean enabled;

   public WhitelistStatusUpdater(BackgroundKeepAliveActivity activity, boolean enabled, Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
      this.enabled = enabled;
   }

   @Override
   public final Continuation create(Object o, Continuation continuation) {
      return new WhitelistStatusUpdater(activity, enabled, continuation);
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      return ((WhitelistStatusUpdater) create(o, (Continuation) o1)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object o) {
      // Rethrows at once if the coroutine was resumed with a failure result.
      ResultKt.throwOnFailure(o);
      boolean whitelisted = enabled;
      Boolean boxed = whitelisted;
      BackgroundKeepAliveActivity activity = this.activity;
      // The activity field takes a boxed Boolean. It is set before the view lookups, so the flag
      // is stored even if they find nothing.
      activity.whitelisted = boxed;
      // Both lookups are null-checked. If the card or its status text view is missing, the text
      // update is skipped without an error.
      View card = (ViewGroup) activity.findViewById(2131231009);
      Unit unit = Unit.INSTANCE;
      if (card != null) {
         TextView status = (TextView) card.findViewById(2131230887);
         if (status != null) {
            status.setText(whitelisted ? "已加入白名单" : "点击加入白名单");
         }
      }
      return unit;
   }
}
