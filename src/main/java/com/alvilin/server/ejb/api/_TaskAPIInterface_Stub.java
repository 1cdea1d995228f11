/*
 * Client-side RMI-IIOP stub for TaskAPIInterface. Each business method and each inherited
 * EJBObject method either marshals its arguments into a CORBA request, or, when the target servant
 * shares this ORB, calls that servant directly on copied arguments. Both paths run inside a loop
 * that restarts on RemarshalException or when no local servant can be obtained. An outer catch
 * hands every throwable to rethrow, so it leaves unchanged. Server user exceptions arrive as a
 * repository ID followed by a value; only the ID a method checks is rebuilt as its Java type, and
 * any other becomes UnexpectedException. The static Class fields form a lazily filled cache shared
 * by all methods and instances, filled through loadClass.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Collection;
import java.util.Date;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

public class _TaskAPIInterface_Stub extends Stub
  implements TaskAPIInterface
{
  /**
   * Repository IDs that _ids hands out: this interface's own ID first, then the inherited
   * EJBObject one. The array is shared by every instance and returned without a copy, so nothing
   * may modify it.
   */
  private static final String[] _type_ids = { 
    "RMI:com.alvilin.server.ejb.api.TaskAPIInterface:0000000000000000", 
    "RMI:javax.ejb.EJBObject:0000000000000000" };

  /**
   * Cache of Class objects used as the expected-type argument to write_value, read_value,
   * read_Object and _servant_preinvoke. Each field starts null and is filled on first use by the
   * inline conditional at the call site. If two threads race, both store the result of
   * Class.forName for the same name through the same loader, so the field settles on one value.
   */
  static Class ejbHomeClass;
  static Class ejbObjectClass;
  static Class removeExceptionClass;
  /**
   * Used only by getHandle, as the type expected from read_abstract_interface.
   */
  static Class handleClass;
  /**
   * Shared by every method that sends a task, assignee, role or user identifier.
   */
  static Class bigDecimalClass;
  /**
   * Read only when an exception reply carries the AlraNoException repository ID.
   */
  static Class alraNoExceptionClass;
  /**
   * Expected servant type for local calls to the business methods. The inherited EJBObject
   * operations check against ejbObjectClass instead.
   */
  static Class taskApiInterfaceClass;
  /**
   * Type hint for the bulk methods. Their Collection argument is cast to Serializable before being
   * written.
   */
  static Class collectionClass;
  static Class dateClass;
  /**
   * Loaded only for the two methods that take an ID argument.
   */
  static Class idClass;

  /**
   * Returns the shared array as is; see the rule on the field.
   */
  public String[] _ids()
  {
    return _type_ids;
  }

  /**
   * Assigns one task and returns the servant's boolean result. It throws AlraNoException as
   * declared, a RemoteException subtype for transport failures, and anything else unchanged.
   */
  public boolean assignTask(BigDecimal taskId)
    throws RemoteException, AlraNoException
  {
    // Every throwable, including the RemoteException subtypes built below, reaches the outer
    // catch. It only passes the throwable to rethrow, which throws the same object unchanged.
    try
    {
      // The loop ends only by return or throw. Each continue rebuilds the call from the original
      // arguments, and isLocal is checked again on every pass, so a retry may switch between the
      // remote and local branches.
      while (true)
      {
        // isLocal is false when the servant lives outside this ORB, so the arguments must be
        // marshalled. Otherwise control falls through to the in-process branch.
        if (!Util.isLocal(this))
        {
          // Declared outside the inner try so finally can release whichever reply stream was
          // obtained, whether the normal reply or the one carried by ApplicationException.
          InputStream in = null;
          try
          {
            try
            {
              // assignTask is overloaded, so the operation name carries the parameter type as a
              // suffix. The server tells this one-argument form apart from the two-argument form
              // by that suffix. The true argument asks for a reply.
              OutputStream out = (OutputStream)_request("assignTask__java_math_BigDecimal", true);
              // Arguments go out in the order the server reads them; this overload sends only the
              // task ID.
              out.write_value(taskId, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
              in = (InputStream)_invoke(out);
              // The reply body holds a single boolean, read straight off the stream.
              return in.read_boolean();
            }
            catch (ApplicationException ex)
            {
              in = (InputStream)ex.getInputStream();
              // An exception reply starts with the repository ID string, so it must be read before
              // any value.
              String exceptionId = in.read_string();
              // Only this ID is turned back into a AlraNoException. Its value is read with the
              // cached class so it deserializes as that type.
              if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw ((AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
              // Any ID not checked above surfaces as UnexpectedException, a RemoteException
              // subtype, with the ID as its message.
              throw new UnexpectedException(exceptionId);
            }
            catch (RemarshalException ex)
            {
              // The ORB asks for the request to be sent again, for example after a location
              // forward. The loop starts over and marshals the same arguments into a new request.
              continue;
            }
          }
          catch (SystemException ex)
          {
            // A CORBA system exception, such as a communication failure, is converted by
            // mapSystemException into a RemoteException, which is then thrown.
            throw Util.mapSystemException(ex);
          }
          finally
          {
            // Runs on every exit: return, throw and continue. in is still null if _invoke failed
            // before it produced a reply.
            _releaseReply(in);
          }
        }
        // Asks the ORB for the in-process servant under the same operation name the remote path
        // uses, checking that the servant is a TaskAPIInterface.
        ServantObject servantObject = _servant_preinvoke("assignTask__java_math_BigDecimal", taskApiInterfaceClass != null ? taskApiInterfaceClass : (taskApiInterfaceClass = loadClass("com.alvilin.server.ejb.api.TaskAPIInterface")));
        // null means the local call cannot go ahead now. The loop retries, and isLocal may then
        // send it down the remote path.
        if (servantObject == null)
          continue;
        try
        {
          // The argument is copied so the servant gets it as a remote call would deliver it,
          // rather than sharing the caller's object.
          BigDecimal taskIdCopy = (BigDecimal)Util.copyObject(taskId, _orb());
          return ((TaskAPIInterface)servantObject.servant).assignTask(taskIdCopy);
        }
        catch (Throwable ex)
        {
          // The thrown object is copied too, so the caller receives the exception as it would
          // arrive from a remote server.
          Throwable copy = (Throwable)Util.copyObject(ex, _orb());
          // The declared AlraNoException is rethrown directly. Any other throwable goes through
          // wrapException, which turns it into the client-side form of a server failure.
          if ((copy instanceof AlraNoException))
            throw ((AlraNoException)copy);
          throw Util.wrapException(copy);
        }
        finally
        {
          // Each successful _servant_preinvoke must be paired with this call, including when the
          // servant throws.
          _servant_postinvoke(servantObject);
        }
      }
    }
    catch (Throwable ex)
    {
      throw rethrow(ex);
    }
  }

  /**
   * Two-argument assignTask. It follows the same flow as the single-argument form, but the task ID
   * and assignee ID travel together and the operation name lists both parameter types.
   */
  public boolean assignTask(BigDecimal taskId, BigDecimal assigneeId)
    throws RemoteException, AlraNoException
  {
    try
    {
      while (true)
      {
        if (!Util.isLocal(this))
        {
          InputStream in = null;
          try
          {
            try
            {
              // The suffix names both BigDecimal parameters, which keeps this overload's operation
              // distinct from the one-argument assignTask on the server side.
              OutputStream out = (OutputStream)_request("assignTask__java_math_BigDecimal__java_math_BigDecimal", true);
              out.write_value(taskId, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
              // Written second, after taskId. Swapping the two writes would deliver the values to
              // the server in the wrong parameter slots.
              out.write_value(assigneeId, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
              in = (InputStream)_invoke(out);
              return in.read_boolean();
            }
            catch (ApplicationException ex)
            {
              in = (InputStream)ex.getInputStream();
              String exceptionId = in.read_string();
              if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw ((AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
              throw new UnexpectedException(exceptionId);
            }
            catch (RemarshalException ex)
            {
              continue;
            }
          }
          catch (SystemException ex)
          {
            throw Util.mapSystemException(ex);
          }
          finally
          {
            _releaseReply(in);
          }
        }
        ServantObject servantObject = _servant_preinvoke("assignTask__java_math_BigDecimal__java_math_BigDecimal", taskApiInterfaceClass != null ? taskApiInterfaceClass : (taskApiInterfaceClass = loadClass("com.alvilin.server.ejb.api.TaskAPIInterface")));
        if (servantObject == null)
          continue;
        try
        {
          // copyObjects copies both arguments in one pass and keeps sharing between them. If
          // taskId and assigneeId are the same BigDecimal instance, copies[0] and copies[1] are
          // one shared copy rather than two.
          Object[] copies = Util.copyObjects(new Object[] { taskId, assigneeId }, _orb());
          // Indexes follow the order of the array built on the line above: 0 for taskId, 1 for
          // assigneeId.
          BigDecimal taskIdCopy = (BigDecimal)copies[0];
          BigDecimal assigneeIdCopy = (BigDecimal)copies[1];
          return ((TaskAPIInterface)servantObject.servant).assignTask(taskIdCopy, assigneeIdCopy);
        }
        catch (Throwable ex)
        {
          Throwable copy = (Throwable)Util.copyObject(ex, _orb());
          if ((copy instanceof AlraNoException))
            throw ((AlraNoException)copy);
          throw Util.wrapException(copy);
        }
        finally
        {
          _servant_postinvoke(servantObject);
        }
      }
    }
    catch (Throwable ex)
    {
      throw rethrow(ex);
    }
  }

  /**
   * Bulk assignment. It sends the whole collection of task IDs in one request and returns the int
   * that the servant or the reply supplies.
   */
  public int assignTasks(Collection taskIds)
    throws RemoteException, AlraNoException
  {
    try
    {
      while (true)
      {
        if (!Util.isLocal(this))
        {
          InputStream in = null;
          try
          {
            try
            {
              // The suffix is present because assignTasks is also overloaded. This name denotes
              // the form with only a Collection parameter.
              OutputStream out = (OutputStream)_request("assignTasks__java_util_Collection", true);
              // write_value takes a Serializable, hence the cast. A collection that does not
              // implement Serializable fails here with ClassCastException, after the request
              // stream exists but before _invoke sends it, and the outer catch passes that
              // exception through unchanged.
              out.write_value((Serializable)taskIds, collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
              in = (InputStream)_invoke(out);
              // read_long reads an IDL long, which is 32 bits wide and maps to the Java int return
              // type.
              return in.read_long();
            }
            catch (ApplicationException ex)
            {
              in = (InputStream)ex.getInputStream();
              String exceptionId = in.read_string();
              if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw ((AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
              throw new UnexpectedException(exceptionId);
            }
            catch (RemarshalException ex)
            {
              continue;
            }
          }
          catch (SystemException ex)
          {
            throw Util.mapSystemException(ex);
          }
          finally
          {
            _releaseReply(in);
          }
        }
        ServantObject servantObject = _servant_preinvoke("assignTasks__java_util_Collection", taskApiInterfaceClass != null ? taskApiInterfaceClass : (taskApiInterfaceClass = loadClass("com.alvilin.server.ejb.api.TaskAPIInterface")));
        if (servantObject == null)
          continue;
        try
        {
          // With a single object argument, copyObject is enough. The collection is copied as one
          // object graph together with its elements.
          Collection taskIdsCopy = (Collection)Util.copyObject(taskIds, _orb());
          return ((TaskAPIInterface)servantObject.servant).assignTasks(taskIdsCopy);
        }
        catch (Throwable ex)
        {
          Throwable copy = (Throwable)Util.copyObject(ex, _orb());
          if ((copy instanceof AlraNoException))
            throw ((AlraNoException)copy);
          throw Util.wrapException(copy);
        }
        finally
        {
          _servant_postinvoke(servantObject);
        }
      }
    }
    catch (Throwable ex)
    {
      throw rethrow(ex);
    }
  }

  /**
   * Bulk assignment to a given assignee. The collection is sent first and the assignee ID second.
   */
  public int assignTasks(Collection taskIds, BigDecimal assigneeId)
    throws RemoteException, AlraNoException
  {
    try
    {
      while (true)
      {
        if (!Util.isLocal(this))
        {
          InputStream in = null;
          try
          {
            try
            {
              // The suffix lists the Collection type and then the BigDecimal type, matching this
              // overload's parameter order.
              OutputStream out = (OutputStream)_request("assignTasks__java_util_Collection__java_math_BigDecimal", true);
              out.write_value((Serializable)taskIds, collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
              // Must follow the collection write, because the server reads the values back in that
              // order.
              out.write_value(assigneeId, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
              in = (InputStream)_invoke(out);
              return in.read_long();
            }
            catch (ApplicationException ex)
            {
              in = (InputStream)ex.getInputStream();
              String exceptionId = in.read_string();
              if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw ((AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
              throw new UnexpectedException(exceptionId);
            }
            catch (RemarshalException ex)
            {
              continue;
            }
          }
          catch (SystemException ex)
          {
            throw Util.mapSystemException(ex);
          }
          finally
          {
            _releaseReply(in);
          }
        }
        ServantObject servantObject = _servant_preinvoke("assignTasks__java_util_Collection__java_math_BigDecimal", taskApiInterfaceClass != null ? taskApiInterfaceClass : (taskApiInterfaceClass = loadClass("com.alvilin.server.ejb.api.TaskAPIInterface")));
        if (servantObject == null)
          continue;
        try
        {
          // Copied together, so sharing between the collection and the assignee ID is kept the
          // same way a remote call would keep it.
          Object[] copies = Util.copyObjects(new Object[] { taskIds, assigneeId }, _orb());
          Collection taskIdsCopy = (Collection)copies[0];
          BigDecimal assigneeIdCopy = (BigDecimal)copies[1];
          return ((TaskAPIInterface)servantObject.servant).assignTasks(taskIdsCopy, assigneeIdCopy);
        }
        catch (Throwable ex)
        {
          Throwable copy = (Throwable)Util.copyObject(ex, _orb());
          if ((copy instanceof AlraNoException))
            throw ((AlraNoException)copy);
          throw Util.wrapException(copy);
        }
        finally
        {
          _servant_postinvoke(servantObject);
        }
      }
    }
    catch (Throwable ex)
    {
      throw rethrow(ex);
    }
  }

  /**
   * Changes one task's due date. The two boolean flags are sent after the object values, in
   * parameter order.
   */
  public boolean changeTaskDueDate(BigDecimal taskId, Date dueDate, boolean flag1, boolean flag2)
    throws RemoteException, AlraNoException
  {
    try
    {
      while (true)
      {
        if (!Util.isLocal(this))
        {
          InputStream in = null;
          try
          {
            try
            {
              // This method is not overloaded, so its plain name is the operation name and no type
              // suffix is needed.
              OutputStream out = (OutputStream)_request("changeTaskDueDate", true);
              out.write_value(taskId, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
              // Date goes out as a value with dateClass as its expected type. A null dueDate
              // travels as a null value reference.
              out.write_value(dueDate, dateClass != null ? dateClass : (dateClass = loadClass("java.util.Date")));
              // Primitives are written directly with no type hint or copying. flag1 must precede
              // flag2.
              out.write_boolean(flag1);
              out.write_boolean(flag2);
              in = (InputStream)_invoke(out);
              // A single boolean reply, read the same way as in the other single-task methods.
              return in.read_boolean();
            }
            catch (ApplicationException ex)
            {
              in = (InputStream)ex.getInputStream();
              String exceptionId = in.read_string();
              if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw ((AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
              throw new UnexpectedException(exceptionId);
            }
            catch (RemarshalException ex)
            {
              continue;
            }
          }
          catch (SystemException ex)
          {
            throw Util.mapSystemException(ex);
          }
          finally
          {
            _releaseReply(in);
          }
        }
        ServantObject servantObject = _servant_preinvoke("changeTaskDueDate", taskApiInterfaceClass != null ? taskApiInterfaceClass : (taskApiInterfaceClass = loadClass("com.alvilin.server.ejb.api.TaskAPIInterface")));
        if (servantObject == null)
          continue;
        try
        {
          // Only the two object arguments are copied. flag1 and flag2 are primitives and pass to
          // the servant as they are.
          Object[] copies = Util.copyObjects(new Object[] { taskId, dueDate }, _orb());
          BigDecimal taskIdCopy = (BigDecimal)copies[0];
          Date dueDateCopy = (Date)copies[1];
          return ((TaskAPIInterface)servantObject.servant).changeTaskDueDate(taskIdCopy, dueDateCopy, flag1, flag2);
        }
        catch (Throwable ex)
        {
          Throwable copy = (Throwable)Util.copyObject(ex, _orb());
          if ((copy instanceof AlraNoException))
            throw ((AlraNoException)copy);
          throw Util.wrapException(copy);
        }
        finally
        {
          _servant_postinvoke(servantObject);
        }
      }
    }
    catch (Throwable ex)
    {
      throw rethrow(ex);
    }
  }

  /**
   * Changes one task's priority. It sends the task ID, the priority object and one boolean flag,
   * in that order.
   */
  public boolean changeTaskPriority(BigDecimal taskId, ID priority, boolean flag)
    throws RemoteException, AlraNoException
  {
    try
    {
      while (true)
      {
        if (!Util.isLocal(this))
        {
          InputStream in = null;
          try
          {
            try
            {
              OutputStream out = (OutputStream)_request("changeTaskPriority", true);
              out.write_value(taskId, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
              // The priority is written as a value with idClass as its expected type, so the
              // receiver reads it back as that class.
              out.write_value(priority, idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
              // The boolean comes last, after both values, in the order the server expects.
              out.write_boolean(flag);
              in = (InputStream)_invoke(out);
              return in.read_boolean();
            }
            catch (ApplicationException ex)
            {
              in = (InputStream)ex.getInputStream();
              String exceptionId = in.read_string();
              if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw ((AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
              throw new UnexpectedException(exceptionId);
            }
            catch (RemarshalException ex)
            {
              continue;
            }
          }
          catch (SystemException ex)
          {
            throw Util.mapSystemException(ex);
          }
          finally
          {
            _releaseReply(in);
          }
        }
        ServantObject servantObject = _servant_preinvoke("changeTaskPriority", taskApiInterfaceClass != null ? taskApiInterfaceClass : (taskApiInterfaceClass = loadClass("com.alvilin.server.ejb.api.TaskAPIInterface")));
        if (servantObject == null)
          continue;
        try
        {
          // The task ID and priority are copied together; the boolean flag is passed straight
          // through.
          Object[] copies = Util.copyObjects(new Object[] { taskId, priority }, _orb());
          BigDecimal taskIdCopy = (BigDecimal)copies[0];
          ID priorityCopy = (ID)copies[1];
          return ((TaskAPIInterface)servantObject.servant).changeTaskPriority(taskIdCopy, priorityCopy, flag);
        }
        catch (Throwable ex)
        {
          Throwable copy = (Throwable)Util.copyObject(ex, _orb());
          if ((copy instanceof AlraNoException))
            throw ((AlraNoException)copy);
          throw Util.wrapException(copy);
        }
        finally
        {
          _servant_postinvoke(servantObject);
        }
      }
    }
    catch (Throwable ex)
    {
      throw rethrow(ex);
    }
  }

  /**
   * Bulk due-date change. It sends a collection, a Date and one flag, and returns an int count
   * read from the reply.
   */
  public int changeTasksDueDate(Collection taskIds, Date dueDate, boolean flag)
    throws RemoteException, AlraNoException
  {
    try
    {
      while (true)
      {
        if (!Util.isLocal(this))
        {
          InputStream in = null;
          try
          {
            try
            {
              OutputStream out = (OutputStream)_request("changeTasksDueDate", true);
              // The cast to Serializable applies here as in the other bulk methods; a
              // non-serializable collection fails before the request is sent.
              out.write_value((Serializable)taskIds, collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
              out.write_value(dueDate, dateClass != null ? dateClass : (dateClass = loadClass("java.util.Date")));
              // The flag follows both value writes.
              out.write_boolean(flag);
              in = (InputStream)_invoke(out);
              // The int result arrives as an IDL long, 32 bits.
              return in.read_long();
            }
            catch (ApplicationException ex)
            {
              in = (InputStream)ex.getInputStream();
              String exceptionId = in.read_string();
              if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw ((AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
              throw new UnexpectedException(exceptionId);
            }
            catch (RemarshalException ex)
            {
              continue;
            }
          }
          catch (SystemException ex)
          {
            throw Util.mapSystemException(ex);
          }
          finally
          {
            _releaseReply(in);
          }
        }
        ServantObject servantObject = _servant_preinvoke("changeTasksDueDate", taskApiInterfaceClass != null ? taskApiInterfaceClass : (taskApiInterfaceClass = loadClass("com.alvilin.server.ejb.api.TaskAPIInterface")));
        if (servantObject == null)
          continue;
        try
        {
          // The collection and the due date are copied together; the flag is primitive and is not
          // copied.
          Object[] copies = Util.copyObjects(new Object[] { taskIds, dueDate }, _orb());
          Collection taskIdsCopy = (Collection)copies[0];
          Date dueDateCopy = (Date)copies[1];
          return ((TaskAPIInterface)servantObject.servant).changeTasksDueDate(taskIdsCopy, dueDateCopy, flag);
        }
        catch (Throwable ex)
        {
          Throwable copy = (Throwable)Util.copyObject(ex, _orb());
          if ((copy instanceof AlraNoException))
            throw ((AlraNoException)copy);
          throw Util.wrapException(copy);
        }
        finally
        {
          _servant_postinvoke(servantObject);
        }
      }
    }
    catch (Throwable ex)
    {
      throw rethrow(ex);
    }
  }

  /**
   * Bulk priority change. It takes no flag, so the request carries only the collection and the
   * priority value.
   */
  public int changeTasksPriority(Collection taskIds, ID priority)
    throws RemoteException, AlraNoException
  {
    try
    {
      while (true)
      {
        if (!Util.isLocal(this))
        {
          InputStream in = null;
          try
          {
            try
            {
              // Operation names for these non-overloaded methods are their plain method names.
              OutputStream out = (OutputStream)_request("changeTasksPriority", true);
              out.write_value((Serializable)taskIds, collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
              out.write_value(priority, idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
              in = (InputStream)_invoke(out);
              // The result comes back as an IDL long read into int.
              return in.read_long();
            }
            catch (ApplicationException ex)
            {
              in = (InputStream)ex.getInputStream();
              String exceptionId = in.read_string();
              if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw ((AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
              throw new UnexpectedException(exceptionId);
            }
            catch (RemarshalException ex)
            {
              continue;
            }
          }
          catch (SystemException ex)
          {
            throw Util.mapSystemException(ex);
          }
          finally
          {
            _releaseReply(in);
          }
        }
        ServantObject servantObject = _servant_preinvoke("changeTasksPriority", taskApiInterfaceClass != null ? taskApiInterfaceClass : (taskApiInterfaceClass = loadClass("com.alvilin.server.ejb.api.TaskAPIInterface")));
        if (servantObject == null)
          continue;
        try
        {
          // copies[0] is the collection and copies[1] the priority, following the array order.
          Object[] copies = Util.copyObjects(new Object[] { taskIds, priority }, _orb());
          Collection taskIdsCopy = (Collection)copies[0];
          ID priorityCopy = (ID)copies[1];
          return ((TaskAPIInterface)servantObject.servant).changeTasksPriority(taskIdsCopy, priorityCopy);
        }
        catch (Throwable ex)
        {
          Throwable copy = (Throwable)Util.copyObject(ex, _orb());
          if ((copy instanceof AlraNoException))
            throw ((AlraNoException)copy);
          throw Util.wrapException(copy);
        }
        finally
        {
          _servant_postinvoke(servantObject);
        }
      }
    }
    catch (Throwable ex)
    {
      throw rethrow(ex);
    }
  }

  // Resolves a class by name, reporting a missing class as NoClassDefFoundError.
  static Class loadClass(String className)
  {
    try
    {
      // Class.forName with one argument resolves through the loader that defined this stub class,
      // so every named class must be visible to it.
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex)
    {
      // Only the message text is carried over; the ClassNotFoundException is not attached as a
      // cause. Being an Error, it escapes the declared checked exceptions and leaves each caller's
      // method through rethrow.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  /**
   * Asks whether a due date is acceptable for a task. It sends the task ID and the date and
   * returns the boolean answer.
   */
  public boolean dueDateOkForTask(BigDecimal taskId, Date dueDate)
    throws RemoteException, AlraNoException
  {
    try
    {
      while (true)
      {
        if (!Util.isLocal(this))
        {
          InputStream in = null;
          try
          {
            try
            {
              // This name is not overloaded, so it is used plain on both paths.
              OutputStream out = (OutputStream)_request("dueDateOkForTask", true);
              out.write_value(taskId, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
              // The date is written after the task ID, matching the parameter order.
              out.write_value(dueDate, dateClass != null ? dateClass : (dateClass = loadClass("java.util.Date")));
              in = (InputStream)_invoke(out);
              // The server's answer is a single boolean.
              return in.read_boolean();
            }
            catch (ApplicationException ex)
            {
              in = (InputStream)ex.getInputStream();
              String exceptionId = in.read_string();
              if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw ((AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
              throw new UnexpectedException(exceptionId);
            }
            catch (RemarshalException ex)
            {
              continue;
            }
          }
          catch (SystemException ex)
          {
            throw Util.mapSystemException(ex);
          }
          finally
          {
            _releaseReply(in);
          }
        }
        ServantObject servantObject = _servant_preinvoke("dueDateOkForTask", taskApiInterfaceClass != null ? taskApiInterfaceClass : (taskApiInterfaceClass = loadClass("com.alvilin.server.ejb.api.TaskAPIInterface")));
        if (servantObject == null)
          continue;
        try
        {
          // Both arguments are copied in one call; index 0 is the task ID and index 1 the date.
          Object[] copies = Util.copyObjects(new Object[] { taskId, dueDate }, _orb());
          BigDecimal taskIdCopy = (BigDecimal)copies[0];
          Date dueDateCopy = (Date)copies[1];
          return ((TaskAPIInterface)servantObject.servant).dueDateOkForTask(taskIdCopy, dueDateCopy);
        }
        catch (Throwable ex)
        {
          Throwable copy = (Throwable)Util.copyObject(ex, _orb());
          if ((copy instanceof AlraNoException))
            throw ((AlraNoException)copy);
          throw Util.wrapException(copy);
        }
        finally
        {
          _servant_postinvoke(servantObject);
        }
      }
    }
    catch (Throwable ex)
    {
      throw rethrow(ex);
    }
  }

  /**
   * Inherited EJBObject accessor. It sends no arguments and uses the IDL attribute getter name
   * _get_EJBHome as the operation.
   */
  public EJBHome getEJBHome()
    throws RemoteException
  {
    try
    {
      while (true)
      {
        if (!Util.isLocal(this))
        {
          // Declared with the base portable stream type, because _invoke and read_Object need only
          // that interface and no cast to the 2.3 stream type is made.
          org.omg.CORBA.portable.InputStream in = null;
          try
          {
            try
            {
              in = _invoke(_request("_get_EJBHome", true));
              // read_Object with the EJBHome class returns an object reference of that type, which
              // is then cast to EJBHome.
              return (EJBHome)in.read_Object(ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
            }
            catch (ApplicationException ex)
            {
              in = ex.getInputStream();
              // EJBHome declares no user exceptions, so any exception ID is reported as unexpected
              // without trying to read a value.
              String exceptionId = in.read_string();
              throw new UnexpectedException(exceptionId);
            }
            catch (RemarshalException ex)
            {
              continue;
            }
          }
          catch (SystemException ex)
          {
            throw Util.mapSystemException(ex);
          }
          finally
          {
            _releaseReply(in);
          }
        }
        // Inherited operations check the servant against EJBObject rather than TaskAPIInterface.
        ServantObject servantObject = _servant_preinvoke("_get_EJBHome", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
        if (servantObject == null)
          continue;
        try
        {
          // The home the servant returns is copied before it reaches the caller, as a result from
          // a remote call would be.
          return (EJBHome)Util.copyObject(((EJBObject)servantObject.servant).getEJBHome(), _orb());
        }
        catch (Throwable ex)
        {
          // Only RemoteException is declared, so every thrown object is copied and then wrapped.
          throw Util.wrapException((Throwable)Util.copyObject(ex, _orb()));
        }
        finally
        {
          _servant_postinvoke(servantObject);
        }
      }
    }
    catch (Throwable ex)
    {
      throw rethrow(ex);
    }
  }

  /**
   * Inherited accessor for the bean's handle, read through the _get_handle attribute getter.
   */
  public Handle getHandle()
    throws RemoteException
  {
    try
    {
      while (true)
      {
        if (!Util.isLocal(this))
        {
          InputStream in = null;
          try
          {
            try
            {
              in = (InputStream)_invoke(_request("_get_handle", true));
              // The Handle is read as an abstract interface, which can arrive on the wire either
              // as an object reference or as a value.
              return (Handle)in.read_abstract_interface(handleClass != null ? handleClass : (handleClass = loadClass("javax.ejb.Handle")));
            }
            catch (ApplicationException ex)
            {
              in = (InputStream)ex.getInputStream();
              String exceptionId = in.read_string();
              // No user exception is declared for this getter, so any exception ID becomes
              // UnexpectedException.
              throw new UnexpectedException(exceptionId);
            }
            catch (RemarshalException ex)
            {
              continue;
            }
          }
          catch (SystemException ex)
          {
            throw Util.mapSystemException(ex);
          }
          finally
          {
            _releaseReply(in);
          }
        }
        ServantObject servantObject = _servant_preinvoke("_get_handle", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
        if (servantObject == null)
          continue;
        try
        {
          // The servant's handle is copied before it is returned.
          return (Handle)Util.copyObject(((EJBObject)servantObject.servant).getHandle(), _orb());
        }
        catch (Throwable ex)
        {
          throw Util.wrapException((Throwable)Util.copyObject(ex, _orb()));
        }
        finally
        {
          _servant_postinvoke(servantObject);
        }
      }
    }
    catch (Throwable ex)
    {
      throw rethrow(ex);
    }
  }

  /**
   * Inherited accessor for the primary key. The key's type is not fixed here, so the result is
   * typed as Object.
   */
  public Object getPrimaryKey()
    throws RemoteException
  {
    try
    {
      while (true)
      {
        if (!Util.isLocal(this))
        {
          org.omg.CORBA.portable.InputStream in = null;
          try
          {
            try
            {
              in = _invoke(_request("_get_primaryKey", true));
              // readAny reads a CORBA any and returns the Java object it holds, whatever its
              // runtime type.
              return Util.readAny(in);
            }
            catch (ApplicationException ex)
            {
              in = ex.getInputStream();
              String exceptionId = in.read_string();
              throw new UnexpectedException(exceptionId);
            }
            catch (RemarshalException ex)
            {
              continue;
            }
          }
          catch (SystemException ex)
          {
            throw Util.mapSystemException(ex);
          }
          finally
          {
            _releaseReply(in);
          }
        }
        ServantObject servantObject = _servant_preinvoke("_get_primaryKey", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
        if (servantObject == null)
          continue;
        try
        {
          // The key is copied before it is handed back, so the caller does not share the servant's
          // instance.
          return Util.copyObject(((EJBObject)servantObject.servant).getPrimaryKey(), _orb());
        }
        catch (Throwable ex)
        {
          throw Util.wrapException((Throwable)Util.copyObject(ex, _orb()));
        }
        finally
        {
          _servant_postinvoke(servantObject);
        }
      }
    }
    catch (Throwable ex)
    {
      throw rethrow(ex);
    }
  }

  /**
   * Inherited identity check against another EJBObject.
   */
  public boolean isIdentical(EJBObject other)
    throws RemoteException
  {
    try
    {
      while (true)
      {
        if (!Util.isLocal(this))
        {
          org.omg.CORBA.portable.InputStream in = null;
          try
          {
            try
            {
              // Uses base portable streams because the argument is written with
              // Util.writeRemoteObject, not write_value.
              org.omg.CORBA.portable.OutputStream out = _request("isIdentical", true);
              // writeRemoteObject writes the other EJBObject as an object reference, not as a
              // value.
              Util.writeRemoteObject(out, other);
              in = _invoke(out);
              // The comparison result is one boolean.
              return in.read_boolean();
            }
            catch (ApplicationException ex)
            {
              in = ex.getInputStream();
              String exceptionId = in.read_string();
              throw new UnexpectedException(exceptionId);
            }
            catch (RemarshalException ex)
            {
              continue;
            }
          }
          catch (SystemException ex)
          {
            throw Util.mapSystemException(ex);
          }
          finally
          {
            _releaseReply(in);
          }
        }
        ServantObject servantObject = _servant_preinvoke("isIdentical", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
        if (servantObject == null)
          continue;
        try
        {
          // The other reference is copied before the servant compares it, as it would be for a
          // remote caller.
          EJBObject otherCopy = (EJBObject)Util.copyObject(other, _orb());
          return ((EJBObject)servantObject.servant).isIdentical(otherCopy);
        }
        catch (Throwable ex)
        {
          throw Util.wrapException((Throwable)Util.copyObject(ex, _orb()));
        }
        finally
        {
          _servant_postinvoke(servantObject);
        }
      }
    }
    catch (Throwable ex)
    {
      throw rethrow(ex);
    }
  }

  /**
   * Reassigns one task. It sends the task ID and one boolean flag.
   */
  public boolean reassignTask(BigDecimal taskId, boolean flag)
    throws RemoteException, AlraNoException
  {
    try
    {
      while (true)
      {
        if (!Util.isLocal(this))
        {
          InputStream in = null;
          try
          {
            try
            {
              // This plain operation name is shared by the remote request and the local preinvoke.
              OutputStream out = (OutputStream)_request("reassignTask", true);
              out.write_value(taskId, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
              // The flag is written after the task ID value.
              out.write_boolean(flag);
              in = (InputStream)_invoke(out);
              return in.read_boolean();
            }
            catch (ApplicationException ex)
            {
              in = (InputStream)ex.getInputStream();
              String exceptionId = in.read_string();
              if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw ((AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
              throw new UnexpectedException(exceptionId);
            }
            catch (RemarshalException ex)
            {
              continue;
            }
          }
          catch (SystemException ex)
          {
            throw Util.mapSystemException(ex);
          }
          finally
          {
            _releaseReply(in);
          }
        }
        ServantObject servantObject = _servant_preinvoke("reassignTask", taskApiInterfaceClass != null ? taskApiInterfaceClass : (taskApiInterfaceClass = loadClass("com.alvilin.server.ejb.api.TaskAPIInterface")));
        if (servantObject == null)
          continue;
        try
        {
          // Only taskId needs copying, because flag is a primitive.
          BigDecimal taskIdCopy = (BigDecimal)Util.copyObject(taskId, _orb());
          return ((TaskAPIInterface)servantObject.servant).reassignTask(taskIdCopy, flag);
        }
        catch (Throwable ex)
        {
          Throwable copy = (Throwable)Util.copyObject(ex, _orb());
          if ((copy instanceof AlraNoException))
            throw ((AlraNoException)copy);
          throw Util.wrapException(copy);
        }
        finally
        {
          _servant_postinvoke(servantObject);
        }
      }
    }
    catch (Throwable ex)
    {
      throw rethrow(ex);
    }
  }

  /**
   * Reassigns one task to a role. The role ID travels after the task ID, and the flag comes last.
   */
  public boolean reassignTaskToRole(BigDecimal taskId, BigDecimal roleId, boolean flag)
    throws RemoteException, AlraNoException
  {
    try
    {
      while (true)
      {
        if (!Util.isLocal(this))
        {
          InputStream in = null;
          try
          {
            try
            {
              OutputStream out = (OutputStream)_request("reassignTaskToRole", true);
              out.write_value(taskId, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
              // The second BigDecimal. Its position after taskId is what tells the server which
              // value is the role.
              out.write_value(roleId, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
              out.write_boolean(flag);
              in = (InputStream)_invoke(out);
              return in.read_boolean();
            }
            catch (ApplicationException ex)
            {
              in = (InputStream)ex.getInputStream();
              String exceptionId = in.read_string();
              if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw ((AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
              throw new UnexpectedException(exceptionId);
            }
            catch (RemarshalException ex)
            {
              continue;
            }
          }
          catch (SystemException ex)
          {
            throw Util.mapSystemException(ex);
          }
          finally
          {
            _releaseReply(in);
          }
        }
        ServantObject servantObject = _servant_preinvoke("reassignTaskToRole", taskApiInterfaceClass != null ? taskApiInterfaceClass : (taskApiInterfaceClass = loadClass("com.alvilin.server.ejb.api.TaskAPIInterface")));
        if (servantObject == null)
          continue;
        try
        {
          // Copying both IDs together keeps sharing between them when both refer to the same
          // instance.
          Object[] copies = Util.copyObjects(new Object[] { taskId, roleId }, _orb());
          BigDecimal taskIdCopy = (BigDecimal)copies[0];
          BigDecimal roleIdCopy = (BigDecimal)copies[1];
          // The flag goes to the servant uncopied, after the two copied IDs.
          return ((TaskAPIInterface)servantObject.servant).reassignTaskToRole(taskIdCopy, roleIdCopy, flag);
        }
        catch (Throwable ex)
        {
          Throwable copy = (Throwable)Util.copyObject(ex, _orb());
          if ((copy instanceof AlraNoException))
            throw ((AlraNoException)copy);
          throw Util.wrapException(copy);
        }
        finally
        {
          _servant_postinvoke(servantObject);
        }
      }
    }
    catch (Throwable ex)
    {
      throw rethrow(ex);
    }
  }

  /**
   * Reassigns one task to a user. Its layout is the same as the role variant, with the user ID in
   * second place.
   */
  public boolean reassignTaskToUser(BigDecimal taskId, BigDecimal userId, boolean flag)
    throws RemoteException, AlraNoException
  {
    try
    {
      while (true)
      {
        if (!Util.isLocal(this))
        {
          InputStream in = null;
          try
          {
            try
            {
              OutputStream out = (OutputStream)_request("reassignTaskToUser", true);
              out.write_value(taskId, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
              // The user ID is written second, after the task ID.
              out.write_value(userId, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
              out.write_boolean(flag);
              in = (InputStream)_invoke(out);
              return in.read_boolean();
            }
            catch (ApplicationException ex)
            {
              in = (InputStream)ex.getInputStream();
              String exceptionId = in.read_string();
              if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw ((AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
              throw new UnexpectedException(exceptionId);
            }
            catch (RemarshalException ex)
            {
              continue;
            }
          }
          catch (SystemException ex)
          {
            throw Util.mapSystemException(ex);
          }
          finally
          {
            _releaseReply(in);
          }
        }
        ServantObject servantObject = _servant_preinvoke("reassignTaskToUser", taskApiInterfaceClass != null ? taskApiInterfaceClass : (taskApiInterfaceClass = loadClass("com.alvilin.server.ejb.api.TaskAPIInterface")));
        if (servantObject == null)
          continue;
        try
        {
          // copies[0] is the task ID and copies[1] the user ID.
          Object[] copies = Util.copyObjects(new Object[] { taskId, userId }, _orb());
          BigDecimal taskIdCopy = (BigDecimal)copies[0];
          BigDecimal userIdCopy = (BigDecimal)copies[1];
          return ((TaskAPIInterface)servantObject.servant).reassignTaskToUser(taskIdCopy, userIdCopy, flag);
        }
        catch (Throwable ex)
        {
          Throwable copy = (Throwable)Util.copyObject(ex, _orb());
          if ((copy instanceof AlraNoException))
            throw ((AlraNoException)copy);
          throw Util.wrapException(copy);
        }
        finally
        {
          _servant_postinvoke(servantObject);
        }
      }
    }
    catch (Throwable ex)
    {
      throw rethrow(ex);
    }
  }

  /**
   * Bulk reassignment with no target given. It sends only the collection and returns an int.
   */
  public int reassignTasks(Collection taskIds)
    throws RemoteException, AlraNoException
  {
    try
    {
      while (true)
      {
        if (!Util.isLocal(this))
        {
          InputStream in = null;
          try
          {
            try
            {
              // There is no overload, so no type suffix is added even though the parameter is a
              // Collection.
              OutputStream out = (OutputStream)_request("reassignTasks", true);
              out.write_value((Serializable)taskIds, collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
              in = (InputStream)_invoke(out);
              // The count comes back as an IDL long mapped to int.
              return in.read_long();
            }
            catch (ApplicationException ex)
            {
              in = (InputStream)ex.getInputStream();
              String exceptionId = in.read_string();
              if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw ((AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
              throw new UnexpectedException(exceptionId);
            }
            catch (RemarshalException ex)
            {
              continue;
            }
          }
          catch (SystemException ex)
          {
            throw Util.mapSystemException(ex);
          }
          finally
          {
            _releaseReply(in);
          }
        }
        ServantObject servantObject = _servant_preinvoke("reassignTasks", taskApiInterfaceClass != null ? taskApiInterfaceClass : (taskApiInterfaceClass = loadClass("com.alvilin.server.ejb.api.TaskAPIInterface")));
        if (servantObject == null)
          continue;
        try
        {
          // The collection alone is copied, with copyObject as in the single-argument methods.
          Collection taskIdsCopy = (Collection)Util.copyObject(taskIds, _orb());
          return ((TaskAPIInterface)servantObject.servant).reassignTasks(taskIdsCopy);
        }
        catch (Throwable ex)
        {
          Throwable copy = (Throwable)Util.copyObject(ex, _orb());
          if ((copy instanceof AlraNoException))
            throw ((AlraNoException)copy);
          throw Util.wrapException(copy);
        }
        finally
        {
          _servant_postinvoke(servantObject);
        }
      }
    }
    catch (Throwable ex)
    {
      throw rethrow(ex);
    }
  }

  /**
   * Bulk reassignment to a role. It sends the collection, then the role ID.
   */
  public int reassignTasksToRole(Collection taskIds, BigDecimal roleId)
    throws RemoteException, AlraNoException
  {
    try
    {
      while (true)
      {
        if (!Util.isLocal(this))
        {
          InputStream in = null;
          try
          {
            try
            {
              OutputStream out = (OutputStream)_request("reassignTasksToRole", true);
              out.write_value((Serializable)taskIds, collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
              // The role ID follows the collection on the wire.
              out.write_value(roleId, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
              in = (InputStream)_invoke(out);
              return in.read_long();
            }
            catch (ApplicationException ex)
            {
              in = (InputStream)ex.getInputStream();
              String exceptionId = in.read_string();
              if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw ((AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
              throw new UnexpectedException(exceptionId);
            }
            catch (RemarshalException ex)
            {
              continue;
            }
          }
          catch (SystemException ex)
          {
            throw Util.mapSystemException(ex);
          }
          finally
          {
            _releaseReply(in);
          }
        }
        ServantObject servantObject = _servant_preinvoke("reassignTasksToRole", taskApiInterfaceClass != null ? taskApiInterfaceClass : (taskApiInterfaceClass = loadClass("com.alvilin.server.ejb.api.TaskAPIInterface")));
        if (servantObject == null)
          continue;
        try
        {
          // Index 0 is the collection and index 1 the role ID.
          Object[] copies = Util.copyObjects(new Object[] { taskIds, roleId }, _orb());
          Collection taskIdsCopy = (Collection)copies[0];
          BigDecimal roleIdCopy = (BigDecimal)copies[1];
          return ((TaskAPIInterface)servantObject.servant).reassignTasksToRole(taskIdsCopy, roleIdCopy);
        }
        catch (Throwable ex)
        {
          Throwable copy = (Throwable)Util.copyObject(ex, _orb());
          if ((copy instanceof AlraNoException))
            throw ((AlraNoException)copy);
          throw Util.wrapException(copy);
        }
        finally
        {
          _servant_postinvoke(servantObject);
        }
      }
    }
    catch (Throwable ex)
    {
      throw rethrow(ex);
    }
  }

  /**
   * Bulk reassignment to a user. It sends the collection, then the user ID.
   */
  public int reassignTasksToUser(Collection taskIds, BigDecimal userId)
    throws RemoteException, AlraNoException
  {
    try
    {
      while (true)
      {
        if (!Util.isLocal(this))
        {
          InputStream in = null;
          try
          {
            try
            {
              OutputStream out = (OutputStream)_request("reassignTasksToUser", true);
              out.write_value((Serializable)taskIds, collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
              // The user ID follows the collection on the wire.
              out.write_value(userId, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
              in = (InputStream)_invoke(out);
              return in.read_long();
            }
            catch (ApplicationException ex)
            {
              in = (InputStream)ex.getInputStream();
              String exceptionId = in.read_string();
              if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw ((AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
              throw new UnexpectedException(exceptionId);
            }
            catch (RemarshalException ex)
            {
              continue;
            }
          }
          catch (SystemException ex)
          {
            throw Util.mapSystemException(ex);
          }
          finally
          {
            _releaseReply(in);
          }
        }
        ServantObject servantObject = _servant_preinvoke("reassignTasksToUser", taskApiInterfaceClass != null ? taskApiInterfaceClass : (taskApiInterfaceClass = loadClass("com.alvilin.server.ejb.api.TaskAPIInterface")));
        if (servantObject == null)
          continue;
        try
        {
          // Both values are copied in one pass; the order matches the parameters.
          Object[] copies = Util.copyObjects(new Object[] { taskIds, userId }, _orb());
          Collection taskIdsCopy = (Collection)copies[0];
          BigDecimal userIdCopy = (BigDecimal)copies[1];
          return ((TaskAPIInterface)servantObject.servant).reassignTasksToUser(taskIdsCopy, userIdCopy);
        }
        catch (Throwable ex)
        {
          Throwable copy = (Throwable)Util.copyObject(ex, _orb());
          if ((copy instanceof AlraNoException))
            throw ((AlraNoException)copy);
          throw Util.wrapException(copy);
        }
        finally
        {
          _servant_postinvoke(servantObject);
        }
      }
    }
    catch (Throwable ex)
    {
      throw rethrow(ex);
    }
  }

  /**
   * Inherited EJBObject removal. It takes no arguments, returns nothing, and declares
   * RemoveException as its only user exception.
   */
  public void remove()
    throws RemoteException, RemoveException
  {
    try
    {
      while (true)
      {
        if (!Util.isLocal(this))
        {
          InputStream in = null;
          try
          {
            try
            {
              // The reply stream of a normal return is not kept, so in stays null and finally
              // releases nothing from the normal path.
              _invoke(_request("remove", true));
              return;
            }
            catch (ApplicationException ex)
            {
              in = (InputStream)ex.getInputStream();
              String exceptionId = in.read_string();
              // remove declares RemoveException, so its repository ID is the one checked here, in
              // place of the AlraNoException ID the business methods test.
              if (exceptionId.equals("IDL:javax/ejb/RemoveEx:1.0"))
                throw ((RemoveException)in.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException"))));
              throw new UnexpectedException(exceptionId);
            }
            catch (RemarshalException ex)
            {
              continue;
            }
          }
          catch (SystemException ex)
          {
            throw Util.mapSystemException(ex);
          }
          finally
          {
            _releaseReply(in);
          }
        }
        // Nothing is copied on the way in, because remove takes no arguments.
        ServantObject servantObject = _servant_preinvoke("remove", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
        if (servantObject == null)
          continue;
        try
        {
          ((EJBObject)servantObject.servant).remove();
          return;
        }
        catch (Throwable ex)
        {
          Throwable copy = (Throwable)Util.copyObject(ex, _orb());
          // A RemoveException from the servant is rethrown after copying. Anything else is
          // wrapped.
          if ((copy instanceof RemoveException))
            throw ((RemoveException)copy);
          throw Util.wrapException(copy);
        }
        finally
        {
          _servant_postinvoke(servantObject);
        }
      }
    }
    catch (Throwable ex)
    {
      throw rethrow(ex);
    }
  }

  // Rethrows any throwable unchanged without the compiler requiring it to be declared.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // The cast to T is erased, so the JVM performs no check and the original object is thrown. The
    // RuntimeException return type exists only so that callers can write throw rethrow(ex) and the
    // compiler treats the method as ending there.
    throw (T)thrown;
  }
}
