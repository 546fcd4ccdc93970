package app.core;

import android.content.Context;
import android.widget.EditText;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Validates the input's current text. A warning shows a toast and skips onValid, otherwise the
 * same text goes to onValid.
 */
public final class InputSubmitAction implements Function0 {

    public final EditText input;
    public final Function1 validator;
    public final Context context;
    public final Function1 onValid;

    public InputSubmitAction(EditText editText, Function1 function1, Context context, Function1 function12) {
        this.input = editText;
        this.validator = function1;
        this.context = context;
        this.onValid = function12;
    }

    @Override
    public final Object invoke() {
        // Read when the action runs, not when it is built.
        String text = input.getText().toString();
        // A non-null result from the validator is the warning to show
        String str = (String) validator.invoke(text);
        if (str != null) {
            PopupViewUtil.showToastForContext(context, LogLevel.WARNING, str, null, 24);
        } else {
            onValid.invoke(text);
        }
        return Unit.INSTANCE;
    }
}
