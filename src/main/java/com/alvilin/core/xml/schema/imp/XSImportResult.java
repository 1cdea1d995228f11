package com.alvilin.core.xml.schema.imp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The types an import from a WSDL made (ClientServices.importTypesFromWSDL): what became of each
 * schema type, and the problems met.
 */
public class XSImportResult implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final List<XSTypeImportResult> typeImportResults = new ArrayList<XSTypeImportResult>();
    private final List<XSImportWarning> warnings = new ArrayList<XSImportWarning>();

    public List<XSTypeImportResult> getTypeImportResults()
    {
        return typeImportResults;
    }

    public List<XSImportWarning> getWarnings()
    {
        return warnings;
    }
}
