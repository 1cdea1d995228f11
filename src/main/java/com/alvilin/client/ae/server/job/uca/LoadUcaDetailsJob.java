/*
 * Loads one UCA definition and wraps it in an editor model, attaching the library element of the
 * process it refers to when the repository can find that process. Because the job is typed to
 * UnderCoverAgentAEModel, the server step returns the model directly, and the UI step has nothing
 * to do.
 */
package com.alvilin.client.ae.server.job.uca;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.UnderCoverAgentAEModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.UnderCoverAgentDef;
import com.alvilin.client.persistence.UnderCoverAgentDefFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.osgi.util.NLS;

/**
 * Loads the details of a selected UCA
 */
public class LoadUcaDetailsJob extends TWServerJob<UnderCoverAgentAEModel> {
    private static final Logger logger = Logger.getLogger(LoadUcaDetailsJob.class);

    private ResolvedID<POType.UCA> ucaId;

    /**
     * Creates the job to load the UCA
     * @param ucaId resolved ID of the UCA to load
     */
    public LoadUcaDetailsJob(ResolvedID<POType.UCA> ucaId) {
        // The job name is the localized template bound with the string form of the UCA id.
        super(NLS.bind(Messages.LoadUcaDetailsJob_jobName, ucaId));
        this.ucaId = ucaId;
    }

    @Override
    protected UnderCoverAgentAEModel doServerOperation(IProgressMonitor monitor) throws Exception {
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: doServerOperation()");  //$NON-NLS-1$

        // Looked up by id within the versioning context carried by the ResolvedID.
        UnderCoverAgentDef uca = UnderCoverAgentDefFactory.getInstance().findByPrimaryKey(ucaId.getVersioningContext(),
                                                                                          ucaId.getId());
        // The model is built before the null check, so a missing UCA still yields a model that
        // wraps null.
        UnderCoverAgentAEModel ucaDetails = new UnderCoverAgentAEModel(uca);
        // The service is set only when the UCA exists, names a process, and that process is found
        // in the repository library under the UCA's own versioning context; a second lookup then
        // fetches the same item to take its element.
        if (uca != null && uca.getProcessRef() != null
                && AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(uca.getVersioningContext(),
                                                                                uca.getProcessRef()) != null) {
            ucaDetails.setService((TWTreeProcessElement)AlraNoLibraryModel.getRepositoryServerNode()
                    .findLibraryItem(uca.getVersioningContext(),
                                     uca.getProcessRef())
                    .getElement());
        }
        return ucaDetails;
    }

    @Override
    protected void doUpdateUI(UnderCoverAgentAEModel serverResult) {
        // no UI to update
    }
}
