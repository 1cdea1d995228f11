/*
 * Validates names of library items, choosing a rule set from the item type at construction.
 * Classes, global variables, Epv and web services follow JavaScript identifier rules; tracking
 * groups and timing intervals allow only database identifier characters; every other type gets
 * plain name rules. do_isPartiallyValid checks the text itself: leading space, length and
 * forbidden characters. validate adds a non-empty rule and a uniqueness check against the
 * repository's root library items, and tracking groups get a further case-insensitive check plus
 * their own validator.
 */
package com.alvilin.client.ae.library;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.JSIdentifierPropertyValidator;
import com.alvilin.client.persistence.common.validator.SimpleTrackingGroupPropertyValidator;
import com.alvilin.core.StringUtils;

import java.util.Collection;

import org.apache.log4j.Logger;
import org.eclipse.osgi.util.NLS;

public class LibraryNamePropertyValidator extends JSIdentifierPropertyValidator
{
  private static final Logger logger = Logger.getLogger(LibraryNamePropertyValidator.class);

  public static final int JSLIMITED = 1;
  public static final int NAMELIMITED = 2;
  public static final int DBNAMELIMITED = 3;
  public static final int DEFAULT_MAX_LENGTH = 64;

  private int validationType;
  private POType treeElementType;
  /**
   * The element being renamed, or null for a new name; it lets an element keep its own name
   * without being flagged as a clash.
   */
  private TWTreeNode node;
  /**
   *
   * @param string
   * @return true<br> if string contains ", ', \, / or `
   */
  public static boolean containsIllegalChar(String string)
  {
    if (string.indexOf('"') >= 0 || string.indexOf('\'') >= 0 || string.indexOf('\\') >= 0 ||
            string.indexOf('/') >= 0 || string.indexOf('`') >= 0) {
      return true;
    }
    return false;
  }

  JSIdentifierPropertyValidator validator = new JSIdentifierPropertyValidator();


  public LibraryNamePropertyValidator(POType treeElementType)
  {
    this.treeElementType = treeElementType;
    setValidationType(treeElementType);

  }
  public LibraryNamePropertyValidator(TWTreeNode node)
  {
    // node must be non-null here, because its type is read before anything else happens.
    this(node.getElementType());
    this.node = node;
  }

  public LibraryNamePropertyValidator(POType treeElementType, TWTreeElement element)
  {
    // When element is null the explicit type is used and node stays null, so every existing item
    // with that name counts as a conflict.
    this(element != null ? element.getElementType() : treeElementType);
    this.node = element;
  }

  private void setValidationType(POType treeElementType)
  {

    if (treeElementType.equals(POType.TWClass) || treeElementType.equals(POType.GlobalVariable) || treeElementType.equals(POType.Epv) || treeElementType.equals(POType.WebService))
    {
      this.validationType = JSLIMITED;
    }
    else if (treeElementType.equals(POType.TrackingGroup) || treeElementType.equals(POType.TimingInterval))
    {
      this.validationType = DBNAMELIMITED;
    }
    else
    {
      this.validationType = NAMELIMITED;
    }
    if (treeElementType == POType.TrackingGroup) {
      // Tracking groups get a 30-character limit. Other types keep whatever length the base class
      // holds, and the length check falls back to DEFAULT_MAX_LENGTH when that value is -1.
      setLength(30);
    }
  }


  @Override
  protected boolean do_isPartiallyValid(String value, Collection<ValidationError> validationErrors)
  {
    String name = value;



    if (validationType == JSLIMITED) {
       // A failure of the identifier rules returns at once, so the leading-space, length and
       // character checks below add no errors for these types.
       if (!super.do_isPartiallyValid(name, validationErrors))
         return false;
     }
    else {
      if (validationType == DBNAMELIMITED && !StringUtils.containsOnlyValidDBIdentifierCharacters(value)) {
          addStandardError(validationErrors, ".illegalchars", Messages.LibraryNamePropertyValidator_validation_2);
          return false;
      }
    }

    boolean result = true;
    if(name.length() > 0 && name.charAt(0) == ' ')  //the first character cannot be a space
    {
      addStandardError(validationErrors, ".nospacestart", Messages.LibraryNamePropertyValidator_validation_6);
      result = false;
    }

    // Example: with no length set, a 70-character name exceeds 64 and the message reports "64"; a
    // 31-character tracking group name exceeds its limit of 30.
    int maxLength = getLength() != -1 ? getLength() : DEFAULT_MAX_LENGTH;
    if(name.length() > maxLength)
    {
      addStandardError(validationErrors, ".toolong", NLS.bind(Messages.LibraryNamePropertyValidator_validation_1, 
    		                                                  Integer.toString(maxLength)));
      result = false;
    }
    // The checks above all run even after one of them fails, so a single value can collect several
    // errors.
    if(containsIllegalChar(name))
    {
      addStandardError(validationErrors, ".illegalchars", Messages.LibraryNamePropertyValidator_validation_2);
      result = false;
    }
    return result;
  }

  @Override
  public void validate(Object value, Collection<ValidationError> validationErrors)
  {
    String name = (String) value;
    if (validationType == JSLIMITED) {
      super.validate(name, validationErrors);
    }
    else if (name != null) {
      do_isPartiallyValid(name, validationErrors);
    }

    // A blank name such as "   " counts as missing. A null name also skips the rule checks above
    // and the lookup below.
    if (name == null || name.length() == 0 || name.trim().length() == 0) {
      addStandardError(validationErrors, ".musthave", Messages.LibraryNamePropertyValidator_validation_3);
    }
    TWLibraryItem item = name == null ? null : (AlraNoLibraryModel.getRepositoryServerNode()).findRootLibraryItemByName(name, treeElementType);
    // The found item's element is compared by identity with node, so only the exact element being
    // renamed is excused.
    if (item != null && item.getElement() != node)      // the element being renamed does not conflict with itself
        addStandardError(validationErrors, ".notunique", Messages.LibraryNamePropertyValidator_validation_4);

    if (logger.isDebugEnabled())
      logger.debug("treeElementType = " + treeElementType);

    if (treeElementType.equals(POType.TrackingGroup)) {

      Collection<TWLibraryItem<POType.TrackingGroup>> items = (AlraNoLibraryModel.getRepositoryServerNode()).getLibraryItemsByType(POType.TrackingGroup);
      for (TWLibraryItem item2 : items) {
        if (logger.isDebugEnabled()) {
          logger.debug("item.getName() = " + item2.getName());
          logger.debug("name           = " + name);
          logger.debug("item.getId()   = " + item2.getId());
          if (node != null)
            logger.debug("node.getId()   = " + node.getId());
        }

        // Names are compared ignoring case and items are told apart by id, so "Orders" clashes
        // with an existing "ORDERS". The break stops after the first clash, so at most one such
        // error is added.
        if ((node == null || !node.getId().equals(item2.getId())) &&
             item2.getName().equalsIgnoreCase(name)) {
          addStandardError(validationErrors, ".notunique", Messages.LibraryNamePropertyValidator_validation_5);
          break;
        }
      }

      SimpleTrackingGroupPropertyValidator temp = new SimpleTrackingGroupPropertyValidator();
      temp.validate(name, validationErrors);

    }
  }
  
}
