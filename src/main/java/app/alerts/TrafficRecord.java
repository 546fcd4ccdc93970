package app.alerts;

import java.util.Objects;

/**
 * One row of traffic_records: the device's daily and monthly byte totals at the moment of the
 * save, keyed by day ("yyyy-MM-dd", type "daily") or hour ("yyyy-MM-dd-HH", type "hourly").
 */
public final class TrafficRecord {
    public final long id;
    /** The dateKey column. */
    public final String time;
    public final long timestamp;
    /** The dailyRawBytes column. */
    public final long bytes;
    /** The monthlyRawBytes column. */
    public final long monthBytes;
    /** The recordType column. */
    public final String period;

    public TrafficRecord(long id, String dateKey, long timestamp, long dailyRawBytes, long monthlyRawBytes, String recordType) {
        this.id = id;
        this.time = dateKey;
        this.timestamp = timestamp;
        this.bytes = dailyRawBytes;
        this.monthBytes = monthlyRawBytes;
        this.period = recordType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrafficRecord)) {
            return false;
        }
        TrafficRecord other = (TrafficRecord) obj;
        // Every field is compared, id and timestamp included, so two saves of the same day with
        // different ids are not equal.
        return id == other.id && timestamp == other.timestamp && bytes == other.bytes
                && monthBytes == other.monthBytes && Objects.equals(time, other.time)
                && Objects.equals(period, other.period);
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, so equal records always hash alike. Each value is
        // boxed on every call.
        return Objects.hash(id, time, timestamp, bytes, monthBytes, period);
    }

    @Override
    public String toString() {
        // Prints the column names, not the field names.
        return "TrafficRecord(id=" + id + ", dateKey=" + time + ", timestamp=" + timestamp
                + ", dailyRawBytes=" + bytes + ", monthlyRawBytes=" + monthBytes + ", recordType=" + period + ")";
    }
}
