package com.zenbetro.ui;

/**
* <p>Object toString behavior provider to be used in <i>components</i>
* such as <code>JTable</code>, <code>JList</code> renderers.
* </p>
* <p>The instance uses <tt>toString</tt> method of objects to get
* string representation of the specified object. In addition,
* the instance defines how to treat exceptions and <code>null</code> objects.
* <p/>
*/
public class DefaultToStringProvider implements ToStringProvider {
    /**
     * Shared instance using the default null and exception strings.
     */
    public static final ToStringProvider DEAFAULT_PROVIDER = new DefaultToStringProvider();

    /** Default <i>null</i> value: string "[n/a]".*/
    public static final String NULL = "[n/a]";
    /** Default <i>exception</i> value: string "[?]".*/
    public static final String EXCEPTION = "[?]";

    private String defaultNullValue = NULL;
    private String defaultExceptionValue = EXCEPTION;

    /**
     * Creates default instance with <i>default</i> string values for
     * <i>null</i> and <i>exception</i> cases.
     */
    public DefaultToStringProvider() { }

    public DefaultToStringProvider(String defaultNullValue, String defaultExceptionValue) {
        // Null arguments keep the defaults, so both strings are never null.
        if (defaultNullValue != null) this.defaultNullValue = defaultNullValue;
        if (defaultExceptionValue != null) this.defaultExceptionValue = defaultExceptionValue;
    }

    /**
     * Provides the <i>string value</i> for the specified object using
     * <code>toString()</code> method.
     * <p>If the object is <code>null</code> or an exception is raised calling
     * <code>toString()</code>, the instance returns pre-defined <i>default values</i>.
     * </p>
     * @param obj The object to get string value for.
     * @return The <tt>toString()</tt> value for the specified object or,
     * if the object is <code>null</code> or an exception is caught during the call,
     * the <i>default values</i> defined by specific instance.
     */
    public String toString(Object obj) {
        if (obj == null) return defaultNullValue;
        try {
            // Only Exception is caught; an Error from toString propagates.
            return obj.toString();
        } catch (Exception e) {
            return defaultExceptionValue;
        }
    }
}
