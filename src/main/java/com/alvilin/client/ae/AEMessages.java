package com.alvilin.client.ae;

import com.alvilin.client.ae.core.CoreMessages;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Category;

/**
 * This class contains all user viewable messages.
 */
public class AEMessages extends CoreMessages {
        private static final Category logger = Category.getInstance(AEMessages.class);


	/**
	 * Created eagerly when the class loads, so the bundle lookup runs only once.
	 */
	private static AEMessages thisInstance = new AEMessages();

	/**
	 * Default constructor. Initialize class with string resources from
	 * the original message bundle.
	 */
	private AEMessages() {

                // A missing bundle is printed and leaves resourceBundle null, instead of failing
                // class initialization.
                try {
                        resourceBundle = ResourceBundle.getBundle("com.alvilin.client.ae.resource.OriginalMessages");
                } catch (MissingResourceException x) {
                        x.printStackTrace();
                        resourceBundle = null;
                }
        }

	public static AEMessages getInstance() {
		return thisInstance;
	}

	/**
	 * Returns the message for the given key, formatted with the given substitutes
	 * when both are present.
	 * @param key the <code>String</code> key for an particular String found in the resource file.
	 * @param substitutes the <code>Object[]</code> the object array containing all values to be substituted.
	 * @return the message, or <code>null</code> if none is found.
	 */
	public static String getString(String key, Object[] substitutes) {
		String messageString = getInstance().getString(key);

		// MessageFormat runs only when substitutes are given. Without them the stored text is
		// returned unchanged, including any {0} placeholders or quotes.
		if (messageString != null && substitutes != null) {
			return MessageFormat.format(messageString, substitutes);
		}

		return messageString;
	}

}
