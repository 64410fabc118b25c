// Stand-in for the Pangle ad SDK's bridge protocol: a caller that also advertises its values.
package com.bykv.vk.openvk.api.proto;

public interface Bridge extends Caller {
    ValueSet values();
}
