// Stand-in for the Pangle ad SDK's bridge protocol: values by integer key (built by ValueSetBuilder).
package com.bykv.vk.openvk.api.proto;

import java.util.HashMap;
import java.util.Map;

public class ValueSet {
    public final Map<Integer, Object> values = new HashMap<>();

    public int intValue(int key) {
        Object v = values.get(key);
        return v == null ? 0 : ((Number) v).intValue();
    }

    public long longValue(int key) {
        Object v = values.get(key);
        return v == null ? 0L : ((Number) v).longValue();
    }

    public float floatValue(int key) {
        Object v = values.get(key);
        return v == null ? 0f : ((Number) v).floatValue();
    }

    public <T> T objectValue(int key, Class<T> type) {
        return type.cast(values.get(key));
    }
}
