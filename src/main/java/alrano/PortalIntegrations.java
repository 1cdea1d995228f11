package alrano;

/**
 * The portal's report integrations (com.alvilin.portal.service.PortalIntegrations) as a Java
 * integration of the alrano package, which PortalIntegrationsBeanInfo describes: its public
 * static methods are the portal's.
 */
public class PortalIntegrations extends com.alvilin.portal.service.PortalIntegrations
{
}
