package com.zenbetro.security.tools;

import java.io.PrintWriter;

/**
 * Represents a single permission entry.
 *
 */
public class PermissionEntry {

    /**
     * Any field may be null. equals treats two nulls as equal, and write leaves out name, actions
     * and signedBy when they are null.
     */
    public String className;
    public String name;
    public String actions;
    public String signedBy;

    @Override
    public int hashCode() {
        // XOR of the non-null field hashes, consistent with equals over the same four fields.
        // Swapping values between fields, such as name "a"/actions "b" versus name "b"/actions
        // "a", gives the same hash for unequal entries.
        int retValue = 0;

        if (this.className != null) {
            retValue ^= this.className.hashCode();
        }
        
        if (this.name != null) {
            retValue ^= this.name.hashCode();
        }

        if (this.actions != null) {
            retValue ^= this.actions.hashCode();
        }
        
        if (this.signedBy != null) {
            retValue ^= this.signedBy.hashCode();
        }

        return retValue;
    }

    /**
     * Returns true if this object is the same as the obj
     * argument; false otherwise.
     *
     * <p>The equals method implements an equivalence relation 
     * on non-null object references:
     * <ul>
     * <li> It is reflexive: for any non-null reference value x, 
     *      x.equals(x) should return true.
     * <li> It is symmetric: for any non-null reference values x and y, 
     *      x.equals(y) should return true if and only if y.equals(x) 
     *      returns true.
     * <li> It is transitive: for any non-null reference values x, y, and z, 
     *      if x.equals(y) returns true and y.equals(z) returns true, then 
     *      x.equals(z) should return true.
     * <li> It is consistent: for any non-null reference values x and y, 
     *      multiple invocations of x.equals(y) consistently return true or 
     *      consistently return false, provided no information used in other 
     *      equals comparisons on the objects is modified.
     * <li> For any non-null reference value x, x.equals(null) 
     *      should return false.
     *
     * <p>The equals method for class Object implements the most 
     * discriminating possible equivalence relation on objects; 
     * that is, for any non-null reference values x and y, this 
     * method returns true if and only if x and y refer to the same 
     * object (x == y has the value true). </p>
     *
     * <p>It is recommended that <code>hashCode</code> should be overriden 
     * whenever the <code>equals</code> method is overriden (documentation 
     * recommends that you always override the <code>hashCode</code> method 
     * whenever you override the <code>equals</code> method and vise versa).</p>
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof PermissionEntry))
            return false;

        PermissionEntry that = (PermissionEntry)obj;

        // Each field is compared null-safely: both null counts as a match, and exactly one null
        // counts as a mismatch.
        if (this.className != null) {
            if (!this.className.equals(that.className))
                return false;
        } else {
            if (that.className != null)
                return false;
        }

        if (this.name != null) {
            if (!this.name.equals(that.name))
                return false;
        } else {
            if (that.name != null)
                return false;
        }

        if (this.actions != null) {
            if (!this.actions.equals(that.actions))
                return false;
        } else {
            if (that.actions != null)
                return false;
        }

        if (this.signedBy != null) {
            if (!this.signedBy.equals(that.signedBy))
                return false;
        } else {
            if (that.signedBy != null)
                return false;
        }

        return true;
    }

    /**
     *
     * Parameters:
     * p - print writer
     */
    public void write(PrintWriter p) {
        // Example output: permission java.io.FilePermission "/tmp", "read", signedBy "k"; with
        // each optional part present only when its field is non-null. A null className prints as
        // the text null.
        p.print("permission ");
        p.print(this.className);
        if (this.name != null) {
            p.print(" \"");
            p.print(this.name);
            p.print('"');
        }

        if (this.actions != null) {
            p.print(", \"");
            p.print(this.actions);
            p.print('"');
        }

        if (this.signedBy != null) {
            p.print(", signedBy \"");
            p.print(this.signedBy);
            p.print('"');
        }

        p.println(";");
    }
    
    /** 
     * Constructs a <code>PermissionEntry</code> object.
     */
    public PermissionEntry() {
    }
    
    /** 
     * Constructs a <code>PermissionEntry</code> object.
     *
     * Parameters:
     *     className - class name of this permission
     *     name - permission name
     *     actions - actual permission
     */
    public PermissionEntry(String className, String name, String actions) {
        // signedBy stays null here; callers set it directly on the field.
        this.className = className;
        this.name = name;
        this.actions = actions;
    }

}
