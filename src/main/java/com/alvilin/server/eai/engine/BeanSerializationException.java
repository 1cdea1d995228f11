package com.alvilin.server.eai.engine;

/**
 * A bean could not be turned into its serialized form or back; the cause tells why.
 */
public class BeanSerializationException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public BeanSerializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
