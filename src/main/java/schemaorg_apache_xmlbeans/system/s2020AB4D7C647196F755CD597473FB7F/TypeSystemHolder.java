/*
 * Loads an XMLBeans schema type system once, during class initialization, and publishes it in a
 * public static field. The loader finds the implementation class through this holder's class
 * loader and calls its constructor that takes a Class, passing the holder class itself.
 */
package schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F;

public class TypeSystemHolder {
    /**
     * Runs once when the class is first initialized, so a failure here surfaces as an
     * ExceptionInInitializerError wrapping the RuntimeException.
     */
    public static final org.apache.xmlbeans.SchemaTypeSystem typeSystem = loadTypeSystem();

    private TypeSystemHolder() {
    }

    // Instantiates the schema type system reflectively, using this holder's class loader
    private static final org.apache.xmlbeans.SchemaTypeSystem loadTypeSystem()
    {
        try
        {
            // The ternaries resolve each Class on first use and reuse the cached field afterwards.
            return (org.apache.xmlbeans.SchemaTypeSystem) Class.forName( "org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", true, (typeSystemHolderClass == null ? ( typeSystemHolderClass = classForName( "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F.TypeSystemHolder" ) ) : typeSystemHolderClass ).getClassLoader() )
            .getConstructor( classClass == null ? ( classClass = classForName( "java.lang.Class" ) ) : classClass ).newInstance( typeSystemHolderClass == null ? ( typeSystemHolderClass = classForName( "schemaorg_apache_xmlbeans.system.s2020AB4D7C647196F755CD597473FB7F.TypeSystemHolder" ) ) : typeSystemHolderClass );
        }
        catch (ClassNotFoundException err)
        {
            throw new RuntimeException( "Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", err );
        }
        catch (Exception err)
        {
            // Covers other reflective failures, such as no Class-argument constructor or the
            // constructor throwing.
            throw new RuntimeException( "Could not instantiate SchemaTypeSystemImpl (" + err.toString() + "): is the version of xbean.jar correct?", err );
        }

    }

    static Class classForName(String name)
    {
        try
        {
            return Class.forName( name );
        }
        catch (ClassNotFoundException err)
        {
            // Turns the checked exception into an unchecked error, keeping the original as cause,
            // so the ternary expressions above need no try block.
            NoClassDefFoundError error = new NoClassDefFoundError();
            error.initCause( err );
            throw error;
        }
    }

    /**
     * Null until first lookup.
     */
    static Class typeSystemHolderClass;
    static Class classClass;

}
