/*
 * Models a process item that invokes a UCA and keeps parameter mappings between this component and
 * the process (service) that the UCA points to. Every lookup of that process follows the same
 * chain: resolve the UCA reference in a versioning context, find the UCA tree element, resolve its
 * process reference in the UCA's own context, and find the process tree element. The
 * TWCallableMapping methods are forwarded to an inner adapter that is created lazily, and a map
 * keyed by process parameter id is rebuilt after each refresh that this class triggers. Overlay, a
 * dependency update and a user's choice of a UCA each refresh the mappings first, then rebuild the
 * map, and store the UCA reference last.
 */
package com.alvilin.component.invokeuca.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.delegate.common.TWCallableElement;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.delegate.common.UCATreeElement;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.ContextAndTypeTreeElementsLookup;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.ParameterMappingParent;
import com.alvilin.client.persistence.common.BrokenReferenceException;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.invokeuca.persistence.autogen.InvokeUcaComponentAutoGen;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableInputParameterMapping;
import com.alvilin.core.callable.TWCallableMapping;
import com.alvilin.core.callable.TWCallableOutputParameter;
import com.alvilin.core.callable.TWCallableOutputParameterMapping;
import com.alvilin.core.callable.TWProcessCallableMappingAdapter;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.script.js.ScriptCache;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class InvokeUcaComponent extends InvokeUcaComponentAutoGen implements ParameterMappingParent,
      TWCallableMapping<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> {
   /**
    * The end state id is fixed. The label is read once, when the class loads, from the
    * "EndStateName" parameter of the InvokeUca component in the common configuration.
    */
   public static final String END_STATE_ID = "Out";
   public static final String END_STATE_LABEL = TWConfiguration.getInstance().getCommon().getProcessItemComponents().
      getComponentByName("InvokeUca").getParameterValue("EndStateName");
   private static final long serialVersionUID = 6810671712398108393L;

   /**
    * Index from process parameter id to its mapping, built from getParameterMappings(). If two
    * mappings share a parameter id, the later one in the list replaces the earlier.
    */
   private Map<ID<POType.ProcessParameter>, ParameterMapping> parameterMappingByProcessParameterId;
   /**
    * Transient, so it is not serialized and is null after deserialization until the getter
    * recreates it.
    */
   private transient ScriptCache parameterMappingExpressionCache;
   /**
    * Created on first use by getCallableMapping(). Every TWCallableMapping call on this component
    * goes through it.
    */
   private InvokeUcaMappingAdapter callableMapping;

   /**
    * Returns a new list each call, always holding exactly one end state: id "Out" and the
    * configured label.
    */
   public List<EndState> getEndStates() throws AlraNoException {
      List<EndState> result = CollectionsFactory.newArrayList();
      result.add(new EndState(END_STATE_ID, END_STATE_LABEL));
      return result;
   }

   @Override
   public TWComponentPO cloneTWComponentPO() throws AlraNoException {
      return (TWComponentPO) clonePO();
   }

   /**
    * Prepends the UCA reference's dependency path to the UCA's own process reference, so the
    * process is addressed through the same dependency as the UCA. Returns null if there is no UCA
    * reference or the UCA tree element is not found.
    */
   public Reference<POType.TWProcess> getProcessRef() {
      if (getUcaRef() != null) {
         UCATreeElement ucaElement = getUcaTreeElement();
         return ucaElement != null ? Reference.prepend(getUcaRef().getDependencyPath(), ucaElement.getProcessRef()) : null;
      } else {
         return null;
      }
   }

   /**
    * Assigns a fresh map before filling it. Because both this method and the lookup below
    * synchronize on this component, a reader waits until the map is full and never sees a
    * half-built one.
    */
   private synchronized void populateParameterMappingsMap() {
      parameterMappingByProcessParameterId = CollectionsFactory.newHashMap();
      for (ParameterMapping parameterMapping : getParameterMappings()) {
         parameterMappingByProcessParameterId.put(parameterMapping.getParameterId(), parameterMapping);
      }
   }

   public synchronized ParameterMapping getParameterMappingByProcessParameterId(ID<POType.ProcessParameter> processParameterId) {
      // An empty map also triggers a rebuild, so a component with no mappings rebuilds on every
      // call. An unknown id yields null.
      if (parameterMappingByProcessParameterId == null || parameterMappingByProcessParameterId.isEmpty()) {
         populateParameterMappingsMap();
      }

      return parameterMappingByProcessParameterId.get(processParameterId);
   }

   /**
    * Not synchronized: two threads that both see null could each create a cache, and the last one
    * assigned is the one kept.
    */
   public ScriptCache getParameterMappingExpressionCache() {
      if (parameterMappingExpressionCache == null) {
         parameterMappingExpressionCache = new ScriptCache();
      }

      return parameterMappingExpressionCache;
   }

   @Override
   public boolean requiredFieldsFilled() {
      // The UCA reference is the only field checked; parameter mappings are not considered here.
      return getUcaRef() != null;
   }

   @Override
   public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
      // Clears the mappings held before the import, so the parameterMapping children are overlaid
      // onto what getParameterMappings() supplies after the superclass overlay, not onto the
      // previous list.
      parameterMappings = null;
      super.overlay(element, exportImportContext);

      ParameterMapping.overlayParameterMappings(element.getChildren("parameterMapping"), getParameterMappings(), exportImportContext);

      // Each lookup in this chain is quiet: an unresolved reference or a missing element at any
      // step skips the refresh without an error, and the map is left as it was.
      if (getUcaRef() != null) {
         // The import's versioning context is used here, not the component's own, both for
         // resolving the UCA and for the refresh below.
         VersioningContext exportImportVC = exportImportContext.getVersioningContext();
         ResolvedID<POType.UCA> rid = Reference.resolveQuietly(exportImportVC, getUcaRef());
         if (rid != null) {
            UCATreeElement ucaElement = getTreeElementLookup().lookup(rid.getVersioningContext(), rid.getId());
            if (ucaElement != null) {
               ResolvedID<POType.TWProcess> rid2 = Reference.resolveQuietly(ucaElement.getVersioningContext(), ucaElement.getProcessRef());
               if (rid2 != null) {
                  TWTreeProcessElement processElement = getTreeElementLookup().lookup(rid2.getVersioningContext(), rid2.getId());
                  if (processElement != null) {
                     final Reference<POType.TWProcess> processRef = Reference.prepend(getUcaRef().getDependencyPath(),
                           ucaElement.getProcessRef());
                     getCallableMapping().refreshMappings(processElement, exportImportVC, processRef);
                     // Rebuilt only after a successful refresh, so the index matches the refreshed
                     // mappings.
                     populateParameterMappingsMap();
                  }
               }
            }
         }
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected boolean updateDependencyUcaRef(Map<Reference, Reference> dependencyUpdates, Reference ref) {
      // An unchanged reference returns false, meaning nothing is updated. A null reference skips
      // this check and the block below, so the UCA reference is cleared and true is returned.
      if (ref != null && ref.equals(getUcaRef())) {
         return false;
      }

      Reference<POType.UCA> updatedUcaRef = POType.UCA.cast(ref);
      // Without a versioning context nothing can be resolved, so the new reference is stored
      // without refreshing the mappings.
      if (ref != null && getVersioningContext() != null) {
         TWTreeProcessElement processElement = null;
         Reference<POType.TWProcess> refProcess = null;
         ResolvedID<POType.UCA> rid = Reference.resolveQuietly(getVersioningContext(), updatedUcaRef);
         if (rid != null) {
            UCATreeElement ucaElement = getTreeElementLookup().lookup(rid.getVersioningContext(), rid.getId());
            if (ucaElement != null) {
               // The raw process reference is kept so that the new UCA's dependency path can be
               // prepended to it, as in getProcessRef.
               refProcess = ucaElement.getProcessRef();
               ResolvedID<POType.TWProcess> rid2 = Reference.resolveQuietly(ucaElement.getVersioningContext(), ucaElement.getProcessRef());
               if (rid2 != null) {
                  processElement = getTreeElementLookup().lookup(rid2.getVersioningContext(), rid2.getId());
               }
            }
         }

         // If the process is not found, the mappings and the index stay as they were, but the UCA
         // reference is still replaced below.
         if (processElement != null) {
            getCallableMapping().refreshMappings(processElement, getVersioningContext(), Reference.prepend(updatedUcaRef.getDependencyPath(),
                  refProcess));
            populateParameterMappingsMap();
         }
      }

      // Stored last, after the mappings have been refreshed; true tells the caller the dependency
      // changed.
      setUcaRef(updatedUcaRef);
      return true;
   }

   /**
    * Tags the mappings as belonging to an invoke-UCA parent.
    */
   public BigDecimal getParentType() {
      return ParameterMapping.TYPE_INVOKE_UCA;
   }

   /**
    * Input and output mappings both come from addParameterMapping(); only inputs have the input
    * flag set, and outputs keep it as created.
    */
   public TWCallableInputParameterMapping<POType.ProcessParameter> addInputParameterMapping() {
      ParameterMapping parameterMapping = addParameterMapping();
      parameterMapping.setIsInput(true);
      return (TWCallableInputParameterMapping<POType.ProcessParameter>) parameterMapping;
   }

   public TWCallableOutputParameterMapping<POType.ProcessParameter> addOutputParameterMapping() {
      return (TWCallableOutputParameterMapping<POType.ProcessParameter>) addParameterMapping();
   }

   /**
    * Lazy and not synchronized; the adapter is bound to this component through the inner-class
    * constructor.
    */
   private InvokeUcaMappingAdapter getCallableMapping() {
      if (callableMapping == null) {
         callableMapping = new InvokeUcaMappingAdapter();
      }

      return callableMapping;
   }

   /**
    * This method and the callable-mapping methods that follow forward to the adapter unchanged.
    */
   public TWCallableInputParameterMapping<POType.ProcessParameter> createInputParameterMapping(
         TWCallableInputParameter<POType.ProcessParameter> parameter,
         Reference<POType.TWClass> classRef) {
      return getCallableMapping().createInputParameterMapping(parameter, classRef);
   }

   public TWCallableOutputParameterMapping<POType.ProcessParameter> createOutputParameterMapping(
         TWCallableOutputParameter<POType.ProcessParameter> parameter,
         Reference<POType.TWClass> classRef) {
      return getCallableMapping().createOutputParameterMapping(parameter, classRef);
   }

   public TWCallableInputParameterMapping<POType.ProcessParameter> findInputParameterMapping(
         TWCallableInputParameter<POType.ProcessParameter> parameter) {
      return getCallableMapping().findInputParameterMapping(parameter);
   }

   /**
   * {@inheritDoc}
   */
   public TWCallableOutputParameterMapping<POType.ProcessParameter> findOutputParameterMapping(
         TWCallableOutputParameter<POType.ProcessParameter> parameter) {
      return getCallableMapping().findOutputParameterMapping(parameter);
   }

   /**
   * {@inheritDoc}
   */
   public Reference<POType.TWProcess> getCallableRef() {
      // The callable is derived from the UCA, so this returns the same dependency-prefixed
      // reference as getProcessRef().
      return getProcessRef();
   }

   /**
   * {@inheritDoc}
   */
   public List<TWCallableInputParameterMapping<POType.ProcessParameter>> getInputParameterMappings() {
      return getCallableMapping().getInputParameterMappings();
   }

   /**
   * {@inheritDoc}
   */
   public List<TWCallableOutputParameterMapping<POType.ProcessParameter>> getOutputParameterMappings() {
      return getCallableMapping().getOutputParameterMappings();
   }

   public void reflectCurrentState(TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> callableElement) {
      getCallableMapping().reflectCurrentState(callableElement);
   }

   /**
   * {@inheritDoc}
   */
   public void setInputParameterMappings(List<TWCallableInputParameterMapping<POType.ProcessParameter>> inputParameterMappings) {
      getCallableMapping().setInputParameterMappings(inputParameterMappings);
   }

   /**
   * {@inheritDoc}
   */
   public void setOutputParameterMappings(List<TWCallableOutputParameterMapping<POType.ProcessParameter>> outputParameterMappings) {
      getCallableMapping().setOutputParameterMappings(outputParameterMappings);
   }

   /**
    * The callable cannot be set directly because it is derived from the UCA. Use setUcaRefByUser
    * instead; the adapter's setCallableRef forwards here and so throws as well.
    */
   public void setCallableRef(Reference<POType.TWProcess> callableRef) {
      throw new UnsupportedOperationException();
   }

   /**
   * {@inheritDoc}
   */
   public void refreshMappings(TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> callableElement) {
      getCallableMapping().refreshMappings(callableElement);
   }

   /**
   * {@inheritDoc}
   */
   public void setCallableRefByUser(Reference<POType.TWProcess> callableRef,
         TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> newElement) {
      throw new UnsupportedOperationException();
   }

   public void setUcaRefByUser(Reference<POType.UCA> ucaRef, TWTreeProcessElement newElement, Reference<POType.TWProcess> processRef)
         throws AlraNoException {
      // Refreshes against the element the caller supplies in the component's own context, then
      // rebuilds the index, and only then stores the UCA reference. Nothing checks that ucaRef
      // actually leads to newElement or processRef.
      getCallableMapping().refreshMappings(newElement, getVersioningContext(), processRef);
      populateParameterMappingsMap();
      setUcaRef(ucaRef);
   }

   @Override
   public void validate(Collection<ValidationError> validationErrors) {
      // The superclass checks run first. Mapping checks run only when a UCA reference is set and
      // its process was found and reflected.
      super.validate(validationErrors);
      if (getUcaRef() != null) {
         if (reflectCurrentState(validationErrors)) {
            getCallableMapping().validate(validationErrors);
         }
      }
   }

   /**
    * Returns true only when both the UCA and its process resolve and the process element is found;
    * the adapter then reflects that process's current parameters. A thrown
    * BrokenReferenceException or a missing element adds an "unreachable" error: one for the UCA,
    * another for its service. A missing versioning context, or a resolve that returns null without
    * throwing, gives false with no error.
    */
   private boolean reflectCurrentState(Collection<ValidationError> validationErrors) {
      if (getVersioningContext() != null) {
         ResolvedID<POType.UCA> rid = null;
         try {
            rid = Reference.resolve(getVersioningContext(), getUcaRef());
         } catch (BrokenReferenceException e) {
            ValidationError.addStandardError(validationErrors, this, "", "Attached UCA is unreachable",
               VEMessages.getMessage("com.alvilin.component.invokeuca.persistence.InvokeUcaComponent." +
                  "attached.UCA.unreachable"));
         }

         if (rid != null) {
            // This lookup takes a (context, type) pair and returns every element of that type in
            // the context, keyed by id; the entry for the resolved id is cast to the UCA element
            // type.
            Map<ID, TWTreeElement> ucaElements = getTreeElementLookup().lookup(new Pair(
               rid.getVersioningContext(), POType.UCA));
            UCATreeElement ucaElement = (UCATreeElement) ucaElements.get(rid.getId());
            if (ucaElement != null) {
               ResolvedID<POType.TWProcess> rid2 = null;
               try {
                  rid2 = Reference.resolve(ucaElement.getVersioningContext(), ucaElement.getProcessRef());
               } catch (BrokenReferenceException e) {
                  ValidationError.addStandardError(validationErrors, this, "",
                     "Attached Service of attached UCA is unreachable",
                     VEMessages.getMessage("com.alvilin.component.invokeuca.persistence." +
                        "InvokeUcaComponent.attached.service.of.UCA.unreachable"));
               }

               if (rid2 != null) {
                  Map<ID, TWTreeElement> processElements = getTreeElementLookup().lookup(
                     new Pair(
                     rid2.getVersioningContext(), POType.TWProcess));
                  // Same pattern as the UCA lookup, but for process elements in the process
                  // reference's own resolved context.
                  TWTreeProcessElement processElement = (TWTreeProcessElement) processElements.get(rid2.getId());
                  if (processElement != null) {
                     getCallableMapping().reflectCurrentState(processElement);
                     return true;
                  } else {
                     ValidationError.addStandardError(validationErrors, this, "",
                        "Attached Service of attached UCA is unreachable",
                        VEMessages.getMessage("com.alvilin.component.invokeuca.persistence." +
                           "InvokeUcaComponent.attached.service.of.UCA.unreachable"));
                  }
               }
            } else {
               ValidationError.addStandardError(validationErrors, this, "", "Attached UCA is unreachable",
                  VEMessages.getMessage("com.alvilin.component.invokeuca.persistence.InvokeUcaComponent" +
                     ".attached.UCA.unreachable"));
            }
         }
      }

      return false;
   }


   /**
    * Uses Reference.resolve rather than resolveQuietly and does not catch BrokenReferenceException
    * as reflectCurrentState does, so any exception it raises reaches getProcessRef's caller.
    */
   private UCATreeElement getUcaTreeElement() {
      ResolvedID<POType.UCA> rid = Reference.resolve(getVersioningContext(), getUcaRef());
      if (rid != null) {
         Map<ID, TWTreeElement> ucaElements = getTreeElementLookup().lookup(new Pair(
            rid.getVersioningContext(), POType.UCA));
         return (UCATreeElement) ucaElements.get(rid.getId());
      } else {
         return null;
      }
   }

   /**
    * Fetched from the Registry on every call and cast to the lookup type; it is not cached in a
    * field.
    */
   private ContextAndTypeTreeElementsLookup getTreeElementLookup() {
      return (ContextAndTypeTreeElementsLookup) Registry.getInstance()
            .getObject(PsRegistryConstants.CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP);
   }

   /**
   * Refreshes the parameter mappings against the process of the attached UCA.
   */
   public void refreshMappings() {
      // Runs the adapter's override below, which resolves the process from the component's current
      // UCA reference.
      getCallableMapping().refreshMappings();
   }

   /**
    * Inner, non-static adapter: it takes its versioning context from the outer component, and its
    * callable reference changes go back to the outer component.
    */
   private class InvokeUcaMappingAdapter extends TWProcessCallableMappingAdapter {
      private InvokeUcaMappingAdapter() {
         super(InvokeUcaComponent.this);
      }

      /**
      * {@inheritDoc}
      */
      @Override
      public VersioningContext getVersioningContext() {
         return InvokeUcaComponent.this.getVersioningContext();
      }

      /**
      * {@inheritDoc}
      */
      @Override
      public void setCallableRef(Reference<POType.TWProcess> callableRef) {
         InvokeUcaComponent.this.setCallableRef(callableRef);
      }

      /**
      * {@inheritDoc}
      */
      @Override
      public void refreshMappings() {
         // Follows the same quiet resolve chain as overlay, in the component's own context. If any
         // step fails, nothing happens. Unlike the outer class's refresh paths, this one does not
         // rebuild the outer parameter-id index.
         if (getVersioningContext() != null) {
            ResolvedID<POType.UCA> rid = Reference.resolveQuietly(getVersioningContext(), getUcaRef());
            if (rid != null) {
               UCATreeElement ucaElement = getTreeElementLookup().lookup(rid.getVersioningContext(), rid.getId());
               if (ucaElement != null) {
                  ResolvedID<POType.TWProcess> rid2 = Reference.resolveQuietly(ucaElement.getVersioningContext(), ucaElement.getProcessRef());
                  if (rid2 != null) {
                     TWTreeProcessElement processElement = getTreeElementLookup().lookup(rid2.getVersioningContext(), rid2.getId());
                     if (processElement != null) {
                        refreshMappings(processElement);
                     }
                  }
               }
            }
         }
      }
   }
}
