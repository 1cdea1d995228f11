package com.alvilin.client.ae.validator;

import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.validator.util.BPDModelWrapperCallback;
import com.alvilin.client.ae.validator.util.Validator;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

/**
 * Marks each flow object of a lane that no sequence flow enters or leaves: the diagram is not
 * complete while one stands apart.
 */
public class ConnectedFlowObjectsValidator implements Validator
{
    /** The engine runs it off the user interface thread: the diagram is read where it changes. */
    public void validate(final TWBPDAEModel model, final BPDModelWrapperCallback callback)
    {
        Display.getDefault().syncExec(new Runnable()
        {
            public void run()
            {
                validateOnUIThread(model, callback);
            }
        });
    }

    private void validateOnUIThread(TWBPDAEModel model, BPDModelWrapperCallback callback)
    {
        for (Object each : model.getDiagram().getAllFlowObjects())
        {
            BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) each;
            if (!flowObject.isAttachedToFlowObject() && flowObject.getIncomingFlows().isEmpty()
                && flowObject.getOutgoingFlows().isEmpty())
            {
                callback.addError(flowObject.getBpmnId(), NLS.bind(Messages.ConnectedFlowObjectsValidator_notConnected, flowObject.getName()));
            }
        }
    }
}
