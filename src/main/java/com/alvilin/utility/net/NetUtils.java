package com.alvilin.utility.net;

import com.gartaro.langutil.collections.CollectionsFactory;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.Provider;
import java.security.Security;
import java.util.Collection;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.protocol.SSLProtocolSocketFactory;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.protocol.Protocol;

public class NetUtils {

    public final static String LOCALHOST = "127.0.0.1";
    public final static String LOCALHOST_IPV6 = "0:0:0:0:0:0:0:1";
    
    /**
     * This is read once at class load, so later changes to user.dir are not seen.
     */
    private static final URI BASE_URI = new File( System.getProperty( "user.dir" ) ).toURI();

    private NetUtils()
    {
        // prevent standard instantiation
    }

    public static String encodeURItoASCII(String uriString) throws URISyntaxException {
        return new URI(uriString).toASCIIString();
    }
    
    public static URL getAbsoluteURL( String string ) throws URISyntaxException, MalformedURLException {
        // The string is parsed twice: first to percent-encode non-ASCII characters, then again
        // from that ASCII form.
        return getAbsoluteURL( new URI(encodeURItoASCII(string)) );
    }

    public static URL getAbsoluteURL( URI uri ) throws MalformedURLException {
        if( uri.isAbsolute() )
        {
            return uri.toURL();
        }
        // Relative URIs resolve against the working directory fixed at class load. With user.dir
        // /opt/app, "data/x.xml" gives file:/opt/app/data/x.xml.
        return BASE_URI.resolve( uri ).toURL();
    }

    public static InputStream getInputStream( URL url, String userName, String password ) throws HttpException, IOException {
        String protocol = url.getProtocol();
        if("http".equals(protocol) || "https".equals(protocol)) {
            // only HTTP/HTTPS implements authentication capability
            HttpClient httpClient = new HttpClient();
            NetUtils.adjustHttpClientFor( httpClient, url, userName, password);

            GetMethod get = new GetMethod( url.toExternalForm() );
            get.setDoAuthentication(true);
            int code = httpClient.executeMethod( get );
            // Only 200 passes. Any other status, including 204 or a redirect, ends in
            // HttpException.
            checkHttpResultCode( code, url );

            // The caller owns the returned stream and must close it.
            return get.getResponseBodyAsStream();
        }
        // Non-HTTP URLs such as file: are opened directly, and the credentials are ignored.
        return url.openStream();
    }

    /**
     * Tries to discover the name of the local computer. The method does not request any authentication to do so.
     * This method never throws; if something fails, the method returns
     * the localhost IPv4 address {@value #LOCALHOST} instead.
     *
     * @return the hostname (DNS lookup) or the IP address of the localhost
     */
    private static String getLocalHostname()
    {
        String hostname;
        try
        {
            InetAddress address = InetAddress.getLocalHost();
            hostname = address.getHostName();
            if( hostname == null || hostname.length() == 0 )
            {
                // Without a name, the address's string form is used instead.
                hostname = address.toString();
            }
        }
        catch( UnknownHostException noIpAddrException )
        {
            hostname = LOCALHOST;
            // Ignore since if we cannot resolve our own host-name, the network is
            // already down/invalid, so there is no point trying to log this.
        }
        return hostname;
    }

    /**
     * True iff the given URL points to a local system or the localhost.
     * @param url
     * @return true iff the url points to a local system, otherwise false.
     */
    private static boolean isLocalHost( URL url )
    {
        String host = url.getHost();
        // Hosts are compared as exact strings, and the local hostname is looked up again on every
        // call.
        return getLocalHostname().equals( host )
               || "localhost".equals( host )
               || LOCALHOST.equals( host )
               || LOCALHOST_IPV6.equals( host );
    }

    /**
     * Configure an HTTP client to handle http or https.
     * @param httpClient org.apache.commons.httpclient.HttpClient instance
     * @param url java.net.URL instance
     * @param userName user name for basic authentication
     * @param password password for basic authentication
     */
    public static void adjustHttpClientFor( HttpClient httpClient, URL url, String userName, String password )
    {
        adjustHttpClientFor(httpClient, url, userName, password, SystemProxySettingsFactory.getInstance());
    }

