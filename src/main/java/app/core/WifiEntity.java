package app.core;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;
import java.util.Map;

/**
 * Snapshot of device status with value equality over every field. Adding a field means updating
 * the constructor, equals, hashCode and toString in the same order.
 */
public final class WifiEntity {

    public final String model;
    public final String flow;
    public final String dailyFlow;
    public final String signal;
    public final String temp;
    public final String battery;
    /**
     * Numeric percentage kept alongside the battery string.
     */
    public final int batteryPercent;
    public final String cpu;
    public final String mem;
    public final String netType;
    public final String appVer;
    public final String appVerCode;
    public final String batteryCurrent;
    public final String batteryVoltage;
    public final String internalStorage;
    /**
     * Storage figures are longs, so values beyond Integer.MAX_VALUE fit.
     */
    public final long internalAvailableStorage;
    public final long internalTotalStorage;
    public final long internalUsedStorage;
    public final long externalTotalStorage;
    public final long externalUsedStorage;
    public final long externalAvailableStorage;

    public final String clientIp;
    public final String deviceModel;
    public final String firmwareVer;
    /**
     * Compared with != in equals and hashed with Boolean.hashCode.
     */
    public final boolean needToken;
    /**
     * Compared through its own equals, so that class must define value equality for snapshots to
     * compare by content.
     */
    public final NetworkInfo atNetworkInfo;
    /**
     * Declared as Object but given a List and a Map by the constructor. Equality uses their
     * content equals, so the element types also need value equality.
     */
    public final Object cpuTempList;
    public final Object cpuFreqInfo;
    /**
     * Null-checked at construction, so equals and hashCode can use it without a guard.
     */
    public final Map cpuUsageInfo;
    /**
     * Memory and swap figures are longs, stored as given. Nothing here checks that used plus free
     * matches total.
     */
    public final long memTotalKb;
    public final long memAvailableKb;
    public final long memUsedKb;
    public final long swapTotalKb;
    public final long swapUsedKb;
    public final long swapFreeKb;

    public final String wanIp;
    public final String wanIpv6;
    public final String pdpTypeGoform;
    public final String goformImei;
    public final String goformImsi;
    public final String goformIccid;
    public final String hardwareVersion;
    public final String webVersion;
    public final String macAddress;

    /**
     * An int compared with != and added to the hash as its own value.
     */
    public final int pinStatusCode;
    /**
     * Traffic counters are longs, so totals past Integer.MAX_VALUE fit.
     */
    public final long monthlyUploadBytes;
    public final long monthlyDownloadBytes;
    public final long dailyRawBytes;
    public final long monthlyRawBytes;

