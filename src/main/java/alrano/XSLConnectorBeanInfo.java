/*
 * Publishes six callable methods of XSLConnector to the TWBeanInfo base class: three overloads
 * each of transform and transformToXML. A static initializer builds one MethodInfo per overload,
 * adds each argument's type and display label in order, and turns the list into an array. The
 * constructor passes that array to the superclass. getBeanClass supplies the target class, and
 * handleException only logs any throwable it receives.
 */
package alrano;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.jdom.Document;

public class XSLConnectorBeanInfo extends TWBeanInfo
{
	private final static Logger logger = Logger.getLogger( XSLConnectorBeanInfo.class );
	private final static Class beanClass = XSLConnector.class;
	/**
	 * Built once, when the class loads, and shared by every instance, because each constructor
	 * passes this same array to the superclass.
	 */
	private final static TWBeanInfo.MethodInfo[] beanMethods;
	
	
	static
	{
		final ArrayList<MethodInfo> methods = new ArrayList<MethodInfo>();
		TWBeanInfo.MethodInfo methodInfo;
		
		// Arguments are added in the target method's parameter order. Within one name, the three
		// overloads differ only in whether the XML and XSL come as parsed Document objects or as
		// file paths.
		methodInfo = new MethodInfo( beanClass, "transform", "transform(XMLDocument xml, XMLDocument xsl, Map<String, Object> parameters)" );
		methodInfo.addArgument( Document.class, "XML Document" );
		methodInfo.addArgument( Document.class, "XSL Document" );
		methodInfo.addArgument( HashMap.class, "Parameters" );
		methods.add( methodInfo );
		
		methodInfo = new MethodInfo( beanClass, "transform", "transform(XMLDocument xml, String xslFile, Map<String, Object> parameters)" );
		methodInfo.addArgument( Document.class, "XML Document" );
		methodInfo.addArgument( String.class, "XSL File Path" );
		methodInfo.addArgument( HashMap.class, "Parameters" );
		methods.add( methodInfo );
		
		methodInfo = new MethodInfo( beanClass, "transform", "transform(String xmlFile, String xslFile, Map<String, Object> parameters)" );
		methodInfo.addArgument( String.class, "XML File Path" );
		methodInfo.addArgument( String.class, "XSL File Path" );
		methodInfo.addArgument( HashMap.class, "Parameters" );
		methods.add( methodInfo );

		// The transformToXML entries mirror the three transform entries, with identical argument
		// types and labels.
		methodInfo = new MethodInfo( beanClass, "transformToXML", "transformToXML(XMLDocument xml, XMLDocument xsl, Map<String, Object> parameters)" );
		methodInfo.addArgument( Document.class, "XML Document" );
		methodInfo.addArgument( Document.class, "XSL Document" );
		methodInfo.addArgument( HashMap.class, "Parameters" );
		methods.add( methodInfo );
		
		methodInfo = new MethodInfo( beanClass, "transformToXML", "transformToXML(XMLDocument xml, String xslFile, Map<String, Object> parameters)" );
		methodInfo.addArgument( Document.class, "XML Document" );
		methodInfo.addArgument( String.class, "XSL File Path" );
		methodInfo.addArgument( HashMap.class, "Parameters" );
		methods.add( methodInfo );
		
		methodInfo = new MethodInfo( beanClass, "transformToXML", "transformToXML(String xmlFile, String xslFile, Map<String, Object> parameters)" );
		methodInfo.addArgument( String.class, "XML File Path" );
		methodInfo.addArgument( String.class, "XSL File Path" );
		methodInfo.addArgument( HashMap.class, "Parameters" );
		methods.add( methodInfo );
		
		// Sizing the target array to the list size lets toArray fill it directly, producing six
		// entries here.
		beanMethods = methods.toArray( new MethodInfo[ methods.size() ] );
	}
	
	
	public XSLConnectorBeanInfo()
	{
		super( XSLConnectorBeanInfo.beanMethods );
	}
	
	
	@Override
	protected Class getBeanClass()
	{
		return XSLConnectorBeanInfo.beanClass;
	}
	
	
	@Override
	protected void handleException( final Throwable exception )
	{
		// The throwable is logged at error level and not rethrown, so nothing propagates from
		// here.
		logger.error( exception );
	}

}
