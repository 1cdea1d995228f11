package com.alvilin.server.eai.soap;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.UserInfo;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.core.XMLUtilities;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.WebServicesServerConfig;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.core.Messages;
import com.alvilin.server.core.TWClassValidator;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.eai.soap.array.WSArrayWrapper;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.CipherHelper;
import com.ibm.websphere.security.UserRegistry;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.security.PrivilegedExceptionAction;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Helper class all things related to WebServicesr.
 */
public class WebServiceHelper
{
   @SuppressWarnings("nls")
   private static Logger logger = Logger.getLogger( WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
   @SuppressWarnings("nls")
   private static final String CLASS_NAME = WebServiceHelper.class.getName();
   
   //do not instantiate
   private WebServiceHelper(){}

   /**
    * Verify that the Object conforms to the Set of Criteria of the TwClass
    *
    * @throws com.alvilin.core.AlraNoException if invalid
    */
   public static void validate( final VersioningContext vContext, Object value, final Reference<POType.TWClass> classRef, boolean isArray ) throws AlraNoException
   {
      // A null value is accepted without checking it against the class.
      if( value == null )
         return;
      
      if( isArray )
      {
         // The value must be a TWObject that reports itself as an array. Each element is then
         // validated on its own as a single object, so the class is looked up once per element.
         if( !(value instanceof TWObject) || !((TWObject)value).isArray() )
         {
            throw new AlraNoException( Messages.getMessage("server.eai.soap.WebServiceHelper.must_be_array",
               LocaleUtils.getCurrentUserLocale(), new Object[]{value}) );
         }

         TWObject twObject = (TWObject)value;
         for (int i = 0; i < twObject.getArraySize(); i++) {
            validate( vContext, twObject.getArrayData(i), classRef, false );
         }
      }
      else
      {
         TWClass twClass = TWClassFactory.getInstance().findByPrimaryKey( vContext, classRef );
         TWClassValidator.validateObject( twClass, value );
      }
   }

   /////////////////////////////////////////////////////////
   //
   // HOUSE-KEEPING METHODS FOR RUNNING UNDER CORRECT USER
   //
   /////////////////////////////////////////////////////////

   /**
    * The WebServiceExecutor allows for the creation of a "runnable"
    * that may be executed in a precondition.  This allows for code
    * executed in this context to have access to the LombardiUser.
    */
   public interface WebServiceExecutor
   {
      public void run(UserInfo userInfo) throws Exception;
   }

   /**
    * Gets the seperately defined credentials for web services calls and runs the preconditions
    *
    * @param wse an implementation of WebServiceExecutor
    * @throws Exception if encountered trying to do the web service.
    */
   public static void runAsWebserviceUser(final WebServiceExecutor wse) throws Exception
   {
      WebServicesServerConfig wsConfig = TWConfiguration.getInstance().getServer().getWebservices();
      String username = wsConfig.getGuestUser();
      String password = wsConfig.getGuestUserPassword();
      // The configured guest password is decrypted only when the configuration marks it as
      // encrypted; otherwise it is used as stored.
      if( wsConfig.isGuestPasswordEncrypted()) {
         password = CipherHelper.getAlranoInstance().decrypt(password);
      }
      runAsWebserviceUser(username, password, wse);
   }

   /**
    * Runs the preconditions with a LombardiUser from the name and password
    * 
    * @param username user name
    * @param password password
    * @param wse an implementation of WebServiceExecutor
    */
   public static void runAsWebserviceUser(String username, String password, final WebServiceExecutor wse) throws Exception {
      // The user info is resolved, or created, before the identity switch and is handed to the
      // executor unchanged.
      final UserInfo userInfo = UserCore.getOrCreateUserInfoObject(username);

      // On WebSphere 6.1 the executor runs inside doAs for the given credentials. Other platforms
      // log in by building a JNDI InitialContext with principal and credentials.
      if( ApplicationServerPlatform.valueOfFromProperty() == ApplicationServerPlatform.WEBSPHERE61 ) {
         WebsphereDelegateHelper.doAs( username, password, new PrivilegedExceptionAction<Void>() {
               public Void run() throws Exception {
                  wse.run(userInfo);
                  return null;
               }
         } );
      }
      else {
         Properties props = new Properties();
         props.put("java.naming.security.principal", username);
         props.put("java.naming.security.credentials", password);
         InitialContext initialContext = new InitialContext(props);
         try {
            wse.run(userInfo);
         }
         finally {
            initialContext.close();
         }
      }
   }

   /**
    * Logs in and returns the user info, throws
    * an exception if the user credentials are not correct
    * 
    * @return the logged in user
    * @throws Exception if the user credentials are not correct
    */
   public static UserInfo login() throws Exception
   {
      String password = TWConfiguration.getInstance().getServer().getWebservices().getGuestUserPassword();
      if( TWConfiguration.getInstance().getServer().getWebservices().isGuestPasswordEncrypted()) {
         password = CipherHelper.getAlranoInstance().decrypt(password);
      }
      return login(TWConfiguration.getInstance().getServer().getWebservices().getGuestUser(), password);
   }

   /**
    * Logs in using the credentials and returns the user info, throws
    * an exception if the user credentials are not correct
    * @param userName user name
    * @param password password
    * @return the logged in user
    * @throws Exception if the user credentials are not correct
    */
   public static UserInfo login( String userName, String password ) throws Exception
   {
      @SuppressWarnings("nls")
      final String METHOD_NAME = "login";
      // Only the user name is logged, never the password.
      if( logger.isLoggable( Level.FINE ) )
         logger.logp( Level.FINE, CLASS_NAME, METHOD_NAME, "login(" + userName + ")" );
      // The password is checked against the server's user registry before the user is resolved
      // or created; a wrong one ends the login with the registry's exception.
      ((UserRegistry) new InitialContext().lookup("UserRegistry")).checkPassword(userName, password);
      BigDecimal userId = UserCore.getOrCreateUserId(userName);
      return SecurityDelegateFactory.getInstance().newInstance().getUserInformation(ID.get( POType.User, userId), null);
   }


   // =============================================
   // SUPPORT methods for converting/interpreting data types
   // =============================================
   /**
    * Convert from ST supported Java types to JavaScript objects
    * Whenever a complexObject is converted a new TWObject will be created
    * The operation is invoked recursively on complexObject hierarchy in a depth-first fashion.
    * Information about BlueObject types is located in twClassRef
    * A Map is used to ensure that same java object reference is mapped to the same java script object
    */
   public static Object toScriptableObjectValue(VersioningContext origVersioningContext, Object object, Reference<POType.TWClass> twClassRef, WebServiceHelperContext context)
   {
      @SuppressWarnings("nls")
      final String METHOD_NAME = "toScriptableObjectValue";
      if (object == null)
         return null;

      Object result;
      VersioningContext vContext = Reference.resolve(origVersioningContext, twClassRef.getDependencyPath());
      ID<POType.TWClass> twClassId = Reference.getTargetId(twClassRef);

      // check if already converted this java object into a java script object
      if ( context.isRegistered( object ) )
        return context.getMapping( object );

      // Strings, Integers and Doubles pass through unchanged. A Boolean becomes "true" or "false",
      // and unknown types fall back to toString.
      if (object instanceof java.lang.String)
         result = object;
      else if (object instanceof Boolean)
         result = object.toString();
      else if (object instanceof WebServiceComplexType)
         result = ((WebServiceComplexType)object).toSTObjectScriptable(origVersioningContext, context);
      else if (object instanceof Calendar) {
         Calendar calendar = (Calendar)object;
         if( logger.isLoggable( Level.FINE ) )
            logger.logp( Level.FINE, CLASS_NAME, METHOD_NAME, "toScriptableObjectValue(), Calendar object found. before setTimeZone(), Calendar = " + calendar );
         // This changes the caller's Calendar in place. The instant stays the same, but its fields
         // now read in the server's default time zone.
         calendar.setTimeZone( TimeZone.getDefault() );
         if( logger.isLoggable( Level.FINE ) )
            logger.logp( Level.FINE, CLASS_NAME, METHOD_NAME, "toScriptableObjectValue(), Calendar object found. after setTimeZoe(), Calendar = " + calendar );
         result = calendar;
      }
      else if (object instanceof Date) {
         // Convert Date from GMT to a local Calendar
         Date date = (Date)object;
         if( logger.isLoggable( Level.FINE ) )
            logger.logp( Level.FINE, CLASS_NAME, METHOD_NAME, "toScriptableObjectValue(), Date object found. before create Calendar, date = " + date );
         Calendar calendar = UtilityAllCore.GMT2local( date );
         if( logger.isLoggable( Level.FINE ) )
            logger.logp( Level.FINE, CLASS_NAME, METHOD_NAME, "toScriptableObjectValue(), after GMT2local(...) calendar = " + calendar );
         result = calendar;
      }
      else if (object.getClass().isArray()) {
         //array
         Object[] array = (Object[])object;
         // Each element is converted with the same class reference and the caller's original
         // versioning context. Only reference arrays pass the Object[] cast; a primitive array
         // such as int[] fails it.
         TWObject scriptableArray = TWObject.newTypedArray(vContext, twClassId);
         for( int i = 0; i < array.length; i++) {
            scriptableArray.addArrayData(toScriptableObjectValue(origVersioningContext, array[i], twClassRef, context));
         }
         result = scriptableArray;
      }
      else if (object instanceof WSArrayWrapper ) {
         //array
         Object[] array = (Object[])(( WSArrayWrapper)object).retrieveArray();
         TWObject scriptableArray = TWObject.newTypedArray(vContext, twClassId);
         for( int i = 0; i < array.length; i++) {
            scriptableArray.addArrayData(toScriptableObjectValue(origVersioningContext, array[i], twClassRef, context));
         }
         result = scriptableArray;
      }
      else if (object instanceof Integer) {
         result = object;
      }
      else if (object instanceof Double) {
         result = object;
      }
      else {
         // Invoke toString method for unknown type objects
         result = object.toString();
      }
      
      // register the java object to java script object mapping

      context.registerMapping(object, result);
         
      return result;
   }

   /**
    * Convert the scriptableArray to a Java value of the according javaClass.
    */
   public static Object scriptableArrayToJavaArrayWrapperValue(Object scriptableArray, Class<?> javaClass, WebServiceHelperContext context)
   {
      // Unlike scriptableValueToJava, this neither checks for null nor consults or records the
      // identity mapping.
      return doConvertScriptableToJavaClass(javaClass, scriptableArray, context);
   }

   /**
    * Convert from JavaScript object to ST supported Java Objects(or primitive java types)
    * The operation is invoked recursively on complexObject hierarchy in a depth-first fashion.
    * A Map is used to ensure that the same JavaScript object reference is mapped to the same Java object
    */
   public static Object scriptableValueToJava(Object scriptableValue, Class<?> javaClass, WebServiceHelperContext context)
   {
      Object result;
      if (scriptableValue == null)
         return null;

      // check if already converted this JavaScript object
      if ( context.isRegistered( scriptableValue ) )
        return context.getMapping( scriptableValue );

      result = doConvertScriptableToJavaClass(javaClass, scriptableValue, context);
      // register JavaScript object to Java object mapping
      context.registerMapping(scriptableValue, result);
      return result;
   }

   /**
    * Convert scriptableValue to specified javaClass instance
    * @param javaClass
    * @param scriptableValue
    * @param context context helper
    * @return javaValue
    */
   private static Object doConvertScriptableToJavaClass(Class<?> javaClass, Object scriptableValue, WebServiceHelperContext context)
   {
      Object result;
      if (javaClass == java.lang.String.class) {
         // XML elements and documents are serialized to text; every other value uses toString.
         if (scriptableValue instanceof Element || scriptableValue instanceof Document) {
            result = XMLUtilities.getXMLAsString(scriptableValue, true, true, false);
         }
         else {
            result = scriptableValue.toString();
         }
      }
      else if (javaClass == Boolean.class) {
         // Null can only get here through scriptableArrayToJavaArrayWrapperValue, and it maps to
         // FALSE. Boolean.valueOf returns true only for "true" in any case, so "yes" or "1" gives
         // FALSE.
         if (scriptableValue != null)
            result = Boolean.valueOf(scriptableValue.toString());
         else
            result = Boolean.FALSE;
      }
      else if (javaClass == java.lang.Integer.class) {
         // A Double is truncated toward zero, so 2.9 gives 2 and -2.9 gives -2. Anything else is
         // parsed from its string form, so "2.0" throws NumberFormatException.
         if (scriptableValue instanceof Double)
            result = ((Double) scriptableValue).intValue();
         else
          result = new Integer(scriptableValue.toString());
      }
      else if (javaClass == java.lang.Double.class) {
         result = new Double(scriptableValue.toString());
      }
      else if (javaClass== Calendar.class) {
         result = (Calendar) scriptableValue;
      }
      else if (javaClass == Date.class) {
         // The source must be a Calendar, which matches toScriptableObjectValue turning a Date
         // into a Calendar; any other type fails the cast.
         result = ((Calendar) scriptableValue).getTime();
      }
      else if (WebServiceComplexType.class.isAssignableFrom( javaClass)){
         try {
            // Every WebServiceComplexType must declare a public static valueOf(TWObject,
            // WebServiceHelperContext); it is invoked with a null receiver. A missing or
            // inaccessible method becomes a RuntimeException that carries only the message text.
            // An exception thrown inside valueOf is unwrapped and rethrown as a
            // AlraNoRuntimeException.
            Method valueOfMethod = javaClass.getMethod("valueOf", new Class[] {TWObject.class, WebServiceHelperContext.class});
            result = valueOfMethod.invoke(null, new Object[] {scriptableValue, context});
         } catch (NoSuchMethodException e) {
            throw new RuntimeException(e.toString());
         } catch (IllegalAccessException e) {
            throw new RuntimeException(e.toString());
         }
         catch (InvocationTargetException e) {
            e.printStackTrace();
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e.getTargetException());
         }
      }
      else if (javaClass.isArray()) {
         // The new array has the declared component type, so it must be a reference type. Elements
         // go through scriptableValueToJava and therefore share the identity mapping.
         Class<?> componentType = javaClass.getComponentType();
         TWObject scriptableArray = (TWObject)scriptableValue;
         Object[] objectArray = (Object[]) Array.newInstance(componentType, scriptableArray.getArraySize());
         for( int i = 0; i < scriptableArray.getArraySize(); i++) {
            objectArray[i] = scriptableValueToJava(scriptableArray.getArrayData(i), componentType, context);
         }
         result = objectArray;
      }
      else {
         // Any target class not handled above is rejected rather than passed through.
         throw new RuntimeException("Unsupported WebService java type, javaClass = " + javaClass.getName());
      }
      return result;
   }

   /**
    * Create a new TWObject for the class referenced by twClassRef.
    */
  public static TWObject createComplexObject(VersioningContext origVersioningContext, Reference<POType.TWClass> twClassRef)
   {
      return TWObject.newObject(origVersioningContext, twClassRef);
   }

   /**
    * Mappings are shared by every conversion that uses the same context, so a fresh context keeps
    * separate conversions apart.
    */
   public static WebServiceHelperContext createContext()
   {
      return new WebServiceHelperContext();
   }
}