    public static void adjustHttpClientFor( HttpClient httpClient, URL url, String userName, String password, ProxySettingsFactory proxySettingsFactory )
    {
        // Credentials are scoped to the target host and port. A URL without a port gives -1, which
        // AuthScope treats as any port.
        if (userName != null) {
            httpClient.getState().setCredentials(
                new AuthScope( url.getHost(), url.getPort() ),
                new UsernamePasswordCredentials(userName, password) );
        }
        // Check for HTTP proxy
        if ( !isLocalHost( url))
        {
            ProxySettings proxySettings = proxySettingsFactory.getProxySettings(ProxyType.HTTP);
            // The HTTP proxy applies only to http URLs; https URLs get their own lookup below.
            if( ProxyType.HTTP.getProtocol().equalsIgnoreCase(url.getProtocol()) )
            {
                // Excluded hosts are matched by exact string equality with the URL host.
                if (proxySettings != null && !proxySettings.getExcludedHosts().contains(url.getHost())) {
                    // set the proxy for the session
                    httpClient.getHostConfiguration().setProxy(proxySettings.getHost(), proxySettings.getPort());

                    // if user name is set, pass it along
                    if (proxySettings.getUserName() != null) {
                        httpClient.getState().setCredentials(
                            new AuthScope(proxySettings.getHost(), proxySettings.getPort()),
                            new UsernamePasswordCredentials(proxySettings.getUserName(), proxySettings.getPassword()));
                    }
                }
            }
        }
        // Check for HTTPS
        if( ProxyType.HTTPS.getProtocol().equalsIgnoreCase(url.getProtocol()) )
        {
            // A fresh HostConfiguration replaces the client's own, which discards any proxy set on
            // it earlier. The HTTPS proxy is therefore applied only after this.
            HostConfiguration hostConfiguration = new HostConfiguration();
            int port = url.getPort();
            // if port is not specified in URL, use default
            if (-1 == port) {
                // This is the HTTPS port used when the URL gives none.
                port = 443;
            }
            SSLProtocolSocketFactory socketFactory = new SSLProtocolSocketFactory();
            Protocol httpsProtocol = new Protocol (ProxyType.HTTPS.getProtocol(),
                socketFactory, port);
            hostConfiguration.setHost(url.getHost(), port, httpsProtocol);
            httpClient.setHostConfiguration(hostConfiguration);
            // This must follow setHostConfiguration, or the proxy would land on the configuration
            // just discarded.
            if ( !isLocalHost(url))
            {
                ProxySettings proxySettings = proxySettingsFactory.getProxySettings(ProxyType.HTTPS);
                if (proxySettings != null && !proxySettings.getExcludedHosts().contains(url.getHost())) {
                    // set the proxy for the session
                    httpClient.getHostConfiguration().setProxy(proxySettings.getHost(), proxySettings.getPort());

                    // if user name is set, pass it along
                    if (proxySettings.getUserName() != null) {
                        httpClient.getState().setCredentials(
                            new AuthScope(proxySettings.getHost(), proxySettings.getPort()),
                            new UsernamePasswordCredentials(proxySettings.getUserName(), proxySettings.getPassword()) );
                    }
                }
            }
        }
    }

    private static void checkHttpResultCode (int statusCode, URL url) throws HttpException {
        if (statusCode == HttpStatus.SC_UNAUTHORIZED) {
            // if we returned a 401, then authentication must have been
            // required, but something is wrong with the credentials
            throw new HttpException("Unauthorized access to '" + url + "'");
        }
        if (statusCode == HttpStatus.SC_OK) {
            // If the status is 200, we're good to go
            return;
        }
        // any other status code represents failure to read the data
        throw new HttpException ("Cannot read data from url '" + url+"' (status code "+statusCode+")");
    }

