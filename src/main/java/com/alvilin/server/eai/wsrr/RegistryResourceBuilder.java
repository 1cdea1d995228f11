/*
 * Turns WSRR XML query results into RegistryResource objects held in a map keyed by bsrURI. The
 * XML text comes from the constructor or setResourceXMLContent, and each load method parses it
 * afresh. loadResources reads every resource element, with its properties and relationships, into
 * the map. loadRelationship reads a relationship listing and attaches its entries to the resource
 * already mapped under that bsrURI, or to a new resource that is not mapped. So running
 * loadResources first, then setResourceXMLContent with a relationship query and loadRelationship,
 * extends the same objects.
 */
package com.alvilin.server.eai.wsrr;

import com.alvilin.core.XMLUtilities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

/**
 *
 * Loads the RegistryResource Objects by processing the XML from WSRR.
 *
 */
public class RegistryResourceBuilder
{
    private static final Logger logger = Logger.getLogger(RegistryResourceBuilder.class);

    /**
     * List of RegistryResource
     */
    private HashMap<String, RegistryResource> registryResources = new HashMap<String, RegistryResource>();


    /**
     * Parsed anew by each load call rather than when it is set.
     */
    private String xmlContent = null;

    /**
     * Create the loader with the xml content
     *
     * @param xmlQueryResult the content of the xml from WSRR
     */
    public RegistryResourceBuilder(String xmlQueryResult)
    {
        this.xmlContent = xmlQueryResult;
    }


    /**
     * Create the builder with not xml content
     */
    public RegistryResourceBuilder()
    {
    }

    /**
     * Load all the resources from the xml file, create the relationships for each resource
     * @throws JDOMException
     */
    public void loadResources() throws JDOMException
    {
        // Each direct child of the root is taken as one resource, whatever its element name.
        Document document = XMLUtilities.stringToDocument(this.xmlContent);
        Element resourcesElement = document.getRootElement();

        List<Element> resources = resourcesElement.getChildren();

        for (Element resourceElement : resources)
        {
            Attribute bsrURIAttribute = resourceElement.getAttribute("bsrURI");
            Attribute typeAttribute = resourceElement.getAttribute("type");
            String bsrURI = null;
            String type = null;


            // A missing bsrURI or type attribute leaves the value null, and a null bsrURI can
            // still become the map key below.
            if (bsrURIAttribute != null)
                bsrURI = bsrURIAttribute.getValue();

            if (typeAttribute != null)
                    type = typeAttribute.getValue();

            if (logger.isDebugEnabled() && (bsrURI != null || type != null))
                    logger.debug("Creating resource for bsrURI: " + bsrURI + " Type: " + type);

            RegistryResource registryResource = new RegistryResource(bsrURI, type);

            // The code expects every resource to have a properties child and every property to
            // carry name and value attributes; it reads them without null checks.
            Element resourceProperties = resourceElement.getChild("properties");
            List<Element> properties = resourceProperties.getChildren();

            for (Element property : properties)
            {
                String name = property.getAttribute("name").getValue();
                String value = property.getAttribute("value").getValue();
                registryResource.addProperty(name, value);
                // A property named bsrURI overrides the attribute value both on the resource and
                // as its map key; for example, attribute a with property bsrURI=b is stored under
                // b.
                if (name.equals("bsrURI"))
                {
                    bsrURI = value;
                    registryResource.setBsrURI(value);
                }
                // Only for type WSDLService does the name property also become the WSDL service
                // name; other types keep it in the properties alone.
                if ("WSDLService".equals(type))
                {
                    if ("name".equals(name))
                    {
                        registryResource.setWsdlServiceName(value);
                    }
                }
            }

            // Stored after the property loop so that any bsrURI override is the key; a later
            // resource with the same key replaces the earlier one in the map.
            this.registryResources.put(bsrURI, registryResource);
            Element relationshipsElement = resourceElement.getChild("relationships");

            // Relationships are optional, and a missing name, targetBsrURI or targetType attribute
            // defaults to an empty string.
            if (relationshipsElement != null)
            {
                List<Element> relationships = relationshipsElement.getChildren();

                for (Element relationshipElement : relationships)
                {
                    Attribute nameAttribute = relationshipElement.getAttribute("name");
                    Attribute targetBsrURIAttribute = relationshipElement.getAttribute("targetBsrURI");
                    Attribute targetTypeAttribute = relationshipElement.getAttribute("targetType");
                    String name = "";
                    String targetBsrURI = "";
                    String targetType = "";

                    if (nameAttribute != null)
                        name = nameAttribute.getValue();

                    if (targetBsrURIAttribute != null)
                            targetBsrURI = targetBsrURIAttribute.getValue();

                    if (targetTypeAttribute != null)
                            targetType = targetTypeAttribute.getValue();
                    if (logger.isDebugEnabled())
                             logger.debug("Creating resource for relationship name: " + name + " Target bsrURI: " + targetBsrURI + " Target Type: " + targetType);

                    RegistryResource.Relationship relationship = registryResource.new Relationship(name, targetBsrURI, targetType);

                    // Relationships are keyed by name, so a later one with the same name replaces
                    // the earlier one on this resource.
                    registryResource.addRelationship(name, relationship);

                }
            }
        }
    }

