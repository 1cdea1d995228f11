/*
 * Exposes chart message lookup and CDL escaping to Rhino scripts under the class name
 * TWChartMessages. Scripts cannot construct it, so Java code creates it and sets the locale that
 * both instance lookups pass to the shared ChartUtils message cache.
 */
package com.alvilin.core.chart.js;

import com.alvilin.core.chart.ChartUtils;

import java.util.Locale;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class ChartMessagesScriptable extends ScriptableObject {
    private static final Logger log = Logger.getLogger(ChartMessagesScriptable.class);

    public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr) {
        throw Context.reportRuntimeError("Not instantiable.");
    }

    public String getClassName() {
        return "TWChartMessages";
    }

    private Locale locale;

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * Exposed to scripts as TWChartMessages.toCDLString(...)
     */
    public static String jsStaticFunction_toCDLString(Context ctx, Scriptable thisObj, Object[] args, Function funObj) {
        // Context.toString converts any JS value to a string first, so a number 5 is escaped as
        // "5".
        String s = Context.toString(args[0]);
        return ChartUtils.toCDLString(s);
    }

    public String jsFunction_getCDLString(String s) {
        return ChartUtils.toCDLString(ChartUtils.getMessages().getMessage(s, locale));        
    }

    public String jsFunction_getString(String s) {
        return ChartUtils.getMessages().getMessage(s, locale);
    }

}
