/*
 * Holds one preference value together with the value it started from, so edits can be detected and
 * undone.
 */
package com.alvilin.gwtcommon.client.preferences;

import java.io.Serializable;

class Preference implements Serializable {
    private String value, originalValue;

    /**
     * Leaves both the value and the original value null until setInitialValue runs.
     */
    Preference() {}

    public Preference(String initialValue) {
        setInitialValue(initialValue);
    }

    public String getValue() {
        return value;
    }

    protected void setInitialValue(String value) {
        this.originalValue = value;
        this.value = value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isChanged() {
        // Compares the current value with the one last passed to setInitialValue; reset copies
        // that value back.
        return !originalValue.equals(value);
    }

    public void reset() {
        this.value = originalValue;
    }
}
