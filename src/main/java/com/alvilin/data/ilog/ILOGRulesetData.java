package com.alvilin.data.ilog;

import java.io.Serializable;

/**
 * The identity of one ruleset of the rules server: its rule app and the ruleset, each with its
 * version.
 */
public class ILOGRulesetData implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String ruleAppName;
    private final String ruleAppVersion;
    private final String rulesetName;
    private final String rulesetVersion;

    public ILOGRulesetData(String ruleAppName, String ruleAppVersion, String rulesetName, String rulesetVersion) {
        this.ruleAppName = ruleAppName;
        this.ruleAppVersion = ruleAppVersion;
        this.rulesetName = rulesetName;
        this.rulesetVersion = rulesetVersion;
    }

    public String getRuleAppName() {
        return ruleAppName;
    }

    public String getRuleAppVersion() {
        return ruleAppVersion;
    }

    public String getRulesetName() {
        return rulesetName;
    }

    public String getRulesetVersion() {
        return rulesetVersion;
    }

    /** The ruleset's path on the rules server: /ruleApp/version/ruleset/version. */
    public String getRulePath() {
        return "/" + ruleAppName + "/" + ruleAppVersion + "/" + rulesetName + "/" + rulesetVersion;
    }
}
