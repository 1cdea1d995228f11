package com.alvilin.client.persistence;

import java.math.BigDecimal;
import java.util.List;

/** What holds the parameter mappings of a call (e.g. an invoke-UCA step), and their kind. */
public interface ParameterMappingParent
{
    List<ParameterMapping> getParameterMappings();

    ParameterMapping addParameterMapping();

    BigDecimal getParentType();
}
