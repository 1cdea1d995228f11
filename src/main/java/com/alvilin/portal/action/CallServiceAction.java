/*
 * Runs a workflow service named by reference or by name within a given snapshot and returns its
 * outputs as XML. Form fields are checked, the service is resolved and loaded, and its process
 * type is checked against the configured valid services. Matching XML input is then turned into
 * "local." variables. A remote workflow manager bean is created, run and removed, and the output
 * variables are serialized into a string. That string is stored in the request attribute
 * "xmlResponse" before forwarding to "SUCCESS".
 */
package com.alvilin.portal.action;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.EJBWorkflowManagerResult;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;
import com.alvilin.core.VariableObjectSerializer;
import com.alvilin.core.XMLUtilities;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.PortalConfig;
import com.alvilin.core.config.server.ValidServices;
import com.alvilin.server.ejb.workflow.EJBWorkflowManagerHome;
import com.alvilin.server.ejb.workflow.EJBWorkflowManagerInterface;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.jdom.Element;

/**
 * The ActionForm is a DynaActionForm with the String properties input, snapshotId, serviceRef and serviceName
 */
public class CallServiceAction extends Action {

	private static final Logger log = Logger.getLogger(CallServiceAction.class);
	private static final PortalConfig portalConfig = TWConfiguration.getInstance().getServer().getPortal();
	/**
	 * Read once when the class initializes and may be null, which execute treats as no access to
	 * any service.
	 */
	private static final ValidServices callserviceValidServices = portalConfig.getCallserviceValidServices();

