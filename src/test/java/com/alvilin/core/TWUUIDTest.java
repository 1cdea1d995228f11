/*
 * Checks that a new TWUUID survives toString and fromString as an equal key with the same hash,
 * and that two new ids differ.
 */
package com.alvilin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class TWUUIDTest
{
    @Test
    public void stringFormRoundTripsToAnEqualKey()
    {
        TWUUID id = TWUUID.newUUID();
        TWUUID back = TWUUID.fromString(id.toString());
        assertEquals(id, back);
        assertEquals(id.hashCode(), back.hashCode());
        assertFalse(id.equals(TWUUID.newUUID()));
    }
}
