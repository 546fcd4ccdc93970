/*
 * Fills a detail dialog's LinearLayout with one group of device readings from a captured
 * WifiEntity, and leaves all row building to DeviceInfoUi. The activity, the entity and an integer
 * kind are fixed when the object is built. Each invoke call receives the container, picks the
 * DeviceInfoUi method by kind and returns Unit.
 */
package app.ui;

import android.widget.LinearLayout;

import com.obrinor.MainActivity;

import app.core.DeviceInfoUi;
import app.core.WifiEntity;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class DetailDialogFiller implements Function1 {

    public final MainActivity $activity;
    /**
     * Selects the section: 0 traffic, 1 temperature, 2 cellular, 3 battery, 4 CPU, 5 memory, 6
     * network and 7 firmware. Any other value, such as 8, falls through to storage.
     */
    public final int kind;
    public final WifiEntity $detail;

    @Override
    public final Object invoke(Object obj) {
        int id = this.kind;
        MainActivity mainactivity_local = this.$activity;
        WifiEntity test = this.$detail;
        Unit unit = Unit.INSTANCE;
        // The argument must be a LinearLayout. Anything else fails this cast with a
        // ClassCastException before any row is added.
        LinearLayout linearlayout_local = (LinearLayout) obj;
        switch (id) {
            case 0:
                DeviceInfoUi.addTrafficInfo(linearlayout_local, mainactivity_local, test);
                break;
            case 1:
                DeviceInfoUi.addTemperatureInfo(linearlayout_local, mainactivity_local, test);
                break;
            case 2:
                DeviceInfoUi.addCellularInfo(linearlayout_local, mainactivity_local, test);
                break;
            case 3:
                DeviceInfoUi.addBatteryInfo(linearlayout_local, mainactivity_local, test);
                break;
            case 4:
                DeviceInfoUi.addCpuInfo(linearlayout_local, mainactivity_local, test);
                break;
            case 5:
                DeviceInfoUi.addMemoryInfo(linearlayout_local, mainactivity_local, test);
                break;
            case 6:
                DeviceInfoUi.addNetworkInfo(linearlayout_local, mainactivity_local, test);
                break;
            case 7:
                DeviceInfoUi.addFirmwareInfo(linearlayout_local, mainactivity_local, test);
                break;
            default:
                DeviceInfoUi.addStorageInfo(linearlayout_local, mainactivity_local, test);
                break;
        }
        return unit;
    }

    public DetailDialogFiller(MainActivity activity_local, WifiEntity detail_local, int id) {
        super();
        this.kind = id;
        this.$activity = activity_local;
        this.$detail = detail_local;
    }
}