	public ActionForward execute(ActionMapping mapping, ActionForm actionForm, HttpServletRequest req,
			HttpServletResponse resp) throws Exception {

		DynaActionForm form = (DynaActionForm) actionForm;
		String input = form.getString("input");
		String externalSnapshot = form.getString("snapshotId");
		// A missing or empty snapshot id fails first, since the versioning context built from it
		// is needed by every lookup below.
		if (externalSnapshot == null || "".equals(externalSnapshot)) {
			log.error("Invalid snapshot id in CallServiceAction.execute: " + externalSnapshot);
			throw new AlraNoException("Invalid snapshot id: " + externalSnapshot);
		}
		ID<POType.Snapshot> snapshotId = POType.Snapshot.cast(ID.fromExternalString(externalSnapshot));
		VersioningContext vContext = VersioningContext.forSnapshot(snapshotId);
		String externalRef = form.getString("serviceRef");
		String serviceName = form.getString("serviceName");
		// At least one of serviceRef or serviceName is required; when both are given, the
		// reference is used and the name is ignored.
		if ((externalRef == null || "".equals(externalRef)) && (serviceName == null || "".equals(serviceName))) {
			log.error("Must specify a valid service name(" + serviceName + ") or a service reference(" + externalRef + ")");
			throw new AlraNoException("Must Specify a service name or a service reference");
		}
		TWProcess service = null;
		Reference<POType.TWProcess> serviceRef = null;
		if (externalRef != null && !"".equals(externalRef)) {
			serviceRef = POType.TWProcess.cast(Reference.fromExternalString(externalRef));
		}
		else {
			serviceRef = ReferenceHelper.getServiceByName(vContext, serviceName);
		}

		try {
			service = TWProcessFactory.getInstance().findByPrimaryKey(vContext, serviceRef);
		} catch(AlraNoException e) {
			log.error("Couldn't find service with reference: " + externalRef);
			throw e;
		}

		if(service == null)
			throw new AlraNoException("Service with reference '" + externalRef + "' is not found on the system");
		// Get valid service type list from configuration
		// Allow for String replacement of types
		String[] serviceList = callserviceValidServices != null ? callserviceValidServices.getValidServiceEntry() : null;
		String[] validServices = null;
		boolean validAccess = false;
		AlraNoException inValidAccessError = new AlraNoException("callService.do does not have access to invoke service.");
		boolean keyString = false;
		
		// Missing configuration or an empty list denies access outright rather than allowing
		// everything.
		if (callserviceValidServices == null || serviceList == null || serviceList.length == 0) {
			log.warn("callService.do does not have access to invoke service: " + inValidAccessError.getMessage());
			throw inValidAccessError;
		}
		else {
			// validServices runs parallel to serviceList by index, so skipped blank entries leave
			// null slots that never match below.
			validServices = new String[serviceList.length];
			for (int i=0;i<serviceList.length;i++){
				// The keywords "all" and "none" stop the scan at once and settle access, and
				// keyString marks the decision as final. For {"human", "none"}, "human" is
				// converted, then "none" sets access false and skips the type comparison.
				if(serviceList[i].equals("all")) {
					validAccess = true;
					keyString = true;
					break;
				} else if(serviceList[i].equals("none")) {
					validAccess = false;
					keyString = true;
					break;
				} 
				else if(serviceList[i] == null || serviceList[i].equals("")) {
					continue;
				} 
				else
				try {
					// Entries are lowercased before lookup; a lookup that throws
					// NullPointerException leaves the slot null instead of failing the request.
					validServices[i] = TWProcess.ServiceType.fromName(serviceList[i].toLowerCase()).getType();
				}
				catch (NullPointerException e) {
					validServices[i] = null;
				}
			}
		}
		
		String currentServiceType = service.getProcessType();
		// Runs only when no keyword decided. It compares the service's stored process type exactly
		// against the types derived from the configured names.
		if (!keyString && !validAccess) {
			for(String currentService : validServices) {
				if(currentService != null && currentServiceType.compareTo(currentService) == 0) {
					validAccess = true;
					break;
				}
			}
		}

		if (!validAccess) {
			// Converts the stored type value back to its readable name for the error message.
			String attemptedService = TWProcess.ServiceType.fromDbValue(currentServiceType).getName();
			log.error("Callservice.do is not configured to call " + serviceName + ", Config option \"callservice-valid-services\" not configured to call services of type " + attemptedService+ '.');
			throw new AlraNoException("Callservice.do is not configured to call " + serviceName + ", Config option \"callservice-valid-services\" not configured to call services of type " + attemptedService+ '.');
		}

		UserPreference up = new UserPreference();
		HashMap<String, Object> vars = new HashMap<String, Object>();
		// With empty input the service is run with no variables.
		if (input != null && !input.equals("")) {
			Map<String, TWProcessParameter> inputs = new HashMap<String, TWProcessParameter>();

			// Indexes only input-type parameters by name, so output parameters sent in the XML are
			// treated as unknown; a repeated name keeps the last parameter.
			Iterator<TWProcessParameter> iter = service.getProcessParameters().iterator();
			while (iter.hasNext()) {
				TWProcessParameter param = iter.next();
				if (TWProcessParameter.PARAMETER_TYPE_INPUT.equals(param.getParameterType())) {
					inputs.put(param.getName(), param);
				}
			}

			boolean escape = TWConfiguration.getInstance().getServer().isEscapeUserInput();
			// Reverses HTML escaping, turning "&lt;" back into "<", so the text parses as XML.
			if (escape)
				input = StringEscapeUtils.unescapeHtml(input);
			Element ele = XMLUtilities.stringToElementSecure(input);
			// Each child of the root element is one variable, identified by its "name" attribute;
			// the root element's own name is not checked.
			List<Element> invars = ele.getChildren();
			Iterator<Element> iter1 = invars.iterator();
			while (iter1.hasNext()) {
				Element v = iter1.next();
				String varname = v.getAttributeValue("name");
				// Unknown variable names are logged and skipped rather than failing the call.
				if (!inputs.containsKey(varname)) {
					log.warn("Input parameter '" + varname + "' is not defined for service '" + service.getName() + "'");
					continue;
				}
				TWProcessParameter param = inputs.get(varname);
				Reference<POType.TWClass> classRef = param.getClassRef();
				// The parameter's class reference is relative to the service, so it is prefixed
				// with the service's dependency path to resolve it in the same context.
				TWClass twClass = TWClassFactory.getInstance().findQuietlyByPrimaryKey(vContext, Reference.prepend(serviceRef.getDependencyPath(), classRef));
				// Stored with a "local." prefix, e.g. a variable named "orderId" becomes key
				// "local.orderId".
				vars.put("local." + varname, VariableObjectSerializer.deserialize(v, twClass, false, vContext, vContext));
			}
		}

		// run the process
		EJBWorkflowManagerResult processResult = null;
		// A bean is created for each request, bound to the snapshot and service; the finally block
		// removes it even when runProcess throws.
		EJBWorkflowManagerInterface ejbWorkflowManager = getEJBWorkflowManagerHome().create(vContext, BasedReference.get(vContext, serviceRef));
		try {
			processResult = ejbWorkflowManager.runProcess(vars, up, true);
		} finally {
			ejbWorkflowManager.remove();
		}
		// returnLength counts every returned variable, one output element each.
		HashMap<String, Object> outVars = (HashMap) processResult.getData();

		StringBuffer xmlResponse = new StringBuffer("<serviceResponse returnLength=\"");
		xmlResponse.append(outVars.size());
		xmlResponse.append("\">\n");
		for (String variableName : outVars.keySet()) {
			xmlResponse.append("  <output name=\"");
			xmlResponse.append(variableName);
			xmlResponse.append("\">");
			Element ele = VariableObjectSerializer.serialize(outVars.get(variableName), null, false, vContext);
			xmlResponse.append(XMLUtilities.getXMLAsString(ele));
			xmlResponse.append(" </output>\n");
		}
		xmlResponse.append("</serviceResponse>");
		// The buffer itself, not a String, is handed to the forwarded view.
		req.setAttribute("xmlResponse", xmlResponse);
		return mapping.findForward("SUCCESS");

	}

	/**
	 * Protected, so a subclass can supply the home differently; the JNDI lookup result is narrowed
	 * because the object may be a remote RMI-IIOP stub.
	 */
	protected EJBWorkflowManagerHome getEJBWorkflowManagerHome() throws NamingException, ServiceLocatorException {
		Object object = ServiceLocator.getDefaultInstance().lookup("ejb/EJBWorkflowManager");
		return (EJBWorkflowManagerHome) PortableRemoteObject.narrow(object, EJBWorkflowManagerHome.class);
	}
}
