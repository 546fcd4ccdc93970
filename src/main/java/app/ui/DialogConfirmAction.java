package app.ui;

import android.app.Dialog;

import app.alerts.AlertRecord;

import com.obrinor.AlertHistoryActivity;

/**
 * Dialog confirm callback. Type 0 starts TimedAlertCoroutine and every other type starts
 * AlertDelayCoroutine. The dialog is dismissed in either case.
 */
public final class DialogConfirmAction implements z1.l_2 {
    public final AlertHistoryActivity activity;
    public final AlertRecord alert;
    public final int type;

    public DialogConfirmAction(AlertHistoryActivity alertHistoryActivity, AlertRecord alertRecord, int type) {
        this.type = type;
        this.activity = alertHistoryActivity;
        this.alert = alertRecord;
    }

    @Override
    public Object invoke(Object obj) {
        n1.i unit = n1.i.a;
        int type = this.type;
        Dialog dialog = (Dialog) obj;
        switch (type) {
            case 0: {
                int requestCode = AlertHistoryActivity.REQUEST_CODE;
                A1.j_2.e("d", dialog);
                // The coroutine runs in the activity's lifecycle scope.
                I1.z_2.p(androidx.lifecycle.P_2.d(this.activity), null, 0, new TimedAlertCoroutine(this.alert, this.activity, this.alert.alertId, this.activity, null), 3);
                break;
            }
            default: {
                int requestCode = AlertHistoryActivity.REQUEST_CODE;
                A1.j_2.e("d", dialog);
                I1.z_2.p(androidx.lifecycle.P_2.d(this.activity), null, 0, new AlertDelayCoroutine(this.activity, this.alert.alertId, this.activity, null), 3);
                break;
            }
        }
        // The dialog is dismissed right after launch, without waiting for the coroutine to finish.
        dialog.dismiss();
        return unit;
    }
}
