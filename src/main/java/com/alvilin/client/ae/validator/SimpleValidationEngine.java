package com.alvilin.client.ae.validator;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.util.EclipseExtensionProcessor;
import com.alvilin.client.ae.util.EclipseExtensionsHelper;
import com.alvilin.client.ae.validator.util.BPDModelWrapper;
import com.alvilin.client.ae.validator.util.BPDModelWrapperCallback;
import com.alvilin.client.ae.validator.util.ValidationEngineListener;
import com.alvilin.client.ae.validator.util.Validator;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The object that is used to get the validators and invoke them.
 * Each BPD model has a map entry with its model as the key, and a
 * BPDModelWrapperCallback object as the value.
 * 
 * This is a singleton class, since the constructor is private.  To get
 * an instance, the getInstance() should be called.
 *
 */
public class SimpleValidationEngine implements ValidationEngine
{
   /**
    * Starts disabled until startValidation is called.
    */
   private boolean enabled = false;

   /** Validators contributed through the validator extension point. */
   private Set<Validator> validatorList = CollectionsFactory.newHashSet();
   /** Each BPD model has an entry that has an (key, value) = (TWBPDAEModel, BPDModelWrapperCallback) */
   private Map<TWBPDAEModel, BPDModelWrapperCallback> modelMap;

   private TWBPDAEModel currentModel;
   private BPDModelWrapperCallback currentCallback;

   /**
    * Any object added to or removed from the watched diagram reruns every validator on the current
    * model.
    */
   private TWModelObjectStructureChangeListener structureChangeListener = new TWModelObjectStructureChangeListener(){

    public void objectAdded(TWModelObjectStructureChangeEvent evt)
    {
    	validateAllValidators();
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt)
    {
    	validateAllValidators();
    }
   };

   /** Listeners of engine events. A CopyOnWriteArraySet maintains insert order and is safe to iterate from the job. */
   private Set<ValidationEngineListener> setOfListeners = new CopyOnWriteArraySet<ValidationEngineListener>();

   /**
    * The set is created with the engine. Insertion order fixes the notification order, and adding the same
    * listener twice has no effect.
    */
   public void addEngineListener(ValidationEngineListener listener)
   {
      if (setOfListeners==null)
      {
         setOfListeners = new LinkedHashSet<ValidationEngineListener>();
      }
      setOfListeners.add(listener);
   }
   public void removeEngineListener(ValidationEngineListener listener)
   {
      if (setOfListeners==null)
      {
         setOfListeners = new LinkedHashSet<ValidationEngineListener>();
      }
      setOfListeners.remove(listener);
   }

   /** The one and only instance of this class */
   public static SimpleValidationEngine getInstance(){
      return instance;
   }
   /**
    * Created eagerly, so the validator extension point is scanned when the class loads.
    */
   private static SimpleValidationEngine instance = new SimpleValidationEngine();

   // Get the plugin.xml definition of our extension.
   private static final String VALIDATOR_PLUGIN = "alrano.ae.core.validator";

   /**
    * The constructor is private for the SINGLETON purposes
    */
   private SimpleValidationEngine()
   {
      // Each contributed element's "class" attribute is instantiated. A failure is reported and
      // skipped, so the remaining validators still load.
      EclipseExtensionsHelper.process(VALIDATOR_PLUGIN, new EclipseExtensionProcessor(){

         public Object process(IExtension extension, IConfigurationElement member)
         {
            Validator val;
            try
            {
               val = (Validator) member.createExecutableExtension("class");

               validatorList.add(val);
            }
            catch( CoreException e )
            {
               AEPlugin.getAEPlugin().handleException(e);
            }
            return ( null );
         }

      });
      modelMap = CollectionsFactory.newHashMap();
   }

