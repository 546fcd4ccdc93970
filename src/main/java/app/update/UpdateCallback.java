package app.update;

import N.q_2;
import N.r_2;
import N.x0_2;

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
import d0.q0_2;

import e0.t_2;
import e0.v_2;

import app.core.UpdateInfo;
import app.core.ErrorState;
import app.core.Idle;
import app.core.NewVersionState;

import r0.WorkRecord;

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

/**
 * Both fields are untyped and mean different things per constructor. Each method casts them to
 * what one constructor stored, so calling it on an instance built another way throws
 * ClassCastException.
 */
public final class UpdateCallback implements r_2, Callback {
    public final Object target;
    public final Object state;

    public UpdateCallback(Object target, Object state) {
        this.target = target;
        this.state = state;
    }

    /**
     * Example: 5 items with maxSpanSize 2 wrap after items 2 and 4, returning 2. Each item adds 1
     * and the count resets on reaching maxSpanSize, so the greater-than branch and the final check
     * add wraps only when maxSpanSize is below 1.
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
        
        if (totalSpanSize + 1 > maxSpanSize) {
            wrapCount++;
        }
        
        return wrapCount;
    }

    public final void putPost(q0_2 key, q_2 runnable) {
        A0_2 entry = 
                (A0_2)((r.k_2) this.target).getOrDefault(key, null);
        if (entry == null) {
            entry = A0_2.a();
            ((r.k_2) this.target).put(key, entry);
        }
        // Bit 8 marks the task stored in c. removePost(key, 8) clears the bit and returns c.
        entry.c = runnable;
        entry.a |= 8;
    }

    /**
     * Reads take the same lock as writes, so the check never sees a half-finished update.
     */
    public final boolean hasWork(WorkId workId) {
        boolean containsKey;
        synchronized (this.target) {
            containsKey = ((LinkedHashMap) this.state).containsKey(workId);
        }
        return containsKey;
    }

    public final ArrayList getDependentWorkIds(String prerequisiteId) {
        v_2 acquire = v_2.n(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
        if (prerequisiteId == null) {
            acquire.G(1);
        } else {
            acquire.p(1, prerequisiteId);
        }
        t_2 workDatabase_Impl = (WorkDatabase_Impl)this.target;
        workDatabase_Impl.b();
        Cursor query = StateSyncer.query(workDatabase_Impl, acquire);
        try {
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // Rows with a NULL work_spec_id stay in the list as null entries.
                arrayList.add(query.isNull(0) ? null : query.getString(0));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.r();
        }
    }

    public final void clearAll() {
        ((SparseIntArray) this.target).clear();
    }

    public final q_2 removePost(q0_2 key, int flag) {
        int index 
                = ((r.k_2) this.target).e(key);
        if (index < 0) {
            return null;
        } else {
            A0_2 entry;
            q_2 prevTask;
            A0_2 retValue 
                    = (A0_2)((r.k_2) this.target).j(index);
            // The flag is checked against 4 and 8 only after an entry with that bit set is found.
            // In that case the bit is already cleared when the exception is thrown.
            if (retValue != null && (retValue.a & flag) != 0) {
                retValue.a = retValue.a & ~flag;
                if (flag == 4) {
                    prevTask 
                            = retValue.b;
                    entry = retValue;
                } else {
                    if (flag != 8) {
                        throw new IllegalArgumentException("Must provide flag PRE or POST");
                    }

                    prevTask 
                            = retValue.c;
                    entry = retValue;
                }

                // 12 is 4 | 8. Once neither bit remains, the entry leaves the map and is cleared
                // before being passed on, so no task reference survives. Other bits, such as 1, do
                // not keep it in the map.
                if ((entry.a & 12) == 0) {
                    ((r.k_2) this.target).i(index);
                    entry.a = 0;
                    entry.b = null;
                    entry.c = null;
                    A0_2.d.c(entry);
                }

                return prevTask;
            } else {
                return null;
            }
        }
    }

    public final List removeByWorkSpecId(String workSpecId) {
        A1.j_2.e("workSpecId", workSpecId);
        List removed;
        synchronized (this.target) {
            LinkedHashMap matching = new LinkedHashMap();

            // Matches are collected first and removed in a second pass, because removing from the
            // map while iterating its entrySet would throw ConcurrentModificationException.
            for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) this.state).entrySet()) {
                if (A1.j_2.a(((WorkId) entry.getKey()).workSpecId, workSpecId)) {
                    matching.put(entry.getKey(), entry.getValue());
                }
            }

