package app.core;

import android.content.Context;
import android.widget.EditText;
import app.functions.a_2;
import app.functions.l_2;

public final class InputSubmitAction implements a_2 {

    public final EditText input;
    public final l_2 validator;
    public final Context context;
    public final l_2 onValid;

    public InputSubmitAction(EditText editText, l_2 function1, Context context, l_2 function12) {
        this.input = editText;
        this.validator = function1;
        this.context = context;
        this.onValid = function12;
    }

    @Override
    public final Object invoke() {
        String text = input.getText().toString();
        // A non-null result from the validator is the warning to show
        String str = (String) validator.invoke(text);
        if (str != null) {
            PopupViewUtil.showToastForContext(context, LogLevel.WARNING, str, null, 24);
        } else {
            onValid.invoke(text);
        }
        return n1.i.a;
    }
}
