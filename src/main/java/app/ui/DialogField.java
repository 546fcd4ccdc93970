/*
 * Value holder describing one dialog input field by its label, current value, hint and input type,
 * with equals, hashCode and toString all based on those four values.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import app.lang.FormatUtils;

public final class DialogField {

    public final String label;
    public final String currentValue;
    public final String hint;
    public final int inputType;

    public DialogField(int inputType, String label, String currentValue, String hint) {
        // Only currentValue is null-checked here, while equals and hashCode call methods on label
        // and hint directly, so those must be non-null for them to work.
        Intrinsics.checkNotNullParameter(currentValue, "currentValue");
        this.label = label;
        this.currentValue = currentValue;
        this.hint = hint;
        this.inputType = inputType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DialogField)) {
            return false;
        }
        DialogField dialogField = (DialogField) obj;
        String str = dialogField.label;
        String str2 = this.label;
        if (!str2.equals(str)) {
            return false;
        }
        // currentValue is compared with a null-tolerant check, whereas label and hint use plain
        // equals.
        if (!Intrinsics.areEqual(this.currentValue, dialogField.currentValue)) {
            return false;
        }
        return this.hint.equals(dialogField.hint) && this.inputType == dialogField.inputType;
    }

    @Override
    public final int hashCode() {
        // Folds the four properties in the same order equals compares them (label, currentValue,
        // hint, then inputType) using multiplier 31, so equal fields give equal hashes.
        int hashCode = this.label.hashCode() * 31;
        String str = this.currentValue;
        return Integer.hashCode(this.inputType) + FormatUtils.hashCombine(this.hint, FormatUtils.hashCombine(str, hashCode, 31), 31);
    }

    @Override
    public final String toString() {
        return "DialogField(label=" + this.label + ", currentValue=" + this.currentValue + ", hint=" + this.hint + ", inputType=" + this.inputType + ")";
    }
}
