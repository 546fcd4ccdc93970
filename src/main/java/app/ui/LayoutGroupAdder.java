/*
 * Appends the held LinearLayout as the last child of whatever layout it is invoked with, and
 * returns Unit. The variant only decides which activity's constant is read; both branches add the
 * view the same way.
 */
package app.ui;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obrinor.AboutActivity;
import com.obrinor.MainActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class LayoutGroupAdder implements Function1 {
    public final int variant;
    /**
     * A view can have only one parent, so adding this child again while it is still attached makes
     * addView throw IllegalStateException.
     */
    public final LinearLayout child;

    public LayoutGroupAdder(LinearLayout linearLayout, int i) {
        this.variant = i;
        this.child = linearLayout;
    }

    @Override // app.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit;
        switch (this.variant) {
            case 0:
                ViewGroup linearLayout = (LinearLayout) obj;
                int i = AboutActivity.REQUEST_CODE;
                // Throws if passed null instead of a layout.
                Intrinsics.checkNotNullParameter(linearLayout, "it");
                linearLayout.addView(this.child);
                unit = Unit.INSTANCE;
                break;
            default:
                ViewGroup linearLayout2 = (LinearLayout) obj;
                int i2 = MainActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(linearLayout2, "it");
                linearLayout2.addView(this.child);
                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }
}
