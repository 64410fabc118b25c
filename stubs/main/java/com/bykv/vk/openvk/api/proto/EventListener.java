// Stand-in for the Pangle ad SDK's bridge protocol: receives numbered events.
package com.bykv.vk.openvk.api.proto;

public interface EventListener {
    void onEvent(int event, ValueSet data);
}
