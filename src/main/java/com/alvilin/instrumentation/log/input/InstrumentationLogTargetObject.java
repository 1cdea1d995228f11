package com.alvilin.instrumentation.log.input;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * A record or object of an instrumentation log being read or written: its classifications and
 * properties, ended by complete().
 */
public interface InstrumentationLogTargetObject {

    void addClassification(int classification) throws IOException;

    void setDouble(int propertyId, double value) throws IOException;

    void setInt(int propertyId, int value) throws IOException;

    void setString(int propertyId, String value) throws IOException;

    void setBigDecimal(int propertyId, BigDecimal value) throws IOException;

    void setObjectId(int propertyId, int objectId) throws IOException;

    void complete() throws IOException;
}
