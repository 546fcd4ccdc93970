/*
 * Scales an Integer by a fixed float factor and truncates the product to an int.
 */
package app.ui;

import com.obrinor.AboutActivity;
import com.obrinor.MainActivity;

public final class ScaleIntFunction implements kotlin.jvm.functions.Function1 {

    public final int mode;

    public final float scale;

    public ScaleIntFunction(int mode, float scale) {
        this.mode = mode;
        this.scale = scale;
    }

    @Override
    public final Object invoke(Object obj) {
        float f3 = this.scale;
        int i2 = this.mode;
        // A null or non-Integer argument fails at this unboxing cast.
        int intValue = (Integer) obj;
        // Every mode returns the same truncated product, so the mode never changes the result; for
        // example 15 with scale 2.75 gives 41.25 and returns 41, and a negative product truncates
        // toward zero.
        switch (i2) {
            case 0: {
                int requestCode = AboutActivity.REQUEST_CODE;
                return Integer.valueOf((int) (intValue * f3));
            }
            case 1: {
                int requestCode = MainActivity.REQUEST_CODE;
                return Integer.valueOf((int) (intValue * f3));
            }
            case 2:
                return Integer.valueOf((int) (intValue * f3));
            case 3:
                return Integer.valueOf((int) (intValue * f3));
            default:
                return Integer.valueOf((int) (intValue * f3));
        }
    }
}
