package alrano.connector;

/**
 * The values of a web service connector's settings as resolved for one run: the endpoint address,
 * the WSDL URI, the user name and the user's password. An empty value leaves the configured one in
 * force (but for the password).
 */
public class WSConnectorResolver {
    private final String endpointAddress;
    private final String wsdlURI;
    private final String username;
    private final String password;

    public WSConnectorResolver(String endpointAddress, String wsdlURI, String username, String password) {
        this.endpointAddress = endpointAddress;
        this.wsdlURI = wsdlURI;
        this.username = username;
        this.password = password;
    }

    public String getEndpointAddress() {
        return endpointAddress;
    }

    public String getWsdlURI() {
        return wsdlURI;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
