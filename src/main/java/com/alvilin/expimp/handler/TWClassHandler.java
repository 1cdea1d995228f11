/*
 * Writes a variable type's definition into the type's element: its property list and, for a simple
 * type, its validator. On import the definition is rebuilt from that element.
 */
package com.alvilin.expimp.handler;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.data.twclass.TWClassProperty;

import org.jdom.Element;

/**
 * Exports and imports variable types: each property of the type's definition is a property
 * element (name, classRef, arrayProperty, description); a simple type's validator is a validator
 * element, as the type stores it.
 */
public class TWClassHandler extends SimpleExportHandler<POType.TWClass, TWClass>
{
    public TWClassHandler()
    {
        super(TWClassFactory.getInstance().getAdapter(), POType.TWClass);
    }

    @Override
    protected void exportParts(TWClass po, Element element) throws Exception
    {
        for (TWClassProperty property : po.getDefinition().getProperties())
        {
            Element part = exportPart(element, "property", property);
            // The array flag is added as a child of its own, with the text true or false, and
            // readParts passes it to the property's constructor.
            part.addContent(new Element("arrayProperty").setText(String.valueOf(property.isArrayProperty())));
        }
        if (po.isSimpleType())
        {
            element.addContent(po.getDefinition().getValidator().toElement());
        }
    }

    @Override
    protected void readParts(TWClass po, Element element) throws Exception
    {
        // Cleared first, so the definition ends with only the element's properties, in element
        // order.
        po.getDefinition().getProperties().clear();
        for (Object o : element.getChildren("property"))
        {
            Element part = (Element) o;
            TWClassProperty property = new TWClassProperty(part.getChildText("name"),
                Reference.<POType.TWClass>fromExternalString(part.getChildText("classRef")), Boolean.parseBoolean(part.getChildText("arrayProperty")));
            property.setDescription(part.getChildText("description"));
            po.getDefinition().getProperties().add(property);
        }
        // With no validator child, the definition's validator is left as it was.
        if (element.getChild("validator") != null)
        {
            po.getDefinition().getValidator().read(element.getChild("validator"));
        }
    }
}
