/*
 * Declares an empty package-private class that holds no fields, methods or state.
 */
package com.alvilin.schema.coachdesigner;

class URLDisplayProperties$1 {
    
}
