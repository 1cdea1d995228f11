package com.alvilin.portal.utils;

import com.ibm.xml.xapi.XFactory;
import com.ibm.xml.xapi.XSLTExecutable;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDTokenSnapshot;
import com.alvilin.client.delegate.BPDEngineServicesDelegateFactory;
import com.alvilin.client.delegate.BPDInstanceAPIDelegate;
import com.alvilin.client.delegate.BPDInstanceAPIDelegateFactory;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.SearchAPIFacadeDelegate;
import com.alvilin.client.delegate.SearchAPIFacadeDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.data.criticalpath.CPPathData;
import com.alvilin.psapi.data.BPD;
import com.alvilin.server.ejb.bpd.BPDInstanceDescriptor;
import com.alvilin.server.ejb.bpd.BPDInstanceDescriptorNode;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.xml.sax.InputSource;

/**
 * Builds BPD XML annotated with halos (token positions and critical path flows) and renders it to
 * SVG through the bpd-svg.xsl stylesheet.
 */
public class BPDToSVG {
    private static final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(BPDToSVG.class);

    private  static final String ANNOTATION_ELEMENT = "annotations";
    private static final String HALO_ELEMENT = "halo";
    private static final String FLOW_OBJECT_ID_ATTRIBUTE = "flow-object-id";
    private static final String TOKEN_ID_ATTRIBUTE = "token-id";
    private static final String INSTANCE_ID_ATTRIBUTE = "instance-id";
    private static final String DATA_ELEMENT = "data";

    /**
     * Transforms the given XML into SVG using the script/bpd-svg.xsl stylesheet.
     * @param mainElement the root element for the XML to process (probably a data element)
     * containing the XML data and halo annotations.
     * @return the SVG representation of the BPD.
     */
    public static String bpdXMLToSVG(Element mainElement) throws Exception {
        // The stylesheet is looked up, read and prepared again on every call.
        URL xslUrl = Thread.currentThread().getContextClassLoader().getResource("script/bpd-svg.xsl");
        XFactory factory = XFactory.newInstance();
        StreamSource source = new StreamSource(new File(xslUrl.getFile()));
        // With the system id set, relative references inside the stylesheet resolve against its
        // URL.
        source.setSystemId(xslUrl.toString());
        XSLTExecutable xsltExecutable = factory.prepareXSLT(source);

        String bpdXML = XMLUtilities.getXMLAsString(mainElement);
        if (logger.isDebugEnabled()) {
            logger.debug("bpdXML = " + bpdXML);
        }

        Source src = new SAXSource(new InputSource(new StringReader(bpdXML)));
        StringWriter out = new StringWriter();
        Result dst = new StreamResult(out);
        xsltExecutable.execute(src, dst);

        return out.toString();
    }

    /**
     * Depth-first search. The node itself is tested first, then only type 3 children are searched.
     * A BPD nested in several places yields one node per occurrence.
     */
    private static void findBpdInstanceNodeByBpdId(BPDInstanceDescriptorNode bpdNode, ID<POType.BPD> bpdIdToFind, List<BPDInstanceDescriptorNode> resultNodes) {
    	if(bpdNode.getBpdId().equals(bpdIdToFind)) {
    		resultNodes.add(bpdNode);
    	}

    	if(bpdNode.getChildren() != null) {
    		for(Object child : bpdNode.getChildren()) {
    			BPDInstanceDescriptorNode current = (BPDInstanceDescriptorNode) child;
    			// type 3: nested BPD node
    			if(current.getType() == 3) {
    				findBpdInstanceNodeByBpdId(current, bpdIdToFind, resultNodes);
    			}
    		}
    	}
    }

    public static String getBpdXml(BigDecimal[] instanceIds, ID<POType.BPD> bpdId) throws Exception {
    	return getBpdXml(instanceIds, bpdId, null, null);
    }

