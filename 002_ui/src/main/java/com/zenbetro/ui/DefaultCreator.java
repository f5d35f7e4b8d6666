package com.zenbetro.ui;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * <p>Default implementation of <code>Creator</code> interface.</p>
 * <p>The instance invokes <i>single String constructor</i> of the <tt>theClass</tt>
 * if <tt>theClass</tt> is not character class.<br>
 * If the type is <tt>char</tt> or <tt>java.lang.Character</tt>, the instance invokes
 * the single <tt>char</tt> constructor with the first character of the <i>input String</i> -
 * <tt>toString()</tt> output of the specified <i>value</i> object. An empty input string
 * raises <code>CreatorException</code>.<br>
 * Other classes must have public "String" constructor (for example: <code>java.lang.Double(String)</code>).
 * Otherwise an instance of DefaultCreator cannot be instantiated (throws
 * <code>CreatorException</code>).
 * </p>
 */
public class DefaultCreator implements Creator {
    /**
     * Same text as DefaultToStringProvider.NULL, so a string produced for a null value converts
     * back to null in create.
     */
    public static final String NULL_STRING = "[n/a]";

    private Constructor constructor;
    private Class theClass;
    private String type;
    /**
     * Selects which of the two prepared constructors create calls and how the argument is built.
     */
    private boolean isCharacter = false;

    /**
     * Parameter type lists for getConstructor: one String argument, or one primitive char
     * argument.
     */
    private static final Class[] stringClass = new Class[] {String.class};
    private static final Class[] characterClass = new Class[] {char.class};

    /**
     * Allows to instantiate different classes.
     * <p><tt>type</tt> may name a supported primitive type, which is replaced by its wrapper
     * class such as <code>java.lang.Integer</code>, <code>java.lang.Character</code>, etc.</p>
     * <p>If the type is not <tt>java.lang.Character</tt> or simple (<tt>char</tt>)
     * class, it must have public String constructor that may be used to
     * create new objects. Thus, if such a constructor is not public
     * or does not exist, instance of <code>DefaultCreator</code> cannot
     * be created, since creation of <code>DefaultCreator</code> prepares
     * a constructor of the class to be used for creation.</p>
     *
     * @param type The full name of the class to instantiate instances of.
     * Must have accessible single String constructor.
     * The parameter cannot be <code>null</code>.
     * @throws CreatorException If <tt>type</tt> is <code>null</code>, the class is not found,
     * is an array or has no matching public constructor.
     * @see #create(Object)
     */
    public DefaultCreator(String type) throws CreatorException {
        // Null is rejected before any lookup; getClass would otherwise return null and
        // theClass.isArray() would throw.
        if (type == null) throw new CreatorException("type is null.");

        this.type = type;
        try {
            this.theClass = getClass(type);
            // Arrays have no String constructor, so they are refused with a clearer message than
            // NoSuchMethodException would give.
            if (theClass.isArray()) throw new CreatorException("Unsupported type: array.");

            // Matched on the loaded class, so both spellings count, with spaces too, as getClass
            // trims.
            isCharacter = theClass == Character.class;
            // getConstructor finds public constructors only; a non-public String constructor
            // surfaces as NoSuchMethodException below.
            if (!isCharacter) this.constructor = theClass.getConstructor(stringClass);
            else this.constructor = theClass.getConstructor(characterClass);
        } catch (ClassNotFoundException e) {
            throw new CreatorException("Unsupported type: class " + type + " not found.");
        } catch (NoSuchMethodException e) {
            throw new CreatorException("Unsupported type: class " + type + " has no constructor with single String argument.");
        }
    }

