/*
 * Server-side RMI-IIOP tie for the BlueprintManagerHome remote home. The ORB hands each incoming
 * request to _invoke, which picks a handler by operation name. Each handler reads the arguments in
 * the order the client stub wrote them and calls the target given to setTarget. It then writes
 * either a normal reply or an exception reply made of a repository id followed by the exception
 * value. The orb field is kept in step with the delegate by _set_delegate.
 */
package com.alvilin.server.ejb.blueprint;

import javax.rmi.CORBA.Util;

public class _EJSRemoteStatelessBlueprintManagerHome_6b27887c_Tie extends org.omg.CORBA_2_3.portable.ObjectImpl implements javax.rmi.CORBA.Tie{
    /**
     * Must be set by setTarget before the first request arrives, since every handler calls through
     * it.
     */
    private EJSRemoteStatelessBlueprintManagerHome_6b27887c target = null;
    /**
     * Non-null only while a delegate is set; deactivate uses it to tell whether the tie is still
     * connected.
     */
    private org.omg.CORBA.ORB orb = null;

    /**
     * Besides the two home ids the client stub lists, this list also claims EJBObject and the two
     * CSI servant interfaces.
     */
    private static final String _type_ids[] = {
        "RMI:com.alvilin.server.ejb.blueprint.BlueprintManagerHome:0000000000000000",
        "RMI:javax.ejb.EJBHome:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000",
        "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
        "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"
    };

    /**
     * Default constructor
     */
    public _EJSRemoteStatelessBlueprintManagerHome_6b27887c_Tie()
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
          // Switching on length narrows the string compares: create has 6 characters,
          // _get_homeHandle 15, _get_EJBMetaData 16, and both remove names 24. A name that matches
          // no equals in its case falls through the later cases, whose names differ, and ends at
          // default with BAD_OPERATION.
          switch (opName.length()) {
             case 6:
               if (opName.equals("create"))
                 return create(in, reply);
             case 15:
               if (opName.equals("_get_homeHandle"))
                 return _get_homeHandle(in, reply);
             case 16:
               if (opName.equals("_get_EJBMetaData"))
                 return _get_EJBMetaData(in, reply);
             case 24:
               if (opName.equals("remove__java_lang_Object"))
                 return remove__java_lang_Object(in, reply);
               if (opName.equals("remove__javax_ejb_Handle"))
                 return remove__javax_ejb_Handle(in, reply);
            default:
               throw new org.omg.CORBA.BAD_OPERATION();
          }
         } catch ( org.omg.CORBA.SystemException ex) {
             throw ex;
         } catch (Throwable ex) {
             throw new org.omg.CORBA.portable.UnknownException(ex);
         }
      }
      
      // helper methods for framework use
      public void deactivate()
      {
          // Only a connected tie is disconnected; clearing the delegate through the override below
          // also sets orb to null, so a second call does nothing.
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
          // Unlike deactivate, this does not write the orb field directly; that field changes only
          // in _set_delegate.
          orb.connect(this);
      }

      public void setTarget(java.rmi.Remote target)
      {
          // The cast fails with ClassCastException for any other Remote type.
          this.target = (EJSRemoteStatelessBlueprintManagerHome_6b27887c)target;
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
          if( del != null )
              orb = _orb();
          else
              orb = null;
      }





        
    static Class handleClass;
    static Class removeExceptionClass;
    static Class ejbMetaDataClass;
    static Class createExceptionClass;
    
        
        
        
        
        /**
         * Same lazy class lookup as in the stub: a missing class becomes NoClassDefFoundError.
         */
        static Class lookupClass(String s) {
            try {
                return Class.forName(s);
            } catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        




      private org.omg.CORBA.portable.OutputStream _get_EJBMetaData(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable
      {
        javax.ejb.EJBMetaData _result;
        org.omg.CORBA_2_3.portable.OutputStream out;
        // There is no catch here, so any exception from the target reaches _invoke and is reported
        // as UnknownException.
        _result = target.getEJBMetaData();
        out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
                    // Written as a value type, matching the stub's read_value.
                    out.write_value((java.io.Serializable)_result, (ejbMetaDataClass != null ? ejbMetaDataClass : (ejbMetaDataClass = lookupClass("javax.ejb.EJBMetaData"))));
        return out;
      }




      private org.omg.CORBA.portable.OutputStream _get_homeHandle(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable
      {
        javax.ejb.HomeHandle _result;
        org.omg.CORBA.portable.OutputStream out;
        _result = target.getHomeHandle();
        out = reply.createReply();
                    // Written as an abstract interface, matching the stub's
                    // read_abstract_interface.
                    Util.writeAbstractObject(out, (java.lang.Object)_result);
        return out;
      }




      private org.omg.CORBA.portable.OutputStream remove__java_lang_Object(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable
      {
        java.lang.Object arg1;
        org.omg.CORBA.portable.OutputStream out;
        // Read with Util.readAny to match the stub's Util.writeAny.
        arg1 = Util.readAny(in);
                
        try {

        target.remove(arg1);
        out = reply.createReply();
              
        } catch(javax.ejb.RemoveException ex) {
                    // A RemoveException becomes an exception reply: the id first, then the value,
                    // in the order the stub reads them.
                    String id = "IDL:javax/ejb/RemoveEx:1.0";
                    org.omg.CORBA_2_3.portable.OutputStream exOut = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
                    exOut.write_string(id);
                    exOut.write_value(ex, (removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = lookupClass("javax.ejb.RemoveException"))));
                    out = exOut;
        }
        return out;
      }




      private org.omg.CORBA.portable.OutputStream remove__javax_ejb_Handle(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable
      {
        javax.ejb.Handle arg1;
        org.omg.CORBA.portable.OutputStream out;
        // The Handle comes in as an abstract interface, matching the stub's
        // Util.writeAbstractObject.
        arg1 = (javax.ejb.Handle)in.read_abstract_interface((handleClass != null ? handleClass : (handleClass = lookupClass("javax.ejb.Handle"))));
                
        try {

        target.remove(arg1);
        out = reply.createReply();
              
        } catch(javax.ejb.RemoveException ex) {
                    String id = "IDL:javax/ejb/RemoveEx:1.0";
                    org.omg.CORBA_2_3.portable.OutputStream exOut = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
                    exOut.write_string(id);
                    exOut.write_value(ex, (removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = lookupClass("javax.ejb.RemoveException"))));
                    out = exOut;
        }
        return out;
      }




  private org.omg.CORBA.portable.OutputStream create(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable
  {
    com.alvilin.server.ejb.blueprint.BlueprintManager _result;
    org.omg.CORBA.portable.OutputStream out;
        
    try {

    _result = target.create();
    out = reply.createReply();
          // The new BlueprintManager goes back as a remote reference, which the stub reads with
          // read_Object.
          Util.writeRemoteObject(out, _result);
    
    } catch(javax.ejb.CreateException ex) {
            // Only CreateException gets a typed exception reply; other failures propagate to
            // _invoke.
            String id = "IDL:javax/ejb/CreateEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream exOut = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            exOut.write_string(id);
            exOut.write_value(ex, (createExceptionClass != null ? createExceptionClass : (createExceptionClass = lookupClass("javax.ejb.CreateException"))));
            out = exOut;
    }
    return out;
  }
}
