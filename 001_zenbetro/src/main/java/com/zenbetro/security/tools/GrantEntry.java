/*
 * Models one grant block of a policy file: an optional code base and signer, plus lists of
 * principal and permission entries, compared by value and printed back in policy syntax.
 * PermissionsTool builds these entries and matches principals through containsPrincipal. Before
 * adding a grant it checks the parser for an equal one, so equals and hashCode decide what counts
 * as a duplicate. write prints the header and then hands each entry to that entry's own write
 * method. Both constructors create empty lists, and every method here dereferences them, so the
 * list fields must never be set to null.
 */
package com.zenbetro.security.tools;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a grant entry.
 *
 */
public class GrantEntry {

    /**
     * A null codeBase or signedBy leaves that clause out of write output, and in equals it matches
     * only another null.
     */
    public String codeBase;
    public String signedBy;
    /**
     * Holds PermissionEntry objects in a raw List, cast on read; insertion order is kept and is
     * the order write prints them.
     */
    public List permissionEntries;
    public List principalEntries;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof GrantEntry))
            return false;
            
        GrantEntry that = (GrantEntry)o;
    
        if (this.codeBase != null) {
            if (!this.codeBase.equals(that.codeBase))
                return false;
        } else {
            if (that.codeBase != null)
                return false;
        }

        if (this.signedBy != null) {
            if (!this.signedBy.equals(that.signedBy))
                return false;
        } else {
            if (that.signedBy != null)
                return false;
        }

        // List equality depends on order, so two grants naming the same principals in a different
        // order are not equal.
        if (!this.principalEntries.equals(that.principalEntries))
            return false;

        if (!this.permissionEntries.equals(that.permissionEntries))
            return false;
                    
        return true;
    }

    @Override
    public int hashCode() {
        int retValue = 0;

        if (this.codeBase != null) {
            retValue ^= this.codeBase.hashCode();
        }

        if (this.signedBy != null) {
            retValue ^= this.signedBy.hashCode();
        }

        // The list hash codes also depend on element order, which keeps hashCode consistent with
        // equals.
        retValue ^= this.principalEntries.hashCode();
        retValue ^= this.permissionEntries.hashCode();
           
        return retValue;
    }

    /**
     *
     * Parameters:
     * entry - permission entry.
     */
    public void add(PermissionEntry entry) {
        this.permissionEntries.add(entry);
    }

    /**
     *
     * Parameters:
     * entry - permission entry.
     */
    public boolean remove(PermissionEntry entry) {
        // Removes only the first entry equal by PermissionEntry.equals, and returns whether one
        // was found.
        return this.permissionEntries.remove(entry);
    }

    /**
     *
     * Parameters:
     * entry - permission entry.
     */
    public boolean contains(PermissionEntry entry) {
        return this.permissionEntries.contains(entry);
    }

    public Iterator permissionElements() {
        return this.permissionEntries.iterator();
    }

    /**
     *
     * Parameters:
     * principal - principal
     */
    public void addPrincipal(PrincipalEntry principal) {
        this.principalEntries.add(principal);
    }

    /**
     *
     * Parameters:
     * principal - principal
     */
    public boolean removePrincipal(PrincipalEntry principal) {
        // Matches by PrincipalEntry equality rather than identity, which lets PermissionsTool
        // remove principals using freshly built entries.
        return this.principalEntries.remove(principal);
    }

    /**
     *
     * Parameters:
     * principal - principal
     */
    public boolean containsPrincipal(PrincipalEntry principal) {
        return this.principalEntries.contains(principal);
    }

    public Iterator principalElements() {
        return this.principalEntries.iterator();
    }

    /**
     *
     * Parameters:
     * p - print writer
     */
    public void write(PrintWriter p) {
        // Tracks whether any clause has been printed yet, so a comma goes between clauses but
        // never directly after the word grant.
        boolean addComma = false;

        p.print("grant");
        if (this.codeBase != null) {
            addComma = true;
            p.print(" codeBase \"");
            p.print(this.codeBase);
            p.print('"');
        }

        if (this.signedBy != null) {
            if (addComma)
                p.print(",");
            else
                addComma = true;
            p.print(" signedBy \"");
            p.print(this.signedBy);
            p.print('"');
        }

        if (this.principalEntries.size() > 0) {
            Iterator iter = this.principalEntries.iterator();

            // Example: codeBase "file:/a" with two principals prints grant codeBase "file:/a", and
            // then each principal on its own line indented two spaces, with a comma after each one
            // except the last.
            while (iter.hasNext()) {
                if (addComma)
                    p.print(",");
                else
                    addComma = true;
                PrincipalEntry entry = (PrincipalEntry)iter.next();
                p.println();
                p.print("  ");
                entry.write(p);
            }
        }

        // The body starts on a new line, with each permission indented two spaces and ended by
        // PermissionEntry.write with ";" and a newline, then closed by "};".
        p.println();
        p.println("{");
        for(int i = 0; i < this.permissionEntries.size(); i++) {
            PermissionEntry entry = (PermissionEntry)this.permissionEntries.get(i);
            p.write("  ");
            entry.write(p);
        }

        p.println("};");

    }

    /**
     * Leaves codeBase and signedBy null, so write prints neither clause.
     */
    public GrantEntry() {
        this.permissionEntries = new ArrayList();
        this.principalEntries = new ArrayList();
    }
    
    /**
     *
     * Parameters:
     * codeBase - code base
     * signedBy - signed by
     */
    public GrantEntry(String codeBase, String signedBy) {
        this.codeBase = codeBase;
        this.signedBy = signedBy;
        this.permissionEntries = new ArrayList();
        this.principalEntries = new ArrayList();
    }

}
