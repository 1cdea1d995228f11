package com.alvilin.core.xml.schema.imp;

import com.alvilin.client.persistence.TWClass;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * What an import made of one schema type: the variable type it became (a new one, one already
 * there of that name, or none: left out).
 */
public class XSTypeImportResult implements Serializable
{
    private static final long serialVersionUID = 1L;

    public enum Resolution
    {
        /** A new variable type was made. */
        CREATE,
        /** A variable type of that name was there already and is used. */
        EXISTING,
        /** The type is left out. */
        EXCLUDE
    }

    private final QName xsTypeName;
    private final Resolution resolution;
    private final TWClass twClass;

    public XSTypeImportResult(QName xsTypeName, Resolution resolution, TWClass twClass)
    {
        this.xsTypeName = xsTypeName;
        this.resolution = resolution;
        this.twClass = twClass;
    }

    public QName getXSTypeName()
    {
        return xsTypeName;
    }

    public Resolution getResolution()
    {
        return resolution;
    }

    public TWClass getTWClass()
    {
        return twClass;
    }
}