    /**
     * The long positional list has many adjacent Strings and longs, so swapping two same-typed
     * arguments still compiles and silently mislabels values.
     */
    public WifiEntity(String model, String flow, String dailyFlow, String signal, String temp, String battery,
                      int batteryPercent, String cpu, String mem, String netType, String appVer, String appVerCode,
                      String batteryCurrent, String batteryVoltage, String internalStorage, long internalAvailableStorage,
                      long internalTotalStorage, long internalUsedStorage, long externalTotalStorage, long externalUsedStorage,
                      long externalAvailableStorage, String clientIp, String deviceModel, String firmwareVer, boolean needToken,
                      NetworkInfo atNetworkInfo, List cpuTempList, Map cpuFreqInfo, Map cpuUsageInfo,
                      long memTotalKb, long memAvailableKb, long memUsedKb, long swapTotalKb, long swapUsedKb,
                      long swapFreeKb, String wanIp, String wanIpv6, String pdpTypeGoform, String goformImei,
                      String goformImsi, String goformIccid, String hardwareVersion, String webVersion,
                      String macAddress, int pinStatusCode, long monthlyUploadBytes, long monthlyDownloadBytes,
                      long dailyRawBytes, long monthlyRawBytes) {
        // Only these three are rejected when null, and hashCode calls hashCode on them without a
        // null guard.
        Intrinsics.checkNotNullParameter(signal, "signal");
        Intrinsics.checkNotNullParameter(battery, "battery");
        Intrinsics.checkNotNullParameter(cpuUsageInfo, "cpuUsageInfo");
        this.model = model;
        this.flow = flow;
        this.dailyFlow = dailyFlow;
        this.signal = signal;
        this.temp = temp;
        this.battery = battery;
        this.batteryPercent = batteryPercent;
        this.cpu = cpu;
        this.mem = mem;
        this.netType = netType;
        this.appVer = appVer;
        this.appVerCode = appVerCode;
        this.batteryCurrent = batteryCurrent;
        this.batteryVoltage = batteryVoltage;
        this.internalStorage = internalStorage;
        this.internalAvailableStorage = internalAvailableStorage;
        this.internalTotalStorage = internalTotalStorage;
        this.internalUsedStorage = internalUsedStorage;
        this.externalTotalStorage = externalTotalStorage;
        this.externalUsedStorage = externalUsedStorage;
        this.externalAvailableStorage = externalAvailableStorage;
        this.clientIp = clientIp;
        this.deviceModel = deviceModel;
        this.firmwareVer = firmwareVer;
        this.needToken = needToken;
        this.atNetworkInfo = atNetworkInfo;
        // The list and map are stored by reference. Mutating them afterwards changes this object's
        // equals and hashCode.
        this.cpuTempList = cpuTempList;
        this.cpuFreqInfo = cpuFreqInfo;
        this.cpuUsageInfo = cpuUsageInfo;
        this.memTotalKb = memTotalKb;
        this.memAvailableKb = memAvailableKb;
        this.memUsedKb = memUsedKb;
        this.swapTotalKb = swapTotalKb;
        this.swapUsedKb = swapUsedKb;
        this.swapFreeKb = swapFreeKb;
        this.wanIp = wanIp;
        this.wanIpv6 = wanIpv6;
        this.pdpTypeGoform = pdpTypeGoform;
        this.goformImei = goformImei;
        this.goformImsi = goformImsi;
        this.goformIccid = goformIccid;
        this.hardwareVersion = hardwareVersion;
        this.webVersion = webVersion;
        this.macAddress = macAddress;
        this.pinStatusCode = pinStatusCode;
        this.monthlyUploadBytes = monthlyUploadBytes;
        this.monthlyDownloadBytes = monthlyDownloadBytes;
        this.dailyRawBytes = dailyRawBytes;
        this.monthlyRawBytes = monthlyRawBytes;
    }

