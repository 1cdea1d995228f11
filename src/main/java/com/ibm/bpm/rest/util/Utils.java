package com.ibm.bpm.rest.util;

import com.ibm.bpm.rest.v1.data.ResponseData;

/**
 * Builds the bodies of the REST answers.
 */
public class Utils
{
    public static ResponseData createResponse(String status, Object data)
    {
        return new ResponseData(status, data);
    }
}
