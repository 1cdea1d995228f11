/*
 * Turns a service's stored XML into its annotations. Each direct child of the root element becomes
 * one annotation named after the element, with the element's attributes as its properties. A child
 * named wsdl becomes a WSDLAnnotation, so its namespace, port type and operation getters apply.
 */
package com.alvilin.client.persistence.common;

import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.core.annotation.TWAnnotation;

import java.util.Iterator;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Reads the annotations out of a service's stored XML: each child element of the root is one
 * annotation of the element's name, its attributes the annotation's properties.
 */
public class WSDLSerializationHandler
{
    public Object getModelFromSerializedForm(String xml)
    {
        AnnotationData annotations = new AnnotationData();
        // No stored XML gives an empty set of annotations, not null.
        if (xml == null)
        {
            return annotations;
        }
        try
        {
            for (Iterator it = XMLUtilities.stringToElement(xml).getChildren().iterator(); it.hasNext();)
            {
                Element child = (Element) it.next();
                TWAnnotation annotation = WSDLAnnotation.ANNOTATION_TYPE.equals(child.getName())
                    ? new WSDLAnnotation() : new TWAnnotation(child.getName());
                // Only attributes are read; a child's text and nested elements are ignored.
                for (Iterator at = child.getAttributes().iterator(); at.hasNext();)
                {
                    Attribute attribute = (Attribute) at.next();
                    annotation.setPropertyValue(attribute.getName(), attribute.getValue());
                }
                annotations.addAnnotation(annotation);
            }
        }
        catch (JDOMException e)
        {
            // A parse failure surfaces unchecked, so callers need no throws clause.
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
        return annotations;
    }
}
