/*
 * Maps XML schema type and element names to the variable types of one versioning context. The
 * first search builds, under the object's lock, a list with one descriptor per type that carries
 * an xmlType annotation. Both find methods then scan that list in order. It is never rebuilt, so
 * types changed afterwards are not seen by this instance.
 */
package com.alvilin.core.xml;

import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.ContextAndTypeTreeElementsLookup;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.annotation.TWAnnotation;
import com.gartaro.langutil.collections.Pair;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * The variable types of a versioning context that say which XML schema type or element they are
 * (their xmlType annotation: namespace and name, elementNamespace and elementName), read once on
 * the first search.
 */
public class XMLTypeDescriptorContext
{
    private final VersioningContext context;
    /**
     * Null until the first search; after that the same list is returned to every caller.
     */
    private List<XMLTypeDescriptor> descriptors;

    public XMLTypeDescriptorContext(VersioningContext context)
    {
        this.context = context;
    }

    /** The type annotated with that XML schema type; null for none. */
    public XMLTypeDescriptor findTypeDescriptorByType(QName type)
    {
        for (XMLTypeDescriptor descriptor : getDescriptors())
        {
            // Linear scan; if several types name the same QName, the first one listed wins.
            if (type.equals(descriptor.getType()))
            {
                return descriptor;
            }
        }
        return null;
    }

    /** The type annotated with that element; null for none. */
    public XMLTypeDescriptor findTypeDescriptorByElement(QName element)
    {
        for (XMLTypeDescriptor descriptor : getDescriptors())
        {
            if (element.equals(descriptor.getElement()))
            {
                return descriptor;
            }
        }
        return null;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private synchronized List<XMLTypeDescriptor> getDescriptors()
    {
        // The lock on this object keeps two concurrent first searches from building the list
        // twice.
        if (descriptors == null)
        {
            descriptors = new ArrayList<XMLTypeDescriptor>();
            ContextAndTypeTreeElementsLookup lookup = (ContextAndTypeTreeElementsLookup) Registry.getInstance()
                .getObject(PsRegistryConstants.CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP);
            // Walks every variable type tree element that the registry's lookup holds for this
            // context.
            for (TWTreeElement element : lookup.lookup(new Pair<VersioningContext, POType<?>>(context, POType.TWClass)).values())
            {
                try
                {
                    TWClass twClass = TWClassFactory.getInstance().findQuietlyByPrimaryKey(context,
                        Reference.getLocalReference(POType.TWClass.cast(element.getId())));
                    // A type that is not found, or that has no xmlType annotation, adds no
                    // descriptor.
                    TWAnnotation annotation = twClass == null ? null
                        : twClass.getDefinition().getAnnotationByType(XMLTypeAnnotation.ANNOTATION_TYPE);
                    if (annotation != null)
                    {
                        // A type with no elementName gets a null element, which
                        // findTypeDescriptorByElement never matches.
                        descriptors.add(new XMLTypeDescriptor(twClass, qname(annotation, "namespace", "name"),
                            qname(annotation, "elementNamespace", "elementName")));
                    }
                }
                catch (AlraNoException e)
                {
                    // a type that can't be read describes no XML
                }
            }
        }
        return descriptors;
    }

    private static QName qname(TWAnnotation annotation, String namespace, String name)
    {
        Object localPart = annotation.getPropertyValue(name);
        Object uri = annotation.getPropertyValue(namespace);
        // Example: name Order with no namespace gives QName("", "Order"); no name gives null,
        // whatever the namespace.
        return localPart == null ? null : new QName(uri == null ? "" : String.valueOf(uri), String.valueOf(localPart));
    }
}
