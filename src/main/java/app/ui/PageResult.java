/*
 * An immutable value holding one page of records together with its page index and totals. equals
 * and toString cover the same four fields, so two results with equal lists and equal counts
 * compare equal.
 */
package app.ui;

import java.util.List;

public final class PageResult {
    public final List data;
    public final int currentPage;
    public final int totalPages;
    public final int totalRecords;

    public PageResult(List data, int currentPage, int totalPages, int totalRecords) {
        // data must not be null. The three numbers are stored without any range checks.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
        this.data = data;
        this.currentPage = currentPage;
        this.totalPages = totalPages;
        this.totalRecords = totalRecords;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PageResult)) {
            return false;
        }
        PageResult pageResult = (PageResult) obj;
        List<?> otherData = pageResult.data;
        List<?> ownData = this.data;
        // areEqual compares the two lists with equals, which for standard lists means element by
        // element in order.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(ownData, otherData)) {
            return false;
        }
        if (this.currentPage != pageResult.currentPage) {
            return false;
        }
        if (this.totalPages != pageResult.totalPages) {
            return false;
        }
        return this.totalRecords == pageResult.totalRecords;
    }

    @Override
    public final int hashCode() {
        // The hash is built from data, currentPage, totalPages and totalRecords, the same fields
        // equals compares, so equal results give equal hashes.
        return Integer.hashCode(this.totalRecords) + A1.i.e(this.totalPages, A1.i.e(this.currentPage, this.data.hashCode() * 31, 31), 31);
    }

    @Override
    public final String toString() {
        return "PageResult(data=" + this.data + ", currentPage=" + this.currentPage + ", totalPages=" + this.totalPages + ", totalRecords=" + this.totalRecords + ")";
    }
}
