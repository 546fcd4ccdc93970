/*
 * Holds three optional wallpaper colors, any of which may be null, as a value type whose equals,
 * hashCode and toString each cover all three.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class WallpaperColorSet {
    public final Integer primary;
    public final Integer secondary;
    public final Integer tertiary;

    public WallpaperColorSet(Integer primary, Integer secondary, Integer tertiary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    /**
     * Compares each pair with a null-safe check, so two nulls match but a null never equals a set
     * value.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WallpaperColorSet)) {
            return false;
        }
        WallpaperColorSet wallpaperColorSet = (WallpaperColorSet) obj;
        if (!Intrinsics.areEqual(this.primary, wallpaperColorSet.primary)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.secondary, wallpaperColorSet.secondary)) {
            return false;
        }
        return Intrinsics.areEqual(this.tertiary, wallpaperColorSet.tertiary);
    }

    /**
     * Folds the three values with multiplier 31, counting null as 0. For example, primary 1,
     * secondary 2 and tertiary 3 give (1*31 + 2)*31 + 3 = 1026, and all nulls give 0. A null and a
     * 0 hash the same, though equals tells them apart.
     */
    @Override
    public final int hashCode() {
        Integer primaryColor = this.primary;
        int hash = (primaryColor == null ? 0 : primaryColor.hashCode()) * 31;
        Integer secondaryColor = this.secondary;
        int hash2 = (hash + (secondaryColor == null ? 0 : secondaryColor.hashCode())) * 31;
        Integer tertiaryColor = this.tertiary;
        return hash2 + (tertiaryColor != null ? tertiaryColor.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "WallpaperColorSet(primary=" + this.primary + ", secondary=" + this.secondary + ", tertiary=" + this.tertiary + ")";
    }
}
