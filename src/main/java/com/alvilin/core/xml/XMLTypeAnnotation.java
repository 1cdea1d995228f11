package com.alvilin.core.xml;

/**
 * The annotation that gives a type its XML schema type: the properties (and, in stored XML, the
 * attributes) namespace and name.
 */
public class XMLTypeAnnotation extends com.alvilin.client.persistence.TWProcessDiagramElement
{
    public static final String ANNOTATION_TYPE = "xmlType";
}
