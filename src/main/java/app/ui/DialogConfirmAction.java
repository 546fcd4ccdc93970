/*
 * Handles the confirm button of an alert-history dialog for one alert. Type 0 launches one
 * coroutine and any other type launches another, both on the activity's lifecycle scope and both
 * given the alert ID. The dialog is dismissed right after launching, so the work goes on without
 * the dialog and ends only if the activity's scope is cancelled.
 */
package app.ui;

import android.app.Dialog;

import app.alerts.AlertRecord;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.obrinor.AlertHistoryActivity;

public final class DialogConfirmAction implements kotlin.jvm.functions.Function1 {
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
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int type = this.type;
        Dialog dialog = (Dialog) obj;
        switch (type) {
            case 0: {
                int requestCode = AlertHistoryActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(dialog, "d");
                // Type 0 also passes the whole AlertRecord, while the other branch passes only its
                // ID.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TimedAlertCoroutine(this.alert, this.activity, this.alert.alertId, this.activity, null));
                break;
            }
            default: {
                int requestCode = AlertHistoryActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(dialog, "d");
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AlertDelayCoroutine(this.activity, this.alert.alertId, this.activity, null));
                break;
            }
        }
        dialog.dismiss();
        return unit;
    }
}
