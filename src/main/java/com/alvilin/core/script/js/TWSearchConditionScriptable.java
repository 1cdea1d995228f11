/*
 * Holds one search condition as a column object, an operator and a value kept as a string.
 * TypeConverter.toInternalQuery reads these through the Java getters to build a query constraint.
 * Scripts set the operator by name, and jsSet_operator resolves that name through typeFromName, so
 * an unknown or differently cased name stores null. toInternalQuery then rejects such a condition
 * as incomplete.
 */
package com.alvilin.core.script.js;

/**
 * A condition of a search (TWSearchCondition): a column, how it is compared and the value.
 */
public class TWSearchConditionScriptable extends AbstractTypeAwareScriptableObject {

    private static final long serialVersionUID = 1L;

    public static class OperationsScriptable {
        /** The comparisons, named as Query.Operator names them. */
        public static enum Type {
            Equals("Equals"),
            NotEquals("NotEquals"),
            Contains("Contains"),
            StartsWith("StartsWith"),
            LessThan("LessThan"),
            LessThanOrEquals("LessThanOrEquals"),
            GreaterThan("GreaterThan"),
            GreaterThanOrEquals("GreaterThanOrEquals");

            private final String value;

            private Type(String value) {
                this.value = value;
            }

            public String getValue() {
                return value;
            }

            /** The operation of that name, or null. */
            public static Type typeFromName(String name) {
                for (Type type : values()) {
                    if (type.value.equals(name)) {
                        return type;
                    }
                }
                return null;
            }
        }
    }

    /**
     * May be null; the query builder throws for a condition without a column.
     */
    private TWSearchColumnScriptable column;
    /**
     * Null while unset or after an unknown name, in which case jsGet_operator yields null.
     */
    private OperationsScriptable.Type operator;
    /**
     * Kept as a string whatever the column's value type, and passed unchanged into the query
     * constraint.
     */
    private String value;

    public String getClassName() {
        return "TWSearchCondition";
    }

    public TWSearchColumnScriptable getColumn() {
        return column;
    }

    public void setColumn(TWSearchColumnScriptable column) {
        this.column = column;
    }

    public OperationsScriptable.Type getOperator() {
        return operator;
    }

    public void setOperator(OperationsScriptable.Type operator) {
        this.operator = operator;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public TWSearchColumnScriptable jsGet_column() {
        return column;
    }

    public void jsSet_column(TWSearchColumnScriptable column) {
        this.column = column;
    }

    public String jsGet_operator() {
        return operator == null ? null : operator.getValue();
    }

    public void jsSet_operator(String operator) {
        this.operator = OperationsScriptable.Type.typeFromName(operator);
    }

    public String jsGet_value() {
        return value;
    }

    public void jsSet_value(String value) {
        this.value = value;
    }
}
