/*
 * Clears the owning activity's reference to its dialog when that dialog is dismissed, so the
 * activity no longer holds a closed dialog. Variant 0 clears AboutActivity.aboutDialog, and any
 * other variant clears MainActivity.infoDialog.
 */
package app.ui;

import android.content.DialogInterface;

import com.obrinor.AboutActivity;
import com.obrinor.MainActivity;

import androidx.activity.ComponentActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Must agree with the owner's type, since onDismiss casts owner according to this value.
     */
    public final int variant;
    public final ComponentActivity owner;

    public DialogDismissListener(ComponentActivity componentActivity, int i) {
        this.variant = i;
        this.owner = componentActivity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.variant) {
            case 0:
                ((AboutActivity) this.owner).aboutDialog = null;
                break;
            default:
                ((MainActivity) this.owner).infoDialog = null;
                break;
        }
    }
}
