/*
 * Declares no members of its own, so all behavior comes from ReportRbgLinkScriptableAutoGen.
 */
package com.alvilin.core.script.js.objects;

import com.alvilin.core.script.js.objects.autogen.ReportRbgLinkScriptableAutoGen;

public class ReportRbgLinkScriptable extends ReportRbgLinkScriptableAutoGen {
}
