/*
 * Talks to a Blueprint server over HTTP(S) and turns its JSON replies into login results, project
 * and process lists, and upload replies. Every request goes through callBlueprint. It sends all
 * session cookies with the request, merges cookies from the reply back into the session, and
 * returns the status code together with the body, which it reads only for a 200. A successful
 * login adds the lon.sso token and lon.account cookies to the session, so later calls carry them.
 * The GET URLs carry a current-millisecond t parameter, so each request URL differs from the last.
 */
package com.alvilin.server.ejb.blueprint;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.oss.json.JSONArray;
import com.gartaro.oss.json.JSONObject;
import com.gartaro.oss.json.util.JSONBuilder;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.blueprint.BlueprintSession;
import com.alvilin.data.blueprint.LoginResult;
import com.alvilin.data.blueprint.Process;
import com.alvilin.data.blueprint.Project;
import com.alvilin.utility.io.IoUtils;
import com.alvilin.utility.net.HttpConnectionCallback;
import com.alvilin.utility.net.NetUtils;
import com.alvilin.utility.net.RequestMethod;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.cookie.CookieSpec;
import org.apache.log4j.Logger;

class HttpBlueprint extends Blueprint {
    private static final Logger logger = Logger.getLogger(HttpBlueprint.class);


    /**
     * Keeps the session and format version in Blueprint. Later calls read them through
     * getBlueprintSession and getFormatVersion for the base URL, the cookies and the formatVersion
     * value.
     */
    public HttpBlueprint(BlueprintSession blueprintSession, FormatVersion formatVersion) {
        super(blueprintSession, formatVersion);
    }

    /**
     * Never throws. Every failure, including a missing reply, an unknown host or any other
     * Throwable, comes back as a FAILED result with a localized message, so callers only need to
     * check the status.
     */
    @Override
    public LoginResult login(String username, String password, String account) {
        LoginResult loginResult = new LoginResult();
        Locale locale = LocaleUtils.getCurrentUserLocale();
        try {
            Map<String, String> params = CollectionsFactory.newHashMap();
            params.put("j_username", username);
            params.put("j_password", password);
            // The EULA flag is always sent as accepted; the caller cannot change it.
            params.put("j_eula_accepted", "true");
            // With no account, the server may answer multiaccount. The caller can then call login
            // again with one of the returned accounts.
            if (account != null) {
                params.put("j_account", account);
            }

            BlueprintResponse bpResponse = callBlueprint(getBlueprintSession().getUrl() + "/Auth", params, RequestMethod.POST);
            // A null reply is turned into an exception here, so the catch-all below reports it as
            // FAILED with this message.
            if (bpResponse == null) {
                throw new Exception("Cannot login to Blueprint");
            }
            int responseCode = bpResponse.code;

            if (responseCode == HttpURLConnection.HTTP_OK) {
                // we got a valid response!
                JSONObject response = JSONObject.fromString(bpResponse.data);
                String result = response.getString("result");
                // The result string picks the branch: multiaccount, authenticated and
                // notauthenticated. Any other value is put into the failure message as an
                // argument.
                if (result.equals("multiaccount")) {
                    loginResult.setStatus(LoginResult.Status.MULTI_ACCOUNT);
                    loginResult.setStatusMessage(UIMessages.getMessage("com.alvilin.server.ejb.blueprint.statusMessage4", locale));
                    JSONArray accountsJsonArray = response.getJSONArray("accounts");
                    // The accounts are copied in the server's order, and the server's selected
                    // account is kept alongside them.
                    ArrayList<String> accounts = new ArrayList<String>(accountsJsonArray.length());
                    for (int accountNumber = 0; accountNumber < accountsJsonArray.length(); accountNumber++) {
                        accounts.add(accountsJsonArray.getString(accountNumber));
                    }
                    loginResult.setAccounts(accounts);
                    loginResult.setAccount(response.getString("selectedAccount"));
                } else if (result.equals("authenticated")) {
                    loginResult.setStatus(LoginResult.Status.OK);
                    loginResult.setAccount(response.getString("selectedAccount"));
                    // The new cookies reuse the domain of the first cookie already in the session.
                    // If the session holds none, next() throws and the catch-all returns FAILED.
                    String domain = getBlueprintSession().getCookies().iterator().next().getDomain();
                    // Both cookies use path "/", no expiry and not secure, so callBlueprint's
                    // setupConnection sends them on every later request.
                    getBlueprintSession().getCookies().add(new Cookie(domain, "lon.sso", response.getString("token"), "/", null, false));
                    getBlueprintSession().getCookies().add(new Cookie(domain, "lon.account", loginResult.getAccount(), "/", null, false));
                } else if (result.equals("notauthenticated")) {
                    loginResult.setStatus(LoginResult.Status.FAILED);
                    loginResult.setStatusMessage(UIMessages.getMessage("com.alvilin.server.ejb.blueprint.statusMessage5", locale));
                } else {
                    loginResult.setStatus(LoginResult.Status.FAILED);
                    loginResult.setStatusMessage(UIMessages.getMessage("com.alvilin.server.ejb.blueprint.statusMessage6", locale, result));
                }
            } else {
                // We got an error, mapping those to friendly error messages.
                loginResult.setStatus(LoginResult.Status.FAILED);
                // Only 404 and 500 get their own messages; any other code, for example 403, is
                // passed into the generic message as a number.
                switch (responseCode) {
                    case HttpURLConnection.HTTP_NOT_FOUND:
                        loginResult.setStatusMessage(UIMessages.getMessage("com.alvilin.server.ejb.blueprint.statusMessage1", locale));
                        break;
                    case HttpURLConnection.HTTP_INTERNAL_ERROR:
                        loginResult.setStatusMessage(UIMessages.getMessage("com.alvilin.server.ejb.blueprint.statusMessage2", locale));
                        break;
                    default:
                        loginResult.setStatusMessage(UIMessages.getMessage("com.alvilin.server.ejb.blueprint.statusMessage3", locale, responseCode));
                }
            }
        } catch (UnknownHostException e) {
            loginResult.setStatus(LoginResult.Status.FAILED);
			loginResult.setStatusMessage(UIMessages.getMessage("com.alvilin.server.ejb.blueprint.statusMessage7", locale, e.getLocalizedMessage()));
        } catch (Throwable e) {
            loginResult.setStatus(LoginResult.Status.FAILED);
            loginResult.setStatusMessage(e.getLocalizedMessage());
            logger.error("Unable to create a HTTP(S) connection to Blueprint.", e);
        }
        return loginResult;
    }

