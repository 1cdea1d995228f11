/*
 * Validates and looks up the mappings that bind a callable element's input and output parameters.
 * validate walks each input and output parameter of the callable, finds its mapping and records
 * problems as warnings, then hands over to the superclass. Lookups match a mapping by parameter
 * id. A versioning-aware overload falls back to matching by name, resolved class and list flag.
 * Subclasses supply the mapping collections and, through callableElement, the callable whose
 * parameters are checked.
 */
package com.alvilin.core.callable;

import com.alvilin.client.delegate.common.TWCallableElement;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.utility.ThunderdomeMarker;

import java.util.Collection;

/**
 * Abstract implementation for a {@link TWCallableMapping}.
 */
public abstract class TWCallableMappingImpl<T extends POType<T>, I extends POType<I>, O extends POType<O>> extends TWModelObjectImpl implements TWCallableMapping<T, I, O> {
    /**
     * Message ids are the fully qualified class name plus a suffix, so each id belongs to this
     * class; this one tags the warning for an input parameter with neither a mapping nor a
     * default.
     */
    public static final String MESSAGE_ID_MAPPING_NOT_FOUND_FOR_INPUT_PARAMETER_WITHOUT_DEFAULT = TWCallableMappingImpl.class.getName()
            + ".MAPPING_NOT_FOUND_FOR_INPUT_PARAMETER_WITHOUT_DEFAULT";

    public static final String MESSAGE_ID_MAPPING_PARAMETER_ID_MISMATCH = TWCallableMappingImpl.class.getName()
            + ".MAPPING_PARAMETER_ID_MISMATCH";

    public static final String MESSAGE_ID_PARAMETER_NO_VALUE = TWCallableMappingImpl.class.getName()
            + ".PARAMETER_NO_VALUE";

    /**
     * Callable whose parameters define what must be mapped; while it is null, validate checks no
     * parameters. The versioned lookup reads this field directly, not through getCallable.
     */
    protected TWCallableElement<T, I, O> callableElement;

    @Override
    public void validate(Collection<ValidationError> validationErrors) {
        if (getCallable() != null) {
            ThunderdomeMarker.todo("THU-1159");

            TWCallableElement<T, I, O> callable = getCallable();
            if (callable != null) {
                // Inputs are checked before outputs, and all of these warnings are added before
                // the superclass's own checks run.
                for (TWCallableInputParameter<I> parameter : callable.getInputParameters()) {
                    TWCallableInputParameterMapping<I> mapping = findInputParameterMapping(parameter);
                    validateInputParameter(mapping, parameter, validationErrors);
                }
                
                for (TWCallableOutputParameter<O> parameter : callable.getOutputParameters()) {
                    TWCallableOutputParameterMapping<O> mapping = findOutputParameterMapping(parameter);
                    validateOutputParameter(mapping, parameter, validationErrors);
                }
            }
        }

        super.validate(validationErrors);
    }

    protected TWCallableElement<T, I, O> getCallable() {
        return callableElement;
    }

    @Override
    public TWCallableInputParameterMapping<I> findInputParameterMapping(
            TWCallableInputParameter<I> parameter) {
        return findParameterMapping(parameter, getInputParameterMappings());
    }

    @Override
    public TWCallableOutputParameterMapping<O> findOutputParameterMapping(
            TWCallableOutputParameter<O> parameter) {
        return findParameterMapping(parameter, getOutputParameterMappings());
    }
    
    /**
     * Returns the first mapping whose parameter id equals the parameter's id, or null when the
     * collection is null or nothing matches; the parameter and its id must be non-null.
     */
    protected <PT extends POType<PT>, P extends TWCallableParameter<PT>, M extends TWCallableParameterMapping<PT>> M findParameterMapping(
            P parameter, Collection<M> parameterMappings) {
        M mapping = null;
        if (parameterMappings != null) {
            mapping = findParameterMappingById(parameter.getId(), parameterMappings);
        }
        return mapping;
    }

