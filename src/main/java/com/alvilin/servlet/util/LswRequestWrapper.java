/*
 * Gives servlet code one lazy view of a request's parameters and uploaded files. The first
 * accessor call runs processRequest, which parses a multipart/form-data body into a
 * MultipartRequest or, for any other request or a failed parse, copies the container's parameters
 * into a map; later calls reuse that result. Values on the plain path are XSS-escaped when the
 * server setting is on, and getTypedParameter reverses that escape for callers that need the text
 * as typed.
 */
package com.alvilin.servlet.util;

import com.alvilin.core.StringEscapeUtilities;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.xss.CrossSiteScriptingRequestWrapper;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Wraps a request for parameter access. Parameter values are XSS-escaped when the server is configured to escape
 * user input, and multipart requests are parsed by the class instance so you don't need to handle them elsewhere.
 */
public class LswRequestWrapper {

    public static final String fileVersion = "#%#Id#%#";
    /**
     * Read once when the class is initialized, so a later change to the server setting does not
     * affect this class.
     */
    private static boolean NEED_TO_ESCAPE_USER_INPUT = TWConfiguration.getInstance().getServer().isEscapeUserInput();

    private static final Category logCat = Logger.getLogger(LswRequestWrapper.class.getName());

    private HttpServletRequest       request          = null;
    private MultipartRequest         multipart        = null;
    private Map<String, List<String>> parameterMap = null;
    /**
     * Set after the first parse so processRequest runs at most once per wrapper, even when the
     * multipart parse failed.
     */
    private boolean processedRequest = false;

    public LswRequestWrapper(HttpServletRequest req) {
        request = req;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public Map<String, List<String>> getParameterMap() {
        if(parameterMap == null && !processedRequest) {
            processRequest();
        }
        return parameterMap;
    }

    private Map<String, List<String>> makeRequestParameterMap() {
        Map<String,List<String>> map = new HashMap<String,List<String>>();
        // The console's filter has escaped the values already: they are escaped once, from the request as it was sent.
        HttpServletRequest sent = request instanceof CrossSiteScriptingRequestWrapper ? (HttpServletRequest) ((CrossSiteScriptingRequestWrapper) request).getRequest() : request;
        Enumeration en = sent.getParameterNames();
        while(en.hasMoreElements()) {
            String key = (String) en.nextElement();
            String[] values = sent.getParameterValues(key);
            // Each value is escaped in place in the array the request returned, and that array
            // then backs a fixed-size list.
            if( values != null && NEED_TO_ESCAPE_USER_INPUT ) {
                for(int i = 0; i < values.length; i++) {
                    values[i] = StringEscapeUtilities.xssEscapeString(values[i]);
                }
            }
            List<String> escapedValues = Arrays.asList(values);
            map.put(key, escapedValues);
        }
        return map;
    }

    public Enumeration getParameterNames() {
        if(!processedRequest) {
            processRequest();
        }
        return Collections.enumeration(parameterMap.keySet());
    }

    public String getParameter(String name) {
        if(!processedRequest) {
            processRequest();
        }
        // Only the first value is returned for a repeated parameter; getParameterValues gives all
        // of them.
        return parameterMap.get(name)==null?null:parameterMap.get(name).get(0);
    }

    /**
     * The value of the parameter as typed: getParameter's value with the escape of user input undone.
     */
    public String getTypedParameter(String name) {
        String value = getParameter(name);
        // With escaping off the stored value is already as sent, so it is returned unchanged.
        return NEED_TO_ESCAPE_USER_INPUT ? StringEscapeUtilities.xssUnEscapeString(value) : value;
    }

    public String[] getParameterValues(String name) {
        if(!processedRequest) {
            processRequest();
        }
        // Copies the stored list into a new array on each call, so a caller changing the array
        // does not alter the map.
        return parameterMap.get(name)==null?null:parameterMap.get(name).toArray(new String[parameterMap.get(name).size()]);
    }

    public MultipartRequest.FileData getFileData(String name) {
        if(!processedRequest) {
            processRequest();
        }
        // Null both for non-multipart requests and when parsing the multipart body failed.
        if (multipart == null) {
            return null;
        }
        return multipart.getFileData(name);
    }

    public MultipartRequest.FileData[] getFileDataValues(String name) {
        if(!processedRequest) {
            processRequest();
        }
        if (multipart == null) {
            return null;
        }
        return multipart.getFileDataValues(name);
    }

    /**
     * Deletes all uploaded file data of a multipart request.
     */
    public boolean deleteAllFileData() {
        if(!processedRequest) {
            processRequest();
        }
        if (multipart == null) {
            return false;
        }
        return multipart.deleteAllFileData();
    }

    private void processRequest() {
        String contentType = request.getHeader("content-type");
        // The prefix match is case-sensitive; the whole header, including any boundary parameter
        // after the type, is handed to MultipartRequest.
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            try {
                // getIntHeader yields -1 when the content-length header is absent.
                multipart = new MultipartRequest(request.getInputStream(),
                                                 contentType, request.getIntHeader("content-length"));
            } catch (IOException ioe) {
                // A parse failure is only logged; multipart stays null, so the request falls back
                // to the plain parameter map below and the file accessors return null.
                logCat.error("IOException", ioe);
            } catch (LswServletException lse) {
                logCat.error("LswServletException", lse);
            }
        }
        if (multipart == null) {
            parameterMap = makeRequestParameterMap();
        } else {
            parameterMap = multipart.getParameterMap();
        }
        processedRequest = true;
    }

}
