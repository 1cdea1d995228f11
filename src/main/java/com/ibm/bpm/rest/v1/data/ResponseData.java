package com.ibm.bpm.rest.v1.data;

/**
 * The body of every answer of the REST resources: its status ("200", or "error") and its data.
 */
public class ResponseData
{
    private final String status;
    private final Object data;

    public ResponseData(String status, Object data)
    {
        this.status = status;
        this.data = data;
    }

    public String getStatus()
    {
        return status;
    }

    public Object getData()
    {
        return data;
    }
}
