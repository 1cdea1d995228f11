package com.alvilin.core.script.js;

/**
 * Object that represents a embedded javascript script.
 *
 * This class differs from EmbededJScript in that it doesn't concatenate strings on the fly, but uses a buffer
 * instead.
 */
public class EmbededJScriptWithBuff extends AbstractEmbededJScript {

    /**
     * buff is this class's StringBuilderForInt, reached through Packages. Text and expressions
     * append to it, and out receives its contents at the end.
     */
    static final String [] start_with_buff = new String[] {
        "var out = \"\";\n var buff = new Packages.com.alvilin.core.script.js.EmbededJScriptWithBuff.StringBuilderForInt();\n", "var out = "};
    private static final String OUT_APPEND_BEGIN = "buff.append(\"";
    /**
     * Closes the string literal and the call, then starts the "// line N" marker that getLines
     * reads.
     */
    private static final String OUT_APPEND_END = "\"); // line ";

    /**
     * Called from script code. The 64000-character initial capacity lets large outputs grow
     * without repeated copying.
     */
    public static class StringBuilderForInt {
        StringBuffer b = new StringBuffer(64000);
        public StringBuilderForInt() {
        }

        public StringBuffer append(String o) {
            return b.append(o);
        }

        /**
         * No-argument overload; returns the underlying buffer.
         */
        public StringBuffer append() {
            // An empty "<#= #>" generates buff.append(), which resolves to this overload and
            // appends nothing.
            return b;
        }

        /**
         * intValue truncates toward zero: 3.0 becomes "3" rather than "3.0", and 2.7 becomes "2".
         */
        public StringBuffer appendInt(Object intAsObject) {
            // have to get around JavaScript passing ints as Doubles.
            if (intAsObject instanceof Double)
                return b.append(((Double)intAsObject).intValue());
            else if (intAsObject instanceof Float)
                return b.append(((Float)intAsObject).intValue());
            else
                return b.append(intAsObject);
        }

        /**
         * Read by the generated "out += buff.toString()".
         */
        public String toString()
        {
            return b.toString();
        }
    }

    public EmbededJScriptWithBuff(String script) {
        this(script, "");
    }

    /**
     * Takes a "Template" java script
     * @param script the "template" java scipt
     * @param lhs is placed before the final "out" of the generated script, e.g. a Javascript "namespace"
     */
    public EmbededJScriptWithBuff(String script, String lhs) {
        intScr = script;
        pScr = parseToScript(script, lhs);
        if (log.isDebugEnabled()) {
            log.debug("embedded string = \n[" + script + "]\n");
            log.debug("script = \n[" + pScr + "]\n");
        }
    }

    /**
     * Same state machine as EmbededJScript.parseToScript. For example, "Hi <#= n #>" yields
     * buff.append("Hi "); buff.append( n ); then out += buff.toString();.
     */
    public static String parseToScript(String embStr, String lhs) {
        StringBuffer script = new StringBuffer();

        int startType = -1;
        if (null == embStr) embStr = ""; // protect against null embStr
        int state = -1;
        int line = 1;
        StringBuffer temp = null;
        for (int position = 0; position < embStr.length(); position++) {
            char chr = embStr.charAt(position);
            if (chr == '\n')
                line++;

            switch (state) {
                case -1 :
                    // buffer initial input...
                    temp = new StringBuffer();
                    state = 0;
                    if (startType == 1) {
                        startType = 0;
                        script.insert(0, "buff.append(");
                    }
                case 0 :
                    // Set on every text character, so a leading "<#=" expression is also wrapped
                    // in buff.append( in case 1.
                    startType = 0;
                    if ((chr == '<') && isStart(embStr, position)) {
                        state = 1;
                        if (temp.length() > 0) {
                            script.append(OUT_APPEND_BEGIN);
                            script.append(temp.toString());
                            script.append(OUT_APPEND_END + line + "\n");
                        }
                        position++;
                    } else {
                        addToString(chr, temp);
                    }
                    break;
                case 1 :
                    if (chr == '=') {
                        temp = new StringBuffer();
                        state = 2;
                        if (startType != -1)
                            script.append("buff.append(");
                    } else {
                        position--;
                        if (chr == '\n')
                            line--;
                        state = 3;
                        temp = new StringBuffer();
                    }
                    break;
                case 2 :
                    if ((chr == '#') && isEnd(embStr, position)) {
                        state = -1;
                        // The expression becomes a call argument, so trailing ';' and whitespace
                        // must go: "a + b; " becomes "a + b".
                        script.append(stripSemicolons(temp));
                        script.append("); // line " + line + "\n");
                        position++;
                        if (startType == -1) {
                            startType = 1;
                        }
                    } else
                        temp.append(chr);
                    break;
                case 3 :
                    if ((chr == '#') && isEnd(embStr, position)) {
                        state = -1;
                        script.append(temp.toString());
                        script.append("// line " + line + "\n");
                        position++;
                    } else
                        temp.append(chr);
                    break;
            }

        }

        switch (state) {
            case 0 :
                if (temp.length() > 0) {
                    script.append(OUT_APPEND_BEGIN);
                    script.append(temp.toString());
                    script.append(OUT_APPEND_END + line + "\n");
                }
                break;
            case 1 :
                script.append(OUT_APPEND_BEGIN);
                script.append("<#\");");
                break;
            case 2 :
                // "buff.append(" is already written when the tag opened.
                script.append("\"<#=");
                script.append(escapeText(temp.toString()));
                script.append(OUT_APPEND_END + line + "\n");
                break;
            case 3 :
                script.append(OUT_APPEND_BEGIN);
                script.append("<#");
                script.append(escapeText(temp.toString()));
                script.append(OUT_APPEND_END + line + "\n");
                break;

            default :
        }

        if (startType == -1)
            startType = 0;

        // buff is appended to out only here, so anything a code block adds to out directly comes
        // before all buffered text.
        return start_with_buff[startType] + script.toString() + "\n" +
               "out += buff.toString();\n" +
               lhs + " out\n";

    }

    /**
     * We have to stripSemicolons from this string written directly to the buffer.  Normally it would be ok to compose
     * the following two lines:
     *
     * foo = 3; foo += " ";
     *
     * However, this string ended up as the parameters of 'buff.append()', so we now have:
     *
     * buff.append(foo = 3); ...
     *
     * which is illegal JavaScript.
     */
    protected static String stripSemicolons(StringBuffer temp) {
        // Only trailing ';' and whitespace are dropped: "a; b;" becomes "a; b", and ";;" becomes
        // "".
        int i = temp.length();
        while (i > 0) {
            char ch = temp.charAt(i-1);
            if (ch == ';' || Character.isWhitespace(ch))
                --i;
            else
                break;
        }
            
        if (i != temp.length())
            return temp.substring(0, i);
        else
            return temp.toString();
    }
}
