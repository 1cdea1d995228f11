package com.alvilin.core.callable;

import com.alvilin.client.delegate.common.TWCallableElement;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.ParameterMappingParent;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The mappings of a called service's parameters, kept in the parameter mappings of the step that
 * calls it (a ParameterMappingParent, which is the TWCallableMapping the step shows): inputs and
 * outputs are the mappings flagged as such. The step gives the context its mappings' types are
 * read in.
 */
public abstract class TWProcessCallableMappingAdapter extends TWCallableMappingImpl<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter>
{
    private static final long serialVersionUID = 1L;

    private final ParameterMappingParent parent;
    private final TWCallableMapping<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> owner;

    public <M extends ParameterMappingParent & TWCallableMapping<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter>> TWProcessCallableMappingAdapter(M owner)
    {
        this.parent = owner;
        this.owner = owner;
    }

    /** The context of the calling step. */
    public abstract VersioningContext getVersioningContext();

    public Reference<POType.TWProcess> getCallableRef()
    {
        return owner.getCallableRef();
    }

    public void setCallableRefByUser(Reference<POType.TWProcess> callableRef,
            TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> newElement)
    {
        refreshMappings(newElement, getVersioningContext(), callableRef);
        setCallableRef(callableRef);
    }

    @SuppressWarnings("unchecked")
    public List<TWCallableInputParameterMapping<POType.ProcessParameter>> getInputParameterMappings()
    {
        return (List) mappings(true);
    }

    @SuppressWarnings("unchecked")
    public List<TWCallableOutputParameterMapping<POType.ProcessParameter>> getOutputParameterMappings()
    {
        return (List) mappings(false);
    }

    private List<ParameterMapping> mappings(boolean input)
    {
        List<ParameterMapping> result = new ArrayList<ParameterMapping>();
        for (ParameterMapping mapping : parent.getParameterMappings())
        {
            if (mapping.getIsInput() == input)
                result.add(mapping);
        }
        return result;
    }

    public void setInputParameterMappings(List<TWCallableInputParameterMapping<POType.ProcessParameter>> inputParameterMappings)
    {
        setMappings(inputParameterMappings, getOutputParameterMappings());
    }

    public void setOutputParameterMappings(List<TWCallableOutputParameterMapping<POType.ProcessParameter>> outputParameterMappings)
    {
        setMappings(getInputParameterMappings(), outputParameterMappings);
    }

    /** The step's mappings become the inputs, then the outputs, each in the order given. */
    private void setMappings(List<? extends TWCallableParameterMapping<POType.ProcessParameter>> inputs,
            List<? extends TWCallableParameterMapping<POType.ProcessParameter>> outputs)
    {
        List<ParameterMapping> mappings = parent.getParameterMappings();
        mappings.clear();
        for (TWCallableParameterMapping<POType.ProcessParameter> mapping : inputs)
            mappings.add((ParameterMapping) mapping);
        for (TWCallableParameterMapping<POType.ProcessParameter> mapping : outputs)
            mappings.add((ParameterMapping) mapping);
    }

    public TWCallableInputParameterMapping<POType.ProcessParameter> addInputParameterMapping()
    {
        return owner.addInputParameterMapping();
    }

    public TWCallableOutputParameterMapping<POType.ProcessParameter> addOutputParameterMapping()
    {
        return owner.addOutputParameterMapping();
    }

    /** A mapping of the parameter (not yet the step's); an input with a default uses it. */
    public TWCallableInputParameterMapping<POType.ProcessParameter> createInputParameterMapping(
            TWCallableInputParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef)
    {
        ParameterMapping mapping = createMapping(parameter, classRef, true);
        mapping.setUseDefault(parameter.isHasDefault());
        return mapping;
    }

    public TWCallableOutputParameterMapping<POType.ProcessParameter> createOutputParameterMapping(
            TWCallableOutputParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef)
    {
        return createMapping(parameter, classRef, false);
    }

    private ParameterMapping createMapping(TWCallableParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef, boolean input)
    {
        ParameterMapping mapping = new ParameterMapping();
        mapping.setIsInput(input);
        describe(mapping, parameter, classRef);
        return mapping;
    }

    private static void describe(ParameterMapping mapping, TWCallableParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef)
    {
        mapping.setParameterId(parameter.getId());
        mapping.setName(parameter.getName());
        mapping.setTWClassRef(classRef);
        mapping.setIsList(parameter.isList());
    }

    public void reflectCurrentState(TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> callableElement)
    {
        this.callableElement = callableElement;
    }

    public void refreshMappings(TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> callableElement)
    {
        refreshMappings(callableElement, getVersioningContext(), getCallableRef());
    }

    /**
     * Makes the step's mappings those of the service's parameters (callableElement, which the
     * step reaches by processRef from context): a mapping found by the parameter's id, or else by
     * its name, type and list flag, is kept with its value and describes the parameter as it is
     * now; a parameter without one gets a new mapping. Mappings of parameters the service no
     * longer has are dropped.
     */
    public void refreshMappings(TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> callableElement,
            VersioningContext context, Reference<POType.TWProcess> processRef)
    {
        this.callableElement = callableElement;
        List<TWCallableInputParameterMapping<POType.ProcessParameter>> oldInputs = getInputParameterMappings();
        List<TWCallableOutputParameterMapping<POType.ProcessParameter>> oldOutputs = getOutputParameterMappings();
        List<TWCallableInputParameterMapping<POType.ProcessParameter>> inputs = new ArrayList<TWCallableInputParameterMapping<POType.ProcessParameter>>();
        List<TWCallableOutputParameterMapping<POType.ProcessParameter>> outputs = new ArrayList<TWCallableOutputParameterMapping<POType.ProcessParameter>>();
        for (TWCallableInputParameter<POType.ProcessParameter> parameter : callableElement.getInputParameters())
        {
            TWCallableInputParameterMapping<POType.ProcessParameter> mapping = findParameterMapping(context, parameter, oldInputs);
            if (mapping == null)
                mapping = createInputParameterMapping(parameter, classRef(processRef, parameter));
            else
                describe((ParameterMapping) mapping, parameter, classRef(processRef, parameter));
            inputs.add(mapping);
        }
        for (TWCallableOutputParameter<POType.ProcessParameter> parameter : callableElement.getOutputParameters())
        {
            TWCallableOutputParameterMapping<POType.ProcessParameter> mapping = findParameterMapping(context, parameter, oldOutputs);
            if (mapping == null)
                mapping = createOutputParameterMapping(parameter, classRef(processRef, parameter));
            else
                describe((ParameterMapping) mapping, parameter, classRef(processRef, parameter));
            outputs.add(mapping);
        }
        setMappings(inputs, outputs);
    }

    /** The parameter's type as the calling step reaches it: through the service's dependency path. */
    private static Reference<POType.TWClass> classRef(Reference<POType.TWProcess> processRef, TWCallableParameter<POType.ProcessParameter> parameter)
    {
        if (processRef == null || parameter.getClassRef() == null)
            return parameter.getClassRef();
        return Reference.prepend(processRef.getDependencyPath(), parameter.getClassRef());
    }
}
