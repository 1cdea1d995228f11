package com.alvilin.core.script.js;

/**
 * Makes the scripts of texts with embedded expressions (report pages, scoreboard layouts, SQL of
 * tw.system scripts).
 */
public class EmbededJScriptFactory {

    private EmbededJScriptFactory() {
    }

    public static EmbededJScript getEmbededJScript(String text) {
        return new EmbededJScript(text);
    }
}