    /**
     * Returns null, not an empty list, when there is no reply or the status is not 200. A 200 body
     * is parsed by readProjects.
     */
    @Override
    public List<Project> getProjectList() throws AlraNoException {
        BlueprintResponse bpResponse = callBlueprint(getBlueprintSession().getUrl() + "/scr/published.json?t=" +
                System.currentTimeMillis(), null, RequestMethod.GET);
        if (bpResponse != null && bpResponse.code == HttpURLConnection.HTTP_OK) {
            return readProjects(JSONObject.fromString(bpResponse.data));
        }
        return null;
    }

    @Override
    public List<Process> getProcessList(String processId) throws AlraNoException {
        if (logger.isDebugEnabled()) {
            logger.debug("Retrieving process data from " + getBlueprintSession().getUrl() +
                    "/scr/publishedProcessData.json?t=" + System.currentTimeMillis() + "&processID=" + processId);
        }
    	// The timestamp is passed as a plain digit string so MessageFormat applies no locale
    	// grouping. The value only has to differ between calls.
    	String urlTmpl = "{0}/scr/publishedProcessData.json?t={1}&processID={2}&formatVersion={3}";
        BlueprintResponse bpResponse = callBlueprint(MessageFormat.format(urlTmpl,
                                                                         getBlueprintSession().getUrl(),
                                                                         String.valueOf(System.currentTimeMillis()),
                                                                         processId, getFormatVersion()),
                                                                         null, RequestMethod.GET);
        if (bpResponse != null && bpResponse.code == HttpURLConnection.HTTP_OK) {
            if (logger.isDebugEnabled()) {
                logger.debug("Data: " + bpResponse.data);
            }
            // The body is read only for 200, so a null here means the stream gave no content. The
            // method then returns null instead of parsing.
            return bpResponse.data != null ? readProcesses(JSONObject.fromString(bpResponse.data)) : null;
        }
        return null;
    }

