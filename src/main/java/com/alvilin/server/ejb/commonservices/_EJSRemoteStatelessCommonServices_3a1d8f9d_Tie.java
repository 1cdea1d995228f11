/*
 * Serves remote IIOP calls on a stateless bean object. It reads the arguments from the CORBA input
 * stream, calls the target and writes either the result or a declared exception into the reply.
 * _invoke picks a private handler by operation name. The EJB object contract calls (remove,
 * isIdentical, and the handle, home and primary key getters) go to the target cast to EJSWrapper.
 * The business calls go to the target directly and send AlraNoException as a user exception.
 * Connection handling matches the home tie, and setTarget must run before any call.
 */
package com.alvilin.server.ejb.commonservices;

import com.ibm.ejs.container.EJSWrapper;

import javax.rmi.CORBA.Util;

public class _EJSRemoteStatelessCommonServices_3a1d8f9d_Tie extends org.omg.CORBA_2_3.portable.ObjectImpl implements javax.rmi.CORBA.Tie{
    /**
     * Null until setTarget runs; the EJB object calls also need the target to be an EJSWrapper, or
     * the cast throws ClassCastException, which _invoke reports as UnknownException.
     */
    private EJSRemoteStatelessCommonServices_3a1d8f9d target = null;
    private org.omg.CORBA.ORB orb = null;

    /**
     * Returned as is by _ids; the bean's own remote interface comes first, followed by the EJB and
     * container interfaces the object is exposed under.
     */
    private static final String _type_ids[] = {
        "RMI:com.alvilin.server.ejb.commonservices.CommonServices:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000",
        "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
        "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"
    };

    /**
     * Default constructor
     */
    public _EJSRemoteStatelessCommonServices_3a1d8f9d_Tie()
    {

    }

    
      public String[] _ids()
      {
        return _type_ids;
      }

      public org.omg.CORBA.portable.OutputStream _invoke(String opName, 
                                   org.omg.CORBA.portable.InputStream  _in, 
                                   org.omg.CORBA.portable.ResponseHandler reply) 
                                                             throws org.omg.CORBA.SystemException
      {
         try {
          org.omg.CORBA_2_3.portable.InputStream in = 
                               (org.omg.CORBA_2_3.portable.InputStream) _in;    
          // Length picks the case and equals picks the method. Lengths 11, 16 and 17 each hold two
          // names; for example "getConfiguration" and "getCurrentUserId" both have 16 characters.
          // With no breaks, a length match with no name match falls through cases of other
          // lengths, whose tests all fail, and ends at BAD_OPERATION. A new operation must go
          // under the case equal to its name's length.
          switch (opName.length()) {
             case 6:
               if (opName.equals("remove"))
                 return remove(in, reply);
             case 9:
               if (opName.equals("getNextPK"))
                 return getNextPK(in, reply);
             case 11:
               if (opName.equals("_get_handle"))
                 return _get_handle(in, reply);
               if (opName.equals("isIdentical"))
                 return isIdentical(in, reply);
             case 12:
               if (opName.equals("_get_EJBHome"))
                 return _get_EJBHome(in, reply);
             case 13:
               if (opName.equals("getSystemGuid"))
                 return getSystemGuid(in, reply);
             case 15:
               // The mapping names property getters with a _get_ prefix, so getPrimaryKey arrives
               // as "_get_primaryKey" rather than as the Java method name.
               if (opName.equals("_get_primaryKey"))
                 return _get_primaryKey(in, reply);
             case 16:
               if (opName.equals("getConfiguration"))
                 return getConfiguration(in, reply);
               if (opName.equals("getCurrentUserId"))
                 return getCurrentUserId(in, reply);
             case 17:
               if (opName.equals("setSystemProperty"))
                 return setSystemProperty(in, reply);
               if (opName.equals("getSystemProperty"))
                 return getSystemProperty(in, reply);
             case 26:
               if (opName.equals("updateRuntimeConfiguration"))
                 return updateRuntimeConfiguration(in, reply);
            default:
               throw new org.omg.CORBA.BAD_OPERATION();
          }
         } catch ( org.omg.CORBA.SystemException ex) {
             // CORBA system exceptions pass through unchanged, so BAD_OPERATION reaches the client
             // as itself.
             throw ex;
         } catch (Throwable ex) {
             // Any other Throwable, such as an undeclared exception from the target or
             // NoClassDefFoundError from lookupClass, becomes UnknownException.
             throw new org.omg.CORBA.portable.UnknownException(ex);
         }
      }
      
