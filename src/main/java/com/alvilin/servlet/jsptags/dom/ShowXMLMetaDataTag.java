package com.alvilin.servlet.jsptags.dom;

import com.alvilin.client.LocaleUtils;
import com.alvilin.core.XMLUtilities;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.server.core.Messages;
import com.alvilin.servlet.exceptions.LswTagException;
import com.alvilin.servlet.jsptags.ContextTagSupport;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Logger;
import org.jdom.Element;

/** tag to output an xml comment containing xml meta data for the runtime.
 */
public class ShowXMLMetaDataTag extends ContextTagSupport {
	
	private static final Logger log = Logger.getLogger(ShowXMLMetaDataTag.class);

	public static final String TAG_NAME = "ShowXMLMetaDataTag";
	
	// tag attributes
	public static final String ATTR_TYPE = "zType";
	public static final String ATTR_SHOW_IN_XML_COMMENT = "zShowInXmlComment";
	public static final String ATTRIBUTE_NAMES[] = { ATTR_TYPE, ATTR_SHOW_IN_XML_COMMENT };
	
	// type values
	private static final String COACH_TYPE = "Coach";
	private static final String CUSTOM_FORM_TYPE = "CustomForm";
	private static final String EM_STATUS_REPORT_TYPE = "em-status-report";
	
	// member variables
	private String type = null;
	private boolean zShowInXMLComment = true;
	private List elements = null;

	/**
	 * @param type
	 */
	public void setZType( String type ) {
		this.type = type;
	}
	
	/**
	 * @return the type
	 */
	public String getZType() {
		
		return type;
	}
	

	/**
	 * Writes out the meta data if the server is configured to show it.
	 * @throws javax.servlet.jsp.JspTagException if the type is unknown or there's a problem finding the attribute context variable
	 */
	public int doStartTag() throws JspTagException {
		
		// When the metadata is not to be shown, the tag writes nothing and skips its body.
		if ( !showXML() ) {
			
			if ( log.isDebugEnabled() ) {
				
				log.debug("doStartTag - not showing xml");
			}
			
			return SKIP_BODY;
		}
		
		// no body
		String type = getZType();
		String path = null;
		
		// Each accepted type picks the context variable path read below. The match is case
		// sensitive, and any other value fails the tag with a localized message.
		if (type.equals(COACH_TYPE)) {
			path = "Coach";

		} else if (type.equals(CUSTOM_FORM_TYPE)) {
			path = "CaptureAdditionalParameters";

		} else if (type.equals(EM_STATUS_REPORT_TYPE)) {
			path = EM_STATUS_REPORT_TYPE;
			
		} else {
			String msg = Messages.getMessage(LocaleUtils.getCurrentUserLocale(),
					"ShowXMLMetaDataTag.UnknownTypeValue", type);
			
			throw new LswTagException(log, msg);
		}
		
		elements = getVariableValues(path);
		// Only the first element found is written. An empty result writes nothing.
		if (!elements.isEmpty()) {
			Element element = (Element) elements.get(0);
			String theXML = XMLUtilities.getXMLAsString(element);			
			outputXML(type, theXML);
		}
		
		return SKIP_BODY;
	}

	/**
	 * Return <code>true</code> if the server configuration is set to display the xml metadata
	 * in the jsp output
	 * 
	 * @return
	 */
	private boolean showXML() {
		
        // Shown only when the feature is enabled and either no role is configured or the session's
        // role membership list contains that role. A missing membership list means it is not
        // shown.
        if(TWConfiguration.getInstance().getServer().getShowXmlMetaData().isEnabled()) {
        	
        	String roleName = TWConfiguration.getInstance().getServer().getShowXmlMetaData().getShowXmlMetaDataRole();
        	
        	if (roleName == null) {
        		
        		return true;
        		
        	} else {

        		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
        		List memberRoles = (List) request.getSession().getAttribute("com.alvilin.USER_ROLE_MEMBERSHIP");
        		if (memberRoles != null && memberRoles.contains(roleName)) {
        			return true;
        		}
        	}
        } 
        
        return false;
	}

	/**
	 * @param type
	 * @param theXML
	 * @throws LswTagException
	 */
	private void outputXML(String type, String theXML) throws LswTagException {
		
		JspWriter out = pageContext.getOut();
		try {
			// With the flag on, which is the default, the webui block is wrapped in an HTML
			// comment and a tw:xmlData element. It then stays in the page source without being
			// rendered.
			if (zShowInXMLComment)  {
				out.println("<!--");
			    out.println("<tw:xmlData>");			
			}
			out.print("<webui type=\"");
			out.print(type);
			out.println("\">");
			out.println(theXML);
			out.println("</webui>");
			if (zShowInXMLComment) {				
			    out.println("</tw:xmlData>");			
			    out.println("-->");
			}
		} catch (IOException e) {
			
			throwException(log, "servlet.jsptags", "1", new Object[] { getTagName() });		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.alvilin.servlet.jsptags.ContextTagSupport#release()
	 */
	public void release() {
		
		// Clears the per-use state before the superclass release. The comment flag keeps its last
		// value.
		type = null;
		elements = null;
		super.release();
	}
	
	/* (non-Javadoc)
	 * @see com.alvilin.servlet.jsptags.LswTagSupport#getTagName()
	 */
	public String getTagName() {
		return TAG_NAME;
	}
	
	
	public boolean getZShowInXmlComment () {
		return zShowInXMLComment;
	}
	
	public void setZShowInXmlComment (boolean showInXMLComment) {
	
		this.zShowInXMLComment = showInXMLComment;
	}
}
