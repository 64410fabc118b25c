// Stand-in for the Pangle ad SDK's bridge protocol: something that answers typed calls.
package com.bykv.vk.openvk.api.proto;

public interface Caller {
    <T> T call(int type, ValueSet args, Class<T> returnType);
}