    /**
     * Provides a conversion behavior defined as:<pre>
     *   new <i>theClass</i>(<i>value</i>.toString())
     * </pre>
     * where <i>theClass</i> is the class defined in constructor.
     * <p>Returns <code>null</code> for <code>null</code> value or for the string
     * {@link #NULL_STRING}; returns the value itself if it is already an instance of
     * <i>theClass</i>.</p>
     *
     * @param value The object to convert.
     * @return An instance of <tt>theClass</tt> created using
     * <tt>value</tt>.toString() as construction parameter.
     * @throws CreatorException If some exception was raised instantiating
     * object for <tt>theClass</tt>.
     * @see java.lang.reflect.Constructor#newInstance(Object[])
     */
    public Object create(Object value) throws CreatorException {
        // Null input maps to null without touching the constructor.
        if (value == null) return null;
        // A value already of the target type is returned as is, so no copy is made.
        if (theClass.isAssignableFrom(value.getClass())) return value;

        // Placeholder so the error messages below have text even if toString itself throws.
        String textValue = "[non-initialized]";
        try {
            textValue = value.toString();
            // The marker string is matched exactly (case and spaces count) and means null.
            if (textValue.equals(NULL_STRING)) return null;
            if (!isCharacter) return this.constructor.newInstance(
                new Object[] {textValue});
            else {
                // Only the first character is used; "abc" becomes 'a'. An empty string makes
                // charAt throw, handled by the IndexOutOfBoundsException branch.
                return this.constructor.newInstance(
                    new Object[] {new Character(textValue.charAt(0))});
            }
        } catch (InstantiationException e) {
            throw new CreatorException("Unable to instantiate abstract class or interface: " + type, e);
        } catch (IllegalAccessException e) {
            throw new CreatorException("Unable to access from other package a non public class: " + type, e);
        } catch (IllegalArgumentException e) {
            throw new CreatorException("Illegal argument for " + type + " constructor ("+textValue+"): " + (e.getMessage() != null ? e.getMessage() : e.toString()), e);
        } catch (InvocationTargetException e) {
            // The constructor's own exception is unwrapped and kept as the cause, e.g.
            // NumberFormatException from Integer("x").
            throw new CreatorException("Exception while creating a new instance of " + type + " ("+textValue+"): " + (e.getTargetException().getMessage() != null ? e.getTargetException().getMessage() : e.getTargetException().toString()), e.getTargetException());
        } catch (java.lang.IndexOutOfBoundsException e) {
            // Reached from charAt(0) on an empty string in the character branch.
            throw new CreatorException("Illegal constructor argument of java.lang.Character: empty literal.", e);
        } catch (Exception e) {
            throw new CreatorException("Exception while creating a new instance of " + type + " ("+textValue+"): " + e, e);
        }
    }

    /**
     * Loads a class by its full name.
     * <p><i>Primitives</i> such as <tt>boolean</tt>, <tt>char</tt> are replaced with
     * proper <tt>java.lang</tt> wrappers. Other classes are looked up in the class loader
     * of this class, then in the context class loader of the current thread, then in
     * the system class loader.</p>
     *
     * @param type The <b>full name</b> of the class to load.
     * @return The class defined by the specified <tt>type</tt>, or <code>null</code>
     * if <tt>type</tt> is <code>null</code>.
     * @throws ClassNotFoundException If none of the class loaders finds the class.
     */
    public Class getClass(String type) throws ClassNotFoundException {
        // Null is passed through as null instead of throwing ClassNotFoundException.
        if (type == null) return null;
        type = type.trim();

        Class cls;

        // Primitive names map to wrapper classes because primitive classes have no constructors to
        // call.
        if (type.equals("boolean")) {
            cls = Boolean.class;
        } else if (type.equals("byte")) {
            cls = Byte.class;
        } else if (type.equals("char")) {
            cls = Character.class;
        } else if (type.equals("short")) {
            cls = Short.class;
        } else if (type.equals("int")) {
            cls = Integer.class;
        } else if (type.equals("long")) {
            cls = Long.class;
        } else if (type.equals("float")) {
            cls = Float.class;
        } else if (type.equals("double")) {
            cls = Double.class;
        } else {
            try {
                // Loaders are tried in order: this class's loader, the thread context loader, then
                // the system loader; only the last failure propagates.
                cls = getClass().getClassLoader().loadClass(type);
            } catch (ClassNotFoundException e) {
                try {
                    // The context loader may be null, which would throw NullPointerException here
                    // instead of falling through.
                    cls = Thread.currentThread().getContextClassLoader().loadClass(type);
                } catch (ClassNotFoundException ex) {
                    cls = ClassLoader.getSystemClassLoader().loadClass(type);
                }
            }
        }
        return cls;
    }
}