      // helper methods for framework use
      public void deactivate()
      {
          // Only a connected tie has a cached orb, and _set_delegate(null) clears it, so repeated
          // calls do nothing.
          if( orb != null ) 
          {
            orb.disconnect(this);
            _set_delegate(null);
          }
      }

      public org.omg.CORBA.ORB orb()
      {
          return _orb();
      }

      public void orb(org.omg.CORBA.ORB orb)
      {
          // Connecting gives the tie a delegate; the orb field is set when that delegate passes
          // through _set_delegate.
          orb.connect(this);
      }

      public void setTarget(java.rmi.Remote target)
      {
          this.target = (EJSRemoteStatelessCommonServices_3a1d8f9d)target;
      }

      public java.rmi.Remote getTarget()
      {
          return target;
      }

      public org.omg.CORBA.Object thisObject()
      {
          return this;
      }

      public void _set_delegate(org.omg.CORBA.portable.Delegate del)
      {
          super._set_delegate(del);
          // Keeps orb tied to the delegate's lifetime, which is what deactivate checks.
          if( del != null )
              orb = _orb();
          else
              orb = null;
      }





        
    /**
     * Class objects cached lazily through lookupClass and shared by every handler that reads or
     * writes that type; an unsynchronized race only repeats a lookup.
     */
    static Class removeExceptionClass;
    static Class ejbObjectClass;
    static Class stringClass;
    static Class alraNoExceptionClass;
    static Class twConfigurationClass;
    static Class bigDecimalClass;
    static Class twuuidClass;
    static Class idClass;
        
        
        
        
        
