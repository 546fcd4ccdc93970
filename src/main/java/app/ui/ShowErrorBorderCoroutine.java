/*
 * Coroutine body that shows or hides an error marker view on the main screen. A positive value
 * draws a filled circle with a white outline and makes the view visible. Zero or less hides it.
 * The body never suspends, so the whole change happens in one call.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.obrinor.MainActivity;

import app.functions.BinaryOperation;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ShowErrorBorderCoroutine extends SuspendLambda implements BinaryOperation {
    public final int show;
    public final View borderView;
    public final MainActivity activity;

    public ShowErrorBorderCoroutine(int i, View view, MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.show = i;
        this.borderView = view;
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowErrorBorderCoroutine(this.show, this.borderView, this.activity, continuation);
    }

    @Override // app.functions.BinaryOperation
    public final Object combine(Object coroutineScope, Object continuation) {
        return ((ShowErrorBorderCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Only the sign matters; 1 and 12 draw the same marker.
        if (this.show > 0) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            // Shape 1 is OVAL.
            gradientDrawable.setShape(1);
            gradientDrawable.setColor(Color.parseColor("#F44336"));
            // The stroke is 1.5 dp truncated to whole pixels, with -1 as opaque white: density
            // 2.75 gives 4.125 and so 4 px, and density 1 gives 1 px.
            gradientDrawable.setStroke((int) (this.activity.getResources().getDisplayMetrics().density * 1.5f), -1);
            this.borderView.setBackground(gradientDrawable);
            this.borderView.setVisibility(0);
        } else {
            // 8 is GONE, so the hidden marker takes no layout space.
            this.borderView.setVisibility(8);
        }
        return Unit.INSTANCE;
    }
}
