// Stand-in for the TopOn ad SDK: the info handed to ad callbacks.
package com.anythink.core.api;

public class ATAdInfo {
    public String scenarioRewardName = "";

    public String getScenarioRewardName() {
        return scenarioRewardName;
    }
}
