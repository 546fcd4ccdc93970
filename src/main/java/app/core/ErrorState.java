package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * Update state carrying a message; equality and hash use only the message.
 */
public final class ErrorState extends UpdateState {

    public final String message;

    public ErrorState(String str) {
        super();
        // Throws at construction on a null message, so hashCode can call message.hashCode without
        // a check.
        Intrinsics.checkNotNullParameter(str, "message");
        this.message = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorState)) {
            return false;
        }
        ErrorState errorState = (ErrorState) obj;
        return Intrinsics.areEqual(this.message, errorState.message);
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return A1.i.r(new StringBuilder("Error(message="), this.message, ")");
    }
}