    /**
     * This method uses a java.net.HttpURLConnection to execute a POST or GET request. The <code>params</code> map
     * represents the url parameters. The <code>callback</code> is set up by the caller to control the request and
     * process the response.
     */
    public static <T> T doHttpRequest(
        final String reqURL,
        final Map<String, String> params,
        final RequestMethod reqMeth,
        final HttpConnectionCallback <T> callback) throws IOException {

        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        String name;
        try {
            StringBuilder buf = new StringBuilder();
            if(params != null && !params.isEmpty()) {
                String paStr;
                String attr, val, del = "";

                for( Map.Entry<String, String> entry : params.entrySet()) {
                    attr = entry.getKey();
                    val = entry.getValue();
                    if(val != null) {
                        // Null values are skipped and keys are not encoded. Values go through the
                        // one-argument URLEncoder, which uses the platform default charset. In map
                        // order, {a="x y", b=null, c="1"} gives "a=x+y&c=1".
                        paStr = ( del + attr +"=" + URLEncoder.encode(val));
                        buf.append(paStr);
                        del = "&";
                    }
                }
            }
            URL url = new URL(reqMeth == RequestMethod.GET && buf.length() > 0 ? reqURL + "?" + buf : reqURL);

            // HttpURLConnection does not pick up the proxy user name and password by itself,
            // so register an authenticator supplying them
            ProxySettings proxySettings = SystemProxySettingsFactory.getInstance().getProxySettings(ProxyType.fromProtocol(url.getProtocol()));

            if (proxySettings != null && proxySettings.getUserName() != null) {
                // This replaces the JVM-wide default Authenticator. It stays installed after this
                // call and answers every later proxy authentication request in the process. It is
                // not removed when later settings have no user name.
                Authenticator.setDefault(new NetUtils.ProxyAuthenticator(proxySettings));
            }
            conn = (HttpURLConnection) url.openConnection();
            // The enum name is upper-cased, e.g. POST.
            conn.setRequestMethod(reqMeth.name().toUpperCase());
            conn.setDoInput(true);
            conn.setDoOutput(true);


            // This runs before the output stream is opened, while request headers can still be
            // set.
            callback.setupConnection(conn);

            // A GET sends its parameters in the URL, a POST as the request body.
            if (reqMeth == RequestMethod.POST && params != null && !params.isEmpty()) {
                dos = new DataOutputStream(conn.getOutputStream());
                dos.writeBytes(buf.toString() );
            }
            // The callback runs before the headers are scanned for cookies. The connection is
            // disconnected in the finally block, so the callback must finish reading here.
            T result = callback.doWithConnection( conn );

            Collection<Cookie> cookies = CollectionsFactory.newArrayList();
            Cookie cookie;
            int idx=1;
            // Index 0 holds the status line with a null key, so header keys are read from 1. The
            // loop ends at the first missing key.
            while((name=conn.getHeaderFieldKey(idx))!=null) {
                if(name.equals("Set-Cookie")) {
                    Map<String,String> data = CollectionsFactory.newHashMap();
                    StringTokenizer st = new StringTokenizer(conn.getHeaderField(idx), ";");

                    // the specification dictates that the first name/value pair
                    // in the string is the cookie name and value, so let's handle
                    // them as a special case:

                    String n = null;
                    String pair = null;
                    while (st.hasMoreTokens()) {
                        pair = st.nextToken().trim();
                        // A token without '=' is a flag such as HttpOnly, kept with an empty value.
                        name = pair.indexOf(61) < 0 ? pair : pair.substring(0, pair.indexOf(61));
                        String value = pair.indexOf(61) < 0 ? "" : pair.substring(pair.indexOf(61) + 1, pair.length());

                        // The first pair's name keeps its case and names the cookie, and later
                        // attribute names are lower-cased. For example, "SID=abc;domain=x.org"
                        // gives name SID, value abc, domain x.org.
                        data.put(n==null ? name : name.toLowerCase(), value);
                        if(n==null)
                            n=name;
                    }

                    // A cookie without a domain attribute gets a null domain. It is never marked
                    // secure and has no expiry.
                    cookie = new Cookie(data.get("domain"), n, data.get(n), data.get("path"), null, false);
                    cookies.add(cookie);
                }
                idx++;
            }
            callback.setCookies(cookies);

            return result;
        } finally {
            // This runs on failure too. A close error is dropped so that it does not replace the
            // exception already in flight.
            if (null != dos) {
                try {
                    dos.flush();
                    dos.close();
                } catch (IOException e) {
                    // ignored
                }
            }
            if (null != conn) {
                conn.disconnect();
            }
        }
    }

    private static class ProxyAuthenticator extends Authenticator {
        private ProxySettings proxySettings;

        public ProxyAuthenticator(ProxySettings proxySettings) {
            this.proxySettings = proxySettings;
        }

        @Override
        public PasswordAuthentication getPasswordAuthentication() {
            // A server asking for its own credentials gets none of the proxy's.
            if (getRequestorType() != RequestorType.PROXY) {
                return null;
            }
            String username = this.proxySettings.getUserName();
            // A missing password becomes an empty one.
            String password = this.proxySettings.getPassword() != null ?this.proxySettings.getPassword():"";
            return new PasswordAuthentication(username, password.toCharArray());
        }
    }

    /**
     * On an IBM JVM, installs the IBM JSSE2 provider with top priority and makes it the SSL socket factory provider.
     */
    static {

        {
            String vendor = System.getProperty("java.vendor");
            if (vendor.startsWith("IBM")) {
                try {
                    // Position 1 gives this provider preference over all providers already
                    // installed.
                    Security.insertProviderAt((Provider) Class.forName("com.ibm.jsse2.IBMJSSEProvider2").newInstance(),  1 );
                    Security.setProperty("ssl.SocketFactory.provider", "com.ibm.jsse2.SSLSocketFactoryImpl");
                } catch (Exception e) {
                    // An exception here fails class initialization, so NetUtils cannot be used at
                    // all on that JVM.
                    throw new RuntimeException("Cannot install provider: " + e.getMessage());
                }
            }
        }
    }
}
