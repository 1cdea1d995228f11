package alrano.connector;

/**
 * The values of a web service connector's settings as resolved for one run: the endpoint address,
 * the WSDL URI and the user name. An empty value leaves the configured one in force.
 */
public class WSConnectorResolver {
    private final String endpointAddress;
    private final String wsdlURI;
    private final String username;

    public WSConnectorResolver(String endpointAddress, String wsdlURI, String username) {
        this.endpointAddress = endpointAddress;
        this.wsdlURI = wsdlURI;
        this.username = username;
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
}
