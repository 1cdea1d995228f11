package com.alvilin.data.wsdl;

import java.io.Serializable;

/**
 * Options for reading a WSDL into a {@link TWWSDLData}; none are read yet.
 */
public class TWWSDLDataOptions implements Serializable {
    private static final long serialVersionUID = 1L;
}
