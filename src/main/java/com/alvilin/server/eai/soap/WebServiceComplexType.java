package com.alvilin.server.eai.soap;

import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWObject;

/**
 * A class generated for a complex type of a web service: it converts itself into the type's
 * script object. The class also declares
 * {@code public static <class> valueOf(TWObject, WebServiceHelperContext)} for the way back.
 */
public interface WebServiceComplexType
{
   TWObject toSTObjectScriptable(VersioningContext versioningContext, WebServiceHelperContext context);
}