        static Class lookupClass(String s) {
            try {
                return Class.forName(s);
            } catch(ClassNotFoundException e) {
                // A missing class becomes an Error that the handlers do not catch, so _invoke
                // wraps it as UnknownException.
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        




      private org.omg.CORBA.portable.OutputStream isIdentical(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable
      {
        javax.ejb.EJBObject arg1;
        boolean _result;
        org.omg.CORBA.portable.OutputStream out;
        // The argument arrives as an object reference and is narrowed against the EJBObject
        // interface before the comparison.
        arg1 = (javax.ejb.EJBObject)in.read_Object((ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = lookupClass("javax.ejb.EJBObject"))));
                _result = ((EJSWrapper) (target)).isIdentical(arg1);
        out = reply.createReply();
        out.write_boolean(_result);
        return out;
      }




      private org.omg.CORBA.portable.OutputStream _get_EJBHome(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable
      {
        javax.ejb.EJBHome _result;
        org.omg.CORBA.portable.OutputStream out;
        _result = ((EJSWrapper) (target)).getEJBHome();
        out = reply.createReply();
                    // The home is sent back as a remote reference, so the client can call it.
                    Util.writeRemoteObject(out, _result);
        return out;
      }




      private org.omg.CORBA.portable.OutputStream _get_primaryKey(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable
      {
        java.lang.Object _result;
        org.omg.CORBA.portable.OutputStream out;
        _result = ((EJSWrapper) (target)).getPrimaryKey();
        out = reply.createReply();
                    // The primary key is declared as Object, which travels as a CORBA any.
                    Util.writeAny(out, _result);
        return out;
      }




      private org.omg.CORBA.portable.OutputStream _get_handle(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable
      {
        javax.ejb.Handle _result;
        org.omg.CORBA.portable.OutputStream out;
        _result = ((EJSWrapper) (target)).getHandle();
        out = reply.createReply();
                    // A handle is an abstract interface in the mapping, so it is written as a
                    // reference or as a value depending on the object.
                    Util.writeAbstractObject(out, (java.lang.Object)_result);
        return out;
      }




      private org.omg.CORBA.portable.OutputStream remove(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable
      {
        org.omg.CORBA.portable.OutputStream out;
                
        try {
          ((EJSWrapper) (target)).remove();
        out = reply.createReply();
              
        } catch(javax.ejb.RemoveException ex) {
                    // RemoveEx is the mapped name of RemoveException; the id comes before the
                    // value so the client can pick the class to read.
                    String id = "IDL:javax/ejb/RemoveEx:1.0";
                    org.omg.CORBA_2_3.portable.OutputStream exOut = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
                    exOut.write_string(id);
                    exOut.write_value(ex, (removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = lookupClass("javax.ejb.RemoveException"))));
                    out = exOut;
        }
        return out;
      }




      private org.omg.CORBA.portable.OutputStream getCurrentUserId(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable
      {
        com.alvilin.client.persistence.common.ID _result;
        org.omg.CORBA_2_3.portable.OutputStream out;
        
        // AlraNoException is the only declared exception. It is sent as a user exception whose
        // id ends in "AlraNoEx", the mapped form of the class name. Anything else leaves this
        // method and becomes UnknownException.
        try {
          _result = target.getCurrentUserId();
        // The normal reply is created only after the target returns. A AlraNoException then
        // writes into a fresh exception reply rather than a half-written normal one.
        out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
                    out.write_value(_result, (idClass != null ? idClass : (idClass = lookupClass("com.alvilin.client.persistence.common.ID"))));
        } catch(com.alvilin.core.AlraNoException ex) {
                    String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
                    out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
                    out.write_string(id);
                    out.write_value(ex, (alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = lookupClass("com.alvilin.core.AlraNoException"))));
        }
        return out;
      }




      private org.omg.CORBA.portable.OutputStream getConfiguration(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable
      {
        java.lang.String arg1;
        com.alvilin.core.config.TWConfiguration _result;
        org.omg.CORBA_2_3.portable.OutputStream out;
        // Strings are value types in the RMI-IIOP mapping, so they are read with read_value and a
        // null argument can arrive. The argument is read before the try block, so only the target
        // call and the reply writing fall under the AlraNoException handler.
        arg1 = (java.lang.String)in.read_value((stringClass != null ? stringClass : (stringClass = lookupClass("java.lang.String"))));
                
        try {
          _result = target.getConfiguration(arg1);
        out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
                    out.write_value(_result, (twConfigurationClass != null ? twConfigurationClass : (twConfigurationClass = lookupClass("com.alvilin.core.config.TWConfiguration"))));
        } catch(com.alvilin.core.AlraNoException ex) {
                    String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
                    // Here out is already typed as a CORBA_2_3 stream, so the exception branch
                    // writes into it directly without a separate exOut.
                    out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
                    out.write_string(id);
                    out.write_value(ex, (alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = lookupClass("com.alvilin.core.AlraNoException"))));
        }
        return out;
      }




      private org.omg.CORBA.portable.OutputStream updateRuntimeConfiguration(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable
      {
        com.alvilin.core.config.TWConfiguration arg1;
        org.omg.CORBA.portable.OutputStream out;
        // The configuration arrives as a value type of the class that getConfiguration also sends
        // back.
        arg1 = (com.alvilin.core.config.TWConfiguration)in.read_value((twConfigurationClass != null ? twConfigurationClass : (twConfigurationClass = lookupClass("com.alvilin.core.config.TWConfiguration"))));
                
        try {
          target.updateRuntimeConfiguration(arg1);
        // A void call still needs an empty normal reply so that the client's invocation completes.
        out = reply.createReply();
              
        } catch(com.alvilin.core.AlraNoException ex) {
                    String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
                    // The void handlers keep out as the base OutputStream, which has no
                    // write_value, so they need this CORBA_2_3 typed exOut to write the exception
                    // value.
                    org.omg.CORBA_2_3.portable.OutputStream exOut = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
                    exOut.write_string(id);
                    exOut.write_value(ex, (alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = lookupClass("com.alvilin.core.AlraNoException"))));
                    out = exOut;
        }
        return out;
      }




      private org.omg.CORBA.portable.OutputStream getNextPK(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable
      {
        java.lang.String arg1;
        java.math.BigDecimal _result;
        org.omg.CORBA_2_3.portable.OutputStream out;
        // The argument is read as a String value before the call; the result is sent back as a
        // BigDecimal value.
        arg1 = (java.lang.String)in.read_value((stringClass != null ? stringClass : (stringClass = lookupClass("java.lang.String"))));
                
        try {
          _result = target.getNextPK(arg1);
        out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
                    out.write_value(_result, (bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = lookupClass("java.math.BigDecimal"))));
        } catch(com.alvilin.core.AlraNoException ex) {
                    String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
                    out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
                    out.write_string(id);
                    out.write_value(ex, (alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = lookupClass("com.alvilin.core.AlraNoException"))));
        }
        return out;
      }




      private org.omg.CORBA.portable.OutputStream getSystemGuid(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable
      {
        com.alvilin.core.TWUUID _result;
        org.omg.CORBA_2_3.portable.OutputStream out;
        
        try {
          _result = target.getSystemGuid();
        out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
                    // The result is written as a value of the TWUUID class, looked up once and
                    // cached in twuuidClass.
                    out.write_value(_result, (twuuidClass != null ? twuuidClass : (twuuidClass = lookupClass("com.alvilin.core.TWUUID"))));
        } catch(com.alvilin.core.AlraNoException ex) {
                    String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
                    out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
                    out.write_string(id);
                    out.write_value(ex, (alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = lookupClass("com.alvilin.core.AlraNoException"))));
        }
        return out;
      }




      private org.omg.CORBA.portable.OutputStream getSystemProperty(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable
      {
        java.lang.String arg1;
        java.lang.String _result;
        org.omg.CORBA_2_3.portable.OutputStream out;
        arg1 = (java.lang.String)in.read_value((stringClass != null ? stringClass : (stringClass = lookupClass("java.lang.String"))));
                
        try {
          _result = target.getSystemProperty(arg1);
        out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
                    // The result is written with the same String value class used to read the
                    // argument, reusing the cached stringClass.
                    out.write_value(_result, (stringClass != null ? stringClass : (stringClass = lookupClass("java.lang.String"))));
        } catch(com.alvilin.core.AlraNoException ex) {
                    String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
                    out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
                    out.write_string(id);
                    out.write_value(ex, (alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = lookupClass("com.alvilin.core.AlraNoException"))));
        }
        return out;
      }




      private org.omg.CORBA.portable.OutputStream setSystemProperty(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable
      {
        java.lang.String arg1;
        java.lang.String arg2;
        org.omg.CORBA.portable.OutputStream out;
        // The two strings are read as arg1 then arg2, which is the order they are passed to the
        // target. This must match the order the caller writes them, or the two arguments swap.
        arg1 = (java.lang.String)in.read_value((stringClass != null ? stringClass : (stringClass = lookupClass("java.lang.String"))));
                arg2 = (java.lang.String)in.read_value((stringClass != null ? stringClass : (stringClass = lookupClass("java.lang.String"))));
                
        try {
          target.setSystemProperty(arg1, arg2);
        out = reply.createReply();
              
        } catch(com.alvilin.core.AlraNoException ex) {
                    // Same id-then-value form as every other AlraNoException reply in this class.
                    String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
                    org.omg.CORBA_2_3.portable.OutputStream exOut = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
                    exOut.write_string(id);
                    exOut.write_value(ex, (alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = lookupClass("com.alvilin.core.AlraNoException"))));
                    out = exOut;
        }
        return out;
      }
}
