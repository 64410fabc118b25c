// Stand-in for the Pangle ad SDK's bridge protocol: builds a ValueSet key by key.
package sdk.bridge.proto.values.builder.internal;

import com.bykv.vk.openvk.api.proto.ValueSet;

public class ValueSetBuilder {
    public static final ValueSet DEFAULT_VALUES = new ValueSet();

    private final ValueSet set = new ValueSet();

    public static ValueSetBuilder create() {
        return new ValueSetBuilder();
    }

    public ValueSetBuilder add(int key, Object value) {
        set.values.put(key, value);
        return this;
    }

    public ValueSet build() {
        return set;
    }
}
