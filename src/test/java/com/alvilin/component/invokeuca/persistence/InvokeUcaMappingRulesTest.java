/*
 * Exercises InvokeUcaComponent's parameter mappings in memory. Parameter and service build
 * callable parameters and a callable element. mappingsOf wraps a step in a
 * TWProcessCallableMappingAdapter whose context, callable setter and no-argument refresh do
 * nothing, so only refreshMappings with an element and validate act on the step. The tests refresh
 * mappings against changing parameter lists and validate unmapped inputs. They also write the step
 * to a JDOM element and overlay it onto a new step.
 */
package com.alvilin.component.invokeuca.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.delegate.common.TWCallableElement;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableOutputParameter;
import com.alvilin.core.callable.TWProcessCallableMappingAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdom.Element;
import org.junit.Test;

/**
 * The rules an invoke-UCA step's mappings rest on: they follow the parameters of the agent's
 * service (found again by name and type when an id changed), an input without default and without
 * mapping is warned of, and the step keeps its agent and mappings when it is stored and read.
 */
public class InvokeUcaMappingRulesTest
{
    /**
     * Every Parameter reports this one class, so a parameter remade with the same name matches by
     * both name and type.
     */
    private static final Reference<POType.TWClass> STRING = Reference.getLocalReference(TWUUID.newID(POType.TWClass));

    /** A parameter of the agent's service, as a library element carries it. */
    private static class Parameter implements TWCallableInputParameter<POType.ProcessParameter>, TWCallableOutputParameter<POType.ProcessParameter>
    {
        /**
         * Each Parameter gets a fresh id, so two Parameters with the same name differ only by id.
         */
        final ID<POType.ProcessParameter> id = TWUUID.newID(POType.ProcessParameter);
        final String name;
        /**
         * The tests expect this to decide whether a new input mapping uses the default.
         */
        final boolean hasDefault;

        Parameter(String name, boolean hasDefault)
        {
            this.name = name;
            this.hasDefault = hasDefault;
        }

        public ID<POType.ProcessParameter> getId() { return id; }
        public String getName() { return name; }
        public Reference<POType.TWClass> getClassRef() { return STRING; }
        public boolean isList() { return false; }
        public boolean isHasDefault() { return hasDefault; }
    }

    /**
     * The lists are returned exactly as given on every call, and the element reports no versioning
     * context.
     */
    private static TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> service(
            final List<TWCallableInputParameter<POType.ProcessParameter>> inputs, final List<TWCallableOutputParameter<POType.ProcessParameter>> outputs)
    {
        return new TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter>()
        {
            public List<TWCallableInputParameter<POType.ProcessParameter>> getInputParameters() { return inputs; }
            public List<TWCallableOutputParameter<POType.ProcessParameter>> getOutputParameters() { return outputs; }
            public VersioningContext getVersioningContext() { return VersioningContext.none(); }
        };
    }

