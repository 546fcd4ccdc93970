/*
 * Dispatches main-screen actions by an integer id fixed at construction. Most ids read the view
 * model's current WifiEntity snapshot and open a detail dialog through
 * MainActivity.showDetailDialog, with a DetailDialogFiller that builds the rows. They then tag the
 * dialog's content view with a Long built from hashes or sums of the fields that section shows.
 * Other ids start the alert-history or settings activity, fetch the shared view model, clear the
 * pending item, or fall back to DeviceInfoUi's main screen. Every branch except id 11 returns
 * Unit.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.obrinor.AlertHistoryActivity;
import com.obrinor.MainActivity;
import com.obrinor.R;
import com.obrinor.SettingsActivity;

import app.core.DeviceInfoUi;
import app.core.NetworkInfo;
import app.core.Screen;
import app.core.WifiEntity;
import app.functions.Callback;
import kotlin.Unit;
import androidx.lifecycle.ViewModelProvider;

public final class MainActionHandler implements Callback {

    public final MainActivity activity;
    /**
     * The handled ids are 0 to 12. Any other value, including a negative one, takes the default
     * branch.
     */
    public final int actionId;

    @Override
    public final Object invoke() {
        int id = this.actionId;
        MainActivity activity = this.activity;
        Unit unit_instance = Unit.INSTANCE;
        switch (id) {
            case 1: {
                // Ids 1 and 10 only start an activity and need no snapshot.
                activity.startActivity(new Intent(activity, AlertHistoryActivity.class));
                return unit_instance;
            }
            case 10: {
                activity.startActivity(new Intent(activity, SettingsActivity.class));
                return unit_instance;
            }
            case 3: {
                // Each dialog branch does nothing when no snapshot is available yet. It skips the
                // tag when showDetailDialog returns null or the content view is absent.
                WifiEntity wifi_snapshot = activity.getViewModel().currentInfo();
                if (wifi_snapshot != null) {
                    MainActivity mainactivity_local = activity;
                    // The section key, title, icon resource and filler kind are passed together.
                    // Filler kind 1 renders the temperature section, and the tag is the hash of
                    // cpuTempList widened to Long.
                    Dialog dialog_local = mainactivity_local.showDetailDialog("temperature", "设备温度", 2131165410, new DetailDialogFiller(mainactivity_local, wifi_snapshot, 1),
                            "关闭", null, null, null);
                    if (dialog_local != null) {
                        View content_local = dialog_local.findViewById(R.id.detail_dialog_content);
                        if (content_local != null) {
                            content_local.setTag(Long.valueOf(wifi_snapshot.cpuTempList.hashCode()));
                        }
                    }
                }
                return unit_instance;
            }
            case 2: {
                WifiEntity wifi_snapshot = activity.getViewModel().currentInfo();
                if (wifi_snapshot != null) {
                    MainActivity mainactivity_local = activity;
                    // Filler kind 2 renders the cellular section.
                    Dialog dialog_local = mainactivity_local.showDetailDialog("network", "网络详情", 2131165340, new DetailDialogFiller(mainactivity_local, wifi_snapshot, 2),
                            "关闭", null, null, null);
                    if (dialog_local != null) {
                        View content_local = dialog_local.findViewById(R.id.detail_dialog_content);
                        if (content_local != null) {
                            NetworkInfo info_local = wifi_snapshot.atNetworkInfo;
                            // When atNetworkInfo is missing, the tag is 0 instead of a failure.
                            int hash_local = info_local != null ? info_local.hashCode() : 0;
                            content_local.setTag(Long.valueOf(hash_local));
                        }
                    }
                }
                return unit_instance;
            }
            case 11: {
                // ViewModelProvider returns the SharedViewModel already held for this activity or
                // creates one, so repeated calls share a single instance. This is the only branch
                // that returns something other than Unit.
                return new ViewModelProvider(activity).get(SharedViewModel.class);
            }
            case 9: {
                WifiEntity wifi_snapshot = activity.getViewModel().currentInfo();
                if (wifi_snapshot != null) {
                    int bat_icon;
                    int percent = wifi_snapshot.batteryPercent;
                    // The icon is chosen by battery thresholds checked from the top: 85 uses the
                    // first icon, 55 the third and 10 the fourth. 9 or any negative value uses the
                    // fifth.
                    if (percent >= 80) {
                        bat_icon = 2131165348;
                    } else {
                        if (percent >= 60) {
                            bat_icon = 2131165347;
                        } else {
                            if (percent >= 40) {
                                bat_icon = 2131165346;
                            } else {
                                if (percent >= 10) {
                                    bat_icon = 2131165345;
                                } else {
                                    bat_icon = 2131165344;
                                }
                            }
                        }
                    }
                    MainActivity mainactivity_local = activity;
                    Dialog dialog_local = mainactivity_local.showDetailDialog("battery", "电池详情", bat_icon, new DetailDialogFiller(mainactivity_local, wifi_snapshot, 3),
                            "关闭", null, null, null);
                    if (dialog_local != null) {
                        View content_local = dialog_local.findViewById(R.id.detail_dialog_content);
                        if (content_local != null) {
                            // The first hash is widened to long before the additions, so the sum
                            // is done in long arithmetic and cannot wrap at the int range. For
                            // example, two hashes of 2,000,000,000 add up to 4,000,000,000.
                            content_local.setTag(Long.valueOf((long) wifi_snapshot.battery.hashCode() + wifi_snapshot.batteryCurrent.hashCode() + wifi_snapshot.batteryVoltage.hashCode()));
                        }
                    }
                }
                return unit_instance;
            }
            case 4: {
                WifiEntity wifi_snapshot = activity.getViewModel().currentInfo();
                if (wifi_snapshot != null) {
                    MainActivity mainactivity_local = activity;
                    Dialog dialog_local = mainactivity_local.showDetailDialog("cpu", "CPU 详情", 2131165366, new DetailDialogFiller(mainactivity_local, wifi_snapshot, 4),
                            "关闭", null, null, null);
                    if (dialog_local != null) {
                        View content_local = dialog_local.findViewById(R.id.detail_dialog_content);
                        if (content_local != null) {
                            // The CPU tag adds the frequency and usage hashes in the same long
                            // arithmetic.
                            content_local.setTag(Long.valueOf((long) wifi_snapshot.cpuFreqInfo.hashCode() + wifi_snapshot.cpuUsageInfo.hashCode()));
                        }
                    }
                }
                return unit_instance;
            }
            case 5: {
                WifiEntity wifi_snapshot = activity.getViewModel().currentInfo();
                if (wifi_snapshot != null) {
                    MainActivity mainactivity_local = activity;
                    Dialog dialog_local = mainactivity_local.showDetailDialog("mem", "内存详情", 2131165362, new DetailDialogFiller(mainactivity_local, wifi_snapshot, 5),
                            "关闭", null, null, null);
                    if (dialog_local != null) {
                        View content_local = dialog_local.findViewById(R.id.detail_dialog_content);
                        if (content_local != null) {
                            // The memory tag is the plain sum of the available, used and swap
                            // kilobyte counts.
                            content_local.setTag(Long.valueOf(wifi_snapshot.memAvailableKb + wifi_snapshot.memUsedKb + wifi_snapshot.swapUsedKb));
                        }
                    }
                }
                return unit_instance;
            }
            case 6: {
                WifiEntity wifi_snapshot = activity.getViewModel().currentInfo();
                if (wifi_snapshot != null) {
                    MainActivity mainactivity_local = activity;
                    // The storage action uses filler kind 8, which DetailDialogFiller sends to its
                    // default storage branch. Its tag sums external and internal used storage.
                    Dialog dialog_local = mainactivity_local.showDetailDialog("storage", "存储详情", 2131165397, new DetailDialogFiller(mainactivity_local, wifi_snapshot, 8),
                            "关闭", null, null, null);
                    if (dialog_local != null) {
                        View content_local = dialog_local.findViewById(R.id.detail_dialog_content);
                        if (content_local != null) {
                            content_local.setTag(Long.valueOf(wifi_snapshot.externalUsedStorage + wifi_snapshot.internalUsedStorage));
                        }
                    }
                }
                return unit_instance;
            }
            case 7: {
                WifiEntity wifi_snapshot = activity.getViewModel().currentInfo();
                if (wifi_snapshot != null) {
                    MainActivity mainactivity_local = activity;
                    Dialog dialog_local = mainactivity_local.showDetailDialog("firmware", "固件与版本", 2131165357, new DetailDialogFiller(mainactivity_local, wifi_snapshot, 7),
                            "关闭", null, null, null);
                    if (dialog_local != null) {
                        View content_local = dialog_local.findViewById(R.id.detail_dialog_content);
                        if (content_local != null) {
                            // The firmware tag combines the hashes of the web and app versions.
                            content_local.setTag(Long.valueOf((long) wifi_snapshot.webVersion.hashCode() + wifi_snapshot.appVer.hashCode()));
                        }
                    }
                }
                return unit_instance;
            }
            case 8: {
                WifiEntity wifi_snapshot = activity.getViewModel().currentInfo();
                if (wifi_snapshot != null) {
                    MainActivity mainactivity_local = activity;
                    // Id 8 opens the address dialog with filler kind 6, the network section, and
                    // uses the same icon resource as the storage dialog.
                    Dialog dialog_local = mainactivity_local.showDetailDialog("ip", "网络地址详情", 2131165397, new DetailDialogFiller(mainactivity_local, wifi_snapshot, 6),
                            "关闭", null, null, null);
                    if (dialog_local != null) {
                        View content_local = dialog_local.findViewById(R.id.detail_dialog_content);
                        if (content_local != null) {
                            long hash_local = (long) wifi_snapshot.clientIp.hashCode() + wifi_snapshot.wanIp.hashCode();
                            NetworkInfo info_local = wifi_snapshot.atNetworkInfo;
                            // The address from atNetworkInfo joins the tag only when both it and
                            // its ipAddress are present. Otherwise the tag covers only the client
                            // and WAN addresses.
                            if (info_local != null && info_local.ipAddress != null) {
                                hash_local += info_local.ipAddress.hashCode();
                            }
                            content_local.setTag(Long.valueOf(hash_local));
                        }
                    }
                }
                return unit_instance;
            }
            case 0: {
                WifiEntity wifi_snapshot = activity.getViewModel().currentInfo();
                if (wifi_snapshot != null) {
                    MainActivity mainactivity_local = activity;
                    // Id 0 opens the traffic section, and its tag sums the hashes of flow and
                    // dailyFlow.
                    Dialog dialog_local = mainactivity_local.showDetailDialog("traffic", "流量使用情况", 2131165365, new DetailDialogFiller(mainactivity_local, wifi_snapshot, 0),
                            "关闭", null, null, null);
                    if (dialog_local != null) {
                        View content_local = dialog_local.findViewById(R.id.detail_dialog_content);
                        if (content_local != null) {
                            content_local.setTag(Long.valueOf((long) wifi_snapshot.flow.hashCode() + wifi_snapshot.dailyFlow.hashCode()));
                        }
                    }
                }
                return unit_instance;
            }
            case 12: {
                // Clears the pending item on both the activity and the view model, so neither copy
                // keeps the old value.
                activity.pendingItem = null;
                activity.getViewModel().pendingItem.setValue(null);
                return unit_instance;
            }
            default: {
                // Unmatched ids open DeviceInfoUi's shared instance on the main screen.
                DeviceInfoUi.shared.show(activity, Screen.MAIN);
                return unit_instance;
            }
        }
    }

    public MainActionHandler(MainActivity activity_local, int id) {
        super();
        this.actionId = id;
        this.activity = activity_local;
    }
}
