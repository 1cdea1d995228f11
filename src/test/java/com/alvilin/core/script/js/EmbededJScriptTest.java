/*
 * Runs template scripts and a plain JSScript on Rhino in a scope where name is World, and checks
 * their output and how a compile error points at its line. Each test enters a JavaScriptContext
 * first and exits it afterwards, because run executes on the context that is current on the
 * thread.
 */
package com.alvilin.core.script.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.core.script.JavaScriptContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class EmbededJScriptTest {
    /**
     * Literal text, one <#= #> expression and <# #> code blocks whose loop repeats the x between
     * them three times.
     */
    private static final String TEMPLATE = "Hello <#= name #>!\n<# for (var i = 0; i < 3; i++) { #>x<# } #>";

    private Scriptable scope;

    @Before
    public void enter() {
        JavaScriptContext cx = JavaScriptContext.enter();
        // Standard objects with no parent scope; name is added as the top-level property that the
        // templates read.
        scope = cx.initStandardObjects(null);
        ScriptableObject.putProperty(scope, "name", "World");
    }

    @After
    public void exit() {
        JavaScriptContext.exit();
    }

    private Object run(Script script) {
        return script.exec(Context.getCurrentContext(), scope);
    }

    @Test
    public void templatesAndScriptsRunOnRhino() {
        // Both template classes give the same text for the same template.
        assertEquals("Hello World!\nxxx", JavaScriptContext.toString(run(new EmbededJScript(TEMPLATE))));
        assertEquals("Hello World!\nxxx", JavaScriptContext.toString(run(new EmbededJScriptWithBuff(TEMPLATE))));
        assertEquals("World", JavaScriptContext.toString(run(new EmbededJScript("<#= name #>"))));
        // A variable declared in a code block can be read by a later expression block.
        assertEquals("2", JavaScriptContext.toString(run(new EmbededJScript("<# var n = 2; #><#= n #>"))));
        // JSScript runs plain JavaScript, and its value is that of the last statement, 2 × 3.
        assertEquals(6.0, JavaScriptContext.toNumber(run(new JSScript("var a = 2;\na * 3"))), 0);
    }

    @Test
    public void aTemplateThatDoesNotCompileShowsTheLineInError() {
        try {
            run(new EmbededJScript("line one\n<# var a = ; #>\nline three"));
            fail("compiled");
        } catch (AlraNoJavaScriptException e) {
            assertEquals("<JSScript>", e.getLocation());
            String message = e.getMessage();
            assertTrue(message, message.contains("syntax error\nScript (line 4):\n"));
            assertTrue(message, message.contains("<B>   4 :  var a = ; // line 2</B>"));
        }
    }
}