    /**
     * instanceIds must have at least one element, because index 0 is read. Halos from every
     * instance collect in a single annotations element.
     */
    public static String getBpdXml(BigDecimal[] instanceIds, ID<POType.BPD> bpdId, String parentGUID, CPPathData cpData) throws Exception {
        if(instanceIds == null) {
            throw new IllegalArgumentException("Parameter 'instanceIds' can't be null");
        }
        if(bpdId == null) {
            throw new IllegalArgumentException("Parameter 'bpdId' can't be null");
        }

		Element annotationsElement = new Element(ANNOTATION_ELEMENT);

        // The BPD XML is loaded in the root versioning context of the first instance only.
        VersioningContext context = getRootBPDNode(instanceIds[0]).getInstanceDescriptor().getRootVersioningContext();
        Element bpdElement;
        try {
            bpdElement = getBPDXmlElementById(context, bpdId);

        } catch (JDOMException e) {
            throw AlraNoException.asAlraNoException(e);
        }

		// An instance whose tree does not contain bpdId adds no halos.
		for (BigDecimal instanceId : instanceIds)  {
	    	List<BPDInstanceDescriptorNode> foundBpdNodes = new ArrayList<BPDInstanceDescriptorNode>(10);
			BPDInstanceDescriptorNode currentNode = getRootBPDNode(instanceId);
	    	findBpdInstanceNodeByBpdId(currentNode, bpdId, foundBpdNodes);

	    	if(foundBpdNodes.size() > 0) {
	    		for(BPDInstanceDescriptorNode foundBpdNode : foundBpdNodes) {
	    			fillAnnotations(foundBpdNode, annotationsElement);
	    		}
	    	}
		}

        if(cpData != null) {
            // The assert only runs when assertions are enabled. The critical path lookup uses
            // parentGUID, not an instance id.
            assert instanceIds.length == 1 : "Critical path should be calculated for 1 instance only, not for " + instanceIds.length;
            fillCriticalPathAnnotations(parentGUID, cpData, annotationsElement);
        }

        // Here annotations become the last child of the BPD element itself. bpdInstanceToSVG
        // instead puts both under a separate data element.
        bpdElement.addContent(annotationsElement);

        return XMLUtilities.getXMLAsString(bpdElement);
    }

    /**
     * Returns common BPD ID if the same BPD is inspected in all instances
     * @param instanceIds instance IDs
     * @return common BPD ID, or null if instances have different BPDs
     * @throws AlraNoException on any Team Works error
     */
    public static ID<POType.BPD> getCommonBpdID(BigDecimal[] instanceIds) throws AlraNoException {
        SearchAPIFacadeDelegate searchAPI = SearchAPIFacadeDelegateFactory.getInstance().newInstance();

        BPD commonBPD = null;

        for (BigDecimal instanceId : instanceIds) {
            BPD bpd = searchAPI.findBPDByBPDInstanceId(instanceId);
            if (commonBPD == null) {
                commonBPD = bpd;
            }//We have found only one BPD

            if (!bpd.equals(commonBPD)) {
                return null;
            }//Different BPDs have been found
        }
        return Reference.getTargetId(commonBPD.getBpdReference());
    }

    /**
     * Walks the descriptor tree: root, then its first child (execution tree), then that node's
     * first child, which is the root BPD node. Both lists must be non-empty.
     */
    private static BPDInstanceDescriptorNode getRootBPDNode(BigDecimal instanceId) throws AlraNoException {
        BPDInstanceDescriptor instanceDescriptor = BPDEngineServicesDelegateFactory.getInstance().newInstance().describeBPDExecutionContext(new BPDInstanceId(instanceId));

        BPDInstanceDescriptorNode executionContextNode = instanceDescriptor.getRoot();
        BPDInstanceDescriptorNode execTreeNode = executionContextNode.getChildren().get(0); // 'execution context' node contains only 'execution tree' node

        return execTreeNode.getChildren().get(0);
    }

    /**
     * Finds all tokens located on flow objects of the given BPD node.
	 * Then these halos are added to "annotationsElement" element.
     * @param rootBPD the BPD to fill annotations for
     * @param annotationsElement XML element to add annotation to
     */
    private static void fillAnnotations(BPDInstanceDescriptorNode rootBPD, Element annotationsElement) {
	    if(rootBPD == null || annotationsElement == null) {
	        throw new IllegalArgumentException("Arguments 'rootBPD' and 'annotationsElement' can't be null");
	    }
	    if(rootBPD.getChildren() == null) {
	        return;
	    }

	    for(Object child : rootBPD.getChildren()) {
			BPDInstanceDescriptorNode current = (BPDInstanceDescriptorNode) child;
			// type 4: token container node
			if(current.getType() == 4) {
				if(current.getChildren() != null) {
					for(Object tokenObj : current.getChildren()) {
						BPDInstanceDescriptorNode tokenDescriptor = (BPDInstanceDescriptorNode) tokenObj;
						BPDTokenSnapshot token = (BPDTokenSnapshot) tokenDescriptor.getData();

						Element halo = new Element(HALO_ELEMENT);
						halo.setAttribute(FLOW_OBJECT_ID_ATTRIBUTE, token.getLocationId().getObjectId());

						halo.setAttribute(TOKEN_ID_ATTRIBUTE, token.getTokenId());
						halo.setAttribute(INSTANCE_ID_ATTRIBUTE, token.getBpdInstanceId().getData().toString());
						annotationsElement.addContent(halo);
					}
				}
			}
		}
    }

