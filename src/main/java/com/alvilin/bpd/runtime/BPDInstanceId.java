/*
 * Wraps the numeric key of a process instance, built from a BigDecimal or from a typed ID, so ids
 * compare by value.
 */
package com.alvilin.bpd.runtime;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The id of a process instance: the key of its LSW_BPD_INSTANCE row.
 */
public class BPDInstanceId implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final BigDecimal data;

    public BPDInstanceId(BigDecimal data)
    {
        this.data = data;
    }

    public BPDInstanceId(ID<POType.BPDInstance> id)
    {
        this(ID.getBigDecimal(id));
    }

    public BigDecimal getData()
    {
        return data;
    }

    public boolean equals(Object o)
    {
        // compareTo ignores scale, so ids of 5 and 5.0 are equal.
        return o instanceof BPDInstanceId && data != null && data.compareTo(((BPDInstanceId) o).data) == 0;
    }

    public int hashCode()
    {
        // Trailing zeros are stripped so that equal ids hash alike: 5.0 and 5 both hash as 5.
        return data == null ? 0 : data.stripTrailingZeros().hashCode();
    }

    public String toString()
    {
        return String.valueOf(data);
    }
}
