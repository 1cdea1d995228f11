package com.ibm.bpm.rest.util;

import com.ibm.bpm.wle.api.ColumnErrorException;
import com.ibm.bpm.wle.api.ConditionInvalidOperatorException;
import com.ibm.bpm.wle.api.InvalidPathParameterValueException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

/**
 * Checks of REST requests and the answer to a failed one: 400 for a request the resource refuses
 * (an unknown column, operator or parameter value), else 500; the body names the failure.
 */
public class RestHelper
{
    private static final Logger log = Logger.getLogger(RestHelper.class.getName());

    public static void verifyPathParamIsSet(String value, String name) throws InvalidPathParameterValueException
    {
        if (value == null || value.trim().length() == 0)
        {
            throw new InvalidPathParameterValueException(new Object[] {name, value, new String[0]});
        }
    }

    /** The error answer; the headers and the flag (whether to add the stack trace) are not used. */
    public static Response getExceptionResponse(Exception e, HttpHeaders headers, Boolean includeTrace)
    {
        boolean refused = e instanceof ColumnErrorException || e instanceof ConditionInvalidOperatorException
            || e instanceof InvalidPathParameterValueException;
        Status status = refused ? Status.BAD_REQUEST : Status.INTERNAL_SERVER_ERROR;
        if (!refused)
        {
            log.log(Level.WARNING, "REST request failed", e);
        }
        Map<String, Object> error = new LinkedHashMap<String, Object>();
        error.put("exceptionType", e.getClass().getName());
        error.put("errorMessage", e.getMessage());
        return Response.status(status).entity(Utils.createResponse("error", error)).build();
    }
}