    /** The step's mappings as the step keeps them, read in a context of its own. */
    private static TWProcessCallableMappingAdapter mappingsOf(InvokeUcaComponent step)
    {
        // The overrides leave the adapter reading and writing only the step's mappings.
        return new TWProcessCallableMappingAdapter(step)
        {
            public VersioningContext getVersioningContext() { return VersioningContext.none(); }
            public void setCallableRef(Reference<POType.TWProcess> callableRef) { }
            public void refreshMappings() { }
        };
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> list(Object... items)
    {
        // Copied into an ArrayList, so the lists are not tied to Arrays.asList's fixed size.
        return new ArrayList<T>((List<T>) Arrays.asList(items));
    }

    @Test
    public void theMappingsFollowTheServicesParametersAndKeepTheirValues()
    {
        InvokeUcaComponent step = new InvokeUcaComponent();
        TWProcessCallableMappingAdapter mapping = mappingsOf(step);
        Parameter customer = new Parameter("customer", false);
        Parameter region = new Parameter("region", true);
        Parameter result = new Parameter("result", false);
        // Each input and output gets a mapping: two inputs and one output.
        mapping.refreshMappings(service(list(customer, region), list(result)));
        assertEquals(2, step.getInputParameterMappings().size());
        assertEquals(1, step.getOutputParameterMappings().size());
        ParameterMapping customerMapping = (ParameterMapping) step.findInputParameterMapping(customer);
        // customer has no default, so its mapping does not use one. region has a default, so its
        // mapping does.
        assertFalse(customerMapping.getUseDefault());
        assertTrue(((ParameterMapping) step.findInputParameterMapping(region)).getUseDefault());
        customerMapping.setValue("tw.local.customer");

        // the service's input was made anew (another id, same name and type), region was removed
        Parameter customerAgain = new Parameter("customer", false);
        // region's mapping is dropped. customer's old mapping is found again by name and type
        // because its id no longer matches.
        mapping.refreshMappings(service(list(customerAgain), list(result)));
        assertEquals(1, step.getInputParameterMappings().size());
        ParameterMapping kept = (ParameterMapping) step.findInputParameterMapping(customerAgain);
        // The kept mapping keeps its value but now points to the new parameter's id.
        assertEquals("tw.local.customer", kept.getValue());
        assertEquals(customerAgain.getId(), kept.getParameterId());
        // No mapping remains under region's old id.
        assertNull(step.getParameterMappingByProcessParameterId(region.getId()));
    }

    @Test
    public void anInputWithoutDefaultOrMappingIsWarnedOf()
    {
        InvokeUcaComponent step = new InvokeUcaComponent();
        TWProcessCallableMappingAdapter mapping = mappingsOf(step);
        Parameter customer = new Parameter("customer", false);
        Parameter region = new Parameter("region", true);
        mapping.refreshMappings(service(list(customer, region), list()));
        List<ValidationError> errors = new ArrayList<ValidationError>();
        // customer is mapped and region has a default, so no error is expected.
        mapping.validate(errors);
        assertTrue(errors.isEmpty());

        // With all mappings cleared, customer is unmapped. region still gives no error because it
        // has a default.
        step.getParameterMappings().clear();
        mapping.validate(errors);
        // errors is still empty from the first validate, so its single entry comes from the
        // second.
        assertEquals(1, errors.size());
        assertEquals("The input 'customer' has no default and is not mapped.", errors.get(0).getMessage());
    }

    @Test
    public void theStepKeepsItsAgentAndMappingsWhenStoredAndRead() throws Exception
    {
        TWProcess service = TWProcessFactory.getInstance().createProcess();
        // The step is made through a process item rather than directly, and it starts with
        // END_STATE_ID as its first end state.
        TWProcessItem item = service.createProcessItemForTWComponent("InvokeUca", "Send order");
        InvokeUcaComponent step = (InvokeUcaComponent) item.getTWComponentPO();
        assertEquals(InvokeUcaComponent.END_STATE_ID, step.getEndStates().get(0).getId());
        Parameter customer = new Parameter("customer", false);
        // Here refreshMappings is called on the step itself, without the adapter.
        step.refreshMappings(service(list(customer), list()));
        Reference<POType.UCA> uca = Reference.getLocalReference(TWUUID.newID(POType.UCA));
        step.setUcaRef(uca);
        ((ParameterMapping) step.findInputParameterMapping(customer)).setValue("tw.local.customer");

        Element stored = new Element("TWComponent");
        // toXML writes into the given TWComponent element. overlay reads that element into a fresh
        // step, which must recover the UCA reference and the customer mapping.
        step.toXML(stored);
        InvokeUcaComponent read = new InvokeUcaComponent();
        read.overlay(stored);
        assertEquals(uca, read.getUcaRef());
        ParameterMapping mapping = read.getParameterMappingByProcessParameterId(customer.getId());
        assertEquals("tw.local.customer", mapping.getValue());
        // The mapping read back must still be an input and still carry the parameter's name.
        assertTrue(mapping.getIsInput());
        assertEquals("customer", mapping.getName());
    }
}
