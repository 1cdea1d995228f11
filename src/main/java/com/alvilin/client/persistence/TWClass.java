package com.alvilin.client.persistence;

import com.alvilin.core.AlraNoException;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.JSMappingsSystemClassConfig;
import com.alvilin.data.twclass.TWClassDefinitionData;
import com.alvilin.data.twclass.ValidatorConfigData;

/**
 * A variable type of the library: its name, its kind (a simple value or a complex type with
 * properties) and definition.
 */
public class TWClass extends AbstractLibraryPO<POType.TWClass> implements NamedPO
{
    private static final long serialVersionUID = 1L;

    public static final String SIMPLE_TYPE = "Simple";
    public static final String COMPLEX_TYPE = "Complex";

    private String name;
    private String type = COMPLEX_TYPE;
    private TWClassDefinitionData definition = new TWClassDefinitionData();

    @Override
    public POType.TWClass getPOType()
    {
        return POType.TWClass;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /** The name the editor shows and changes. */
    public String getDisplayName()
    {
        return name;
    }

    public void setDisplayName(String displayName)
    {
        setName(displayName);
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public boolean isSimpleType()
    {
        return SIMPLE_TYPE.equals(type);
    }

    public boolean isComplexType()
    {
        return COMPLEX_TYPE.equals(type);
    }

    /** The untyped type, whose objects take any properties. */
    public boolean isANY()
    {
        return "ANY".equals(name);
    }

    public boolean isDate()
    {
        return isSimpleType() && "Date".equals(name);
    }

    public boolean isTime()
    {
        return isSimpleType() && "Time".equals(name);
    }

    /** The names of System Data's simple types. */
    private static final java.util.List<String> SYSTEM_SIMPLE_TYPES = java.util.Arrays.asList("String", "Integer", "Decimal", "Boolean", "Date", "Time");

    /**
     * Whether values of this simple type are those of the base type: System Data's own simple type
     * is the one of its name, another simple type the kind its validator's settings name.
     */
    private boolean isBaseType(String baseName, int validatorType)
    {
        if (!isSimpleType())
            return false;
        if (SYSTEM_SIMPLE_TYPES.contains(name))
            return baseName.equals(name);
        return definition.getValidator().getConfigData().getType() == validatorType;
    }

    /** Whether values of the type are those of the system type Boolean (a kind no validator names). */
    public boolean isBaseTypeBoolean()
    {
        return isBaseType("Boolean", -1);
    }

    /** Whether values of the type are those of the system type String. */
    public boolean isBaseTypeString()
    {
        return isBaseType("String", ValidatorConfigData.STRING);
    }

    /** Whether values of the type are those of the system type Integer. */
    public boolean isBaseTypeInteger()
    {
        return isBaseType("Integer", ValidatorConfigData.INTEGER);
    }

    /** Whether values of the type are those of the system type Decimal. */
    public boolean isBaseTypeDecimal()
    {
        return isBaseType("Decimal", ValidatorConfigData.DECIMAL);
    }

    /** Whether values of the type are a selection's (no System Data type is one). */
    public boolean isBaseTypeSelection()
    {
        return isBaseType("Selection", ValidatorConfigData.SELECTION);
    }

    /** Whether values of the type are dates, as the system type Date holds them. */
    public boolean isBaseTypeDate()
    {
        return isBaseType("Date", ValidatorConfigData.DATE);
    }

    /** Whether values of the type are times of day, as the system type Time holds them. */
    public boolean isBaseTypeTime()
    {
        return isBaseType("Time", ValidatorConfigData.TIME);
    }

    /**
     * A type whose values are Java objects that a script helper makes (an XML element, a map, ...):
     * one the configuration names in common/stSupportedObjects.
     */
    public boolean isSystemClass()
    {
        for (JSMappingsSystemClassConfig systemClass : TWConfiguration.getInstance().getCommon().getStSupportedObjects().getSystemClass())
        {
            if (systemClass.getName().equals(name))
                return true;
        }
        return false;
    }

    public TWClassDefinitionData getDefinition()
    {
        return definition;
    }

    /** The validator of the type's values (a simple type's), from its definition. */
    public com.alvilin.core.validation.Validator getValidator()
    {
        return new com.alvilin.core.validation.Validator(definition.getValidator());
    }

    /** The XML Schema type and Java type (as Axis maps them) of each system simple type, by name. */
    private static final java.util.Map<String, String[]> WEB_SERVICE_TYPES = new java.util.HashMap<String, String[]>();
    static
    {
        WEB_SERVICE_TYPES.put("String", new String[] { "string", "java.lang.String", "StringHolder" });
        WEB_SERVICE_TYPES.put("Integer", new String[] { "int", "java.lang.Integer", "IntegerWrapperHolder" });
        WEB_SERVICE_TYPES.put("Decimal", new String[] { "decimal", "java.math.BigDecimal", "BigDecimalHolder" });
        WEB_SERVICE_TYPES.put("Boolean", new String[] { "boolean", "java.lang.Boolean", "BooleanWrapperHolder" });
        WEB_SERVICE_TYPES.put("Date", new String[] { "dateTime", "java.util.Calendar", "CalendarHolder" });
        WEB_SERVICE_TYPES.put("Time", new String[] { "dateTime", "java.util.Calendar", "CalendarHolder" });
    }

    private String[] webServiceType()
    {
        String[] type = WEB_SERVICE_TYPES.get(name);
        return type != null ? type : WEB_SERVICE_TYPES.get("String");
    }

    /**
     * The type's XML Schema type in web services: a simple type's XML Schema type (another simple
     * type's values are strings), a complex type's name without namespace.
     */
    public javax.xml.namespace.QName getXSDType()
    {
        return isComplexType() ? new javax.xml.namespace.QName("", name)
            : new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", webServiceType()[0]);
    }

    /** The Java type of the type's values in web services; a complex type's is its generated class of its name. */
    public String getWebServiceJavaType()
    {
        return isComplexType() ? name : webServiceType()[1];
    }

    /**
     * The holder class of an output of this type: a JAX-RPC holder for a simple value, the
     * generated holder class (name + "Holder", or + "ArrayHolder" for a list) otherwise.
     */
    public String getWebServiceJavaTypeHolder(boolean isArray)
    {
        if (isArray)
            return name + "ArrayHolder";
        return isComplexType() ? name + "Holder" : "javax.xml.rpc.holders." + webServiceType()[2];
    }

    /** The types of the properties of a complex type; null for a simple type. */
    public java.util.List<com.alvilin.client.persistence.common.Reference<POType.TWClass>> getRefsOfDependentClasses()
    {
        if (!isComplexType() || definition == null)
            return null;
        java.util.List<com.alvilin.client.persistence.common.Reference<POType.TWClass>> refs =
            new java.util.ArrayList<com.alvilin.client.persistence.common.Reference<POType.TWClass>>();
        for (com.alvilin.data.twclass.TWClassProperty property : definition.getProperties())
        {
            refs.add(property.getClassRef());
        }
        return refs;
    }

    /** An element of that name holding the value's text; an empty one for a null value. */
    public org.jdom.Element createElementWithContent(String elementName, Object value)
    {
        org.jdom.Element element = new org.jdom.Element(elementName);
        if (value != null)
            element.setText(value.toString());
        return element;
    }

    /** Refuses a value that a variable of this simple type cannot hold (null fits every type). */
    public void assertValidValue(Object value) throws AlraNoException
    {
        if (value == null || !isSimpleType())
            return;
        boolean valid;
        if ("String".equals(name))
            valid = value instanceof String;
        else if ("Integer".equals(name) || "Decimal".equals(name))
            valid = value instanceof Number;
        else if ("Boolean".equals(name))
            valid = value instanceof Boolean;
        else if ("Date".equals(name) || "Time".equals(name))
            valid = value instanceof java.util.Calendar || value instanceof java.util.Date;
        else
            valid = true;
        if (!valid)
            throw new AlraNoException("A value of " + value.getClass().getName() + " is not a " + name);
    }

    /** Refuses a value that a list of this type cannot be. */
    public void assertValidArrayValue(Object value) throws AlraNoException
    {
        if (value != null && !(value instanceof java.util.Collection) && !(value instanceof Object[]) && !(value instanceof com.alvilin.core.TWObject))
            throw new AlraNoException("A value of " + value.getClass().getName() + " is not a list of " + name);
    }
}
