package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.core.XMLUtilities;
import com.alvilin.expimp.ExportImportUtil;

import java.util.List;

import org.jdom.Element;

/**
 * A web service of the library: its name, description, GUID, whether callers must give a user
 * name and password, and its operations, each running a service. Its parts are stored as a
 * webService element (toXML) and read back by overlay.
 */
public class WebService extends AbstractLibraryPO<POType.WebService> implements NamedPO
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private String guid;
    private boolean isProtected;
    private final List<WebServiceOperation> operations = CollectionsFactory.newArrayList();

    @Override
    public POType.WebService getPOType()
    {
        return POType.WebService;
    }

    public ID<POType.WebService> getWebServiceId()
    {
        return getId();
    }

    public String getName()
    {
        return name;
    }

    public String getDisplayName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getGuid()
    {
        return guid;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public boolean getIsProtected()
    {
        return isProtected;
    }

    public void setIsProtected(boolean isProtected)
    {
        this.isProtected = isProtected;
    }

    public List<WebServiceOperation> getOperations()
    {
        return operations;
    }

    /** Adds a new operation to the web service. */
    public WebServiceOperation addOperation()
    {
        WebServiceOperation operation = new WebServiceOperation();
        operations.add(operation);
        return operation;
    }

    public void removeOperation(WebServiceOperation operation)
    {
        operations.remove(operation);
    }

    /** An element of that name holding the value's text; an empty one for a null value. */
    public Element createElementWithContent(String elementName, Object value)
    {
        Element element = new Element(elementName);
        if (value != null)
        {
            element.setText(value.toString());
        }
        return element;
    }

    /** Sets the description, protection and operations from a webService element. */
    public void overlay(Element element) throws Exception
    {
        description = element.getChildText("description");
        isProtected = Boolean.parseBoolean(element.getChildText("isProtected"));
        operations.clear();
        for (Object o : element.getChildren("operation"))
        {
            Element operationElement = (Element) o;
            WebServiceOperation operation = addOperation();
            operation.setName(operationElement.getChildText("name"));
            operation.setDescription(operationElement.getChildText("description"));
            operation.setProcessRef(ExportImportUtil.getReference(POType.TWProcess, operationElement, "processRef"));
            if (operationElement.getChildText("seq") != null)
            {
                operation.setSeq(new java.math.BigDecimal(operationElement.getChildText("seq")));
            }
        }
    }

    /** The web service's description, protection and operations as a webService element. */
    public Element toXML() throws Exception
    {
        Element element = new Element("webService");
        element.addContent(createElementWithContent("name", name));
        element.addContent(createElementWithContent("description", description));
        element.addContent(createElementWithContent("isProtected", Boolean.valueOf(isProtected)));
        for (WebServiceOperation operation : operations)
        {
            Element operationElement = new Element("operation");
            operation.toXML(operationElement);
            element.addContent(operationElement);
        }
        return element;
    }

    /** The web service as XML text, for the log. */
    public String toXMLString() throws Exception
    {
        return XMLUtilities.getXMLAsString(toXML(), true, true, false);
    }
}
