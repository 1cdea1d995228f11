package com.alvilin.data.twclass;

import com.alvilin.client.persistence.TWProcessDiagramElement;
import com.alvilin.core.Option;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * The validator of a simple type: its settings and the message shown for a value it refuses.
 */
public class ValidatorData extends com.alvilin.client.persistence.TWProcessDiagramElement
{
    private static final long serialVersionUID = 1L;

    private ValidatorConfigData configData = new ValidatorConfigData();
    private String errorMessage;
    private String webWidgetJavaClass;

    public ValidatorConfigData getConfigData()
    {
        return configData;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage)
    {
        String old = this.errorMessage;
        this.errorMessage = errorMessage;
        firePropertyChange("errorMessage", old, errorMessage);
    }

    /** The class of the web widget that shows the type's values; null for the default widget. */
    public String getWebWidgetJavaClass()
    {
        return webWidgetJavaClass;
    }

    public void setWebWidgetJavaClass(String webWidgetJavaClass)
    {
        this.webWidgetJavaClass = webWidgetJavaClass;
    }

    /**
     * The validator as its type stores and exports it: a validator element whose attributes are the
     * values set here and in the settings, with an option child for each option.
     */
    public Element toElement() throws Exception
    {
        Element element = new Element("validator");
        for (Object bean : new Object[] { this, configData })
        {
            for (PropertyDescriptor property : Introspector.getBeanInfo(bean.getClass(), TWProcessDiagramElement.class).getPropertyDescriptors())
            {
                Object value = property.getWriteMethod() == null ? null : property.getReadMethod().invoke(bean);
                if (value != null)
                {
                    element.setAttribute(property.getName(), value.toString());
                }
            }
        }
        for (Option option : configData.getOptions())
        {
            element.addContent(new Element("option").setText(option.getValue()));
        }
        return element;
    }

    /** Takes the values of a validator element that toElement made. */
    public void read(Element element) throws Exception
    {
        for (Object bean : new Object[] { this, configData })
        {
            for (PropertyDescriptor property : Introspector.getBeanInfo(bean.getClass(), TWProcessDiagramElement.class).getPropertyDescriptors())
            {
                Attribute attribute = element.getAttribute(property.getName());
                if (attribute != null && property.getWriteMethod() != null)
                {
                    Class<?> type = property.getPropertyType();
                    property.getWriteMethod().invoke(bean, type == String.class ? attribute.getValue()
                        : type == boolean.class ? (Object) Boolean.valueOf(attribute.getValue()) : Integer.valueOf(attribute.getValue()));
                }
            }
        }
        configData.getOptions().clear();
        for (Object option : element.getChildren("option"))
        {
            configData.getOptions().add(new Option(((Element) option).getText()));
        }
    }
}
