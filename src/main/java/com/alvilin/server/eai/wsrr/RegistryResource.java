package com.alvilin.server.eai.wsrr;

import java.io.Serializable;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Represents the structure of a XML file obtain from WSRR.
 *
 */
public class RegistryResource implements Serializable
{
    /**
     * This must stay fixed so that serialized resources stay readable across builds.
     */
    private static final long serialVersionUID = 3782749769692494333L;
    private static final Logger logger = Logger.getLogger(RegistryResource.class);


    /**
     * BsrURI of the resource
     */
    private String bsrURI = null;

    /**
     * Type of the resource such as WSDLService, WSDL, XSD,..
     */
    private String type = null;

    /**
     * List of properties
     */
    private HashMap<String,String> properties = new HashMap<String, String>();

    /**
     * List of relationships
     */
    private HashMap<String, Relationship> relationships = new HashMap<String, Relationship>();

    /**
     * Set by the builder only for WSDLService resources, from their "name" property. It stays null
     * otherwise.
     */
    private String wsdlServiceName = null;

    public RegistryResource(String bsrURI, String type)
    {
        this.bsrURI = bsrURI;
        this.type = type;
    }

    public void addProperty(String key, String value)
    {
        if (logger.isDebugEnabled())
            logger.debug("Adding property key: " + key + " value: " + value);
        // A repeated key replaces the earlier value.
        this.properties.put(key,value);
    }

    public void addRelationship(String name, Relationship relationship)
    {
        if (logger.isDebugEnabled())
            logger.debug("Adding relationship key: " + name + " value: " + relationship);
        // Relationships are keyed by name, so only the last one with a given name is kept.
        this.relationships.put(name, relationship);
    }

    public Relationship getRelationship(String relationshipName)
    {
        return this.relationships.get(relationshipName);
    }

    /**
     * Returns the live map. Changes to it change this resource.
     */
    public HashMap<String, Relationship> getRelationships()
    {
        return relationships;
    }

    public String getBsrURI()
    {
        return bsrURI;
    }

    /**
     *
     * Return the bsrURI for WSDL
     *  For WSDL files need to check if the WSDL needs to be process to resolve links "type=relative"
     *
     * @return bsrURI of the resource
     */
    public String getWSDLBsrURI()
    {
        // Types other than WSDLDocument and WSDLService always get the plain bsrURI.
        String resolvedWSDLBsrURI = this.bsrURI;

        Relationship docRelationship = getRelationship("document");
        Relationship wsdlRelationship = getRelationship("importedWSDLs");
        Relationship xsdRelationship = getRelationship("importedXSDs");

        if (logger.isDebugEnabled())
            logger.debug("Relationships doc: " + docRelationship +
                     " wsdl" + wsdlRelationship + "xsd " + xsdRelationship);

        // Example: bsrURI "abc" with an importedXSDs relationship gives "abc?type=relative". With
        // none of document, importedWSDLs or importedXSDs it stays "abc". Both WSDL types follow
        // the same rule.
        if ("WSDLDocument".equals(type))
        {
            if ((docRelationship == null) &&
                 (wsdlRelationship == null) &&
                 (xsdRelationship == null) )
            {
                resolvedWSDLBsrURI = this.bsrURI;
            }
            else
            {
                    // The suffix is appended without checking for an existing query string.
                    resolvedWSDLBsrURI = this.bsrURI + "?type=relative";
            }
        }

        if ("WSDLService".equals(type))
        {
            if ((docRelationship == null) &&
                 (wsdlRelationship == null) &&
                 (xsdRelationship == null) )
            {
                resolvedWSDLBsrURI = this.bsrURI;
            }
            else
            {
                resolvedWSDLBsrURI = this.bsrURI + "?type=relative";
            }
        }

        if (logger.isDebugEnabled())
            logger.debug("Returning WSDL BsrURI: " + resolvedWSDLBsrURI);

        return resolvedWSDLBsrURI;
    }

    public String getType()
    {
        return type;
    }

    public void setBsrURI(String bsrURI)
    {
        this.bsrURI = bsrURI;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    /**
     * Return the name attribute from the properties
     * @return String with the name
     */
    public String getName()
    {
        // Returns null when no "name" property was loaded.
        return this.properties.get("name");
    }

    /**
     * Return the namespace attribute from the properties
     * @return String with the namespace
     */
    public String getNamespace()
    {
        return this.properties.get("namespace");
    }

    /**
     * Return the service name attribute from the properties
     * @return String with the service name
     */
    public String getServiceName()
    {
        return this.properties.get(RegistryConstants.SERVICE_NAME);
    }

    /**
     * Return the description attribute from the properties
     * @return String with the description
     */
    public String getDescription()
    {
        return this.properties.get("description");
    }

    /**
     *  Inner class that represents a relationship element in the XML from WSRR.
     */
    public class Relationship implements Serializable
    {

        /**
         * Relationship is a non-static inner class. Each instance is bound to its enclosing
         * resource, and serializing it also serializes that resource.
         */
        private static final long serialVersionUID = 4533133923491403311L;

        private String name;
        private String targetBsrURI;
        private String targetType;

        public Relationship(String name, String targetBsrURI, String targetType)
        {
            this.name = name;
            this.targetBsrURI = targetBsrURI;
            this.targetType = targetType;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getTargetBsrURI()
        {
            return targetBsrURI;
        }

        public void setTargetBsrURI(String targetBsrURI)
        {
            this.targetBsrURI = targetBsrURI;
        }

        public String getTargetType()
        {
            return targetType;
        }

        public void setTargetType(String targetType)
        {
            this.targetType = targetType;
        }

        @Override
        public String toString()
        {
            StringBuffer buffer = new StringBuffer();
            buffer.append("Relationship: name="+this.name);
            buffer.append(" targetBsrURI="+this.targetBsrURI);
            buffer.append(" targetType="+this.targetType);
            return buffer.toString();
        }
    }

   
    /**
     * @return Returns the wsdl service name
     */
    public String getWsdlServiceName() {
        return wsdlServiceName;
    }

    /**
     * @param wsdlServiceName WSDL's service name
     */
    public void setWsdlServiceName(String wsdlServiceName) {
        this.wsdlServiceName = wsdlServiceName;
    }
   
   
}
