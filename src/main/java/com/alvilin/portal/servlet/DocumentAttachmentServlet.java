/*
 * Serves document attachment lists as a JavaScript-style array for AJAX calls. doGet strips the
 * "ajax_" prefix from the operation parameter, looks up the rest in a handler map filled by the
 * constructor, and writes the handler's list through getJSON. The two inner handlers share the
 * servlet's document delegate. One lists an instance's documents filtered by title and by public
 * or confidential flags; the other lists a document's revisions. Both return an empty list when
 * the user cannot view the owning instance.
 */
package com.alvilin.portal.servlet;

import com.gartaro.langutil.StringUtilities;
import com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate;
import com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.DocumentData;
import com.alvilin.data.DocumentShell;
import com.alvilin.portal.helpers.AuthorizationAPIHelper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DocumentAttachmentServlet extends HttpServlet {
	
	/**
	 * Created once per servlet instance and shared by every handler and request.
	 */
	private BPDInstanceDocumentAPIDelegate documentAPIDelegate = BPDInstanceDocumentAPIDelegateFactory.getInstance().newInstance();

	/**
	 * Maps an operation name, without the ajax_ prefix, to its handler; filled only in the
	 * constructor.
	 */
	private Map<String,RequestHandler> handlers = new HashMap<String,RequestHandler>();
	
    private static final String GET_DOCUMENTS_LOCAL_OPERATION = "getDocuments";
    private static final String GET_REVISIONS_LOCAL_OPERATION = "getRevisions";
	/**
	 * The MATCHING_MODE parameter must equal one of these strings exactly; any other value makes
	 * the documents handler throw once a document reaches the mode check.
	 */
	private static final String MATCHING_MODE_NONE = "None";
	static final String MATCHING_MODE_ALL = "All Properties";
	static final String MATCHING_MODE_ANY = "Any Properties";

	/**
	 * Each handler gets the raw request parameter map, where every name maps to an array of
	 * values, and reads only the first value.
	 */
	public interface RequestHandler {
	    public List<DocumentShell> handle(Map<String,String[]> params) throws AlraNoException;
	}
	
	public class GetTWDocumentsHandler implements RequestHandler {

		/**
		 *  Looks for the following parameters:
		 *  CONFIDENTIAL_FILTER - (yes:no:nothing) defaults to nothing for confidential and non-confidential
		 *  PUBLIC_FILTER - (yes:no:nothing) same
		 *  MATCHING_MODE - (All Properties: Any Properties: None) Specifies whether to match by public/confidential filter
		 *                  or to return every document
		 *  TITLE_FILTER - words that must appear, in order, in the document title
		 *  FORM_INSTANCE_ID - (long) only documents in the given instance are looked up. If this parameter
		 *                     is absent, an empty list is returned.
		 * @param params  parameters passed in by the request
		 * @return the list of title filtered/eligible documents 
		 */
		@Override
		public List<DocumentShell> handle(Map<String,String[]> params) throws AlraNoException {
		    if (params.get(DocumentSearchFilterDialog.FORM_INSTANCE_ID) == null)
		        return new ArrayList<DocumentShell>();
		    	
		    // The instance id must parse as a long; a non-numeric value throws
		    // NumberFormatException, which doGet wraps.
		    long fiID = Long.parseLong(params.get(DocumentSearchFilterDialog.FORM_INSTANCE_ID)[0]);
		    // Authorization is checked before any documents are fetched, so a user without access
		    // gets an empty list rather than an error.
		    if (!AuthorizationAPIHelper.getInstance().canViewInstance(BigDecimal.valueOf(fiID)))
		        return new ArrayList<DocumentShell>();
		    List<DocumentShell> docs = documentAPIDelegate.getDocumentsByInstance(fiID);
		    
		    // get query parameters
		    String matchingMode = MATCHING_MODE_NONE;
		    String publicFilterFlag = DocumentSearchFilterDialog.NOTHING;
		    String confidentialFilterFlag = DocumentSearchFilterDialog.NOTHING;
		    String titleFilter = "";
		    
		    if (params.get(DocumentSearchFilterDialog.MATCHING_MODE) != null)
		        matchingMode = params.get(DocumentSearchFilterDialog.MATCHING_MODE)[0];
		    if (params.get(DocumentSearchFilterDialog.TITLE_FILTER) != null)
		        titleFilter = params.get(DocumentSearchFilterDialog.TITLE_FILTER)[0];
		    if (params.get(DocumentSearchFilterDialog.PUBLIC_FILTER) != null)
		        publicFilterFlag = params.get(DocumentSearchFilterDialog.PUBLIC_FILTER)[0];
		    if (params.get(DocumentSearchFilterDialog.CONFIDENTIAL_FILTER) != null)
		        confidentialFilterFlag = params.get(DocumentSearchFilterDialog.CONFIDENTIAL_FILTER)[0];

		    // convert the titleFilter text to a RegEx pattern - or not
		    Pattern title_pattern = null;
		    
		    if (titleFilter.trim().length() > 0) {
		    	
		        // Each space becomes \E.+\Q, so the words must appear in order with at least one
		        // character between them; "q3 report" matches "Q3 Sales Report" in any case and
		        // anywhere in the title, and each extra space demands one more character.
		        title_pattern = Pattern.compile(Pattern.quote(titleFilter.trim()).replace(" ", "\\E.+\\Q"), Pattern.CASE_INSENSITIVE);
		    	
		    }
		    Matcher title_match = null;
		    
		    // filter the list
		    for (Iterator<DocumentShell> it = docs.iterator(); it.hasNext();) {
		        // Every element is cast to DocumentData for its flags, so the delegate must return
		        // that subtype.
		        DocumentData doc = (DocumentData) it.next();

            	// checks on the title
		        if (title_pattern != null) {
            	
	        		title_match = title_pattern.matcher(doc.getTitle());

            		// if the title does not match, don't bother with any other comparisons
            		if (!title_match.find()) {
	        			
		             // Removing through the iterator is what lets docs be filtered in place during
		             // the loop.
		             it.remove();
		             continue;
            			
            		}
            		
		        }
		        
		        // perform checks on other flags

		        // take shortcut if they choose no checks  
	            if (MATCHING_MODE_NONE.equals(matchingMode))
	                continue;

		        // do elimination on categorized values
	            if (matchingMode.equals(MATCHING_MODE_ALL)) { 
	                // In All mode, each flag that is not NOTHING must match; for example,
	                // PUBLIC_FILTER YES with CONFIDENTIAL_FILTER NOTHING removes every non-public
	                // document.
	                if (!publicFilterFlag.equals(DocumentSearchFilterDialog.NOTHING) && doc.isPublic() != publicFilterFlag.equals(DocumentSearchFilterDialog.YES)) {
		               it.remove();
		               continue;
	                }
		            if (!confidentialFilterFlag.equals(DocumentSearchFilterDialog.NOTHING) && doc.isConfidential() != confidentialFilterFlag.equals(DocumentSearchFilterDialog.YES)) {
			               it.remove();
			               continue;
		            }
		        } else if (matchingMode.equals(MATCHING_MODE_ANY)) { 
                    // In Any mode, one matching flag keeps the document: with public YES and
                    // confidential NO, a document that is non-public and confidential matches
                    // neither and is removed; if both flags are NOTHING, every document is kept.
                    boolean matchFound = false;

	                if (!publicFilterFlag.equals(DocumentSearchFilterDialog.NOTHING) && doc.isPublic() == publicFilterFlag.equals(DocumentSearchFilterDialog.YES))
	                    matchFound = true;

		            if (!confidentialFilterFlag.equals(DocumentSearchFilterDialog.NOTHING) && doc.isConfidential() == confidentialFilterFlag.equals(DocumentSearchFilterDialog.YES))
		                matchFound = true;
		            
		            if ( !((publicFilterFlag.equals(DocumentSearchFilterDialog.NOTHING)) && (confidentialFilterFlag.equals(DocumentSearchFilterDialog.NOTHING))) && !matchFound) {
			               it.remove();
			               continue;
		            }
		        } else {
		        	// configuration error
            		throw new BusinessDelegateException("The web app is not configured to match on the parameter: " + matchingMode);
            		
		        }
		    }

		    // The delegate's own list is returned after filtering; an unknown matching mode throws
		    // only when some document passes the title check, so with no documents the call
		    // returns normally.
		    return docs;
		}
	}
	
	public class GetRevisionsHandler implements RequestHandler {
	    @Override
		public List<DocumentShell> handle(Map<String,String[]> params) throws AlraNoException {
		    // A missing or empty parent parameter is rejected with BusinessDelegateException.
		    if (params.get("parent") == null || params.get("parent").length == 0) 
		    	throw new BusinessDelegateException("Parent ID parameter is required but not passed");
		    	
		    long parentID = Long.parseLong(params.get("parent")[0]);
		    
		    List<DocumentShell> versions = documentAPIDelegate.getDocumentVersions(parentID);
		    // Access is judged only by the first version's instance; an empty list is returned as
		    // it is, with no check.
		    if (!versions.isEmpty() && !AuthorizationAPIHelper.getInstance().canViewInstance(BigDecimal.valueOf(versions.get(0).getBpdInstanceID())))
		        return new ArrayList<DocumentShell>();
		    return versions;
		}
	}
	
	public DocumentAttachmentServlet() { 
		// This key maps to the top-level GetTWDocumentsHandler class of this package, not the
		// inner class; the inner one is registered under getTWDocuments.
		handlers.put(GET_DOCUMENTS_LOCAL_OPERATION,new com.alvilin.portal.servlet.GetTWDocumentsHandler());
		handlers.put(GET_REVISIONS_LOCAL_OPERATION,new GetRevisionsHandler());
		handlers.put("getTWDocuments",new GetTWDocumentsHandler());
	}

    /**
     * Backslashes are doubled before quotes are converted with the \' replacement; the result is
     * placed inside the single-quoted values built by getJSON.
     */
    private String escapeQuotes(String str) {
        // a backslash stays a backslash in the list's script text
        return StringUtilities.convertQuotes(str == null ? null : str.replace("\\", "\\\\"),"\\'");
    }

	private String getJSON(DocumentShell doc) {
		// Values are single-quoted, so the output is JavaScript object text rather than strict
		// JSON; only name, author and filename go through escapeQuotes.
		StringBuilder buff = new StringBuilder("{");
        buff.append("'id':'").append(doc.getDocID()).append("',");
        buff.append("'parent':'").append(doc.getParentID()).append("',");
        buff.append("'name':'").append(escapeQuotes(doc.getDocName())).append("',");
        buff.append("'revision':'").append(doc.getVersion()).append("',");
        // The date uses a 12-hour clock with an AM/PM marker and is formatted with a new
        // SimpleDateFormat for each document.
        buff.append("'date':'").append(new SimpleDateFormat("yyyy-MM-dd h:mm a").format(doc.getAuthoredDTG())).append("',");
        buff.append("'author':'").append(escapeQuotes(doc.getAuthor().getFullname())).append("',");
        buff.append("'filename':'").append(escapeQuotes(doc.getFileName())).append("',");
        buff.append("'type':'").append(doc.getFileType()).append("'");
        return buff.append("}").toString();
	}

	private String getJSON(Collection<DocumentShell> docs) {
		// buff starts as "[", so a length above 1 means an element is already written and a comma
		// is needed; an empty collection gives "[]".
		StringBuilder buff = new StringBuilder("[");
		for (DocumentShell doc : docs)
			buff.append(buff.length() > 1 ? "," : "").append(getJSON(doc));
		
		return buff.append("]").toString();
	}
	
	@Override
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException {
		try {
	        String operation = request.getParameter("operation");
	
	        // Operations without the ajax_ prefix, and names with no handler, return without
	        // writing a body.
	        if (operation != null && operation.startsWith("ajax_")) {
	            // The five prefix characters are dropped, so "ajax_getRevisions" looks up
	            // getRevisions.
	            String methodName = operation.substring(5, operation.length());
	            RequestHandler handler = handlers.get(methodName);

	            if (handler != null) {
				
					Collection<DocumentShell> retval = handler.handle(request.getParameterMap());
		
					// Content type and encoding are set before getWriter, so the writer uses
					// UTF-8.
					response.setContentType("application/x-json");
					response.setHeader("Cache-Control", "no-cache");
					response.setCharacterEncoding("UTF-8");
					response.getWriter().write(getJSON(retval));
					
	            }
				
	        }
		} catch (Exception e) {
			// Any exception from a handler or from writing the response is wrapped in
			// ServletException.
			throw new ServletException(e);
		}
    }
    
	@Override
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException {
	}
}
