/*
 * Acts as the resource helper adapter for an EMF Resource and builds new model objects through the
 * factory registered for each EClass's package. When the new object is an OrganizationUnitNode,
 * create also makes a participant, gives it a repository-unique name and saves it. It then points
 * the node at that participant through a local reference built from the participant's id. If the
 * save throws AlraNoException, the plugin's exception handler receives it, and the node is still
 * returned but without a reference.
 */
package com.alvilin.client.ae.forms.resource.orgchart.helper;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.organization.OrganizationUnitNode;

import java.math.BigDecimal;

import org.apache.log4j.Category;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.gmf.runtime.emf.core.resources.IResourceHelper;

public class OrganizationChartResourceHelper extends AdapterImpl
        implements IResourceHelper {

    private static final Category logger =
            Category.getInstance(OrganizationChartResourceHelper.class);

    /**
     * Assumes the adapter's target is a Resource; any other target makes this cast throw
     * ClassCastException.
     */
    protected Resource getResource() {
        return (Resource) getTarget();
    }

    /**
     * @see org.eclipse.emf.common.notify.impl.AdapterImpl#isAdapterForType(Object)
     */
    public boolean isAdapterForType(Object type) {
        // Matches only by identity with the IResourceHelper class object, so asking for this class
        // or a subtype returns false.
        return (type == IResourceHelper.class);
    }

    /**
     * @see org.eclipse.gmf.runtime.emf.core.resources.IResourceHelper#create(EClass)
     */
    public EObject create(EClass eClass) {
        if(logger.isDebugEnabled()){
            logger.debug("OrganizationChartResourceHelper.create(), eClass = " + eClass);
        }
        // The EClass's own package factory does the instantiation, so whatever EClass is passed
        // decides the concrete type returned.
        EObject result = eClass.getEPackage().getEFactoryInstance().create(eClass);

        if (result instanceof OrganizationUnitNode) {
            // set the reference here.  Create a new participant and set the reference..
            Participant participant = ParticipantFactory.getInstance().createParticipant(true);
            // The generated name combines the message prefix with a name the repository server
            // node reports as unique among participants.
            participant.setName(AlraNoLibraryModel
                                 .getRepositoryServerNode().generateUniqueName(
                                    Messages.AlraNoLibraryModel_uniqueName_prefix,
                                    POType.Participant));
            participant.setDefinitionType(0);
            participant.setSimulationGroupSize(BigDecimal.valueOf(5));

            try {
                // The reference is set only after a successful save, because it is built from the
                // participant's id; if the save fails, that step is skipped.
                ParticipantFactory.getInstance().save(
                        AlraNoLibraryModel.getRepositoryServerNode()
                        .getLibraryVersioningContext(), participant);
                ((OrganizationUnitNode) result)
                        .setOrganizationUnitRef(Reference.getLocalReference(participant.getId()));
            } catch (AlraNoException e) {
                AEPlugin.getAEPlugin().handleException(e);
            }
        }

        if(logger.isDebugEnabled()){
            logger.debug("create(), END");
        }
        return result;
    }
}
