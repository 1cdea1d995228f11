package com.alvilin.server.ejb.repositoryservices;

import com.ibm.bpm.pal.Container;
import com.ibm.bpm.pal.PAL;
import com.ibm.bpm.pal.PALException;
import com.ibm.bpm.pal.TipActions;
import com.ibm.ws.ffdc.FFDCFilter;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.SystemToolkit;
import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.client.delegate.ParticipantGroupsDelegateFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.event.JMSEventPublisherForServer;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.DeploymentFactory;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.ServerCapability;
import com.alvilin.client.persistence.ServerCapabilityFactory;
import com.alvilin.client.persistence.ServerFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.diff.DiffResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.security.AuthorizationDeniedException;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.CoreBean;
import com.alvilin.server.core.GroupCore;
import com.alvilin.server.core.WSDLXSDSynchronizationHelper;
import com.alvilin.server.core.cache.ServerDeploymentCache;
import com.alvilin.server.core.cache.SnapshotDeploymentCache;
import com.alvilin.server.ejb.persistence.FindByServerIdFilter;
import com.alvilin.server.ejb.persistence.FindBySnapshotIdFilter;
import com.alvilin.server.ejb.persistence.SortedFilter;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.spring.TransactionType;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;

@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.repositoryservices.RepositoryServicesBean")
public class RepositoryServicesCore implements RepositoryServicesDelegate
{
    private static Logger logger = Logger.getLogger(WLELoggerConstants.EXPIMP_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = RepositoryServicesCore.class.getName();


    @TransactionType(propagation = Propagation.REQUIRED, isolation = Isolation.SERIALIZABLE)
    public void updateDeploymentInfo(ID<POType.Server> serverId, Map<ID<POType.Snapshot>, Long> deploymentCounts,
                                     boolean addDeploymentsIfMissing)
                        throws AlraNoException
    {
        // Every deployment already registered for this server starts out marked for removal. Only
        // those updated below are kept. Example: with deployments for snapshots A, B and C and
        // counts {A:5, B:-1}, A is saved and kept, while B (count -1) and C (not reported) are
        // removed.
        FindByServerIdFilter serverFilter = new FindByServerIdFilter(serverId);
        List<Deployment> registeredDeployments = getPersistenceDelegate().findByFilter(VersioningContext.none(), (POType) POType.Deployment, serverFilter);
        Map<ID<POType.Deployment>, Deployment> deploymentsToRemove = CollectionsFactory.newHashMap();
        for (Deployment deployment : registeredDeployments)
        {
            deploymentsToRemove.put(deployment.getDeploymentId(), deployment);
        }

        for (ID<POType.Snapshot> snapshotId : deploymentCounts.keySet())
        {
            // Snapshots that no longer exist are skipped. Their deployments stay in the removal
            // set.
            Snapshot snapshot = SnapshotFactory.getInstance().findQuietlyByPrimaryKey(snapshotId);
            if (snapshot == null)
            {
                // the snapshot may have been removed already
                continue;
            }
            FindBySnapshotIdFilter snapshotFilter = new FindBySnapshotIdFilter(snapshotId);
            SortedFilter filter = new SortedFilter();
            filter.addExtraFilter(serverFilter);
            filter.addExtraFilter(snapshotFilter);
            Deployment deployment = null;
            try
            {
                // The filter matches on both server and snapshot. If several deployments match,
                // only the first is used.
                List<Deployment> list = getPersistenceDelegate().findByFilter(VersioningContext.none(), (POType) POType.Deployment, filter);
                if (list.size() == 0)
                {
                    // A deployment is created only when the caller allows it. Otherwise a missing
                    // deployment is just logged, unless its count is -1.
                    if (addDeploymentsIfMissing)
                    {
                        deployment = DeploymentFactory.getInstance().create();
                        deployment.setServerId(serverId);
                        deployment.setSnapshotId(snapshotId);
                    }
                    else
                    {
                        // problem if the value is not -1
                        Long instanceCount = deploymentCounts.get(snapshotId);
                        if (!(instanceCount.equals(-1L)))
                        {
                            logger.log(Level.WARNING, "EXPIMP_MISSING_DEPLOYMENT_OBJECT");
                        }
                    }
                }
                else
                {
                    deployment = list.get(0);
                }
                if (deployment != null)
                {
                    // Only a deployment that updateDeployment reports as updated is taken out of
                    // the removal set.
                    if (updateDeployment(deployment, deploymentCounts.get(snapshotId)))
                    {
                        deploymentsToRemove.remove(deployment.getDeploymentId());
                    }
                }
            }
            catch (AlraNoException e1)
            {
                Object[] params = new Object[]{serverId, snapshotId};
                logger.log(Level.SEVERE, "EXPIMP_CANNOT_FIND_DEPLOYMENT_OBJECT", params);
            }
        }
        if (!deploymentsToRemove.isEmpty())
        {
            // Deployments are removed by id. The event carries the full map so the cache reset can
            // reach each removed deployment's snapshot.
            DeploymentFactory.getInstance().remove(CollectionsFactory.buildList(deploymentsToRemove.keySet().iterator()));
            DeploymentInfoUpdateEvent due = new DeploymentInfoUpdateEvent(deploymentsToRemove, serverId);

            // Local caches are reset before the event is published to other servers.
            updateCaches(due);
            JMSEventPublisherForServer.getInstance().send(due);
        }
    }

    /**
     * Resets the deployment caches affected by the given event.
     */
    public static void updateCaches(DeploymentInfoUpdateEvent deploymentUpdateEvent)
    {
        Map<ID<POType.Deployment>, Deployment> deploymentsToRemove = deploymentUpdateEvent.getDeploymentsToRemove();
        if (!deploymentsToRemove.isEmpty())
        {
            // reset only the entries of the affected snapshots
            for (Deployment deployment : deploymentsToRemove.values())
            {
                SnapshotDeploymentCache.getInstance().resetCache(deployment.getSnapshotId());
            }
        }
        // The server's entry is reset even when no snapshot entry was.
        ServerDeploymentCache.getInstance().resetCache(deploymentUpdateEvent.getServerId());        
    }

    /**
     * Saves the deployment with the given instance count.
     *
     * @return true if the deployment was updated
     */
    private boolean updateDeployment(Deployment deployment, Long instanceCount)
    {
        // an instance count of -1 leaves the deployment untouched
        if (instanceCount != null && !instanceCount.equals(-1L))
        {
	        if (instanceCount != null && !instanceCount.equals(deployment.getInstanceCount()))
	        {
	            deployment.setInstanceCount(instanceCount);
	        }
	        try
	        {
	            DeploymentFactory.getInstance().save(deployment);
	        }
	        catch (AlraNoException e)
	        {
	            Object[] params = new Object[]{deployment};
	            WLELoggerUtils.logError(logger, "EXPIMP_CANNOT_SAVE_DEPLOYMENT_OBJECT", params, null);
	            FFDCFilter.processException(e, CLASS_NAME, "updateDeployment:save", params);
	        }
	        return true;
        }
        return false;
    }

    @TransactionType(propagation = Propagation.REQUIRED, isolation = Isolation.SERIALIZABLE)
    public Server registerServer(ID<POType.Server> serverId, String name, String description, String type, String address, String port,
                                 String providerURL, String designatedUser, String designatedPassword,
                                 boolean offline, String processCenterInstallGroup, String capabilitySet) throws AlraNoException
    {
    	// Registers the server as available with an empty server version.
    	return registerServer(serverId, name, description, type, address, port, providerURL, designatedUser, designatedPassword, offline, 
    		true, processCenterInstallGroup, capabilitySet, "");
    }

    @TransactionType(propagation = Propagation.REQUIRED, isolation = Isolation.SERIALIZABLE)
    public Server registerServer(ID<POType.Server> serverId, String name, String description, String type, String address, String port,
                                 String providerURL, String designatedUser, String designatedPassword,
                                 boolean offline, String processCenterInstallGroup, String capabilitySet, String serverVersion) throws AlraNoException
    {
    	// Registers the server as available.
    	return registerServer(serverId, name, description, type, address, port, providerURL, designatedUser, designatedPassword, offline, 
    		true, processCenterInstallGroup, capabilitySet, serverVersion);
    }
   
    
    @TransactionType(propagation = Propagation.REQUIRED, isolation = Isolation.SERIALIZABLE)
    public Server registerServer(ID<POType.Server> serverId, String name, String description, String type, String address, String port,
                                 String providerURL, String designatedUser, String designatedPassword,
                                 boolean offline, boolean available, String processCenterInstallGroup, String capabilitySet,
                                 String serverVersion) throws AlraNoException
    {
        // lets check the main attributes' validity
        int typeInt;

        // The type must be the integer value of one of EnvironmentType.BasicType. A null or
        // non-numeric type fails parsing and gets the same invalid-type error.
        try
        {
            typeInt = Integer.parseInt(type);
            boolean valid = false;
            for(EnvironmentType.BasicType aType : EnvironmentType.BasicType.values())
            {
                if(aType.asBigDecimal().intValue() == typeInt)
                {
                    valid = true;
                    break;
                }
            }
            if(!valid)
                throw new AlraNoException("server.ejb.repositoryservices.invalidServerType", new Object[]{type});
        }
        catch (NumberFormatException e)
        {
            throw new AlraNoException("server.ejb.repositoryservices.invalidServerType", new Object[]{type});
        }
        // Online servers must supply every connection attribute. Offline servers need only a name.
        if (!offline)
        {
            int portInt;
            try
            {
                // A null port also fails here, because Integer.parseInt(null) throws
                // NumberFormatException. It is reported as an invalid port, not a missing one.
                portInt = Integer.parseInt(port);
            }
            catch (NumberFormatException e)
            {
                throw new AlraNoException("server.ejb.repositoryservices.invalidServerPort", new Object[]{port});
            }

            if(name == null)
                throw new AlraNoException("server.ejb.repositoryservices.serverNameRequired", new Object[]{});
            if(address == null)
                throw new AlraNoException("server.ejb.repositoryservices.serverAddressRequired", new Object[]{});
            if(providerURL == null)
                throw new AlraNoException("server.ejb.repositoryservices.serverProviderURLRequired", new Object[]{});
            // The valid port range is 1 to 65535 inclusive.
            if(portInt < 1 || portInt > 65535)
                throw new AlraNoException("server.ejb.repositoryservices.invalidServerPort", new Object[]{port});
            if(capabilitySet == null || capabilitySet.length() == 0)
                throw new AlraNoException("server.ejb.repositoryservices.serverCapabilityRequired", new Object[]{});
            if(serverVersion == null || serverVersion.length() == 0)
                throw new AlraNoException("server.ejb.repositoryservices.serverVersionRequired", new Object[]{});
        }
        else // offline server, does not validate the information
        {
        	if(name == null)
                throw new AlraNoException("server.ejb.repositoryservices.serverNameRequired", new Object[]{});
        	// Blank offline values are replaced with fixed defaults. The capability set in
        	// particular is split further below, so it must not be null.
        	providerURL = (providerURL == null || providerURL.length() == 0) ? "jnp://XXXXX:XXXX" : providerURL;
        	port =  (port == null || port.length() == 0) ? "XXXX" : port;
        	capabilitySet = (capabilitySet == null || capabilitySet.length() == 0) ? "Standard;StandardMonitor;Advanced;AdvancedMonitor" : capabilitySet;
        	serverVersion =  (serverVersion == null || serverVersion.length() == 0) ? "UNKNOWN" : serverVersion;
        }

        // With a known id the existing server is updated in place. An unknown id creates a new
        // server under that id. A null id creates a server whose id is only known after the save.
        Server aServer = null;
        if (serverId != null)
        {
            aServer = ServerFactory.getInstance().findQuietlyByPrimaryKey(serverId);
        }

        if (aServer == null)
        {
            aServer = ServerFactory.getInstance().createServer();
            if (serverId != null)
            {
                aServer.setId(serverId);
            }
        }
        aServer.setUserName(designatedUser);
        aServer.setPassword(designatedPassword);
        aServer.setName(name);
        aServer.setDescription(description);
        aServer.setType((long) typeInt);
        aServer.setAddress(address);
        aServer.setProviderUrl(providerURL);
        aServer.setPort(port);
        aServer.setIsOffline(offline);
        // Registering counts as a heartbeat, stamped with the current time.
        Timestamp lastHeartbeat = new Timestamp(UtilityAllCore.getCurrentCalendar().getTimeInMillis());
        aServer.setLastHeartbeat(lastHeartbeat);
        aServer.setIsAvailable(true);
        // A blank install group clears the installer group. Otherwise the group is looked up, or
        // created if needed, and cleared only if that yields null.
        if (processCenterInstallGroup == null || processCenterInstallGroup.length() == 0)
        {
            aServer.setInstallerGroupId(null);
        }
        else
        {
            UserGroup grp = GroupCore.getOrCreateGroup(processCenterInstallGroup);
            if (grp != null)
                aServer.setInstallerGroupId(grp.getGroupId());
            else
                aServer.setInstallerGroupId(null);
        }
        ServerFactory.getInstance().save(aServer);
      
        // A server created without an id is found again by name after the save. Capabilities are
        // keyed by that id.
        if(serverId == null) 
        {
        	// we only have to do this for newly created servers
        	Server newServer = ServerFactory.getInstance().findByName(name);
        	serverId = newServer.getId();
        }
        logger.log(Level.FINE, "Server version value is " + serverVersion);
        logger.log(Level.FINE, "Capability value is " + capabilitySet);
        // The requested capabilities are synchronized with the stored ones. Example: stored
        // "Standard" and "Advanced", requested "Standard;StandardMonitor". StandardMonitor is
        // created, Standard is left alone, and Advanced is removed.
        String[] capabilityArray = capabilitySet.split(";");
        List<ServerCapability> capaList = ServerCapabilityFactory.getInstance().findByServerId(serverId);
        logger.log(Level.FINE, "Capability list is " + capaList);        
        // This stays null when the server has no stored capabilities, and then every requested
        // value is created.
        List<String> capabilityValues = null;
        if(capaList != null && capaList.size() > 0)
        {
        	// server capabilities exist for this server
        	capabilityValues = new ArrayList<String>();
        	Iterator iter = capaList.iterator();
        	while(iter.hasNext())
        	{
        		ServerCapability capability = (ServerCapability) iter.next();
        		logger.log(Level.FINE, "Value is being added " + capability.getCapabilityType());
        		capabilityValues.add(capability.getCapabilityType());
        	}
        }
        
        for(String value : capabilityArray)
        {
        	logger.log(Level.FINE, "Value in array is " + value);
        	if(capabilityValues != null && capabilityValues.contains(value)) 
        	{ 
        		// the capability is already associated with the server
        		logger.log(Level.FINE, "Capability being removed " + value);
        		// Whatever is left in capabilityValues after this loop was not requested, and is
        		// removed below.
        		capabilityValues.remove(value);
        	}
        	else 
        	{
        		// create a new server capability for the server
        		logger.log(Level.FINE, "Capability is being created " + serverId + " " + value + " " + name);
        		ServerCapability scapa = ServerCapabilityFactory.getInstance().createServerCapability();
        		scapa.setServerId(serverId);
        		scapa.setCapabilityType(value);
        		// The capability name is the server name with the capability type appended,
        		// without a separator.
        		scapa.setName(name + value);
        		// Only new capabilities get the current server version. Capabilities that are kept
        		// keep their stored version.
        		scapa.setCapabilityVersion(serverVersion);
        		ServerCapabilityFactory.getInstance().save(scapa);
        	}
        }
        
        if(capabilityValues != null) {
        	// now process the remaining list which are the server capabilities to remove
        	Iterator capaItr = capabilityValues.iterator();
        	while(capaItr.hasNext())
        	{
        		String value = (String) capaItr.next();
        		logger.log(Level.FINE, "Found capability in server to be removed " + value);
        		// Every stored capability of a leftover type is removed, including duplicates.
        		Iterator itr = capaList.iterator();
            	while(itr.hasNext()) 
            	{
            		ServerCapability capability = (ServerCapability) itr.next();
            		logger.log(Level.FINE, " Matching type values " + capability.getCapabilityType() + " " + value);
            		if(capability.getCapabilityType().equals(value)) 
            		{
            			logger.log(Level.FINE, "Removing server capability " + value);
                		ServerCapabilityFactory.getInstance().remove(capability);            			
            		}
            	}
        	}        
        }
        return aServer;
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public Server shutdownServer(ID<POType.Server> serverId) throws AlraNoException
    {
        // A null id or an unknown server returns null instead of throwing.
        if (serverId == null)
            return null;
        
        Server aServer =
                ServerFactory.getInstance().findQuietlyByPrimaryKey(serverId);

        if (aServer == null) return null;
        
        // Only the availability flag changes. The server record itself is kept.
        aServer.setIsAvailable(false);

        ServerFactory.getInstance().save(aServer);
        return aServer;
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean checkSystemDataAccess() throws AlraNoException
    {
        boolean result = true;
        ID<POType.Snapshot> snapshotId = SystemToolkit.findDefaultSnapshotForSystemToolkit();
        // Only a denial yields false. Other AlraNoExceptions from the check reach the caller.
        try
        {
         	getAuthorizationPolicy().assertReadSnapshot(snapshotId);
        }
        catch (AuthorizationDeniedException ade)
        {
        	result = false; 
        	//if the context or process user is not authorized to read the system tools, it will come through as a ADE.
        	//which really just means access denied.
        }
        return result;
    }
    /**
     * This must not run inside an existing transaction. The write goes through
     * VersionedAccess.writeAccess, and the authorization check runs first, outside it.
     */
    @TransactionType(propagation = Propagation.NEVER)
    public ProjectDependency addProjectDependency(
            final VersioningContext context,
            final ID<POType.Snapshot> target
    ) throws AlraNoException
    {
        getAuthorizationPolicy().assertAddProjectDependencyOnSnapshot(context, target);
        return VersionedAccess.get().writeAccess(context, new AlraNoCallable<ProjectDependency, AlraNoException>()
        {
            public ProjectDependency call() throws AlraNoException
            {
                VersioningContext callerContext = context;  // presently unused
                VersioningContext threadContext = VersionedAccess.get().getThreadVersioningContext();                

                Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(target, false);
                Project project = ProjectFactory.getInstance().findByPrimaryKey(snapshot.getProjectId());
                // An inactive dependency whose target is on the same branch as the new target is
                // reactivated instead of a new one being created. Only the first such match is
                // used.
                List<ProjectDependency> oldDeps = ProjectDependencyFactory.getInstance().findInactive(threadContext);
                ProjectDependency toReactivate = null;
                if(oldDeps.size() > 0)
                {
                    ID<POType.Branch> targetBranchId = VersioningContext.forSnapshot(target).getBranchId();
                    for(ProjectDependency oldDep : oldDeps)
                    {
                        ID<POType.Snapshot> oldTargetSnapId = oldDep.getTargetSnapshotId();
                        ID<POType.Branch> oldTargetBranchId = VersioningContext.forSnapshot(oldTargetSnapId).getBranchId();
                        if(oldTargetBranchId.equals(targetBranchId))
                        {
                            toReactivate = oldDep;
                            break;
                        }
                    }
                }
                DiffResult diff = null;
                VersioningContext oldVC = null;
                VersioningContext newVC = null;
                if(toReactivate != null)
                {
                    Snapshot oldSnapshot =
                            SnapshotFactory.getInstance().findByPrimaryKey(toReactivate.getTargetSnapshotId(), false);
                    Snapshot newSnapshot = SnapshotFactory.getInstance().findByPrimaryKey(target, false);
                    oldVC = VersioningContext.forSnapshot(oldSnapshot.getId());
                    newVC = VersioningContext.forSnapshot(newSnapshot.getId());
                    // The diff between the old and new target snapshots is used after the save to
                    // regenerate WSDL/XSD references that point into the dependency.
                    diff = RepositoryServicesDelegateFactory.getInstance().newInstance().compareSnapshots(oldSnapshot, newSnapshot);
                }
                if(toReactivate != null)
                {
                    ProjectDependencyFactory pdf = ProjectDependencyFactory.getInstance();
                    // The dependency is loaded again in its modifiable form before it is changed.
                    toReactivate = (ProjectDependency) pdf.findByPrimaryKeyToModify(threadContext, toReactivate.getId());
                    toReactivate.setIsActive(true);
                }
                ProjectDependency dependency = (toReactivate != null) ? toReactivate : ProjectDependencyFactory.getInstance().createProjectDependency();
                dependency.setTargetSnapshot(snapshot);
                dependency.setIsSystem(project.getIsSystem());
                // The rank and the validation must come before the save. A validation failure
                // leaves nothing saved.
                setRank(threadContext, dependency);
                validateProjectDependency(threadContext, dependency, snapshot);
                ProjectDependencyFactory.getInstance().save(threadContext, dependency);
                if(diff != null)
                {
                    WSDLXSDSynchronizationHelper.regenerateIncomingReferencesOnProjectDependencyUpdate(threadContext, diff, oldVC, newVC);
                }

                // create participant groups
                ParticipantGroupsDelegateFactory.getInstance().newInstance().createParticipantGroups(threadContext);
                 // do exposure
                RuntimeServicesDelegateFactory.getInstance().newInstance().expose(threadContext);
                // force the simulation scenarios to validate again
                forceValidationForSimulationScenarios(); 

                
                // notify PAL of the new dependency
                boolean isRepository = EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository();
                // PAL is told only on a repository server and only for non-system projects. A PAL
                // failure is logged and does not undo the dependency.
                if(isRepository && !project.getIsSystem())
                {
                	Container source = new Container(threadContext);
                	Container targetContainer = new Container(VersioningContext.forSnapshot(snapshot.getId()));                		
                	
                	TipActions actions = PAL.INSTANCE.getTipActions();
                	String description = "Add dependency [source/target]" + source.getProjectName() + "/" + targetContainer.getProjectName();                      
                	try 
                	{                            	
                		actions.fireAddDependency(source, targetContainer);
                	}                        
                	catch (PALException palExc) 
                	{
                		logger.logp(Level.SEVERE, CLASS_NAME, "addProjectDependency", description, palExc);                            		
                	}
                }

                return dependency;
            }
        });
    }

    /**
     * Writing the scenarios' current version summaries back into the mutable snapshot context
     * makes them validate again.
     */
    private void forceValidationForSimulationScenarios()
    {
        Collection<POVersionSummary> simulationScenarios = VersionedAccess.get().getThreadSnapshotContext().getPOVersionSummaries((POType.WithUUID) POType.SimulationScenario);
        VersionedAccess.get().getThreadMutableSnapshotContext().update(simulationScenarios);        
    }

}
