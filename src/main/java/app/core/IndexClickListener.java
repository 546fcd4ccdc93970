package app.core;

import android.view.View;
import kotlin.jvm.functions.Function1;

/**
 * On each click, passes the fixed index, boxed, to the callback, whatever view was clicked.
 */
public final class IndexClickListener implements android.view.View.OnClickListener {

    public final Function1 onIndex;
    public final int index;

    public IndexClickListener(int i, Function1 function1) {
        this.onIndex = function1;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        Integer num = this.index;
        this.onIndex.invoke(num);
    }
}
