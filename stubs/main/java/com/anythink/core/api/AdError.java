// Stand-in for the TopOn ad SDK: a load or play error.
package com.anythink.core.api;

public class AdError {
    public final String fullErrorInfo;

    public AdError(String fullErrorInfo) {
        this.fullErrorInfo = fullErrorInfo;
    }

    public String getFullErrorInfo() {
        return fullErrorInfo;
    }
}
