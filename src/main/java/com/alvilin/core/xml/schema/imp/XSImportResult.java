package com.alvilin.core.xml.schema.imp;

import java.io.Serializable;

/**
 * The types an import from a WSDL made (ClientServices.importTypesFromWSDL).
 */
public class XSImportResult implements Serializable
{
    private static final long serialVersionUID = 1L;
}
