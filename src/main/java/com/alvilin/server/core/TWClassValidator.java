/*
 * Checks a value against a TWClass before it is used, returning quietly on success and throwing
 * AlraNoException with a localized message on failure. Null values and ANY classes pass at once.
 * Simple types are checked through a cached Validator, and complex types must be a TWObject with
 * the same class id. A class that is neither simple nor complex passes unchecked.
 */
package com.alvilin.server.core;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.core.TWObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.validation.Validator;
import com.alvilin.data.twclass.ValidatorConfigData;
import com.alvilin.servlet.util.ValidatorCache;

public class TWClassValidator
{

   /**
    * Validates the given object against the given TWClass.
    */
   public static void validateObject(TWClass twClass, Object obj) throws AlraNoException
   {
      if (obj == null)
         return;
      if (twClass.isANY())
         return;
      // AlraNoException is rethrown unchanged so its message reaches the caller, and any other
      // exception is wrapped. Keep the catch order.
      try
      {
         if (twClass.isSimpleType())
         {
            ValidatorConfigData configData = twClass.getDefinition().getValidator().getConfigData();
            // A validator config of type 3 ends the check with success before any validator is
            // fetched from the cache.
            if (configData.getType() == 3)
               return;
            // The cache key pairs the class's versioning context with its id, so the lookup
            // depends on both.
            ResolvedID rID = new ResolvedID(twClass.getVersioningContext(), twClass.getId());
            Validator validator = ValidatorCache.getInstance().getValidator(rID);
            // The value is checked in its toString form, so an Integer 42 is validated as the text
            // 42.
            if (!validator.validate(obj.toString()))
            {
               String errorMessage = null;
               if (twClass.getDefinition().getValidator() != null)
               {
                  // The validator's own message becomes the third message argument, after the
                  // value and the class name.
                  errorMessage = twClass.getDefinition().getValidator().getErrorMessage();
               }
               throw new AlraNoException(Messages.getMessage("client.persistence.TWClass.validation_error",
                        LocaleUtils.getCurrentUserLocale(), new Object[]
                        { obj, twClass.getName(), errorMessage }));
            }
         }
         else
            // Complex Type
            if (twClass.isComplexType())
            {
               if (!(obj instanceof TWObject))
               {
                  throw new AlraNoException(Messages.getMessage(
                           "server.core.TWClassValidator.must_be_tw_object", LocaleUtils.getCurrentUserLocale(),
                           new Object[]
                              { obj, obj.getClass().getName() }));
               }
               TWObject twObject = (TWObject) obj;
               // Only an exact class id match passes; any other class id is rejected.
               if (!twClass.getId().equals(twObject.getTWClassId()))
               {
                  throw new AlraNoException(Messages.getMessage(
                           "server.core.TWClassValidator.complex_object_type_mismatch",
                           LocaleUtils.getCurrentUserLocale(), new Object[]
                              { obj, twClass.getName() }));
               }
            }
      }
      catch (AlraNoException x)
      {
         // Pass through messages and errors
         throw x;
      }
      catch (Exception e)
      {
         // Unexpected
         throw AlraNoException.asAlraNoException(e);
      }
   }

}