    /**
     * When no id matches, the parameter's class reference is resolved and the search retried by
     * name, class id and list flag; an unresolvable class leaves the result null. The parameter's
     * class is resolved in the callable's versioning context, each mapping's class in the context
     * passed in.
     */
    protected <PT extends POType<PT>, P extends TWCallableParameter<PT>, M extends TWCallableParameterMapping<PT>> M findParameterMapping(
            VersioningContext context, P parameter, Collection<M> parameterMappings) {
        M mapping = null;
        if (parameterMappings != null) {
            mapping = findParameterMappingById(parameter.getId(), parameterMappings);
            if (mapping == null) {
                ResolvedID<POType.TWClass> parameterClassRid = Reference.resolveQuietly(
                        callableElement.getVersioningContext(), parameter.getClassRef());
                if (parameterClassRid != null) {
                    mapping = findParameterMappingByNameAndType(context, parameter.getName(),
                            parameterClassRid.getId(), parameter.isList(), parameterMappings);
                }
            }
        }
        return mapping;
    }

    protected <PT extends POType<PT>, M extends TWCallableParameterMapping<PT>> M findParameterMappingByNameAndType(
            VersioningContext context, String name, ID<POType.TWClass> classId, boolean list,
            Collection<M> parameterMappings) {
        if (parameterMappings != null) {
            // A mapping whose class reference does not resolve is skipped rather than failing the
            // search; name and classId must be non-null.
            for (M mapping : parameterMappings) {
                ResolvedID<POType.TWClass> mappingClassRid = Reference.resolveQuietly(
                        context, mapping.getTWClassRef());
                if (mappingClassRid == null) {
                    continue;
                }
                if (name.equals(mapping.getName()) && classId.equals(mappingClassRid.getId())
                        && list == mapping.isList()) {
                    return mapping;
                }
            }
        }
        return null;
    }

    /**
     * Linear scan, so if two mappings share a parameter id the earlier one in iteration order is
     * returned.
     */
    public <PT extends POType<PT>, M extends TWCallableParameterMapping<PT>> M findParameterMappingById(
            ID<PT> parameterId, Collection<M> parameterMappings) {
        if (parameterMappings != null) {
            for (M mapping : parameterMappings) {
                if (parameterId.equals(mapping.getParameterId())) {
                    return mapping;
                }
            }
        }
        return null;
    }

    protected <PT extends POType<PT>, P extends TWCallableInputParameter<PT>, M extends TWCallableInputParameterMapping<PT>> boolean validateInputParameter(
            M mapping, P parameter, Collection<ValidationError> validationErrors) {
        // The id check runs first and its result is kept; a missing mapping then also fails when
        // the parameter has no default, while a missing mapping for a parameter with a default
        // stays valid.
        boolean valid = validateParameter(mapping, parameter, validationErrors);
        //no mapping could be found
        if (mapping == null && !parameter.isHasDefault()) {
            // The warning is attached to this object's inputParameterMappings property, with the
            // parameter name as message argument.
            ValidationError.addWarning(validationErrors, this, "inputParameterMappings",
                    MESSAGE_ID_MAPPING_NOT_FOUND_FOR_INPUT_PARAMETER_WITHOUT_DEFAULT, VEMessages
                            .getMessage("com.alvilin.core.callable.TWCallableMappingImpl.no.input_mapping.found",
                                    new Object[] {parameter.getName()}));
            valid = false;
        }
        return valid;
    }
    
    /**
     * Outputs have no missing-mapping rule: only the id check applies, and its result is dropped.
     */
    protected <PT extends POType<PT>, P extends TWCallableOutputParameter<PT>, M extends TWCallableOutputParameterMapping<PT>> void validateOutputParameter(
            M mapping, P parameter, Collection<ValidationError> validationErrors) {
        validateParameter(mapping, parameter, validationErrors);
    }
    
    protected <PT extends POType<PT>, P extends TWCallableParameter<PT>, M extends TWCallableParameterMapping<PT>> boolean validateParameter(
            M mapping, P parameter, Collection<ValidationError> validationErrors) {
        // A null mapping passes because absence is handled by the input rule. A mapping found by
        // id alone always passes, so this warning arises only for a mapping matched another way,
        // such as by name and type.
        if (mapping == null || parameter.getId().equals(mapping.getParameterId())) {
            return true;
        }
        ValidationError.addWarning(validationErrors, mapping, "parameterId",
                MESSAGE_ID_MAPPING_PARAMETER_ID_MISMATCH, VEMessages
                        .getMessage("com.alvilin.core.callable.TWCallableMappingImpl.parameter_ref.not.match"));
        return false;
    }
}
