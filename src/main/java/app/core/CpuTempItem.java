package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * Value pair of type and temp.
 */
public final class CpuTempItem {

    public final String type;
    public final double temp;

    public CpuTempItem(String str, double d) {
        this.type = str;
        this.temp = d;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CpuTempItem)) {
            return false;
        }
        CpuTempItem cpuTempItem = (CpuTempItem) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which agrees
        // with Double.hashCode.
        return Intrinsics.areEqual(this.type, cpuTempItem.type) && Double.compare(this.temp, cpuTempItem.temp) == 0;
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(this.temp) + this.type.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "CpuTempItem(type=" + this.type + ", temp=" + this.temp + ")";
    }
}
