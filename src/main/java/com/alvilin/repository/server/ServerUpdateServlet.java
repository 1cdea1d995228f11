package com.alvilin.repository.server;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Servlet that registers a "server" (or cluster of servers) in the Process Center registry
 * and then updates the list of snapshots currently deployed to that server, or records that
 * the server has shut down.
 * 
 * <h3>action=[register|shutdown]</h3>
 * Whether to register a server and send up a list of deployed snapshots and their current count or
 * to indicate that the server has shutdown.  If 'register' is specified, additional parameters
 * are used for the registration details.  For 'shutdown' only the serverGuid is read.
 * 
 * <h3>serverGuid</h3>
 * The unique identifier of the server
 * 
 * <h3>serverName</h3>
 * A user-friendly name for the server
 * 
 * <h3>serverDescription</h3>
 * Description of the server
 * 
 * <h3>serverType</h3>
 * A label for the server type
 * 
 * <h3>serverAddress</h3>
 * The address of this server
 * 
 * <h3>serverPort</h3>
 * The port of this server (paired with the serverAddress)
 * 
 * <h3>providerUrl</h3>
 * The provider URL of this server
 * 
 * <h3>instanceCount</h3>
 * One or more values of the form "snapshotId count"
 * 
 * <h3>designatedUser</h3>
 * The designated user passed on to the registration
 * 
 * <h3>designatedPassword</h3>
 * See designatedUser
 * 
 * <h3>processCenterInstallGroup</h3>
 * The install group passed on to the registration
 */
public class ServerUpdateServlet extends HttpServlet
{
    private static final transient Category logger = Logger.getLogger(ServerUpdateServlet.class);

    private static final String ACTION_PARAM = "action";
    private static final String REGISTER_ACTION = "register";
    private static final String SHUTDOWN_ACTION = "shutdown";

    private static final String SERVER_GUID_PARAM = "serverGuid";
    private static final String SERVER_NAME_PARAM = "serverName";
    private static final String SERVER_DESCRIPTION_PARAM = "serverDescription";
    private static final String SERVER_TYPE_PARAM = "serverType";
    private static final String SERVER_ADDRESS_PARAM = "serverAddress";
    private static final String SERVER_PORT_PARAM = "serverPort";
    private static final String SERVER_PROVIDER_URL_PARAM = "providerUrl";
    private static final String SERVER_COUNTS_PARAM = "instanceCount";
    private static final String DESIGNATED_USER_PARAM = "designatedUser";
    private static final String DESIGNATED_PASSWORD_PARAM = "designatedPassword";
    private static final String INTERFACE_VERSION_PARAM = "interfaceVersion";
    private static final String PROCESS_CENTER_INSTALL_GROUP = "processCenterInstallGroup";

    public ServerUpdateServlet()
    {
    }

    @Override
    public void init(ServletConfig cfg) throws ServletException
    {
        super.init(cfg);
    }

    public void doPost(HttpServletRequest request,
                       HttpServletResponse response) throws ServletException,
            IOException
    {
        doCommon(request, response);
    }

    public void doGet(HttpServletRequest request,
                      HttpServletResponse response) throws ServletException,
            IOException
    {
        doCommon(request, response);
    }

    private void doCommon(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException
    {
        int status;
        String action = request.getParameter(ACTION_PARAM);
        
        if (REGISTER_ACTION.equals(action)) status = register(request);
        else if (SHUTDOWN_ACTION.equals(action)) status = shutdown(request);
        else status = HttpServletResponse.SC_NOT_FOUND;

        response.setStatus(status);
    }

    private int shutdown(HttpServletRequest request)
    {
        String serverGuid = decode(request.getParameter(SERVER_GUID_PARAM));

        ServerUpdateService service = new ServerUpdateService();
        boolean ok = service.shutdownServer(serverGuid);
        if (ok) return HttpServletResponse.SC_OK;
        else return HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
    }

    private int register(HttpServletRequest request)
    {
        Args a = parseArgs(request);

        ServerUpdateService service = new ServerUpdateService();
        boolean ok = service.registerAndUpdate(a.serverGuid, a.name, a.description, a.type, a.address, a.port, a.providerURL, a.designatedUser, a.designatedPassword, a.counts.toArray(new SnapshotCount[a.counts.size()]), a.processCenterInstallGroup);

        if (ok) return HttpServletResponse.SC_OK;
        else return HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
    }

    private Args parseArgs(HttpServletRequest request)
    {
        Args result = new Args();
        result.serverGuid = decode(request.getParameter(SERVER_GUID_PARAM));
        result.name = decode(request.getParameter(SERVER_NAME_PARAM));
        result.description = decode(request.getParameter(SERVER_DESCRIPTION_PARAM));
        result.type = decode(request.getParameter(SERVER_TYPE_PARAM));
        result.address = decode(request.getParameter(SERVER_ADDRESS_PARAM));
        result.port = decode(request.getParameter(SERVER_PORT_PARAM));
        result.providerURL = decode(request.getParameter(SERVER_PROVIDER_URL_PARAM));
        result.designatedUser = decode(request.getParameter(DESIGNATED_USER_PARAM));
        result.designatedPassword = decode(request.getParameter(DESIGNATED_PASSWORD_PARAM));
        result.processCenterInstallGroup = decode(request.getParameter(PROCESS_CENTER_INSTALL_GROUP));      
        String[] params = request.getParameterValues(SERVER_COUNTS_PARAM);
        if (params == null) return result;

        for (int i = 0; i < params.length; i++)
        {
            String str = decode(params[i]);
            // Split @ the space
            String[] bits = str.split(" ");
            if (bits.length != 2)
            {
                logger.warn("Incorrect instanceCount param: '" +params[i]+ "'");
            } else {
                SnapshotCount count = new SnapshotCount();
                count.snapshotId = bits[0];
                try {
                    count.count = Long.parseLong(bits[1]);
                } catch(NumberFormatException e) {
                    logger.warn("Incorrect instanceCount param: '" +params[i]+ "'");
                    continue;
                }
                result.counts.add(count);
            }
        }
        return result;
    }

    private String decode(String str)
    {
        if (str == null) return null;
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch(UnsupportedEncodingException e) {
            return null;
        }
    }

    private class Args
    {
        public String serverGuid = null;
        public String name = null;
        public String description = null;
        public String type = null;
        public String address = null;
        public String port = null;
        public String providerURL = null;
        public List<SnapshotCount> counts = new ArrayList<SnapshotCount>();
        public String designatedUser = null;
        public String designatedPassword = null;
        public String processCenterInstallGroup = null;
    }

    /**
     * Helper class that contains one snapshot ID and the count of instances currently found on
     * the server
     */
    protected class SnapshotCount
    {
        public String snapshotId = null;
        public long count = 0;

        public String getSnapshotId() { return snapshotId; }
        public long getCount() { return count; }
    }
}
