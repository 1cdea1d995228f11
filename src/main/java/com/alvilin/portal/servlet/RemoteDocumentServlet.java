/*
 * Serves GET requests that search a remote document repository by property values, or that stream
 * one matching document back to the browser. doGet reads the "operation" parameter, strips its
 * "ajax_" prefix and sends the request to one of four handlers that the constructor registers. The
 * query handlers first resolve a snapshot into a VersioningContext and use it to dereference the
 * URL and repository name and to locate the process reference. They then build a property list and
 * a criteria string from "docprop_" parameters. The matches are returned as a single-quoted
 * JSON-style array, or the first match is fetched and written as an inline download.
 */
package com.alvilin.portal.servlet;

import com.gartaro.langutil.StringUtilities;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.client.delegate.RemoteDocumentAPIDelegate;
import com.alvilin.client.delegate.RemoteDocumentAPIDelegateFactory;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.DocumentShell;
import com.alvilin.data.ICIConnectionInfo;
import com.alvilin.data.RemoteDocument;
import com.alvilin.data.RemoteDocumentHandle;
import com.alvilin.data.RemoteDocumentShell;
import com.alvilin.utility.CipherHelper;
import com.alvilin.utility.ContentDispositionHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class RemoteDocumentServlet extends HttpServlet
{

    private static final Logger log = Logger.getLogger(RemoteDocumentServlet.class);
    /**
     * Matched against the "matching" request parameter without regard to case; any other value
     * keeps the default of matching all properties.
     */
    private static final String MATCHING_MODE_ALL = "All Properties";
    private static final String MATCHING_MODE_ANY = "Any Properties";

    /**
     * Shared by every request because the servlet holds one instance; executeQuery uses it, while
     * loadDocument asks the factory for a fresh delegate on each call.
     */
    private RemoteDocumentAPIDelegate remoteDocAPIDelegate =
        RemoteDocumentAPIDelegateFactory.getInstance().newInstance();

    /**
     * Maps an operation name, without its "ajax_" prefix, to its handler; it is filled only in the
     * constructor and only read afterwards.
     */
    private Map<String, RequestHandler> handlers = CollectionsFactory.newHashMap();

    /**
     * Each handler writes the whole response itself; doGet wraps anything it throws in a
     * ServletException.
     */
    private interface RequestHandler
    {
        void doGet(HttpServletRequest request, HttpServletResponse response) throws AlraNoException, IOException, ServletException;
    }

    /**
     * These values are the keys of the handlers map, so a client sends them with "ajax_" in front,
     * for example "ajax_getDocuments".
     */
    private static final String GET_DOCUMENTS_OPERATION = "getDocuments";
    private static final String GET_FIRST_MATCHING_DOCUMENT_OPERATION = "getFirstMatch";
    private static final String LOAD_REMOTE_DOCUMENT_OPERATION = "loadRemoteDocument";
    private static final String LOAD_TW_DOCUMENT_OPERATION = "loadTwDocument";

    /**
     * Used when "maxResultSize" is absent or is not a valid integer.
     */
    private static final int DEFAULT_MAX_RESULT_SIZE = 25;

    /**
     * Order matters, because parseFilter takes the first entry that is a prefix of the value: "<>"
     * and "<=" are tried before "<", and ">=" before ">", so "<=5" yields "<=" rather than "<"
     * with "=5" left over.
     */
    private static final List<String> ICI_OPERATORS = new ArrayList<String>();
    static {
        ICI_OPERATORS.add("=");
        ICI_OPERATORS.add("<>");
        ICI_OPERATORS.add("<=");
        ICI_OPERATORS.add("<");
        ICI_OPERATORS.add(">=");
        ICI_OPERATORS.add(">");
        ICI_OPERATORS.add("Like");
        ICI_OPERATORS.add("NotLike");
        ICI_OPERATORS.add("IsNull");
        ICI_OPERATORS.add("IsNotNull");
        ICI_OPERATORS.add("Between");
        ICI_OPERATORS.add("NotBetween");
        ICI_OPERATORS.add("In");
        ICI_OPERATORS.add("NotIn");
    }

    /**
     * Answers with a JSON-style array of every shell the query returns; an empty result yields
     * "[]".
     */
    private class GetDocumentsHandler implements RequestHandler
    {
        public void doGet(HttpServletRequest request, HttpServletResponse response) throws AlraNoException, IOException
        {
            Map<String, String[]> params = request.getParameterMap();
            // Each lookup takes the first value of a required parameter, so a missing one throws a
            // NullPointerException, which doGet turns into a ServletException.
            String snapshotIdString = params.get("snapshotId")[0];

            // these properties may contain env var references, so they need to be dereferenced
            String urlRefString = params.get("url")[0];
            String repositoryNameRefString = params.get("repositoryName")[0];

            // The context must exist before the URL and repository name are resolved, because
            // evaluateEnvVar and getBasedReference both read values through it.
            VersioningContext context = getVersioningContext(snapshotIdString);

            String url = evaluateEnvVar(context, urlRefString);
            String repositoryName  = evaluateEnvVar(context, repositoryNameRefString);

            String processIdString = params.get("processId")[0];
            BasedReference<POType.TWProcess> processRef = getBasedReference(processIdString, context);

            List<RemoteDocumentShell> docShells = executeQuery(url, repositoryName, params, context, processRef);

            // The headers are set before getWriter is called so that the UTF-8 encoding applies to
            // the writer.
            response.setContentType("application/x-json");
            response.setHeader("Cache-Control", "no-cache");
            response.setCharacterEncoding("UTF-8");
            response.getWriter().write(getJSON(docShells));
        }

    }

    /**
     * Runs the same query as GetDocumentsHandler but streams the content of the first returned
     * shell instead of listing them.
     */
    private class GetFirstMatchingDocumentHandler implements RequestHandler
    {
        public void doGet(HttpServletRequest request, HttpServletResponse response) throws AlraNoException, IOException, ServletException
        {
            Map<String, String[]> params = request.getParameterMap();
            String snapshotIdString = params.get("snapshotId")[0];

            // these properties may contain env var references, so they need to be dereferenced
            String urlRefString = params.get("url")[0];
            String repositoryNameRefString = params.get("repositoryName")[0];

            VersioningContext context = getVersioningContext(snapshotIdString);

            String url = evaluateEnvVar(context, urlRefString);
            String repositoryName  = evaluateEnvVar(context, repositoryNameRefString);

            String processIdString = params.get("processId")[0];
            BasedReference<POType.TWProcess> processRef = getBasedReference(processIdString, context);

            List<RemoteDocumentShell> docShells = executeQuery(url, repositoryName, params, context, processRef);

            // With no match, the response is an empty text/plain body rather than an error page.
            if (docShells == null || docShells.size() == 0)
            {
                log.warn("The query conditions returned no documents");
                loadBlankDocument(response);
                return;
            }

            // The credentials are decrypted a second time here because executeQuery keeps its
            // decrypted copies local.
            String username = CipherHelper.getAlranoInstance().decrypt(params.get("username")[0]);
            String password = CipherHelper.getAlranoInstance().decrypt(params.get("password")[0]);
            String userAgent = request.getHeader("User-Agent");

            ICIConnectionInfo connectionInfo = new ICIConnectionInfo(url, repositoryName, username, password);
            // Only the handle of the first shell is used, in whatever order the delegate returned
            // the results.
            loadDocument(docShells.get(0).getHandle(), connectionInfo, userAgent, response, context, processRef);
        }
    }

    /**
     * Fetches a single document by URN without any query; its parameter names differ from the
     * query handlers ("baseURL" and "user" instead of "url" and "username").
     */
    private class LoadRemoteDocumentHandler implements RequestHandler
    {
        public void doGet(HttpServletRequest request, HttpServletResponse response) throws AlraNoException, IOException, ServletException
        {
            String urlRefString = request.getParameter("baseURL");
            String snapshotIdString = request.getParameter("snapshotId");

            VersioningContext context = getVersioningContext(snapshotIdString);

            String baseURL = evaluateEnvVar(context, urlRefString);

            String processIdString = request.getParameter("processId");
            BasedReference<POType.TWProcess> processRef = getBasedReference(processIdString, context);

            // getParameter returns null for an absent parameter, and that null goes straight to
            // decrypt.
            String username = CipherHelper.getAlranoInstance().decrypt(request.getParameter("user"));
            String password = CipherHelper.getAlranoInstance().decrypt(request.getParameter("password"));
            String iciURN = request.getParameter("iciURN");
            String userAgent = request.getHeader("User-Agent");

            // No repository name is passed, so the URL and the URN identify the document alone.
            ICIConnectionInfo connectionInfo = new ICIConnectionInfo(baseURL, null, username, password);
            // Every handle field is empty except the URN, which is the only value this handler
            // receives from the request.
            loadDocument(new RemoteDocumentHandle("", "", "", iciURN, ""), connectionInfo, userAgent, response, context, processRef);
        }
    }

    /**
     * Handles the "loadTwDocument" operation: it gets shells from GetTWDocumentsHandler, picks one
     * by authored date and hands its ID to DownloadDocumentServlet.
     */
    private class LoadWleDocumentHandler implements RequestHandler
    {
        public void doGet(HttpServletRequest request, HttpServletResponse response) throws AlraNoException, IOException, ServletException
        {
            List<DocumentShell> shells = new GetTWDocumentsHandler().handle(request.getParameterMap());

            if (shells == null || shells.size() == 0)
            {
                log.warn("The query conditions returned no documents");
                loadBlankDocument(response);
                return;
            }

            // oldest first; documents without an authored date sort before all others
            Collections.sort(shells, new Comparator<DocumentShell>()
            {
                // Returns a negative value when object1 has no date and object2 has one, so
                // undated shells come before dated ones; dated shells compare by their own
                // ordering.
                public int compare(DocumentShell object1, DocumentShell object2)
                {
                    if (object1.getAuthoredDTG() == null && object2.getAuthoredDTG() == null)
                    {
                        return 0;
                    }
                    else if (object1.getAuthoredDTG() == null)
                    {
                        return -1;
                    }
                    else if (object2.getAuthoredDTG() == null)
                    {
                        return 1;
                    }
                    return object1.getAuthoredDTG().compareTo(object2.getAuthoredDTG());
                };
            });

            // The list is in ascending order, so the last element is the shell with the latest
            // authored date; an undated shell is chosen only when no shell has a date.
            DocumentShell result = shells.get(shells.size() - 1);
            DownloadDocumentServlet.loadDocument(request, response, null, result.getDocID(), false);
        }

    }

    /**
     * Flushing the empty output stream commits the headers, so the client gets a blank 200
     * response.
     */
    private void loadBlankDocument(HttpServletResponse response) throws IOException
    {
        response.setContentType("text/plain");
        response.setHeader("Pragma", "public");
        response.setHeader("Cache-Control", "max-age=0");

        ServletOutputStream sos = response.getOutputStream();
        sos.flush();
    }

    /**
     * Streams the document named by the handle as an inline attachment, or redirects to the error
     * page when it has no content. Any failure, including one from the delegate, comes out as a
     * ServletException.
     */
    private void loadDocument(RemoteDocumentHandle handle, ICIConnectionInfo connectionInfo, String userAgent, HttpServletResponse response, VersioningContext context, BasedReference<POType.TWProcess> processRef) throws ServletException
    {
        try
        {
            RemoteDocumentAPIDelegate docDelegate =
                RemoteDocumentAPIDelegateFactory.getInstance().newInstance();

            RemoteDocument document = docDelegate.retrieveDocument(connectionInfo, handle, context, processRef);

            // A null payload and a zero-length payload are checked separately so that the log
            // names which case occurred; both stop before any document header is set.
            if (document.getDocumentData() == null)
            {
                log.error("Failing attempt to download a file (urn = " + handle.getURN() + ") that doesn't have any data.");
                response.sendRedirect("/jsp/error.jsp");
                return;
            }
            else if (document.getDocumentData().length == 0)
            {
                log.error("Failing attempt to download a file (urn = " + handle.getURN() + ") that is zero bytes.");
                response.sendRedirect("/jsp/error.jsp");
                return;
            }

            if (log.isDebugEnabled())
            {
                log.debug ("Downloading document" +
                    " fileName=\"" + document.getDocName() + '\"' +
                    " contentType=" + document.getMimeType() +
                    " length=" + document.getDocumentData().length);
            }
            response.setContentType(getContentType(document));
            // The false argument requests inline display, and the user agent lets the helper
            // choose a header format the browser accepts for the file name.
            response.setHeader("Content-Disposition", ContentDispositionHelper.getBrowserSpecificHeader(document.getDocName(), false /* inline */, userAgent));
            response.setHeader("Pragma", "public");
            response.setHeader("Cache-Control", "max-age=0");

            ServletOutputStream sos = response.getOutputStream();
            sos.write(document.getDocumentData());
            sos.flush();
        }
        catch (Exception e)
        {
            // Wraps even the IOException from sendRedirect or from the output stream, so callers
            // see a single exception type.
            throw new ServletException("Exception in RemoteDocumentServlet.", e);
        }
    }

    /**
     * Falls back to the generic binary type when the repository gives no MIME type or an empty
     * one.
     */
    private String getContentType(RemoteDocument document)
    {
        String contentType = document.getMimeType();
        if(contentType==null || contentType.equals(""))
            contentType = "application/octet-stream";
        return contentType;
    }

    /**
     * Builds the two query strings from the request and runs the query. Example:
     * docprop_JobName(Varchar)=abc and docprop_Status= with All matching gives the properties
     * "JobName,Status" (in HashMap order) and the criteria "(JobName = 'abc') ".
     */
    private List<RemoteDocumentShell> executeQuery(String url, String repositoryName, Map<String, String[]> params, VersioningContext context, BasedReference<POType.TWProcess> processRef) throws AlraNoException
    {
        boolean matchAllProperties = true;
        // Any value other than the two modes, or no value, leaves matching on all properties,
        // which joins the criteria with AND.
        String[] paramPropertyMatchingMode = params.get("matching");

        if (paramPropertyMatchingMode != null && paramPropertyMatchingMode.length > 0)
        {
            if (MATCHING_MODE_ALL.equalsIgnoreCase(paramPropertyMatchingMode[0]))
            {
                matchAllProperties = true;
            }
            else if (MATCHING_MODE_ANY.equalsIgnoreCase(paramPropertyMatchingMode[0]))
            {
                matchAllProperties = false;
            }
            // else we just leave it as the default mode
        }


        Map<String, String> docprops = new HashMap<String, String>();
        // Only keys that begin with "docprop_" count, since indexOf must be 0, and only the first
        // value of each is kept.
        for (Map.Entry<String, String[]> p : params.entrySet())
        {
            if (p.getKey().indexOf("docprop_") == 0)
            {
                // The offset 8 is the length of "docprop_", so "docprop_JobName" is stored as
                // "JobName".
                docprops.put(p.getKey().substring(8, p.getKey().length()), p.getValue()[0]);
            }
        }

        String user = CipherHelper.getAlranoInstance().decrypt(params.get("username")[0]);
        String password = CipherHelper.getAlranoInstance().decrypt(params.get("password")[0]);
        String itemClass = params.get("itemClassName")[0];
        String criteriaConjunction = matchAllProperties ? " AND " : " OR ";
        int maxResultSize = DEFAULT_MAX_RESULT_SIZE;

        String[] paramMaxResultSize = params.get("maxResultSize");
        if(paramMaxResultSize!=null && paramMaxResultSize.length>0)
        {
            try
            {
                // A non-numeric value keeps 25; a parsed value is used even if it is zero or
                // negative.
                maxResultSize = Integer.parseInt(paramMaxResultSize[0]);
            }
            catch (NumberFormatException nfe)
            {
                // fail silently
            }
        }

        // Both builders insert their separator only after the first entry, so neither string
        // starts with a comma or a conjunction.
        StringBuilder propertyListBuilder = new StringBuilder();
        StringBuilder criteriaBuilder = new StringBuilder();

        for (String propKey : docprops.keySet())
        {
            String propName = propKey;
            // it's possible that prop names end with a suffix indicating type (e.g JobName(Varchar) )
            // we need to remove those bits for query generation to work properly
            if (propName.endsWith(")"))
            {
                int pos = propName.lastIndexOf("(");
                // The check pos > 0 keeps a name that is nothing but a bracket group, such as
                // "(x)", from becoming empty; "JobName(Varchar)" becomes "JobName".
                if (pos > 0)
                {
                    propName = propName.substring(0, pos);
                }
            }

            if (propertyListBuilder.length() > 0)
            {
                propertyListBuilder.append(",");
            }
            propertyListBuilder.append(propName);

            String value = docprops.get(propKey);
            // A property with an empty value is still selected but adds no criterion, so it does
            // not narrow the search.
            if (value != null && !value.equals(""))
            {
                if (criteriaBuilder.length() > 0)
                {
                    criteriaBuilder.append(criteriaConjunction);
                }

                // Each criterion is wrapped in parentheses, so an operator inside the operand
                // stays within its own clause when the clauses are joined with OR.
                criteriaBuilder.append("(");
                criteriaBuilder.append(propName);
                criteriaBuilder.append(parseFilter(value));
                criteriaBuilder.append(") ");
            }

        }

        String selectionProperties = propertyListBuilder.toString();
        String searchPropertyCriteria = criteriaBuilder.toString();

        ICIConnectionInfo connectionInfo = new ICIConnectionInfo(url, repositoryName, user, password);
        // The ICIConnectionInfo here is built with the repository name, unlike in
        // LoadRemoteDocumentHandler.
        return remoteDocAPIDelegate.executeQuery(connectionInfo, itemClass, selectionProperties, searchPropertyCriteria, context, processRef, maxResultSize);
    }

    /**
     * Turns a raw filter value into " operator operand". A leading operator, matched without
     * regard to case, is kept and the rest is used unquoted: "like 'A%'" gives " Like 'A%'".
     * Without one, the value is quoted and compared with = or Like: "abc" gives " = 'abc'" and
     * "ab*" gives " Like 'ab*'".
     */
    private String parseFilter(String value)
    {
        String operator = null;
        String operand = value.trim();
        String valueCheck = operand.toLowerCase();


        // The loop stops at the first match because the condition requires operator to still be
        // null.
        for (int i = 0; i < ICI_OPERATORS.size() && operator == null; i++)
        {
            String candidate = ICI_OPERATORS.get(i);
            // A word operator must be followed by the end of the value or by a character that is
            // not a letter or digit, so "Inventory" is not read as "In" plus "ventory"; a symbol
            // operator needs no such boundary, so "=5" gives " = 5".
            if (valueCheck.startsWith(candidate.toLowerCase())
                && (!Character.isLetter(candidate.charAt(0))
                    || valueCheck.length() == candidate.length()
                    || !Character.isLetterOrDigit(valueCheck.charAt(candidate.length()))))
            {
                operator = candidate;
                // The canonical spelling from the list is returned, and the length of that
                // spelling is cut from the trimmed value, which works because the match ignored
                // only case.
                operand = operand.substring(operator.length()).trim();
            }
        }

        if (operator == null)
        {
            // An asterisk anywhere in the value selects Like; quotes are then added only at an end
            // that lacks one, so "'abc" becomes "'abc'".
            operator = operand.contains("*") ? "Like" : "=";
            if (!operand.startsWith("'"))
            {
                operand = "'" + operand;
            }
            if (!operand.endsWith("'"))
            {
                operand = operand + "'";
            }
        }

        // An operator with no operand, such as "IsNull", yields " IsNull " with a trailing space.
        return " " + operator + " " + operand;
    }

    /**
     * Return the BasedReference give an external ID using a breadth first reference search
     * @param processIdString ID of TWProcess in external string format
     * @return a BasedReference to the process
     */
    public static BasedReference<POType.TWProcess> getBasedReference(String processIdString, VersioningContext context) throws AlraNoException
    {
        // The cast gives the parsed external ID the TWProcess type; the search then resolves it
        // inside the given snapshot context.
        ID<POType.TWProcess> processId = POType.TWProcess.cast(ID.fromExternalString(processIdString));
        Reference<POType.TWProcess> processRef = ReferenceHelper.breadthFirstIdSearch(context, processId);
        return BasedReference.get(context, processRef);
    }

    /**
     * Return the snapshot given id
     * @param snapshotIdString snapshot id external string
     * @return a context based on snapshot
     */
    public static VersioningContext getVersioningContext(String snapshotIdString)
    {
        // The ID is parsed from its external string form and cast to the Snapshot type before a
        // context is built for that snapshot.
        ID<POType.Snapshot> snapshotId = POType.Snapshot.cast(ID.fromExternalString(snapshotIdString));
        return VersioningContext.forSnapshot(snapshotId);
    }

    /**
     * Evaluate an envionemnt variable that might be a reference to environment variable OR it may be
     * an actual value
     * @param versioningContext context representing the process snapshot used to resolve environment variable values
     * @param envVarName The environment variable name to evaluate
     */
    public static String evaluateEnvVar(VersioningContext versioningContext, String envVarName) throws AlraNoException
    {
        // The named-value lookup is given the snapshot context so that a reference resolves
        // against that snapshot; a new delegate is created for each call.
        return EnvironmentServicesDelegateFactory.getInstance().newInstance().getNamedValue(versioningContext, envVarName);
    }

    /**
     * Create request handlers
     */
    public RemoteDocumentServlet()
    {
        // The servlet container creates the instance, so every handler is registered before the
        // first request reaches doGet.
        handlers.put(GET_DOCUMENTS_OPERATION, new GetDocumentsHandler());
        handlers.put(GET_FIRST_MATCHING_DOCUMENT_OPERATION, new GetFirstMatchingDocumentHandler());
        handlers.put(LOAD_REMOTE_DOCUMENT_OPERATION, new LoadRemoteDocumentHandler());
        handlers.put(LOAD_TW_DOCUMENT_OPERATION, new LoadWleDocumentHandler());
    }

    /**
     * Returns the helper's conversion of the string with "\\'" as the replacement argument, so
     * that values can sit inside the single-quoted fields that getJSON builds.
     */
    private String escapeQuotes(String str)
    {
        return StringUtilities.convertQuotes(str, "\\'");
    }


    /**
     * Writes one document as a single-quoted object: name and mimeType first, then one
     * "prop_"-prefixed entry per property, each ending with a comma, and the handle fields last.
     */
    private String getJSON(RemoteDocumentShell doc)
    {
        StringBuilder buff = new StringBuilder("{");
        buff.append("'name':'").append(escapeQuotes(doc.getDocName())).append("',");
        buff.append("'mimeType':'").append(escapeQuotes(doc.getMimeType())).append("',");
        for (Map.Entry<String, String> entry : doc.getProperties().entrySet())
        {
            buff.append("'prop_").append(escapeQuotes(entry.getKey())).append("':'");
            buff.append(escapeQuotes(entry.getValue())).append("',");
        }

        RemoteDocumentHandle handle = doc.getHandle();
        buff.append("'iciURN':'").append(handle.getURN()).append("',");
        buff.append("'itemID':'").append(handle.getItemID()).append("',");
        buff.append("'repositoryID':'").append(handle.getRepositoryID()).append("',");
        buff.append("'itemType':'").append(handle.getItemType()).append("',");
        buff.append("'versionID':'").append(handle.getVersionID()).append("'");          // last in list. omit comma

        return buff.append("}").toString();
    }

    /**
     * Example: two shells give "[{...},{...}]"; a length above 1 means an object follows the
     * opening bracket, so a comma goes between objects but not before the first.
     */
    private String getJSON(Collection<RemoteDocumentShell> docs)
    {
        StringBuilder buff = new StringBuilder("[");
        for (RemoteDocumentShell doc : docs)
        {
            if (buff.length() > 1)
            {
                buff.append(",");
            }
            buff.append(getJSON(doc));
        }
        return buff.append("]").toString();
    }

    /**
     * Dispatches only operations that start with "ajax_"; a missing or unknown operation gets no
     * body and no headers from this servlet.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException
    {
        try
        {
            String operation = request.getParameter("operation");
            if (operation != null && operation.startsWith("ajax_"))
            {
                // Offset 5 is the length of "ajax_", so "ajax_getFirstMatch" becomes the key
                // "getFirstMatch".
                String methodName = operation.substring(5, operation.length());
                RequestHandler handler = handlers.get(methodName);

                if (handler != null)
                {
                    handler.doGet(request, response);
                }
            }
        }
        catch (Exception e)
        {
            // Handler failures, including those wrapped earlier by loadDocument, are wrapped again
            // here as the cause of a new ServletException.
            throw new ServletException(e);
        }
    }

    /**
     * POST requests produce no output from this servlet.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException
    {
    }
}
