/*
 * Multi-purpose helper whose two untyped fields hold whatever one constructor installed, with each
 * method casting them to the types it expects, so a method only works on an instance built by the
 * matching constructor and otherwise fails with ClassCastException. With the map pair from case 6,
 * putPost, removePost, clearPreFlag and removeEntry keep per-ViewHolder records that are pooled
 * and recycled. With the lock and map pair from case 8, hasWork, getOrCreate, remove and
 * removeByWorkSpecId share a WorkGenerationalId-to-StartStopToken registry guarded by the lock. As
 * an OkHttp callback it parses an update manifest, compares versions with the installed app and
 * resumes a coroutine continuation with an error, new-version or idle state.
 */
package app.update;

import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import android.animation.Animator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.work.impl.WorkDatabase_Impl;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import d0.A0_2;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.core.UpdateInfo;
import app.core.ErrorState;
import app.core.Idle;
import app.core.NewVersionState;

import androidx.work.impl.StartStopToken;

import app.alerts.Alert;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;
import androidx.room.util.DBUtil;
import androidx.work.impl.model.WorkGenerationalId;
import com.google.android.material.internal.ViewUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CancellableContinuation;

public final class UpdateCallback implements OnApplyWindowInsetsListener, Callback {
    /**
     * Type depends on the constructor: a map, lock object, Room database, continuation, insets
     * listener, color array or animation.
     */
    public final Object target;
    /**
     * Second value paired with target, again typed by the constructor, such as the lock-guarded
     * map, the padding or the offset array.
     */
    public final Object state;

    public UpdateCallback(Object target, Object state) {
        this.target = target;
        this.state = state;
    }

    /**
     * Counts wraps by filling a running total one item at a time and resetting it whenever it
     * reaches maxSpanSize; for itemCount 5 and maxSpanSize 2 the total hits 2 after items two and
     * four, giving 2.
     */
    public static final int countWraps(int itemCount, int maxSpanSize) {
        int wrapCount = 0;
        int totalSpanSize = 0;

        for (int i = 0; i < itemCount; i++) {
            totalSpanSize++;
            if (totalSpanSize == maxSpanSize) {
                wrapCount++;
                totalSpanSize = 0;
            } else if (totalSpanSize > maxSpanSize) {
                wrapCount++; 
                totalSpanSize = 1; 
            }
        }
        
        // Adds a wrap when the leftover total cannot take one more item; after the loop above this
        // needs maxSpanSize of zero or less.
        if (totalSpanSize + 1 > maxSpanSize) {
            wrapCount++;
        }
        
        return wrapCount;
    }

    /**
     * Gets or creates the pooled record for the holder, stores the runnable in its c field and
     * sets bit 8, which removePost(key, 8) later reads back and clears.
     */
    public final void putPost(ViewHolder key, ItemHolderInfo runnable) {
        A0_2 entry = 
                (A0_2)((SimpleArrayMap) this.target).get(key);
        if (entry == null) {
            entry = A0_2.a();
            ((SimpleArrayMap) this.target).put(key, entry);
        }
        entry.c = runnable;
        entry.a |= 8;
    }

    /**
     * Reads under the same lock that getOrCreate, remove and removeByWorkSpecId take, so the check
     * sees a consistent map.
     */
    public final boolean hasWork(WorkGenerationalId workId) {
        boolean containsKey;
        synchronized (this.target) {
            containsKey = ((LinkedHashMap) this.state).containsKey(workId);
        }
        return containsKey;
    }