   /**
    * Take in the BPD model, and have the engine run all validators on the model
    * @param model
    *
    */
   public void startValidation(TWBPDAEModel model)
   {
      // Listeners hear engineEnabled before any model-change notice.
      setEnabled(true);
      if (currentModel!=null)
      {
         // Detach from the previous model's diagram; the listener is attached again below to the
         // given model's diagram.
         currentModel.getDiagram().removeStructureChangeListener(structureChangeListener);
      }
      // Compared by identity; listeners are told only when the model really changes.
      if (currentModel!=model)
      {
         currentModel = model;
         for (ValidationEngineListener l : setOfListeners)
         {
            l.currentModelChanged(model);
         }
      }

      // One wrapper per model, reused across startValidation calls. Entries are never removed in
      // this class.
      if( modelMap.containsKey(currentModel) )
      {
         currentCallback = modelMap.get(currentModel);
      }
      else
      {
         BPDModelWrapperCallback callback = new BPDModelWrapper(currentModel);
         currentCallback = callback;
         modelMap.put(currentModel, currentCallback);
      }

      // now validate the model
      validateAllValidators();
      // revalidate whenever objects are added to or removed from the diagram
      model.getDiagram().addStructureChangeListener(structureChangeListener);

   }

   /**
    * currentModel and currentCallback are left as they are.
    */
   public void stopValidation(TWBPDAEModel model)
   {
      setEnabled(false);
      model.getDiagram().removeStructureChangeListener(structureChangeListener);
   }

   /**
    *  This tells all of the validators to run against the BPD model, in a background server job.
    *  The callback is an interface to get to and from the BPD Model --from validator and back
    */
   private void validateAllValidators() 
   {
      // Each call schedules a new background job. The job uses the model and wrapper current when
      // it is scheduled, and jobs run their passes one at a time.
      final TWBPDAEModel model = getCurrentModel();
      final BPDModelWrapperCallback callback = getCurrentCallback();
      new TWServerJob<Map<BpmnObjectId, Set<BPDModelWrapper.BPDObjectTuple>>>(Messages.SimpleValidationEngine_jobName)
      {
        @Override
        protected Map<BpmnObjectId, Set<BPDModelWrapper.BPDObjectTuple>> doServerOperation(IProgressMonitor monitor) throws Exception
        {
           synchronized (SimpleValidationEngine.this)
           {
           // Runs on the current wrapper before any validator in this pass.
           if (callback != null)
              callback.destroyModel();
           for (Validator v : validatorList)
           {
              // Validators run in hash-set order. After each one, listeners receive the errors
              // gathered so far and the monitor advances one unit. The cast holds because this
              // class only ever creates BPDModelWrapper callbacks.
              v.validate(model, callback);
              for (ValidationEngineListener l : setOfListeners)
              {
                 l.singleValidatorFinished(((BPDModelWrapper)callback).getErrors());
              }
              monitor.worked(1);
           }
           return ((BPDModelWrapper)callback).getErrors();
           }
        }

        // Receives the final error map, keyed by BpmnObjectId.
        @Override
        protected void doUpdateUI(Map<BpmnObjectId, Set<BPDModelWrapper.BPDObjectTuple>> errors)
        {
           for (ValidationEngineListener l : setOfListeners)
           {
              l.allValidatorsFinished(errors);
           }
        }
      }.schedule();
   }


   //  Enabled state


    public boolean isEnabled()
    {
      return enabled;
    }

    /**
     * Notifies listeners on every call, even when the state does not change.
     */
    public void setEnabled(boolean enabled)
    {
      this.enabled = enabled;
      if (isEnabled())
      {
         for (ValidationEngineListener l : setOfListeners)
         {
            l.engineEnabled();
         }
      }
      else
      {
         for (ValidationEngineListener l : setOfListeners)
         {
            l.engineDisabled();
         }
      }
    }


    //  Private methods


   private TWBPDAEModel getCurrentModel()
   {
      return currentModel;
   }

   private BPDModelWrapperCallback getCurrentCallback()
   {
      return currentCallback;
   }

}
