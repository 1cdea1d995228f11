package com.alvilin.core;

import com.alvilin.client.persistence.TWProcessVariable;

import java.math.BigDecimal;
import java.util.List;

/**
 * The order of a service's variables by their sequence numbers.
 */
public class SequenceComparator
{
    /** One more than the highest sequence number of the variables (a variable without one counts as 0); 1 for none. */
    public static BigDecimal getNextSequenceNumber(List<TWProcessVariable> variables)
    {
        BigDecimal highest = BigDecimal.ZERO;
        for (TWProcessVariable variable : variables)
        {
            if (variable.getSeq() != null && variable.getSeq().compareTo(highest) > 0)
                highest = variable.getSeq();
        }
        return highest.add(BigDecimal.ONE);
    }
}
