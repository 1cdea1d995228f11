/*
 * Builds an HttpServletRequest from a dynamic proxy over a parameter map, wraps it, and feeds
 * every parameter a value holding a script tag and a CR LF followed by a header line. An ordinary
 * parameter must come back with no '<', CR or LF, yet keep its words, and must read the same
 * through both getters. The one parameter named in the exclusion array, and "tw#local#text", which
 * is not in it, must both come back unchanged.
 */
package com.alvilin.servlet.xss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class CrossSiteScriptingRequestWrapperTest {
    private static final String ATTACK = "<script>alert('x')</script>\r\nSet-Cookie: a=b";

    @Test
    public void parametersAreEscapedUnlessExcluded() {
        final Map<String, String[]> parameters = new HashMap<String, String[]>();
        parameters.put("q", new String[] {ATTACK});
        parameters.put("html", new String[] {ATTACK});
        parameters.put("tw#local#text", new String[] {ATTACK});
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {HttpServletRequest.class}, (proxy, method, args) -> {
                    // The handler keys every call on its first argument and answers getParameter
                    // with the first value and any other method with the whole array, so it serves
                    // only the two getters used here.
                    String[] values = parameters.get(args[0]);
                    return method.getName().equals("getParameter") ? values[0] : values;
                });
        CrossSiteScriptingRequestWrapper wrapper = new CrossSiteScriptingRequestWrapper(request, new String[] {"html"});

        String q = wrapper.getParameter("q");
        assertFalse(q, q.contains("<") || q.contains("\r") || q.contains("\n"));
        assertTrue(q, q.contains("script") && q.contains("Set-Cookie"));
        assertEquals(q, wrapper.getParameterValues("q")[0]);
        // The value in the backing map is still the raw text, so the wrapper hands out escaped
        // copies and leaves the original array as it was.
        assertEquals(ATTACK, parameters.get("q")[0]);

        assertEquals(ATTACK, wrapper.getParameter("html"));
        assertArrayEquals(new String[] {ATTACK}, wrapper.getParameterValues("tw#local#text"));
    }
}
