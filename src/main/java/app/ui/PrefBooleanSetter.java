/*
 * Records a Boolean choice under a fixed key in a shared LinkedHashMap, where code holding the
 * same map can read the latest choice later. Every kind stores the value the same way.
 */
package app.ui;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PrefBooleanSetter implements Function1 {

    public final int kind;
    public final LinkedHashMap $prefs;
    public final String $key;

    @Override
    public final Object invoke(Object obj) {
        int id = this.kind;
        Map map = this.$prefs;
        Unit unit = Unit.INSTANCE;
        String str = this.$key;
        switch (id) {
            case 0:
                // The argument must be a non-null Boolean. A later call for the same key replaces
                // the earlier value, and the key keeps its original place in insertion order.
                boolean value = ((Boolean) obj).booleanValue();
                map.put(str, Boolean.valueOf(value));
                break;
            case 1:
                boolean value2 = ((Boolean) obj).booleanValue();
                map.put(str, Boolean.valueOf(value2));
                break;
            default:
                boolean value3 = ((Boolean) obj).booleanValue();
                map.put(str, Boolean.valueOf(value3));
                break;
        }
        return unit;
    }

    public PrefBooleanSetter(LinkedHashMap prefs_local, String key_local, int id) {
        super();
        this.kind = id;
        this.$prefs = prefs_local;
        this.$key = key_local;
    }
}
