package com.alvilin.data.api;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.ID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The business data of a BPD or of one of its instances: its simple-typed variables, with their
 * type and, for an instance, their value. Complex variables are listed by their properties'
 * dotted names.
 */
public class BusinessData implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final ID id;
    private final List<Variable> variables = new ArrayList<Variable>();

    public BusinessData(ID id)
    {
        this.id = id;
    }

    public void addVariable(Variable variable)
    {
        variables.add(variable);
    }

    public Collection<Variable> getVariables()
    {
        return variables;
    }

    public static class Variable implements Serializable
    {
        private static final long serialVersionUID = 1L;

        private String name;
        private String type;
        private Object value;
        private TWClass twType;

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getType()
        {
            return type;
        }

        public void setType(String type)
        {
            this.type = type;
        }

        public void setValue(Object value)
        {
            this.value = value;
        }

        public void setTwType(TWClass twType)
        {
            this.twType = twType;
        }
    }
}
