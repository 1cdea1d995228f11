/*
 * Checks that xssEscapeString turns markup characters into entities, that xssUnEscapeString gives
 * back the exact input, and that escapeHtml escapes only when its second argument is true.
 */
package com.alvilin.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringEscapeUtilitiesTest
{
    @Test
    public void escapesMarkupAndUnescapesItBack()
    {
        String input = "<script>alert('x' + \"&lt;\")</script>";
        String escaped = StringEscapeUtilities.xssEscapeString(input);
        // The & of the existing &lt; becomes &amp;, so unescaping gives &lt; again and not <.
        assertEquals("&lt;script&gt;alert(&#39;x&#39; + &quot;&amp;lt;&quot;)&lt;/script&gt;", escaped);
        assertEquals(input, StringEscapeUtilities.xssUnEscapeString(escaped));
    }

    @Test
    public void escapeHtmlOnlyWhenAsked()
    {
        assertEquals("<b>", StringEscapeUtilities.escapeHtml("<b>", false, false));
        assertEquals("&lt;b&gt;", StringEscapeUtilities.escapeHtml("<b>", true, false));
    }
}