    /**
     * Fields are compared in declaration order and the first mismatch returns false.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WifiEntity)) {
            return false;
        }
        WifiEntity that = (WifiEntity) o;
        if (!Intrinsics.areEqual(model, that.model)) {
            return false;
        }
        if (!Intrinsics.areEqual(flow, that.flow)) {
            return false;
        }
        if (!dailyFlow.equals(that.dailyFlow)) {
            return false;
        }
        if (!Intrinsics.areEqual(signal, that.signal)) {
            return false;
        }
        if (!temp.equals(that.temp)) {
            return false;
        }
        if (!Intrinsics.areEqual(battery, that.battery)) {
            return false;
        }
        // Primitive fields compare with != and need no null handling.
        if (batteryPercent != that.batteryPercent) {
            return false;
        }
        if (!cpu.equals(that.cpu)) {
            return false;
        }
        if (!mem.equals(that.mem)) {
            return false;
        }
        if (!Intrinsics.areEqual(netType, that.netType)) {
            return false;
        }
        if (!Intrinsics.areEqual(appVer, that.appVer)) {
            return false;
        }
        if (!Intrinsics.areEqual(appVerCode, that.appVerCode)) {
            return false;
        }
        if (!batteryCurrent.equals(that.batteryCurrent)) {
            return false;
        }
        if (!batteryVoltage.equals(that.batteryVoltage)) {
            return false;
        }
        if (!internalStorage.equals(that.internalStorage)) {
            return false;
        }
        if (internalAvailableStorage != that.internalAvailableStorage) {
            return false;
        }
        if (internalTotalStorage != that.internalTotalStorage) {
            return false;
        }
        if (internalUsedStorage != that.internalUsedStorage) {
            return false;
        }
        if (externalTotalStorage != that.externalTotalStorage) {
            return false;
        }
        if (externalUsedStorage != that.externalUsedStorage) {
            return false;
        }
        if (externalAvailableStorage != that.externalAvailableStorage) {
            return false;
        }
        if (!Intrinsics.areEqual(clientIp, that.clientIp)) {
            return false;
        }
        if (!Intrinsics.areEqual(deviceModel, that.deviceModel)) {
            return false;
        }
        if (!Intrinsics.areEqual(firmwareVer, that.firmwareVer)) {
            return false;
        }
        if (needToken != that.needToken) {
            return false;
        }
        if (!Intrinsics.areEqual(atNetworkInfo, that.atNetworkInfo)) {
            return false;
        }
        if (!cpuTempList.equals(that.cpuTempList)) {
            return false;
        }
        if (!cpuFreqInfo.equals(that.cpuFreqInfo)) {
            return false;
        }
        if (!Intrinsics.areEqual(cpuUsageInfo, that.cpuUsageInfo)) {
            return false;
        }
        if (memTotalKb != that.memTotalKb) {
            return false;
        }
        if (memAvailableKb != that.memAvailableKb) {
            return false;
        }
        if (memUsedKb != that.memUsedKb) {
            return false;
        }
        if (swapTotalKb != that.swapTotalKb) {
            return false;
        }
        if (swapUsedKb != that.swapUsedKb) {
            return false;
        }
        if (swapFreeKb != that.swapFreeKb) {
            return false;
        }
        if (!Intrinsics.areEqual(wanIp, that.wanIp)) {
            return false;
        }
        if (!Intrinsics.areEqual(wanIpv6, that.wanIpv6)) {
            return false;
        }
        if (!Intrinsics.areEqual(pdpTypeGoform, that.pdpTypeGoform)) {
            return false;
        }
        if (!Intrinsics.areEqual(goformImei, that.goformImei)) {
            return false;
        }
        if (!Intrinsics.areEqual(goformImsi, that.goformImsi)) {
            return false;
        }
        if (!Intrinsics.areEqual(goformIccid, that.goformIccid)) {
            return false;
        }
        if (!Intrinsics.areEqual(hardwareVersion, that.hardwareVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(webVersion, that.webVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(macAddress, that.macAddress)) {
            return false;
        }
        if (pinStatusCode != that.pinStatusCode) {
            return false;
        }
        if (monthlyUploadBytes != that.monthlyUploadBytes) {
            return false;
        }
        if (monthlyDownloadBytes != that.monthlyDownloadBytes) {
            return false;
        }
        if (dailyRawBytes != that.dailyRawBytes) {
            return false;
        }
        // The last field's comparison is the result.
        return monthlyRawBytes == that.monthlyRawBytes;
    }

    @Override
    public final int hashCode() {
        // Starts from model, then each step is 31 * result + field hash, with null counting as 0.
        // For example, model "a" (97) and a null flow give 31 * 97 + 0 = 3007.
        int result = model == null ? 0 : model.hashCode();
        result = 31 * result + (flow == null ? 0 : flow.hashCode());
        result = 31 * result + (dailyFlow == null ? 0 : dailyFlow.hashCode());
        result = 31 * result + signal.hashCode();
        result = 31 * result + (temp == null ? 0 : temp.hashCode());
        result = 31 * result + battery.hashCode();
        // An int adds its own value, so batteryPercent 80 adds 80.
        result = 31 * result + batteryPercent;
        result = 31 * result + (cpu == null ? 0 : cpu.hashCode());
        result = 31 * result + (mem == null ? 0 : mem.hashCode());
        result = 31 * result + (netType == null ? 0 : netType.hashCode());
        result = 31 * result + (appVer == null ? 0 : appVer.hashCode());
        result = 31 * result + (appVerCode == null ? 0 : appVerCode.hashCode());
        result = 31 * result + (batteryCurrent == null ? 0 : batteryCurrent.hashCode());
        result = 31 * result + (batteryVoltage == null ? 0 : batteryVoltage.hashCode());
        result = 31 * result + (internalStorage == null ? 0 : internalStorage.hashCode());
        // Long.hashCode XORs the high and low 32 bits. For example, 4294967296 (2^32) hashes to 1.
        result = 31 * result + Long.hashCode(internalAvailableStorage);
        result = 31 * result + Long.hashCode(internalTotalStorage);
        result = 31 * result + Long.hashCode(internalUsedStorage);
        result = 31 * result + Long.hashCode(externalTotalStorage);
        result = 31 * result + Long.hashCode(externalUsedStorage);
        result = 31 * result + Long.hashCode(externalAvailableStorage);
        result = 31 * result + (clientIp == null ? 0 : clientIp.hashCode());
        result = 31 * result + (deviceModel == null ? 0 : deviceModel.hashCode());
        result = 31 * result + (firmwareVer == null ? 0 : firmwareVer.hashCode());
        // Boolean.hashCode gives 1231 for true and 1237 for false.
        result = 31 * result + Boolean.hashCode(needToken);
        result = 31 * result + (atNetworkInfo == null ? 0 : atNetworkInfo.hashCode());
        result = 31 * result + (cpuTempList == null ? 0 : cpuTempList.hashCode());
        result = 31 * result + (cpuFreqInfo == null ? 0 : cpuFreqInfo.hashCode());
        result = 31 * result + cpuUsageInfo.hashCode();
        result = 31 * result + Long.hashCode(memTotalKb);
        result = 31 * result + Long.hashCode(memAvailableKb);
        result = 31 * result + Long.hashCode(memUsedKb);
        result = 31 * result + Long.hashCode(swapTotalKb);
        result = 31 * result + Long.hashCode(swapUsedKb);
        result = 31 * result + Long.hashCode(swapFreeKb);
        result = 31 * result + (wanIp == null ? 0 : wanIp.hashCode());
        result = 31 * result + (wanIpv6 == null ? 0 : wanIpv6.hashCode());
        result = 31 * result + (pdpTypeGoform == null ? 0 : pdpTypeGoform.hashCode());
        result = 31 * result + (goformImei == null ? 0 : goformImei.hashCode());
        result = 31 * result + (goformImsi == null ? 0 : goformImsi.hashCode());
        result = 31 * result + (goformIccid == null ? 0 : goformIccid.hashCode());
        result = 31 * result + (hardwareVersion == null ? 0 : hardwareVersion.hashCode());
        result = 31 * result + (webVersion == null ? 0 : webVersion.hashCode());
        result = 31 * result + (macAddress == null ? 0 : macAddress.hashCode());
        result = 31 * result + pinStatusCode;
        result = 31 * result + Long.hashCode(monthlyUploadBytes);
        result = 31 * result + Long.hashCode(monthlyDownloadBytes);
        result = 31 * result + Long.hashCode(dailyRawBytes);
        // Int overflow wraps silently, which only affects the hash value.
        return 31 * result + Long.hashCode(monthlyRawBytes);
    }

    @Override
    public final String toString() {
        // Includes every field, among them goformImei, goformImsi, goformIccid, macAddress and
        // both WAN addresses, so logging this string records them all.
        return "WifiEntity(model=" + model + ", flow=" + flow + ", dailyFlow=" + dailyFlow + ", signal=" + signal
                + ", temp=" + temp + ", battery=" + battery + ", batteryPercent=" + batteryPercent + ", cpu=" + cpu
                + ", mem=" + mem + ", netType=" + netType + ", appVer=" + appVer + ", appVerCode=" + appVerCode
                + ", batteryCurrent=" + batteryCurrent + ", batteryVoltage=" + batteryVoltage
                + ", internalStorage=" + internalStorage + ", internalAvailableStorage=" + internalAvailableStorage
                + ", internalTotalStorage=" + internalTotalStorage + ", internalUsedStorage=" + internalUsedStorage
                + ", externalTotalStorage=" + externalTotalStorage + ", externalUsedStorage=" + externalUsedStorage
                + ", externalAvailableStorage=" + externalAvailableStorage + ", clientIp=" + clientIp
                + ", deviceModel=" + deviceModel + ", firmwareVer=" + firmwareVer + ", needToken=" + needToken
                + ", atNetworkInfo=" + atNetworkInfo + ", cpuTempList=" + cpuTempList + ", cpuFreqInfo=" + cpuFreqInfo
                + ", cpuUsageInfo=" + cpuUsageInfo
                + ", memTotalKb=" + memTotalKb + ", memAvailableKb=" + memAvailableKb + ", memUsedKb=" + memUsedKb
                + ", swapTotalKb=" + swapTotalKb + ", swapUsedKb=" + swapUsedKb + ", swapFreeKb=" + swapFreeKb
                + ", wanIp=" + wanIp + ", wanIpv6=" + wanIpv6 + ", pdpTypeGoform=" + pdpTypeGoform
                + ", goformImei=" + goformImei + ", goformImsi=" + goformImsi + ", goformIccid=" + goformIccid
                + ", hardwareVersion=" + hardwareVersion + ", webVersion=" + webVersion + ", macAddress=" + macAddress
                + ", pinStatusCode=" + pinStatusCode + ", monthlyUploadBytes=" + monthlyUploadBytes + ", monthlyDownloadBytes=" + monthlyDownloadBytes
                + ", dailyRawBytes=" + dailyRawBytes + ", monthlyRawBytes=" + monthlyRawBytes + ")";
    }
}
