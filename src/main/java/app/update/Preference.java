/*
 * Value object pairing a string key with an optional Long value; equality, hashing and the text
 * form all use both fields.
 */
package app.update;

import kotlin.jvm.internal.Intrinsics;

public final class Preference {
    public final String key;
    public final Long value;

    public Preference(String key, Long value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (!(other instanceof Preference)) {
                return false;
            }

            Preference otherPreference = (Preference)other;
            // areEqual is null-safe, so two null keys or two null values count as equal here.
            if (!Intrinsics.areEqual(this.key, otherPreference.key)) {
                return false;
            } else if (!Intrinsics.areEqual(this.value, otherPreference.value)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        int keyHash = this.key.hashCode();
        Long value = this.value;
        // A null value adds 0, so a key "a" with a null value hashes to "a".hashCode() * 31.
        int valueHash = 0;
        if (value != null) {
            valueHash = value.hashCode();
        }

        return keyHash * 31 + valueHash;
    }

    @Override
    public final String toString() {
        return "Preference(key=" + this.key + ", value=" + this.value + ")";
    }
}
