/*
 * Room shared statement whose SQL is chosen by a kind number given at construction.
 * SharedSQLiteStatement calls createQuery when it compiles, so each instance always stands for one
 * fixed query. Kinds 0 to 4 act on alerts, 5 and 6 on traffic_records, 7 to 10 on SystemIdInfo and
 * WorkProgress, 11 to 25 on workspec, and any other kind on worktag.
 */
package app.alerts;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SqlStatement extends SharedSQLiteStatement {
    public final int kind;

    public SqlStatement(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "UPDATE alerts SET isRead = 1 WHERE id = ?";
            case 1:
                return "UPDATE alerts SET isRead = 1";
            case 2:
                return "DELETE FROM alerts WHERE id = ?";
            case 3:
                return "DELETE FROM alerts";
            case 4:
                // Keeps the newest alerts by timestamp, as many as the bound limit, and deletes
                // the rest; with 10 bound and 12 rows, the two oldest go.
                return "DELETE FROM alerts WHERE id NOT IN (SELECT id FROM alerts ORDER BY timestamp DESC LIMIT ?)";
            case 5:
                return "DELETE FROM traffic_records WHERE dateKey < ?";
            case 6:
                return "DELETE FROM traffic_records";
            case 7:
                return "DELETE FROM SystemIdInfo where work_spec_id=? AND generation=?";
            case 8:
                return "DELETE FROM SystemIdInfo where work_spec_id=?";
            case 9:
                return "DELETE from WorkProgress where work_spec_id=?";
            case 10:
                return "DELETE FROM WorkProgress";
            case 11:
                return "UPDATE workspec SET run_attempt_count=0 WHERE id=?";
            case 12:
                return "UPDATE workspec SET next_schedule_time_override=? WHERE id=?";
            case 13:
                // The literal is Long.MAX_VALUE, and the update applies only when both the id and
                // the generation match.
                return "UPDATE workspec SET next_schedule_time_override=9223372036854775807 WHERE (id=? AND next_schedule_time_override_generation=?)";
            case 14:
                return "UPDATE workspec SET schedule_requested_at=? WHERE id=?";
            case 15:
                return "UPDATE workspec SET schedule_requested_at=-1 WHERE state NOT IN (2, 3, 5)";
            case 16:
                // Removes a spec in state 2, 3 or 5 only when no dependency row names it as the
                // prerequisite of a spec outside those states.
                return "DELETE FROM workspec WHERE state IN (2, 3, 5) AND (SELECT COUNT(*)=0 FROM dependency WHERE     prerequisite_id=id AND     work_spec_id NOT IN         (SELECT id FROM workspec WHERE state IN (2, 3, 5)))";
            case 17:
                return "UPDATE workspec SET generation=generation+1 WHERE id=?";
            case 18:
                return "UPDATE workspec SET stop_reason=? WHERE id=?";
            case 19:
                return "DELETE FROM workspec WHERE id=?";
            case 20:
                return "UPDATE workspec SET state=? WHERE id=?";
            case 21:
                // Sets state 5, and sets stop_reason to 1 if the row was in state 1, else to -256;
                // the CASE reads the row's old state.
                return "UPDATE workspec SET stop_reason = CASE WHEN state=1 THEN 1 ELSE -256 END, state=5 WHERE id=?";
            case 22:
                return "UPDATE workspec SET period_count=period_count+1 WHERE id=?";
            case 23:
                return "UPDATE workspec SET output=? WHERE id=?";
            case 24:
                return "UPDATE workspec SET last_enqueue_time=? WHERE id=?";
            case 25:
                return "UPDATE workspec SET run_attempt_count=run_attempt_count+1 WHERE id=?";
            // Negative kinds and kinds above 25 also land here.
            default:
                return "DELETE FROM worktag WHERE work_spec_id=?";
        }
    }
}
