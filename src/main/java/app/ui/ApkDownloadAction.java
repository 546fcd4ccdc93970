/*
 * Runs when a download-confirmation dialog is accepted: it dismisses the dialog, builds the APK
 * file name from the version, and launches an install coroutine. The coroutine runs in the owning
 * activity's lifecycle scope, so the work is cancelled if that activity is destroyed. Variant 0
 * expects an AboutActivity and starts InstallCachedFileCoroutine. Any other variant expects a
 * MainActivity and starts MainInstallCoroutine. Both get the same download id, URL and version.
 */
package app.ui;

import android.app.Dialog;

import com.obrinor.AboutActivity;
import com.obrinor.MainActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import checks.FormatUtils;
import androidx.activity.ComponentActivity;
import kotlinx.coroutines.BuildersKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class ApkDownloadAction implements Function1 {
    /**
     * Must match the owner's real type, because invoke casts owner to AboutActivity for 0 and to
     * MainActivity otherwise; a mismatch throws ClassCastException.
     */
    public final int variable;
    public final String versionName;
    public final ComponentActivity owner;
    public final long downloadId;
    public final String url;

    public ApkDownloadAction(String str, ComponentActivity contextHolder, long j, String str2, int i) {
        this.variable = i;
        this.versionName = str;
        this.owner = contextHolder;
        this.downloadId = j;
        this.url = str2;
    }

    @Override // app.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit;
        switch (this.variable) {
            case 0:
                Dialog dialog = (Dialog) obj;
                int i = AboutActivity.REQUEST_CODE;
                // Throws if the dialog argument is null, before anything is dismissed or launched.
                Intrinsics.checkNotNullParameter(dialog, "d");
                dialog.dismiss();
                // The name is the prefix, then the version, then ".apk"; version "abc" gives
                // "UFITOOLS-Widget-abc.apk".
                String strAppendAll = FormatUtils.appendAll(new StringBuilder("UFITOOLS-Widget-"), this.versionName, ".apk");
                AboutActivity aboutActivity = (AboutActivity) this.owner;
                BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(aboutActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new InstallCachedFileCoroutine(this.downloadId, aboutActivity, strAppendAll, this.url, this.versionName, null));
                unit = Unit.INSTANCE;
                break;
            default:
                Dialog dialog2 = (Dialog) obj;
                int i2 = MainActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(dialog2, "d");
                dialog2.dismiss();
                String strAppendAll2 = FormatUtils.appendAll(new StringBuilder("UFITOOLS-Widget-"), this.versionName, ".apk");
                MainActivity mainActivity = (MainActivity) this.owner;
                BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainInstallCoroutine(this.downloadId, mainActivity, strAppendAll2, this.url, this.versionName, null));
                unit = Unit.INSTANCE;
                break;
        }
        // Returns Unit at once, while the install work runs later inside the launched coroutine.
        return unit;
    }
}
