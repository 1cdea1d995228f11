package com.alvilin.core.xml;

/**
 * The annotation that gives a type its XML schema type: the properties (and, in stored XML, the
 * attributes) namespace and name.
 */
public class XMLTypeAnnotation
{
    public static final String ANNOTATION_TYPE = "xmlType";
}
