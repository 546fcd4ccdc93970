package app.ui;

import android.app.Dialog;

import com.obrinor.AboutActivity;
import com.obrinor.MainActivity;

import app.functions.Function1;
import checks.Checks;
import checks.FormatUtils;
import compat.ContextHolder;
import coroutines.BuildersKt;
import lang.Unit;

/**
 * Dismisses the update dialog and starts downloading and installing the APK; variant 0 belongs to
 * AboutActivity, any other value to MainActivity.
 */
public final class ApkDownloadAction implements Function1 {
    public final int variable;
    public final String versionName;
    public final ContextHolder owner;
    public final long downloadId;
    public final String url;

    public ApkDownloadAction(String str, ContextHolder contextHolder, long j, String str2, int i) {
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
                Checks.checkParameter("d", dialog);
                dialog.dismiss();
                // Names the file "UFITOOLS-Widget-" followed by the version and ".apk", so each
                // version gets its own file.
                String strAppendAll = FormatUtils.appendAll(new StringBuilder("UFITOOLS-Widget-"), this.versionName, ".apk");
                AboutActivity aboutActivity = (AboutActivity) this.owner;
                // Launched on the activity's lifecycle scope, so the job is cancelled when the
                // activity is destroyed.
                BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(aboutActivity), null, 0, new InstallCachedFileCoroutine(this.downloadId, aboutActivity, strAppendAll, this.url, this.versionName, null), 3);
                unit = Unit.INSTANCE;
                break;
            default:
                Dialog dialog2 = (Dialog) obj;
                int i2 = MainActivity.REQUEST_CODE;
                Checks.checkParameter("d", dialog2);
                dialog2.dismiss();
                String strAppendAll2 = FormatUtils.appendAll(new StringBuilder("UFITOOLS-Widget-"), this.versionName, ".apk");
                MainActivity mainActivity = (MainActivity) this.owner;
                BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(mainActivity), null, 0, new MainInstallCoroutine(this.downloadId, mainActivity, strAppendAll2, this.url, this.versionName, null), 3);
                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }
}
