package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * Release metadata with value equality over all eight fields. Adding a field means updating the
 * constructor, equals, hashCode and toString together.
 */
public final class UpdateInfo {

    public final String versionName;
    public final int versionCode;
    public final String tagName;
    public final String apkUrl;
    /**
     * A long, so sizes above Integer.MAX_VALUE bytes fit.
     */
    public final long apkSize;
    public final String apkSha256;
    public final String publishedAt;
    public final String changelog;

    public UpdateInfo(String str, int i, String str2, String str3, long j,
                      String str4, String str5, String str6) {
        this.versionName = str;
        this.versionCode = i;
        this.tagName = str2;
        this.apkUrl = str3;
        this.apkSize = j;
        this.apkSha256 = str4;
        this.publishedAt = str5;
        this.changelog = str6;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UpdateInfo)) {
            return false;
        }
        UpdateInfo updateInfo = (UpdateInfo) obj;
        // Strings compare null-safely here, but hashCode is not null-tolerant for every field.
        return Intrinsics.areEqual(this.versionName, updateInfo.versionName) &&
                this.versionCode == updateInfo.versionCode &&
                Intrinsics.areEqual(this.tagName, updateInfo.tagName) &&
                Intrinsics.areEqual(this.apkUrl, updateInfo.apkUrl) &&
                this.apkSize == updateInfo.apkSize &&
                Intrinsics.areEqual(this.apkSha256, updateInfo.apkSha256) &&
                Intrinsics.areEqual(this.publishedAt, updateInfo.publishedAt) &&
                Intrinsics.areEqual(this.changelog, updateInfo.changelog);
    }

    @Override
    public final int hashCode() {
        // Calls hashCode directly on versionName and changelog, so both must be non-null or
        // hashing throws. Fields are folded in declaration order with multiplier 31, so reordering
        // them changes every hash.
        return this.changelog.hashCode() + A1.i.i(
                this.publishedAt, A1.i.i(
                        this.apkSha256, A1.i.f(
                                this.apkSize, A1.i.i(
                                        this.apkUrl, A1.i.i(
                                                this.tagName, A1.i.e(
                                                        this.versionCode, this.versionName.hashCode() * 31, 31
                                                ), 31
                                        ), 31
                                ), 31
                        ), 31
                ), 31
        );
    }

    @Override
    public final String toString() {
        // Lists every field in declaration order, including apkUrl and changelog in full.
        StringBuilder sb = new StringBuilder("UpdateInfo(versionName=");
        sb.append(this.versionName);
        sb.append(", versionCode=");
        sb.append(this.versionCode);
        sb.append(", tagName=");
        sb.append(this.tagName);
        sb.append(", apkUrl=");
        sb.append(this.apkUrl);
        sb.append(", apkSize=");
        sb.append(this.apkSize);
        sb.append(", apkSha256=");
        sb.append(this.apkSha256);
        sb.append(", publishedAt=");
        sb.append(this.publishedAt);
        sb.append(", changelog=");
        return A1.i.r(sb, this.changelog, ")");
    }
}
