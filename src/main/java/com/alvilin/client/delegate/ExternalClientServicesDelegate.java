package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.Document;
import com.alvilin.server.ejb.externalclient.ClientInfo;
import com.alvilin.server.ejb.externalclient.ExternalTaskData;

import java.util.List;
import java.util.Map;

/**
 * The annotation binds this delegate to the EJB_EXTERNAL_CLIENT_SERVICES JNDI constant and to the
 * named remote interface. ExternalClientServicesDelegateDefault implements it either in process or
 * through that EJB. It passes the same arguments in the same order to the remote bean, so a
 * signature change here has to be carried into both. That class also turns any failure into a
 * BusinessDelegateException, so callers see that type even though only AlraNoException is
 * declared here.
 */
@DelegateBean(
    jndiConstant="EJB_EXTERNAL_CLIENT_SERVICES", 
    remoteInterfaceName = "com.alvilin.server.ejb.externalclient.ExternalClientServices")
public interface ExternalClientServicesDelegate extends AbstractDelegate
{

  /**
   * Property name for accessing ExternalActivityData in task. Use it with prefix BPD_ACTIVITY_OUTPUTS.taskExternalActivity 
   */
  public static final String PROP_TASK_EXTERNAL_ACTIVITY = "taskExternalActivity";
  /**
   * A plain string key that sits alongside PROP_TASK_EXTERNAL_ACTIVITY. Anything that uses the
   * literal instead of the constant depends on this exact text.
   */
  public static final String PROP_TASK_EXTERNAL_ACTIVITY_DATA = "taskExternalActivityData";

  /**
   * Executes a saved search with the given id for the given clientInfo.
   * The clientInfo MUST have a TWUser as credential.
   * 
   * @param savedSearchId
   * @param clientInfo
   * @param useTotal if true the total number of records in 
   *        the result set is generated and returned.
   * @throws AlraNoException
   */
  public java.util.List<Map<String,Object>> executeSavedSearch( ID<POType.SavedSearch> savedSearchId, 
                                                  ClientInfo clientInfo, 
                                                  boolean useTotal ) 
    throws AlraNoException;
  
  
  /**
   * Completes the task with the TaskId from the caller Id. Optionally 
   * provides values for start attributes and input attributes.
   * Optionally takes data objects to be used as as values for input attributes.
   * @param taskId the task to be completed
   * @param userId if the task is claimed, this userId must be the same as the claimer. if the task is unclaimed, this 
   * userId should be some userId in the complete/manage role for the task assigned role.
   * @param outputValues a map of valueName (output attribute name) to a value. The values types must 
   * match the type of the output attribute.
   * @param inputDocuments an ordered list of data objects containing contents for the input attributes.
   * @param clientInfo the clientInfo for this task. It must contain a TWUser in its credentials
   * @throws AlraNoException
   */
  public void completeTask( ID<POType.Task> taskId,  ID<POType.User> userId,
                            Map<String,Object>  outputValues, List<Document> inputDocuments,
                            ClientInfo clientInfo)
    throws AlraNoException; 

  /**
   * Generates the XSD for a TWClass
   * @param classId
   * @return DTD of the TWClass
   * @throws AlraNoException
   */
  public String exportXMLSchema(ID<POType.TWClass> classId) throws AlraNoException;

  /**
   * Start a BPD with the given inputs. 
   * All output data objects in start events must accept values in the inputValues and data objects lists
   * indicated by their values at the time of the map. If you provide several values for the same 
   * variable, an exception will be thrown 
   * @param versioningContext
   * @param processReference the process reference for the running BPDInstance. It can be either
   * a reference by id or a reference by name, but the name must be fully qualified. 
   * A fully qualified name consists of a namespace/name combination. For instance, if you want
   * to run a BPD called a BPD called "name" in namespace 1.0 you would do:
   * Reference<BPD> ref = new Reference<BPD>(BPD.class, "name", "1.0");
   * @param inputValues the values for the input properties 
   * (Attribute has targetRole="input" and targetType="start").
   * @param dataObjects the values for the input data objects 
   * (Attributes that are of a twclass type and targetRole="input" and targetType="start").
   *        These are matched positionally with the input data object attributes that must be taken care of.
   *        For instance, your process might have a String attribute an a twclass attribute as the only input
   *        attributes for the process. If the twclass attribute comes before the String attribute in the IO Spec
   *        tab, then the List<TWData> list must contain for its first element an instance of the twclass that 
   *        the attribute corresponds to. The elements of this list are completely positional.  In the previous example,
   *        if there were more than one twclass attribute the list of data would still have to be in the same positional relative order
   *        that it is in the IO Spec tab. If the first element of the list has a ConceptType != "TWClass" then an excpetion
   *        will be thrown.
   * @param clientInfo
   * @return the ID of the process instace
   * @throws AlraNoException
   */
  public ID<POType.BPDInstance> startProcess( VersioningContext versioningContext,
                                       Reference<POType.BPD> processReference,                                         
                                       Map<String,Object> inputValues, 
                                       List<Document> dataObjects,
                                       ClientInfo clientInfo )
    throws AlraNoException;

  /**
   * Loads external task data.
   * 
   * @param taskId
   * @throws AlraNoException
   */
  public ExternalTaskData loadExternalTaskData(ID<POType.Task> taskId) throws AlraNoException;

  
  /**
   * Starts the task for the given user.
   * 
   * @param taskId
   * @param userId
   * @param clientInfo
   * @throws AlraNoException
   */
  public void startTask(ID<POType.Task> taskId, ID<POType.User> userId, ClientInfo clientInfo) throws AlraNoException;
}