    /**
     * Returns the list of resources mapped by the bsrURI
     * @return list of Registry Resources
     */
    public Map<String, RegistryResource> getRegistryResources()
    {
        // Returns the builder's own map, so changes made by the caller are seen by later
        // getRegistryResource and loadRelationship calls.
        return this.registryResources;
    }


    /**
     *  To be used for querying new relationships when querying child to parent relationship
     *
     * @param resourceBsrURI
     * @return A RegisryResource with only the relationships set
     * @throws JDOMException
     */
    public RegistryResource loadRelationship(String resourceBsrURI) throws JDOMException
    {
        Document document = XMLUtilities.stringToDocument(this.xmlContent);
        Element rootElement = document.getRootElement();
        List<Element> relationships;
        Element relationshipsElement = rootElement;


        // A root named relationships is itself the listing; otherwise the listing is looked for
        // inside the root's first resource child, which the code expects to exist.
        if (!rootElement.getName().equals("relationships"))
        {
            Element resources = rootElement.getChild("resource");
            List<Element> children = resources.getChildren();
            for (Element childElement : children)
            {

                // When no bsrURI was passed, the first child with a bsrURI attribute supplies it,
                // checking only children up to the relationships element.
                if (resourceBsrURI == null)
                {
                    Attribute bsrURIAttribute = childElement.getAttribute("bsrURI");
                    if (bsrURIAttribute != null)
                        resourceBsrURI = bsrURIAttribute.getValue();
                }

                if (childElement.getName().equals("relationships"))
                {
                    relationshipsElement =  childElement;
                    // Stops at the first relationships element; if there is none,
                    // relationshipsElement stays the root and the root's own children are read as
                    // relationships.
                    break;
                }
            }
        }

        relationships = relationshipsElement.getChildren();
        RegistryResource registryResource = null;

        // Reuses the resource from an earlier loadResources, so new relationships are added to the
        // object already in the map; a resource created here has a null type and is not put into
        // the map.
        registryResource = getRegistryResource(resourceBsrURI);

        if (registryResource == null)
            registryResource = new RegistryResource(resourceBsrURI, null);

        for (Element relationshipElement : relationships)
        {
            Attribute nameAttribute = relationshipElement.getAttribute("name");
            Attribute targetBsrURIAttribute = relationshipElement.getAttribute("targetBsrURI");
            Attribute targetTypeAttribute = relationshipElement.getAttribute("targetType");
            String name = "";
            String targetBsrURI = "";
            String targetType = "";

            if (nameAttribute != null)
                name = nameAttribute.getValue();

            if (targetBsrURIAttribute != null)
                    targetBsrURI = targetBsrURIAttribute.getValue();

            if (targetTypeAttribute != null)
                    targetType = targetTypeAttribute.getValue();
            if (logger.isDebugEnabled())
                     logger.debug("Creating resource for relationship name: " + name + " Target bsrURI: "  + targetBsrURI + " Target Type: " + targetType);

            RegistryResource.Relationship relationship = registryResource.new Relationship(name, targetBsrURI, targetType);

            registryResource.addRelationship(name, relationship);

        }
        return registryResource;
    }

    /**
     * Retrieves the specified resource
     * @param bsrURIkey resource to be retrieved
     * @return RegistryResource of the bsrURI
     */
    public RegistryResource getRegistryResource(String bsrURIkey)
    {
        return this.registryResources.get(bsrURIkey);
    }

    public void setResourceXMLContent(String fullResourceContent)
    {
        // Replaces the XML that the next loadResources or loadRelationship call parses, while the
        // map of resources already built is kept.
        this.xmlContent = fullResourceContent;
    }

}
