package app.core;

import android.view.View;
import app.functions.l_2;

public final class IndexClickListener implements android.view.View.OnClickListener {

    public final l_2 onIndex;
    public final int index;

    public IndexClickListener(int i, l_2 function1) {
        this.onIndex = function1;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        Integer num = this.index;
        this.onIndex.invoke(num);
    }
}
