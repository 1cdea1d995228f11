/*
 * Base class for the console's Struts actions, with a helper that builds a path carrying
 * URL-encoded query parameters.
 */
package com.alvilin.web.performanceserver.action;

import org.apache.struts.action.Action;
import org.apache.struts.util.RequestUtils;

public class BaseAction extends Action {
    /**
     * Names and values are paired by index, so paramValues must be at least as long as paramNames;
     * e.g. ("/a", {"x"}, {"1"}, "hi") gives "/a?x=1&message=hi", and no names with a null message
     * gives "/a?".
     */
    protected String appendParams(String path, String[] paramNames, String[] paramValues, String message) {
        StringBuffer pathBuffer = new StringBuffer(path);
        pathBuffer.append("?");
        for (int i = 0; i < paramNames.length; i++) {
            String paramName = paramNames[i];
            pathBuffer.append(paramName).append("=").append(RequestUtils.encodeURL(paramValues[i]));
            if (i < paramNames.length - 1) pathBuffer.append("&");
        }
        if (message != null) {
            if (paramNames.length > 0) pathBuffer.append("&");
            pathBuffer.append("message=").append(RequestUtils.encodeURL(message));
        }
        return pathBuffer.toString();
    }

}