            for (WorkId workId : (Set<WorkId>) matching.keySet()) {
                ((LinkedHashMap) this.state).remove(workId);
            }

            removed = o1.i.W0(matching.values());
        }

        return removed;
    }

    @Override
    public x0_2 h(View v, x0_2 insets) {
        T0.o_2 initialPadding = (T0.o_2) this.state;
        J0.d callback = (J0.d) this.target;
        E.c_2 systemBarInsets = insets.a.f(7);
        E.c_2 gestureInsets = insets.a.f(32);
        BottomSheetBehavior behavior = (BottomSheetBehavior) callback.b;
        behavior.w = systemBarInsets.b;
        boolean isRtl = T0.k_2.e(v);
        int paddingBottom = v.getPaddingBottom();
        int paddingLeft = v.getPaddingLeft();
        int paddingRight = v.getPaddingRight();
        boolean paddingBottomEnabled = behavior.o;
        if (paddingBottomEnabled) {
            // The bottom padding becomes the inset value plus the initial bottom padding, and the
            // same inset value is kept in behavior.v.
            paddingBottom = (behavior.v = insets.a()) + initialPadding.c;
        }

        if (behavior.p) {
            // In RTL the two initial horizontal paddings swap sides. Each side adds its own
            // system-bar inset.
            paddingLeft = (isRtl ? initialPadding.b : initialPadding.a) + systemBarInsets.a;
        }

        if (behavior.q) {
            paddingRight = (!isRtl ? initialPadding.b : initialPadding.a) + systemBarInsets.c;
        }

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        boolean needsRequestLayout = false;
        // Margins are written, and setLayoutParams is called, only when a value changes. Repeated
        // equal insets therefore request no layout.
        if (behavior.s && mlp.leftMargin != systemBarInsets.a) {
            mlp.leftMargin = systemBarInsets.a;
            needsRequestLayout = true;
        }

        if (behavior.t && mlp.rightMargin != systemBarInsets.c) {
            mlp.rightMargin = systemBarInsets.c;
            needsRequestLayout = true;
        }

        if (behavior.u && mlp.topMargin != systemBarInsets.b) {
            mlp.topMargin = systemBarInsets.b;
            needsRequestLayout = true;
        }

        if (needsRequestLayout) {
            v.setLayoutParams((ViewGroup.LayoutParams) mlp);
        }

        // The top padding keeps whatever value the view currently has.
        v.setPadding(paddingLeft, v.getPaddingTop(), paddingRight, paddingBottom);
        boolean gestureInsetsEnabled = callback.a;
        if (gestureInsetsEnabled) {
            behavior.m = gestureInsets.d;
        }

        // I() runs only when the bottom padding or the gesture inset was updated.
        if (paddingBottomEnabled || gestureInsetsEnabled) {
            behavior.I();
        }

        return insets;
    }

    public final WorkRecord remove(WorkId workId) {
        WorkRecord removed;
        synchronized (this.target) {
            removed = (WorkRecord)((LinkedHashMap)this.state).remove(workId);
        }
        return removed;
    }

    public final void clearPreFlag(q0_2 key) {
        A0_2 entry 
                = (A0_2)((r.k_2) this.target).getOrDefault(key, null);
        if (entry == null) {
            return;
        }
        else {
            // Only bit 1 is cleared. The entry stays in the map even when no bits remain.
            entry.a &= ~1;
        }
    }

    public final void removeEntry(q0_2 key) {
        // The scan starts at the last slot and compares by identity, so only the last matching
        // slot is set to r.e_2.f. holders.b is set only when a slot actually changes.
        int index = ((r.e_2) this.state).e() - 1;

        while(index >= 0) {
            if (key != ((r.e_2) this.state).f(index)) {
                --index;
            } else {
                r.e_2 holders = (r.e_2)this.state;
                if (holders.d_2[index] != r.e_2.f) {
                    holders.d_2[index] = r.e_2.f;
                    holders.b = true;
                }
                break;
            }
        }

        // The map entry is dropped whatever its bits are, and its fields are cleared before it is
        // passed on.
        A0_2 entry 
                = (A0_2)((r.k_2) this.target).remove(key);
        if (entry != null) {
            entry.a = 0;
            entry.b = null;
            entry.c = null;
            A0_2.d.c(entry);
        }
    }

    public final WorkRecord getOrCreate(WorkId workId) {
        WorkRecord record;
        // Lookup and insert happen under one lock, so concurrent callers with the same WorkId get
        // the same record.
        synchronized (this.target) {
            Object mapCreate = ((LinkedHashMap)this.state).get(workId);
            if (mapCreate == null) {
                mapCreate = new WorkRecord(workId);
                ((LinkedHashMap)this.state).put(workId, mapCreate);
            }

            record = (WorkRecord)mapCreate;
        }
        return record;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        A1.j_2.e("call", call);
        A1.j_2.e("e", e);
        I1.j_2 emitter = (I1.j_2) this.target;
        if (emitter.z()) {
            emitter.h(new ErrorState("\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25: " + e.getLocalizedMessage()));
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        A1.j_2.e("call", call);
        A1.j_2.e("response", response);
        ResponseBody body = response.body();
        // string() consumes the body, so it is read exactly once here, before the success check.
        String bodyString = body != null ? body.string() : null;
        
        I1.j_2 channel = (I1.j_2) this.target;
        if (response.isSuccessful() && bodyString != null) {
            UpdateInfo updateInfo = null;
            try {
                JSONObject json = new JSONObject(bodyString);
                // versionName is the only required field. If it is missing, getString throws, the
                // catch leaves updateInfo null, and the parse error is emitted. The other fields
                // fall back to 0 or "".
                String versionName = json.getString("versionName");
                A1.j_2.d("getString(...)", versionName);
                int versionCode = json.optInt("versionCode", 0);
                String tagName = json.optString("tagName", "");
                A1.j_2.d("optString(...)", tagName);
                String apkUrl = json.optString("apkUrl", "");
                A1.j_2.d("optString(...)", apkUrl);
                long apkSize = json.optLong("apkSize", 0L);
                String apkSha256 = json.optString("apkSha256", "");
                A1.j_2.d("optString(...)", apkSha256);
                String publishedAt = json.optString("publishedAt", "");
                A1.j_2.d("optString(...)", publishedAt);
                String changelog = json.optString("changelog", "");
                A1.j_2.d("optString(...)", changelog);
                
                updateInfo = new UpdateInfo(versionName, versionCode, tagName, apkUrl, apkSize, apkSha256, publishedAt, changelog);
            } catch (Exception ignored) {
            }

            if (updateInfo == null) {
                if (channel.z()) {
                    channel.h(new ErrorState("解析版本信息失败"));
                }
                return;
            }

            // When the local versionName is missing or unreadable, "0" is compared instead, so any
            // remote version with a nonzero part counts as newer.
            String localVersion = "0";
            Context context = (Context) this.state;
            A1.j_2.e("context", context);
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

            if (channel.z()) {
                String remoteVersion = updateInfo.versionName;
                Iterable localParts = H1.g_2.I0(
                        H1.g_2.N0(H1.g_2.D0(H1.g_2.D0(H1.g_2.P0(localVersion).toString(), "v"), "V"), "-"),
                        new String[]{"."}
                );
                
                List<Integer> localIntParts = new ArrayList<>(o1.k_2.J0(localParts));
                for (Object data : localParts) {
                    String str = (String) data;
                    Integer parsed = H1.n_2.f0(str);
                    // A part for which f0 gives null counts as 0 instead of stopping the
                    // comparison.
                    localIntParts.add(parsed != null ? parsed : 0);
                }

                Iterable remoteParts = H1.g_2.I0(
                        H1.g_2.N0(H1.g_2.D0(H1.g_2.D0(H1.g_2.P0(remoteVersion).toString(), "v"), "V"), "-"),
                        new String[]{"."}
                );
                
                List<Integer> remoteIntParts = new ArrayList<>(o1.k_2.J0(remoteParts));
                for (Object data : remoteParts) {
                    String str = (String) data;
                    Integer parsed = H1.n_2.f0(str);
                    remoteIntParts.add(parsed != null ? parsed : 0);
                }

                // Compare the installed and the remote version part by part; missing parts count as 0.
                int maxLength = Math.max(localIntParts.size(), remoteIntParts.size());
                int cmp = 0;
                
                for (int i = 0; i < maxLength; i++) {
                    int localNum = (i >= 0 && i < localIntParts.size()) ? ((Number) localIntParts.get(i)).intValue() : 0;
                    int remoteNum = (i >= 0 && i < remoteIntParts.size()) ? ((Number) remoteIntParts.get(i)).intValue() : 0;
                    
                    if (localNum != remoteNum) {
                        // Parts compare as numbers: local "1.2" against remote "1.10" gives 2 - 10
                        // = -8, so the remote counts as newer. "1.2.0" against "1.2" gives 0.
                        cmp = localNum - remoteNum;
                        break;
                    }
                }

                // Only a strictly newer remote emits NewVersionState. Equal and older remote
                // versions both lead to Idle.
                if (cmp < 0) {
                    channel.h(new NewVersionState(updateInfo));
                } else {
                    channel.h(Idle.INSTANCE);
                }
            }
        } else if (channel.z()) {
            // Non-success status codes and responses without a body both end here and report the
            // status code.
            channel.h(new ErrorState(A1.i.l("服务器返回错误: ", response.code())));
        }
    }

    public UpdateCallback(WorkDatabase_Impl workDatabase_Impl) {
        this.target = workDatabase_Impl;
        this.state = new Alert(workDatabase_Impl, 2);
    }

    /**
     * The lists are parallel. The second must be at least as long as the first, its extra values
     * are ignored, and a null element throws on unboxing.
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

    public UpdateCallback(int startColor, int endColor) {
        this.target = new int[]{startColor, endColor};
        this.state = new float[]{0.0F, 1.0F};
    }

    /**
     * The three colors sit evenly at 0, 0.5 and 1.
     */
    public UpdateCallback(int startColor, int centerColor, int endColor) {
        this.target = new int[]{startColor, centerColor, endColor};
        this.state = new float[]{0.0F, 0.5F, 1.0F};
    }

    /**
     * The animation goes in target and state stays null. The Animator constructor below does the
     * reverse.
     */
    public UpdateCallback(Animation animation) {
        this.target = animation;
        this.state = null;
    }

    public UpdateCallback(Animator animator) {
        this.target = null;
        this.state = animator;
    }

    /**
     * Case 8 pairs a plain lock object with the LinkedHashMap of work records, and every method
     * that reads or changes that map synchronizes on target. Case 6 backs the flag 4/8 entry
     * methods, and the default case backs clearAll.
     */
    public UpdateCallback(int i) {
        switch (i) {
            case 6:
                this.target = new r.k_2();
                this.state = new r.e_2();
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
