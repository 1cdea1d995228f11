package com.alvilin.core.chart;

import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.script.JavaScriptContext;
import com.alvilin.core.script.js.EmbededJScriptWithBuff;
import com.alvilin.core.script.js.JSExecutionContext;
import com.alvilin.core.script.js.JavaScriptRunner;
import com.alvilin.core.script.js.Scope;
import com.alvilin.core.script.js.objects.SimpleExecutionContext;
import com.alvilin.core.util.MessageCache;
import com.alvilin.core.util.PropertyMessageConfigurator;

import java.util.Locale;

import org.mozilla.javascript.Script;

/**
 * Static helpers for chart definitions: script evaluation, CDL escaping and the shared chart
 * message bundle.
 */
public abstract class ChartUtils {

    /**
     * The single instance, created when the class loads; the ChartMessages constructor is private,
     * so no other instance can exist.
     */
    private static ChartMessages messages = new ChartMessages();

    /**
     * Evaluates the chart definition script and returns its result.
     * @param versioningContext the versionings context that the chart definition is in
     * @param source the source of the JS
     * @return the result of the chart definition script
     * @throws com.alvilin.core.AlraNoException If anything goes wrong parsing the source, et al
     */
    public static String evaluateChartDefScript(
            VersioningContext versioningContext, String source)
            throws AlraNoException {
        // Runs one evaluation with a scoreboard-scoped runner. The runner is disposed in the outer
        // finally, so it is released even if entering the context or pushing the execution context
        // fails.
        JavaScriptRunner jsRunner = new JavaScriptRunner(Scope.Type.SCOREBOARD);
        try {
            JavaScriptContext.enter();
            // The versioning context is passed as both the first and third argument, with an empty
            // dependency path.
            SimpleExecutionContext jsExecContext =
                    new SimpleExecutionContext(versioningContext, DependencyPath.EMPTY_PATH, versioningContext);
            // Pushed after entering so the evaluation sees this context. The inner finally exits
            // and pops even when evaluation throws, leaving the thread's stack as it was before
            // the call.
            JSExecutionContext.ThreadExecutionContext.push(jsExecContext);
            try {
                return evaluateChartDefScript(source, jsRunner, jsExecContext);
            } finally {
                JavaScriptContext.exit();
                JSExecutionContext.ThreadExecutionContext.pop();
            }
        } finally {
            jsRunner.dispose();
        }
    }

    /**
     * Evaluates the chart definition script and returns its result.
     * @param source the source of the JS
     * @param jsRunner the JS runner
     * @param jsExecContext the js execution context
     * @return the result of the chart definition script
     * @throws com.alvilin.core.AlraNoException If anything goes wrong parsing the source, et al
     */
    public static String evaluateChartDefScript(String source, JavaScriptRunner jsRunner,
                                                JSExecutionContext jsExecContext) throws AlraNoException {
        // This overload does no setup, so the caller must already have entered a JavaScript
        // context and must supply the execution context. The source text is also put into the
        // script name, so errors name the chart script that failed.
        Script script = new EmbededJScriptWithBuff(source);
        return jsRunner.evalExpression(script, "<chart '" + source + "'>", jsExecContext);
    }

    /**
     * This method converts a normal string into the CDL style string that, for lack of a better name, is called
     * "escaped". The CDL svg must not contain any UTF-8 characters or non-English characters.
     * In other words only ASCII character with a value < 128. 
     */
    public static String toCDLString(String s) {
        // Null and empty input come back unchanged.
        if (s == null) {
            return null;
        }
        int len = s.length();
        if (len == 0) {
            return s;
        }

        // The initial capacity is the input length; escaped characters add between one and five
        // extra chars each.
        StringBuilder b = new StringBuilder(len);

        char ch = 0;
        for (int i = 0; i < len; i++) {
            ch = s.charAt(i);
            // Each UTF-16 char is escaped on its own, so a character outside the BMP becomes two
            // separate four-digit escapes.
            uni2esc(ch, b);
        }

        return b.toString();
    }

    private static final String hexDigits = "0123456789ABCDEF";

    private static char hexDigit(int v) {
        // Only the low four bits of v pick the digit.
        return hexDigits.charAt((v & 0xF));
    }

    /**
     * Appends the low 16 bits of v as exactly four uppercase hex digits, most significant first;
     * for example 0xE9 gives "00E9".
     */
    private static StringBuilder hexValue(int v, StringBuilder b) {
        return b.append(
                hexDigit(v >>> 12)
        ).append(
                hexDigit(v >>> 8)
        ).append(
                hexDigit(v >>> 4)
        ).append(
                hexDigit(v)
        );
    }

    /**
     * Newline, carriage return, backslash and double quote get two-char escapes, and printable
     * ASCII 32 to 126 passes through. Everything else, including tab, DEL and all non-ASCII,
     * becomes a backslash, a 'u' and four hex digits, so 'é' (0xE9) ends in "00E9".
     */
    private static StringBuilder uni2esc(int ch, StringBuilder b) {
        if (ch == '\n') {
            return b.append("\\n");
        }
        if (ch == '\r') {
            return b.append("\\r");
        }
        if (ch == '\\') {
            return b.append("\\\\");
        }
        if (ch == '\"') {
            return b.append("\\\"");
        }
        if (ch >= 32 && ch <= 126) {
            return b.append((char) ch);
        }
        return hexValue(ch, b.append("\\u"));
    }

    public static ChartMessages getMessages() {
        return messages;
    }

    /**
     * Chart message lookup backed by a cache over the "ChartMessages" property messages; every
     * overload only delegates to that cache.
     */
    public static class ChartMessages {

        protected MessageCache cache;
        
        private ChartMessages() {
            cache = new MessageCache(new PropertyMessageConfigurator("ChartMessages"));
        }

        /**
         * Get message for the default Locale.
         *
         * @param code Message code.
         * @return Message.
         */
        public String getMessage(String code) {
            return cache.getMessage(code);
        }

        /**
         * Get message for the default Locale with varargs.
         *
         * @param code Message code.
         * @param args Varable arguments.
         * @return Message.
         */
        public String getMessage(String code, Object... args) {
            return cache.getMessage(code,args);
        }

        /**
         * Get message for the given Locale with varargs
         *
         * @param code Message code.
         * @param locale Locale for message.
         * @param args Varable arguments.
         * @return Message.
         */
        public String getMessage(String code, Locale locale, Object... args) {
            return cache.getMessage(code, locale, args);
        }

        /**
         * Get message for the default Locale by major and minor key.
         *
         * @param major Major key.
         * @param minor Minor key.
         * @return Message.
         */
        public String getMessage(String major, String minor) {
            return cache.getMessage(major, minor);
        }

        /**
         * Get message for the default Locale by major and minor key with varargs.
         *
         * @param major Major key.
         * @param minor Minor key.
         * @param args Varable arguments.
         * @return Message.
         */
        public String getMessage(String major, String minor, Object... args) {
            return cache.getMessage(major, minor, args);
        }

        /**
         * Get message for the given Locale by major and minor key with varargs.
         *
         * @param locale Locale.
         * @param major Major key.
         * @param minor Minor key.
         * @param args Varable arguments.
         * @return Message.
         */
        public String getMessage(Locale locale, String major, String minor, Object... args) {
            return cache.getMessage(locale, major, minor, args);
        }

    }

}
