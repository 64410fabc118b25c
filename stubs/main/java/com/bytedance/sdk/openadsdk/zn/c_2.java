// Stand-in for the Pangle ad SDK: the registry of bridge callers by key that zn.te forwards to.
package com.bytedance.sdk.openadsdk.zn;

import com.bykv.vk.openvk.api.proto.Caller;

import java.util.HashMap;
import java.util.Map;

public class c_2 {
    public final Map<Integer, Caller> callers = new HashMap<>();

    public Caller zn(int key) {
        return callers.get(key);
    }
}