    /**
     * Critical path halos carry only flow-object-id, with no token or instance id.
     */
    private static void fillCriticalPathAnnotations(String parentGUID, CPPathData cpData, Element annotationsElement) throws Exception {
        BPDInstanceAPIDelegate delegate = BPDInstanceAPIDelegateFactory.getInstance().newInstance();
        List<String> criticalPathFlows = delegate.getCriticalPathFlows(cpData, parentGUID);

        for (String flowId : criticalPathFlows) {
            Element halo = new Element(HALO_ELEMENT);
            halo.setAttribute(FLOW_OBJECT_ID_ATTRIBUTE, flowId);

            annotationsElement.addContent(halo);
        }
    }

    /**
     * Returns an SVG representation for a BPD diagram, highlighted with tokens
     * @param instanceId root instance
     * @param requestedBpdId descendant BPD ID
     * @return SVG built from instance halo annotations and XML data for the 'requestedBpdId' or root BPD instance (if 'requestedBpdId' == null)
     * @throws Exception on all errors
     */
    public static String bpdInstanceToSVG(BigDecimal instanceId, ID<POType.BPD> requestedBpdId) throws Exception {
    	return bpdInstanceToSVG(instanceId, requestedBpdId, null, null);
    }

    /**
     * Returns an SVG representation for a BPD diagram, highlighted with tokens
     * @param instanceId root instance
     * @param requestedBpdId descendant BPD ID
     * @return SVG built from instance halo annotations and XML data for the 'requestedBpdId' or root BPD instance (if 'requestedBpdId' == null)
     * @throws Exception on all errors
     */
    public static String bpdInstanceToSVG(BigDecimal instanceId, ID<POType.BPD> requestedBpdId, String parentGUID, CPPathData cpData) throws Exception {
        if(instanceId == null) {
            throw new IllegalArgumentException("Parameter 'instanceId' can't be null");
        }

	    BPDInstanceDescriptorNode rootBpdInstanceNode = getRootBPDNode(instanceId);
	    ID<POType.BPD> rootBPDId = rootBpdInstanceNode.getBpdId();

	    Element bpdElement;
	    Element annotationsElement = new Element(ANNOTATION_ELEMENT);

	    if(requestedBpdId == null) {
	    	bpdElement = getBPDXmlElementById(rootBpdInstanceNode.getInstanceDescriptor().getRootVersioningContext(),rootBPDId);
	    	fillAnnotations(rootBpdInstanceNode, annotationsElement);
		} else {
	    	List<BPDInstanceDescriptorNode> foundBpdNodes = new ArrayList<BPDInstanceDescriptorNode>();

            // Even a nested BPD is loaded in the root instance's versioning context.
            bpdElement = getBPDXmlElementById(rootBpdInstanceNode.getInstanceDescriptor().getRootVersioningContext(),requestedBpdId);

	    	findBpdInstanceNodeByBpdId(rootBpdInstanceNode, requestedBpdId, foundBpdNodes);

	    	if(foundBpdNodes.size() > 0) {
	    		for(BPDInstanceDescriptorNode foundBpdNode : foundBpdNodes) {
	    			fillAnnotations(foundBpdNode, annotationsElement);
	    		}
	    	}
		}

        if(cpData != null) {
            fillCriticalPathAnnotations(parentGUID, cpData, annotationsElement);
        }

        Element mainElement = new Element(DATA_ELEMENT);
	    mainElement.addContent(annotationsElement);
	    mainElement.addContent(bpdElement);

        return bpdXMLToSVG(mainElement);
    }

    /**
     * Loads the root BPD of the given instance.
     * @param context the versioning context to load the BPD from
     * @param instanceId the instance ID of the root diagram.
     * @return the BPD of the root node of the instance.
     * @throws Exception on all errors
     */
    public static BPDBusinessProcessDiagramImpl getRootBPD(VersioningContext context, BigDecimal instanceId) throws Exception {
        BPDInstanceDescriptorNode rootBPD = getRootBPDNode(instanceId);
        ID<POType.BPD> rootBPDId = rootBPD.getBpdId();

        return BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(context,rootBPDId);
    }

    private static Element getBPDXmlElementById(VersioningContext versioningContext, ID<POType.BPD> bpdId) throws AlraNoException, JDOMException, BpmnException {
        return XMLUtilities.stringToElement(ClientServicesDelegateFactory.getInstance().newInstance().getBPDXML(versioningContext,bpdId)).detach();
    }

}
