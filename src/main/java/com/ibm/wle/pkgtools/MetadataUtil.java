/*
 * Converts an APARInstallation to and from a metadata.xml file in a given directory with JAXB,
 * using the classes of the metadata package loaded through this class's own class loader. write is
 * called by the delta generator after it has filled the installation. read returns the
 * unmarshalled root untyped, so callers cast it.
 */
package com.ibm.wle.pkgtools;

import com.ibm.wle.pkgtools.metadata.APARInstallation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 * Class containing 
 * <ul>
 * <li>logic to read and write the metadata.xml file.</li>
 * </ul>
 *  
 */
public class MetadataUtil {
        
        private final static String METADATA_FILE = "metadata.xml";
        /**
         * Passed to JAXBContext.newInstance so the metadata package is looked up through the
         * loader that loaded this class rather than the thread's context loader.
         */
        private static final ClassLoader cl = MetadataUtil.class.getClassLoader();
        
        /**
         * Write the XML to METADATA_FILE
         */
        @SuppressWarnings("boxing")
        public static void write(APARInstallation aparInstallation, File confDir) throws IOException {                
                // The writer is opened before the try, so if the file cannot be created there is
                // nothing to close. The file is truncated before marshalling starts, so a JAXB
                // failure leaves it empty or partial.
                BufferedWriter metadataWriter = new BufferedWriter(new FileWriter(new File(confDir, METADATA_FILE)));
                try {
                        JAXBContext aparInstallationCtx = JAXBContext.newInstance( "com.ibm.wle.pkgtools.metadata", cl);
                        Marshaller m = aparInstallationCtx.createMarshaller();
                        m.marshal(aparInstallation, metadataWriter);
                }
                catch (JAXBException jaxbe) {
                        // Only the JAXB message is carried over into the IOException.
                        throw new IOException("Problem exporting the metadata to the XML. " + jaxbe.getMessage());                        
                }
                finally {
                        metadataWriter.close();
                }
        }

        /**
         * Return an instance of {@link Object} from METADATA_FILE.
         */
        public static Object read(File buildDir) throws IOException {                
                File versionFile = new File(buildDir, METADATA_FILE);
                BufferedReader metadataReader = new BufferedReader(new FileReader(versionFile));
                try {                
                        // A new context is built on every call, as in write.
                        JAXBContext aparInstallationCtx = JAXBContext.newInstance( "com.ibm.wle.pkgtools.metadata", cl);
                        Unmarshaller unmarshaller = aparInstallationCtx.createUnmarshaller();
                        return unmarshaller.unmarshal(metadataReader);
                }
                catch (JAXBException jaxbe) {
                        throw new IOException("Problem importing the metadata XML. " + jaxbe.getMessage());                        
                }
                finally {
                        metadataReader.close();
                }
        }
        
}
