package com.alvilin.client.delegate;

import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;

/**
 * Reserves blocks of primary keys per table (the lsw_pri_key table).
 */
public interface PKGeneratorDelegate
{
    /**
     * Reserves the next blockSize keys of the table and returns the highest key reserved.
     */
    BigDecimal getNextHigh(String tableId, int blockSize) throws AlraNoException;
}
