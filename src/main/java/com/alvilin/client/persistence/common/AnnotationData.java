/*
 * Keeps annotations in the order they were added and finds one by type with a linear scan; it
 * extends the process diagram element class rather than holding plain data.
 */
package com.alvilin.client.persistence.common;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.core.annotation.TWAnnotation;

import java.io.Serializable;
import java.util.List;

/**
 * The annotations of a library item.
 */
public class AnnotationData extends com.alvilin.client.persistence.TWProcessDiagramElement
{
    private static final long serialVersionUID = 1L;

    private final List<TWAnnotation> annotations = CollectionsFactory.newArrayList();

    public void addAnnotation(TWAnnotation annotation)
    {
        annotations.add(annotation);
    }

    /** The first annotation of that type, or null. */
    public TWAnnotation getAnnotationByType(String type)
    {
        for (TWAnnotation annotation : annotations)
        {
            // The type match is exact and case-sensitive, so when several annotations share a type
            // the one added earliest is returned.
            if (annotation.getType().equals(type))
            {
                return annotation;
            }
        }
        return null;
    }
}
