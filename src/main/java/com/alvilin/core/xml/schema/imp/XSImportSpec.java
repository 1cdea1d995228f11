package com.alvilin.core.xml.schema.imp;

import java.io.Serializable;

/**
 * What to import from a WSDL's schema (ClientServices.importTypesFromWSDL).
 */
public class XSImportSpec implements Serializable
{
    private static final long serialVersionUID = 1L;
}
