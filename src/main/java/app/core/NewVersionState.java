package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * Update state wrapping an UpdateInfo. Equality delegates to UpdateInfo's field-by-field equals.
 */
public final class NewVersionState extends UpdateState {

    public final UpdateInfo info;

    public NewVersionState(UpdateInfo updateInfo) {
        this.info = updateInfo;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NewVersionState)) {
            return false;
        }
        NewVersionState newVersionState = (NewVersionState) obj;
        return Intrinsics.areEqual(this.info, newVersionState.info);
    }

    @Override
    public final int hashCode() {
        return this.info.hashCode();
    }

    @Override
    public final String toString() {
        return "NewVersion(info=" + this.info + ")";
    }
}
