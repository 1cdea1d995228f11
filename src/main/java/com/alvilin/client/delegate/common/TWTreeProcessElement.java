/*
 * Turns a service's version summary and parameter rows into a tree element. The superclass reads
 * the summary, and the constructor splits the parameters into an input list and an output list,
 * each holding objects of the one private Parameter class. Everything is built in the constructor.
 * The getters hand out the lists themselves, so a caller that changes them changes the element.
 */
package com.alvilin.client.delegate.common;

import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableOutputParameter;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A service (process) in the library tree, with its service type as the database stores it and
 * its inputs and outputs, which a step that calls it maps.
 */
public class TWTreeProcessElement extends TWTreeElement<POType.TWProcess>
    implements TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter>
{
    private static final long serialVersionUID = 1L;

    /**
     * Kept exactly as passed in; nothing here checks or translates it.
     */
    private final String processType;
    private final List<TWCallableInputParameter<POType.ProcessParameter>> inputParameters = new ArrayList<TWCallableInputParameter<POType.ProcessParameter>>();
    private final List<TWCallableOutputParameter<POType.ProcessParameter>> outputParameters = new ArrayList<TWCallableOutputParameter<POType.ProcessParameter>>();

    public TWTreeProcessElement(POVersionSummary<POType.TWProcess> summary, String processType, List<TWProcessParameter> parameters)
    {
        super(summary);
        this.processType = processType;
        // Each list keeps the order of the given parameters; e.g. a (input), b (output), c (input)
        // give inputs [a, c] and outputs [b]. A null list throws NullPointerException here.
        for (TWProcessParameter parameter : parameters)
        {
            // The row's array flag becomes the Parameter's list flag, which isList later reports.
            Parameter each = new Parameter(POType.ProcessParameter.cast(parameter.getId()), parameter.getName(), parameter.getClassRef(),
                parameter.getIsArrayOf(), parameter.getHasDefault());
            // Whatever is not an input goes to the outputs, so the two lists together hold every
            // parameter.
            if (parameter.isInputParameter())
                inputParameters.add(each);
            else
                outputParameters.add(each);
        }
    }

    public String getProcessType()
    {
        return processType;
    }

    public List<TWCallableInputParameter<POType.ProcessParameter>> getInputParameters()
    {
        return inputParameters;
    }

    public List<TWCallableOutputParameter<POType.ProcessParameter>> getOutputParameters()
    {
        return outputParameters;
    }

    /** An input or output of the service as the tree element carries it. */
    private static class Parameter implements TWCallableInputParameter<POType.ProcessParameter>, TWCallableOutputParameter<POType.ProcessParameter>, Serializable
    {
        /**
         * One class implements both parameter interfaces so the same kind of object fits either
         * list; it is Serializable because its objects are written with the element's lists.
         */
        private static final long serialVersionUID = 1L;

        private final ID<POType.ProcessParameter> id;
        private final String name;
        private final Reference<POType.TWClass> classRef;
        private final boolean list;
        private final boolean hasDefault;

        Parameter(ID<POType.ProcessParameter> id, String name, Reference<POType.TWClass> classRef, boolean list, boolean hasDefault)
        {
            this.id = id;
            this.name = name;
            this.classRef = classRef;
            this.list = list;
            this.hasDefault = hasDefault;
        }

        public ID<POType.ProcessParameter> getId()
        {
            return id;
        }

        public String getName()
        {
            return name;
        }

        public Reference<POType.TWClass> getClassRef()
        {
            return classRef;
        }

        public boolean isList()
        {
            return list;
        }

        /**
         * Named as the interface names it; reports the hasDefault flag copied from the row.
         */
        public boolean isHasDefault()
        {
            return hasDefault;
        }
    }
}
