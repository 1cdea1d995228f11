/*
 * Exposes four comment and help-request operations remotely by routing each call through the EJB
 * container into a BPDInstanceCommentAPIBean instance. Every method follows the same sequence:
 * borrow an EJSDeployedSupport record from the container, optionally pack the arguments for
 * authorization, obtain the bean from preInvoke, delegate the call, record any exception on the
 * support record, then run postInvoke and hand the record back. The integer passed to preInvoke
 * and postInvoke identifies the method (0 addComment, 1 addHelpRequest, 2 ignoreHelpRequest, 3
 * replyHelpRequest), and each method must use the same value in both calls. The container field is
 * inherited from the wrapper base class and is shared by all four methods.
 */
package com.alvilin.server.ejb.api;

public class EJSRemoteStatelessBPDInstanceCommentAPI_3dd40da0 extends com.ibm.ejs.container.EJSWrapper implements BPDInstanceCommentAPIInterface {

    public EJSRemoteStatelessBPDInstanceCommentAPI_3dd40da0() throws java.rmi.RemoteException {
    }

    public void addComment(java.lang.String arg0, java.math.BigDecimal arg1, boolean arg2) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
        // The support record is taken before the try so that the finally block can always hand it
        // back and postInvoke can read the exception state recorded on it.
        com.ibm.ejs.container.EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        Object _EJS_param[] = null;
        try {
            // Arguments are boxed into an array only when the container reports that JACC
            // authorization needs them; otherwise null goes to preInvoke and no array is
            // allocated.
            if (container.doesJaccNeedsEJBArguments(this)) {
                _EJS_param = new Object[3];
                _EJS_param[0] = arg0;
                _EJS_param[1] = arg1;
                // The boolean is boxed to the shared Boolean constants, so true becomes
                // Boolean.TRUE and false becomes Boolean.FALSE.
                _EJS_param[2] = arg2 ? Boolean.TRUE : Boolean.FALSE;
            }
            // preInvoke with index 0 runs the container's pre-call work for addComment and returns
            // the bean instance that the call is delegated to.
            BPDInstanceCommentAPIBean beanRef = (BPDInstanceCommentAPIBean) container.preInvoke(this, 0, _EJS_s, _EJS_param);
            beanRef.addComment(arg0, arg1, arg2);
        } catch (com.alvilin.core.AlraNoException _EJS_ex) {
            _EJS_s.setCheckedException(_EJS_ex);
            throw _EJS_ex;
        } catch (java.rmi.RemoteException _EJS_ex) {
            _EJS_s.setUncheckedException(_EJS_ex);
        } catch (Throwable _EJS_ex) {
            _EJS_s.setUncheckedException(_EJS_ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", _EJS_ex);
        } finally {
            // The nested finally returns the support record to the container even if postInvoke
            // itself throws.
            try {
                container.postInvoke(this, 0, _EJS_s);
            } finally {
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
    }

    public void addHelpRequest(java.lang.String arg0, java.lang.String arg1, java.math.BigDecimal arg2, boolean arg3) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
        com.ibm.ejs.container.EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        Object _EJS_param[] = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // Four parameters give a four-slot array, filled in the same order as the
                // parameter list so authorization sees them positionally.
                _EJS_param = new Object[4];
                _EJS_param[0] = arg0;
                _EJS_param[1] = arg1;
                _EJS_param[2] = arg2;
                _EJS_param[3] = arg3 ? Boolean.TRUE : Boolean.FALSE;
            }
            // Index 1 ties this call and the matching postInvoke to addHelpRequest.
            BPDInstanceCommentAPIBean beanRef = (BPDInstanceCommentAPIBean) container.preInvoke(this, 1, _EJS_s, _EJS_param);
            beanRef.addHelpRequest(arg0, arg1, arg2, arg3);
        } catch (com.alvilin.core.AlraNoException _EJS_ex) {
            _EJS_s.setCheckedException(_EJS_ex);
            throw _EJS_ex;
        } catch (java.rmi.RemoteException _EJS_ex) {
            _EJS_s.setUncheckedException(_EJS_ex);
        } catch (Throwable _EJS_ex) {
            _EJS_s.setUncheckedException(_EJS_ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", _EJS_ex);
        } finally {
            try {
                container.postInvoke(this, 1, _EJS_s);
            } finally {
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
    }

    public void ignoreHelpRequest(java.math.BigDecimal arg0, java.lang.String arg1) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
        com.ibm.ejs.container.EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        Object _EJS_param[] = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                _EJS_param = new Object[2];
                _EJS_param[0] = arg0;
                _EJS_param[1] = arg1;
            }
            // Index 2 identifies ignoreHelpRequest; the postInvoke in the finally block below must
            // use the same value.
            BPDInstanceCommentAPIBean beanRef = (BPDInstanceCommentAPIBean) container.preInvoke(this, 2, _EJS_s, _EJS_param);
            beanRef.ignoreHelpRequest(arg0, arg1);
        } catch (com.alvilin.core.AlraNoException _EJS_ex) {
            _EJS_s.setCheckedException(_EJS_ex);
            throw _EJS_ex;
        } catch (java.rmi.RemoteException _EJS_ex) {
            _EJS_s.setUncheckedException(_EJS_ex);
        } catch (Throwable _EJS_ex) {
            _EJS_s.setUncheckedException(_EJS_ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", _EJS_ex);
        } finally {
            try {
                container.postInvoke(this, 2, _EJS_s);
            } finally {
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
    }

    public void replyHelpRequest(java.math.BigDecimal arg0, java.lang.String arg1) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
        com.ibm.ejs.container.EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        Object _EJS_param[] = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                _EJS_param = new Object[2];
                _EJS_param[0] = arg0;
                _EJS_param[1] = arg1;
            }
            // Index 3 identifies replyHelpRequest, the last of the four indexes this wrapper uses.
            BPDInstanceCommentAPIBean beanRef = (BPDInstanceCommentAPIBean) container.preInvoke(this, 3, _EJS_s, _EJS_param);
            beanRef.replyHelpRequest(arg0, arg1);
        } catch (com.alvilin.core.AlraNoException _EJS_ex) {
            _EJS_s.setCheckedException(_EJS_ex);
            throw _EJS_ex;
        } catch (java.rmi.RemoteException _EJS_ex) {
            _EJS_s.setUncheckedException(_EJS_ex);
        } catch (Throwable _EJS_ex) {
            _EJS_s.setUncheckedException(_EJS_ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", _EJS_ex);
        } finally {
            try {
                container.postInvoke(this, 3, _EJS_s);
            } finally {
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
    }
}
