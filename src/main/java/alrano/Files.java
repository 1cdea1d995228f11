package alrano;

/**
 * The file helpers of Java integrations under the name they call them by (SimpleXMLValidator):
 * those of com.alvilin.server.eai.util.Files.
 */
public class Files extends com.alvilin.server.eai.util.Files
{
}
