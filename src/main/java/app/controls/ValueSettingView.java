package app.controls;

import android.content.Context;
import android.widget.SeekBar;
import kotlin.jvm.functions.Function1;

/**
 * A slider over min..max in steps of step. A move by the user passes the new value (a Float) to
 * onValueChanged; setCurrentValue moves the slider without calling it.
 */
public class ValueSettingView extends SeekBar {
    public final float min;
    public final float max;
    public final float step;
    public Function1 onValueChanged;

    public ValueSettingView(Context context, float min, float max, float step) {
        super(context);
        this.min = min;
        this.max = max;
        this.step = step;
        // Progress counts steps. min 0, max 10 and step 0.5 give a SeekBar max of 20.
        setMax(Math.round((max - min) / step));
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser stays false for setCurrentValue, so programmatic moves do not call the
                // listener.
                if (fromUser && onValueChanged != null) {
                    onValueChanged.invoke(getCurrentValue());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public float getCurrentValue() {
        // On that slider, progress 4 gives 0 + 4 * 0.5 = 2.0.
        return this.min + getProgress() * this.step;
    }

    public void setCurrentValue(int value) {
        setCurrentValue((float) value);
    }

    public void setCurrentValue(float value) {
        // Rounds to the nearest step. SeekBar clamps a progress outside 0..max.
        setProgress(Math.round((value - this.min) / this.step));
    }
}
