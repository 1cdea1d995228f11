package com.alvilin.data.twclass;

import com.alvilin.client.persistence.common.AnnotationData;

/**
 * The definition of a variable type (TWClass), with its annotations.
 */
public class TWClassDefinitionData extends AnnotationData
{
    private static final long serialVersionUID = 1L;
}
