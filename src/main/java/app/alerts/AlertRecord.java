/*
 * Immutable value for one alert row, with equality, hashing and text built from all six fields.
 * The type, title and message must be non-null, while the id, timestamp and read flag are
 * primitives.
 */
package app.alerts;

import kotlin.jvm.internal.Intrinsics;
import runtime.FormatUtils;

public final class AlertRecord {
    public final long alertId;
    public final boolean isRead;
    public final String message;
    public final String title;
    public final long timestamp;
    public final String type;

    public AlertRecord(long alertId, String type, String title, String message, long timestamp, boolean isRead) {
        // Each check throws at construction when its argument is null, so a record never holds a
        // null string.
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(message, "message");
        this.alertId = alertId;
        this.type = type;
        this.title = title;
        this.message = message;
        this.timestamp = timestamp;
        this.isRead = isRead;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AlertRecord)) {
            return false;
        }
        AlertRecord alertRecord = (AlertRecord) obj;
        // Two records match only if every field matches, including the read flag, so the same
        // alert before and after being read is unequal.
        if (this.alertId != alertRecord.alertId || !Intrinsics.areEqual(this.type, alertRecord.type) || !Intrinsics.areEqual(this.title, alertRecord.title) || !Intrinsics.areEqual(this.message, alertRecord.message) || this.timestamp != alertRecord.timestamp || this.isRead != alertRecord.isRead) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Chains the fields in the order id, type, title, message, timestamp, with each
        // FormatUtils step taking the running value and 31, then adds the isRead hash; equal
        // records therefore hash alike.
        int hash = FormatUtils.hashLong(this.timestamp, FormatUtils.hashString(this.message, FormatUtils.hashString(this.title, FormatUtils.hashString(this.type, Long.hashCode(this.alertId) * 31, 31), 31), 31), 31);
        return Boolean.hashCode(this.isRead) + hash;
    }

    @Override
    public final String toString() {
        // Prints alertId under the label id.
        return "AlertRecord(id=" + this.alertId + ", type=" + this.type + ", title=" + this.title + ", message=" + this.message + ", timestamp=" + this.timestamp + ", isRead=" + this.isRead + ")";
    }
}
