package app.core;

/**
 * Value pair compared on both fields.
 */
public final class CpuFreqItem {

    public final int cur;
    public final int max;

    public CpuFreqItem(int i, int i2) {
        this.cur = i;
        this.max = i2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CpuFreqItem)) {
            return false;
        }
        CpuFreqItem cpuFreqItem = (CpuFreqItem) obj;
        return this.cur == cpuFreqItem.cur && this.max == cpuFreqItem.max;
    }

    @Override
    public final int hashCode() {
        // Computes 31 * cur + max. For example, cur=2 and max=5 gives 67.
        return Integer.hashCode(this.max) + Integer.hashCode(this.cur) * 31;
    }

    @Override
    public final String toString() {
        return "CpuFreqItem(cur=" + this.cur + ", max=" + this.max + ")";
    }
}
