/*
 * Loads images through ImageIO from a URL, a file or a stream, then turns the AWT BufferedImage
 * into an SWT Image with awtImageToSwtImage, which copies each pixel into 24-bit direct-color data
 * on the default Display. The URL and stream loaders log failures and return null, while the file
 * loader wraps I/O errors in AlraNoException.
 */
package com.alvilin.client.ae.util;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.core.AlraNoException;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;

public class ImageUtils {
	
	private static final Logger logger = Logger.getLogger(ImageUtils.class);
	
	private static List<String> imageExtensions = new ArrayList<String>(5);
	static {
		imageExtensions.add("gif"); //$NON-NLS-1$
		imageExtensions.add("png"); //$NON-NLS-1$
		imageExtensions.add("jpg"); //$NON-NLS-1$
		imageExtensions.add("jpeg"); //$NON-NLS-1$
		imageExtensions.add("bmp"); //$NON-NLS-1$
	}
	
	/**
	 * Masks for a direct palette with red in the high byte, green in the middle and blue in the
	 * low byte, the same layout as the RGB part of the ints from BufferedImage.getRGB.
	 */
	private static final PaletteData PALETTE_DATA = new PaletteData(0xff0000, 0xff00, 0xff);//has rgb
    private static final int TRANSPARENT_COLOR = 0x123456;
	
	public static boolean hasImageExtension(String filepath) {
		
		// The last dot decides, so "a.tar.PNG" gives "PNG", which matches "png" ignoring case; a
		// path with no dot returns false.
		int dotIndex = filepath.lastIndexOf('.');
		boolean isImage = false;
		
		if (dotIndex > -1) {
			String ext = filepath.substring(dotIndex+1);
			
			for (Iterator iterator = imageExtensions.iterator(); iterator.hasNext();) {
				String typeExt = (String) iterator.next();
				if (typeExt.equalsIgnoreCase(ext)) {
					isImage = true;
					break;
				}
			}	
		}
		
		return isImage;
	}
	
	public static Image resolveImageUrl(URL url) {
    
    try {
      // ImageIO.read returns null when no reader fits, so the conversion below throws and the
      // catch turns that into a logged null result.
      BufferedImage img = ImageIO.read(url);
      
      return awtImageToSwtImage(img);
    } 
    catch (Exception e) {
    	logger.error("Exception getting image " + url, e); //$NON-NLS-1$
      return null;
    }
  }
	
	/**
	 * Resolve the image from a file stored in the file system.
	 * 
	 * @throws AlraNoException 
	 */
	public static Image resolveImageFile(File f) throws AlraNoException {
		if (f == null) return null;
		// On Mac OS X, SWT loads the file directly, so failures there surface as SWT exceptions
		// rather than AlraNoException.
		if (System.getProperty("os.name").equals("Mac OS X")) return new Image(Display.getCurrent(), f.getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$

		// A file ImageIO cannot decode gives null rather than an exception, so it is only warned
		// about here.
		try {
			BufferedImage img = ImageIO.read(f);
			if (img == null) {
				logger.warn("The image " + f.getName() + " doesn't have any content."); //$NON-NLS-1$ //$NON-NLS-2$
				return null;
			}
			return awtImageToSwtImage(img);
		} catch (IOException e) {
			logger.error("Exception getting image from file " + f.getPath(), e); //$NON-NLS-1$
			throw new
			  AlraNoException (Messages.ImageUtils_AlraNoException_2, e);
		}
	}
	
	/**
	 * Resolve the image from the inputstream. Closing the stream is the
	 * initiator's job.
	 */
	public static Image resolveImageInputStream(InputStream in) {
		
		try {
			BufferedImage img = ImageIO.read(in);
			return awtImageToSwtImage(img);
		} catch (Exception e) {
			logger.error("Exception getting image from inputstream", e); //$NON-NLS-1$
			return null;
		}
	}
	
	public static Image scaleTo(Image image, int height, int width) {
		// ImageData.scaledTo takes width first, so the arguments are swapped back from this
		// method's height, width order.
		return new Image(Display.getDefault(), image.getImageData().scaledTo(width, height)); 
	}
	
	public static Image awtImageToSwtImage(BufferedImage awtImage) {

		int width = awtImage.getWidth();
		int height = awtImage.getHeight();
		
		ImageData swtImageData = new ImageData(width, height, 24, PALETTE_DATA);
		swtImageData.transparentPixel = TRANSPARENT_COLOR;
        byte[] data = swtImageData.data;
        
        int[] awtPixels = new int[width*height];
        awtImage.getRGB(0, 0, width, height, awtPixels, 0, width);
        
        for (int i = 0; i < height; i++) {
            // Each row starts at a multiple of bytesPerLine because SWT rows may be padded beyond
            // width * 3 bytes.
            int idx = i * swtImageData.bytesPerLine;
            for (int j = 0; j < width; j++) {
                int rgb = awtPixels[j + i*width];
                // With depth 24, k runs 16, 8, 0, so 0xFF102030 is written as 0x10, 0x20, 0x30 and
                // the alpha byte is dropped.
                for (int k = swtImageData.depth - 8; k >= 0; k -= 8) {
                	data[idx++] = (byte) ((rgb >> k) & 0xFF);
                }
            }
        }
        
        return new Image(Display.getDefault(), swtImageData);
    }
}