    /**
     * Builds a single JSON object with formatVersion, label, apply, language, country and a
     * processes array. Each Process writes its own entry into the open array through toJSON. The
     * object is posted as the single form field data. Language and country come from the JVM
     * system properties, not from the user locale that login uses. Returns the raw reply body on
     * 200, otherwise null.
     */
    @Override
    public String sendProcessList(List<Process> processes, String checkinMessage, boolean apply)
            throws AlraNoException, IOException {
        StringWriter sw = new StringWriter();
        BufferedWriter bw = new BufferedWriter(sw);
        JSONBuilder jb = new JSONBuilder(bw);
        jb.object();
        jb.key("formatVersion");
        jb.value(getFormatVersion());
        jb.key("label");
        jb.value(checkinMessage);
        jb.key("apply");
        jb.value(apply);
        jb.key("language");
        jb.value(System.getProperty("user.language"));
        jb.key("country");
        jb.value(System.getProperty("user.country"));
        jb.key("processes");
        jb.array();
        for (Process process : processes) {
            process.toJSON(jb);
        }
        jb.endArray();
        jb.endObject();
        // The BufferedWriter may still hold characters; without this flush, sw.toString() could
        // return truncated JSON.
        bw.flush();
        String data = sw.toString();
        if (logger.isDebugEnabled()) {
            logger.debug("Sending process data to " + getBlueprintSession().getUrl() + "/scr/uploadProcessData.json");
            logger.debug("Data: " + data);
        }
        Map<String, String> params = CollectionsFactory.newHashMap();
        params.put("data", data);
        BlueprintResponse bpResponse = callBlueprint(getBlueprintSession().getUrl() + "/scr/uploadProcessData.json", params, RequestMethod.POST);
        if (bpResponse != null && bpResponse.code == HttpURLConnection.HTTP_OK) {
            return bpResponse.data;
        }
        return null;
    }

    /**
     * A null formParameters map sends no form data, as the GET calls here do. An IOException is
     * rethrown as a AlraNoException.
     */
    private BlueprintResponse callBlueprint(String urlString, Map<String, String> formParameters,
			RequestMethod method) throws AlraNoException {
		try {
			return NetUtils.doHttpRequest(
					urlString,
					formParameters,
					method,
					new HttpConnectionCallback<BlueprintResponse>() {

						// Each session cookie goes into its own Cookie request header, formatted
						// by the commons-httpclient default cookie spec.
						public void setupConnection(
								HttpURLConnection connection) {
							CookieSpec cookieSpec = CookiePolicy
									.getDefaultSpec();
							for (Cookie cookie : getBlueprintSession()
									.getCookies()) {
								String cookieString = cookieSpec
										.formatCookie(cookie);
								connection.addRequestProperty("Cookie",
										cookieString);
							}
						}

						@Override
						public BlueprintResponse doWithConnection(
								HttpURLConnection connection) throws IOException {
							// The status code is taken first; the body is read only for a 200, and
							// both go into one BlueprintResponse.
							int code = connection.getResponseCode();
							// The body is read only for a 200; for other codes data stays null.
							// The getContent() result is cast straight to InputStream.
							String data = code == HttpURLConnection.HTTP_OK ? IoUtils.readAll((InputStream) connection
									.getContent()) : null;
							return new BlueprintResponse(code, data);
						}

						// Cookies the server sets in its reply are added to the shared session, so
						// the next request sends them.
						public void setCookies(Collection<Cookie> cookies) {
							getBlueprintSession().addCookies(cookies);
						}

					});
		} catch (IOException e) {
			throw AlraNoException.asAlraNoException(e);
		}
	}

	/**
	 * An immutable pair of status code and body. The body is null unless the code was 200.
	 */
	private class BlueprintResponse {
		public final int code;
		public final String data;

		public BlueprintResponse(int code, String data) {
			this.code = code;
			this.data = data;
		}
	}

}
