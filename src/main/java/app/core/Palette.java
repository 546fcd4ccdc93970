/*
 * Holds one named color theme as an immutable value: an id, a name, and twenty int values. These
 * form light and dark pairs for page background, card background, primary and secondary text,
 * dividers, accent, secondary accent, button background, icon tint and data highlight. equals,
 * hashCode and toString each cover every field, so two palettes are equal only when the id, the
 * name and all twenty values match.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class Palette {
    /**
     * Fields are declared alphabetically, not in constructor order. Each light field pairs with
     * the dark field of the same prefix.
     */
    public final int accentDark;
    public final int accentLight;
    public final int accentSecondaryDark;
    public final int accentSecondaryLight;
    public final int btnBgDark;
    public final int btnBgLight;
    public final int cardBgDark;
    public final int cardBgLight;
    public final int dataHighlightDark;
    public final int dataHighlightLight;
    public final int dividerDark;
    public final int dividerLight;
    public final int iconTintDark;
    public final int iconTintLight;
    /**
     * Compared first in equals and used as the hash seed, so palettes with different ids never
     * compare equal, even with identical colors.
     */
    public final int id;
    /**
     * Compared with Intrinsics.areEqual, so two null names count as equal.
     */
    public final String name;
    public final int pageBgDark;
    public final int pageBgLight;
    public final int textPrimaryDark;
    public final int textPrimaryLight;
    public final int textSecondaryDark;
    public final int textSecondaryLight;

    /**
     * Arguments run in a different order from the field declarations. All nine light values come
     * first, then the nine dark values, and the data highlight light and dark pair comes last.
     * Positional callers must follow this order, not the field list.
     */
    public Palette(int id, String name, int pageBgLight, int cardBgLight, int textPrimaryLight, int textSecondaryLight, int dividerLight, int accentLight, int accentSecondaryLight, int btnBgLight, int iconTintLight, int pageBgDark, int cardBgDark, int textPrimaryDark, int textSecondaryDark, int dividerDark, int accentDark, int accentSecondaryDark, int btnBgDark, int iconTintDark, int dataHighlightLight, int dataHighlightDark) {
        this.id = id;
        this.name = name;
        this.pageBgLight = pageBgLight;
        this.cardBgLight = cardBgLight;
        this.textPrimaryLight = textPrimaryLight;
        this.textSecondaryLight = textSecondaryLight;
        this.dividerLight = dividerLight;
        this.accentLight = accentLight;
        this.accentSecondaryLight = accentSecondaryLight;
        this.btnBgLight = btnBgLight;
        this.iconTintLight = iconTintLight;
        this.pageBgDark = pageBgDark;
        this.cardBgDark = cardBgDark;
        this.textPrimaryDark = textPrimaryDark;
        this.textSecondaryDark = textSecondaryDark;
        this.dividerDark = dividerDark;
        this.accentDark = accentDark;
        this.accentSecondaryDark = accentSecondaryDark;
        this.btnBgDark = btnBgDark;
        this.iconTintDark = iconTintDark;
        this.dataHighlightLight = dataHighlightLight;
        this.dataHighlightDark = dataHighlightDark;
    }

    /**
     * Checks identity and type first, then compares fields in constructor order and returns false
     * at the first mismatch. Ints use ==, and the name uses a null-safe comparison.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Palette)) {
            return false;
        }
        Palette palette = (Palette) obj;
        if (this.id != palette.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, palette.name)) {
            return false;
        }
        if (this.pageBgLight != palette.pageBgLight) {
            return false;
        }
        if (this.cardBgLight != palette.cardBgLight) {
            return false;
        }
        if (this.textPrimaryLight != palette.textPrimaryLight) {
            return false;
        }
        if (this.textSecondaryLight != palette.textSecondaryLight) {
            return false;
        }
        if (this.dividerLight != palette.dividerLight) {
            return false;
        }
        if (this.accentLight != palette.accentLight) {
            return false;
        }
        if (this.accentSecondaryLight != palette.accentSecondaryLight) {
            return false;
        }
        if (this.btnBgLight != palette.btnBgLight) {
            return false;
        }
        if (this.iconTintLight != palette.iconTintLight) {
            return false;
        }
        if (this.pageBgDark != palette.pageBgDark) {
            return false;
        }
        if (this.cardBgDark != palette.cardBgDark) {
            return false;
        }
        if (this.textPrimaryDark != palette.textPrimaryDark) {
            return false;
        }
        if (this.textSecondaryDark != palette.textSecondaryDark) {
            return false;
        }
        if (this.dividerDark != palette.dividerDark) {
            return false;
        }
        if (this.accentDark != palette.accentDark) {
            return false;
        }
        if (this.accentSecondaryDark != palette.accentSecondaryDark) {
            return false;
        }
        if (this.btnBgDark != palette.btnBgDark) {
            return false;
        }
        if (this.iconTintDark != palette.iconTintDark) {
            return false;
        }
        if (this.dataHighlightLight != palette.dataHighlightLight) {
            return false;
        }
        return this.dataHighlightDark == palette.dataHighlightDark;
    }

    /**
     * Starts from Integer.hashCode(id) times 31, which is the id times 31 and wraps silently for
     * large ids. It then threads the name and each color through nested A1.i calls, each given 31
     * as its last argument, in the same order equals uses. The value of dataHighlightDark is added
     * at the end.
     */
    @Override
    public final int hashCode() {
        return Integer.hashCode(this.dataHighlightDark) + A1.i.e(this.dataHighlightLight, A1.i.e(this.iconTintDark, A1.i.e(this.btnBgDark, A1.i.e(this.accentSecondaryDark, A1.i.e(this.accentDark, A1.i.e(this.dividerDark, A1.i.e(this.textSecondaryDark, A1.i.e(this.textPrimaryDark, A1.i.e(this.cardBgDark, A1.i.e(this.pageBgDark, A1.i.e(this.iconTintLight, A1.i.e(this.btnBgLight, A1.i.e(this.accentSecondaryLight, A1.i.e(this.accentLight, A1.i.e(this.dividerLight, A1.i.e(this.textSecondaryLight, A1.i.e(this.textPrimaryLight, A1.i.e(this.cardBgLight, A1.i.e(this.pageBgLight, A1.i.i(this.name, Integer.hashCode(this.id) * 31, 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31);
    }

    /**
     * Lists every field with its name in constructor order. The int colors print as signed
     * decimals, so a value such as 0xFFFFFFFF shows as -1.
     */
    @Override
    public final String toString() {
        return "Palette(id=" + this.id + ", name=" + this.name + ", pageBgLight=" + this.pageBgLight + ", cardBgLight=" + this.cardBgLight + ", textPrimaryLight=" + this.textPrimaryLight + ", textSecondaryLight=" + this.textSecondaryLight + ", dividerLight=" + this.dividerLight + ", accentLight=" + this.accentLight + ", accentSecondaryLight=" + this.accentSecondaryLight + ", btnBgLight=" + this.btnBgLight + ", iconTintLight=" + this.iconTintLight + ", pageBgDark=" + this.pageBgDark + ", cardBgDark=" + this.cardBgDark + ", textPrimaryDark=" + this.textPrimaryDark + ", textSecondaryDark=" + this.textSecondaryDark + ", dividerDark=" + this.dividerDark + ", accentDark=" + this.accentDark + ", accentSecondaryDark=" + this.accentSecondaryDark + ", btnBgDark=" + this.btnBgDark + ", iconTintDark=" + this.iconTintDark + ", dataHighlightLight=" + this.dataHighlightLight + ", dataHighlightDark=" + this.dataHighlightDark + ")";
    }
}