    /**
     * Returns the work_spec_id of every dependency row whose prerequisite_id matches, in cursor
     * order, and needs the database constructor.
     */
    public final ArrayList getDependentWorkIds(String prerequisiteId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?", 1);
        if (prerequisiteId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, prerequisiteId);
        }
        RoomDatabase database = (WorkDatabase_Impl)this.target;
        database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(database, statement, false, null);
        try {
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // A NULL column is kept as a null element instead of being skipped.
                arrayList.add(query.isNull(0) ? null : query.getString(0));
            }
            return arrayList;
        } finally {
            // Closing the cursor and releasing the pooled statement in finally also runs when
            // reading throws.
            query.close();
            statement.release();
        }
    }

    /**
     * Only target is cleared; the second SparseIntArray from the default constructor keeps its
     * contents.
     */
    public final void clearAll() {
        ((SparseIntArray) this.target).clear();
    }

    /**
     * Returns the runnable stored for the holder under flag 4 (field b) or 8 (field c) and clears
     * that bit; the record is recycled once neither bit remains.
     */
    public final ItemHolderInfo removePost(ViewHolder key, int flag) {
        int index 
                = ((SimpleArrayMap) this.target).indexOfKey(key);
        if (index < 0) {
            return null;
        } else {
            A0_2 entry;
            ItemHolderInfo prevTask;
            A0_2 retValue 
                    = (A0_2)((SimpleArrayMap) this.target).valueAt(index);
            // A missing record or a flag bit that is not set yields null without checking the flag
            // value.
            if (retValue != null && (retValue.a & flag) != 0) {
                retValue.a = retValue.a & ~flag;
                if (flag == 4) {
                    prevTask 
                            = retValue.b;
                    entry = retValue;
                } else {
                    // Any other flag throws only when it shares a set bit with the record.
                    if (flag != 8) {
                        throw new IllegalArgumentException("Must provide flag PRE or POST");
                    }

                    prevTask 
                            = retValue.c;
                    entry = retValue;
                }

                // 12 is bits 4 and 8 together; with a = 12 and flag 4, a becomes 8 and the record
                // stays, while a = 1 | 8 with flag 8 leaves 1 and the record is dropped because
                // bit 1 does not count.
                if ((entry.a & 12) == 0) {
                    ((SimpleArrayMap) this.target).removeAt(index);
                    entry.a = 0;
                    entry.b = null;
                    entry.c = null;
                    A0_2.pool.release(entry);
                }

                return prevTask;
            } else {
                return null;
            }
        }
    }

    /**
     * Removes every token whose id has the given workSpecId and returns them in insertion order,
     * or an empty list when none match.
     */
    public final List removeByWorkSpecId(String workSpecId) {
        Intrinsics.checkNotNullParameter(workSpecId, "workSpecId");
        List removed;
        synchronized (this.target) {
            LinkedHashMap matching = new LinkedHashMap();

            for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) this.state).entrySet()) {
                if (Intrinsics.areEqual(((WorkGenerationalId) entry.getKey()).getWorkSpecId(), workSpecId)) {
                    matching.put(entry.getKey(), entry.getValue());
                }
            }

            // Removal happens in a second pass over a separate map because removing from state
            // while iterating its entrySet would throw ConcurrentModificationException.
            for (WorkGenerationalId workId : (Set<WorkGenerationalId>) matching.keySet()) {
                ((LinkedHashMap) this.state).remove(workId);
            }

            removed = CollectionsKt.toList(matching.values());
        }

        return removed;
    }

    /**
     * Delegates to the stored listener, building a new RelativePadding from the stored one on each
     * call instead of passing the stored instance itself.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // BottomSheetBehavior's insets listener: the library runs it.
        insets = ((ViewUtils.OnApplyWindowInsetsListener) this.target).onApplyWindowInsets(v, insets, new ViewUtils.RelativePadding((ViewUtils.RelativePadding) this.state));

        return insets;
    }

    /**
     * Returns the removed token, or null when the id was not registered.
     */
    public final StartStopToken remove(WorkGenerationalId workId) {
        StartStopToken removed;
        synchronized (this.target) {
            removed = (StartStopToken)((LinkedHashMap)this.state).remove(workId);
        }
        return removed;
    }

    /**
     * Clears only bit 1 and leaves the record in the map even when no bits remain; an absent
     * holder is ignored.
     */
    public final void clearPreFlag(ViewHolder key) {
        A0_2 entry 
                = (A0_2)((SimpleArrayMap) this.target).get(key);
        if (entry == null) {
            return;
        }
        else {
            entry.a &= ~1;
        }
    }

    /**
     * Drops the holder from both maps and returns its record to the pool.
     */
    public final void removeEntry(ViewHolder key) {
        int index = ((LongSparseArray) this.state).size() - 1;

        while(index >= 0) {
            // Compares by reference and scans from the end, so only the highest index holding this
            // exact holder is removed.
            if (key != ((LongSparseArray) this.state).valueAt(index)) {
                --index;
            } else {
                LongSparseArray holders = (LongSparseArray)this.state;
                {
                    holders.removeAt(index);
                }
                break;
            }
        }

        // Fields are reset before release so a reused record starts with no bits and no stored
        // runnables.
        A0_2 entry 
                = (A0_2)((SimpleArrayMap) this.target).remove(key);
        if (entry != null) {
            entry.a = 0;
            entry.b = null;
            entry.c = null;
            A0_2.pool.release(entry);
        }
    }

    /**
     * Lookup and insertion happen under one lock, so concurrent callers with equal ids get the
     * same token rather than two.
     */
    public final StartStopToken getOrCreate(WorkGenerationalId workId) {
        StartStopToken record;
        synchronized (this.target) {
            Object mapCreate = ((LinkedHashMap)this.state).get(workId);
            if (mapCreate == null) {
                mapCreate = new StartStopToken(workId);
                ((LinkedHashMap)this.state).put(workId, mapCreate);
            }

            record = (StartStopToken)mapCreate;
        }
        return record;
    }

    /**
     * Turns a network failure into an ErrorState carrying the exception's localized message.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(e, "e");
        CancellableContinuation continuation = (CancellableContinuation) this.target;
        // Checking isActive keeps a cancelled or already resumed continuation from being resumed
        // again.
        if (continuation.isActive()) {
            continuation.resumeWith(new ErrorState("\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25: " + e.getLocalizedMessage()));
        }
    }

    /**
     * Every path that resumes the continuation checks isActive first; a successful response with a
     * body leads to NewVersionState or Idle, anything else to ErrorState.
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        ResponseBody body = response.body();
        // The body is read in full before the status check; a response without a body is handled
        // as an error.
        String bodyString = body != null ? body.string() : null;
        
        CancellableContinuation continuation = (CancellableContinuation) this.target;
        if (response.isSuccessful() && bodyString != null) {
            UpdateInfo updateInfo = null;
            try {
                JSONObject json = new JSONObject(bodyString);
                // versionName is required: getString throws when it is missing, which is caught
                // below and reported as a parse failure, while the other fields fall back to 0 or
                // an empty string.
                String versionName = json.getString("versionName");
                Intrinsics.checkNotNullExpressionValue(versionName, "getString(...)");
                int versionCode = json.optInt("versionCode", 0);
                String tagName = json.optString("tagName", "");
                Intrinsics.checkNotNullExpressionValue(tagName, "optString(...)");
                String apkUrl = json.optString("apkUrl", "");
                Intrinsics.checkNotNullExpressionValue(apkUrl, "optString(...)");
                long apkSize = json.optLong("apkSize", 0L);
                String apkSha256 = json.optString("apkSha256", "");
                Intrinsics.checkNotNullExpressionValue(apkSha256, "optString(...)");
                String publishedAt = json.optString("publishedAt", "");
                Intrinsics.checkNotNullExpressionValue(publishedAt, "optString(...)");
                String changelog = json.optString("changelog", "");
                Intrinsics.checkNotNullExpressionValue(changelog, "optString(...)");
                
                updateInfo = new UpdateInfo(versionName, versionCode, tagName, apkUrl, apkSize, apkSha256, publishedAt, changelog);
            } catch (Exception ignored) {
            }

            // A null updateInfo means any exception while parsing, including malformed JSON.
            if (updateInfo == null) {
                if (continuation.isActive()) {
                    continuation.resumeWith(new ErrorState("解析版本信息失败"));
                }
                return;
            }

            // The installed versionName falls back to "0" when it is null or the package cannot be
            // found, which makes most remote versions compare as newer.
            String localVersion = "0";
            Context context = (Context) this.state;
            Intrinsics.checkNotNullParameter(context, "context");
            try {
                localVersion = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0)
                        .versionName;
                if (localVersion == null) {
                    localVersion = "0";
                }
            } catch (PackageManager.NameNotFoundException e) {
                localVersion = "0";
            }

            if (continuation.isActive()) {
                String remoteVersion = updateInfo.versionName;
                // Normalizes a version by trimming, dropping a leading "v" and then a leading "V",
                // cutting at the first "-" and splitting on dots, so "v1.2.3-beta" becomes 1, 2,
                // 3.
                Iterable localParts = StringsKt.split(
                        StringsKt.substringBefore(StringsKt.removePrefix(StringsKt.removePrefix(StringsKt.trim(localVersion).toString(), "v"), "V"), "-", StringsKt.removePrefix(StringsKt.removePrefix(StringsKt.trim(localVersion).toString(), "v"), "V")),
                        new String[]{"."}, false, 0
                );
                
                List<Integer> localIntParts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(localParts, 10));
                for (Object data : localParts) {
                    String str = (String) data;
                    // A non-numeric part such as "rc1" counts as 0 instead of failing the
                    // comparison.
                    Integer parsed = StringsKt.toIntOrNull(str);
                    localIntParts.add(parsed != null ? parsed : 0);
                }

                Iterable remoteParts = StringsKt.split(
                        StringsKt.substringBefore(StringsKt.removePrefix(StringsKt.removePrefix(StringsKt.trim(remoteVersion).toString(), "v"), "V"), "-", StringsKt.removePrefix(StringsKt.removePrefix(StringsKt.trim(remoteVersion).toString(), "v"), "V")),
                        new String[]{"."}, false, 0
                );
                
                List<Integer> remoteIntParts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(remoteParts, 10));
                for (Object data : remoteParts) {
                    String str = (String) data;
                    Integer parsed = StringsKt.toIntOrNull(str);
                    remoteIntParts.add(parsed != null ? parsed : 0);
                }

                // Compare the installed and the remote version part by part; missing parts count as 0.
                int maxLength = Math.max(localIntParts.size(), remoteIntParts.size());
                // The first differing part decides: local 1.2 against remote 1.10 gives 2 - 10 =
                // -8, and equal lists leave 0.
                int cmp = 0;
                
                for (int i = 0; i < maxLength; i++) {
                    int localNum = (i >= 0 && i < localIntParts.size()) ? ((Number) localIntParts.get(i)).intValue() : 0;
                    int remoteNum = (i >= 0 && i < remoteIntParts.size()) ? ((Number) remoteIntParts.get(i)).intValue() : 0;
                    
                    if (localNum != remoteNum) {
                        cmp = localNum - remoteNum;
                        break;
                    }
                }

                // Only a strictly newer remote version reports an update; equal or older installed
                // versions resume with Idle.
                if (cmp < 0) {
                    continuation.resumeWith(new NewVersionState(updateInfo));
                } else {
                    continuation.resumeWith(Idle.instance);
                }
            }
        } else if (continuation.isActive()) {
            continuation.resumeWith(new ErrorState(A1.i.l("服务器返回错误: ", response.code())));
        }
    }

    /**
     * Pairs the Room database used by getDependentWorkIds with a helper built from it.
     */
    public UpdateCallback(WorkDatabase_Impl workDatabase_Impl) {
        this.target = workDatabase_Impl;
        this.state = new Alert(workDatabase_Impl, 2);
    }

    /**
     * Copies the two lists into parallel int and float arrays of the first list's size, so the
     * second list needs at least as many elements and neither may hold nulls, since unboxing a
     * null throws.
     */
    public UpdateCallback(ArrayList arrayList, ArrayList arrayList2) {
        int size = arrayList.size();
        this.target = new int[size];
        this.state = new float[size];
        for (int i = 0; i < size; ++i) {
           ((int[]) this.target)[i] = (Integer)arrayList.get(i);
           ((float[]) this.state)[i] = (Float)arrayList2.get(i);
        }
    }

    /**
     * Two values placed at offsets 0 and 1.
     */
    public UpdateCallback(int startColor, int endColor) {
        this.target = new int[]{startColor, endColor};
        this.state = new float[]{0.0F, 1.0F};
    }

    /**
     * Three values at evenly spaced offsets 0, 0.5 and 1.
     */
    public UpdateCallback(int startColor, int centerColor, int endColor) {
        this.target = new int[]{startColor, centerColor, endColor};
        this.state = new float[]{0.0F, 0.5F, 1.0F};
    }

    /**
     * Leaves state null; only target carries the animation.
     */
    public UpdateCallback(Animation animation) {
        this.target = animation;
        this.state = null;
    }

    /**
     * Leaves target null; only state carries the animator.
     */
    public UpdateCallback(Animator animator) {
        this.target = null;
        this.state = animator;
    }

    /**
     * Case 6 sets up the maps for the holder-record methods, case 8 the lock and token map for the
     * work-id methods, and any other value two SparseIntArrays for clearAll.
     */
    public UpdateCallback(int i) {
        switch (i) {
            case 6:
                this.target = new SimpleArrayMap();
                this.state = new LongSparseArray();
                return;
            case 8:
                this.target = new Object();
                this.state = new LinkedHashMap();
                return;
            default:
                this.target = new SparseIntArray();
                this.state = new SparseIntArray();
                return;
        }
    }
}
