/*
 * Value object pairing a user's name with an ID and a set of principals. Equals and hashCode cover
 * all three fields, so instances compare by content rather than identity.
 */
package com.zenbetro.security.tools;

import com.zenbetro.security.ID;
import com.zenbetro.security.Named;

import java.util.Set;

public class UserHolder implements Named
{
   private String name;
   private ID id;
   /**
    * The raw Set is stored by reference as supplied, so changes the caller makes to that set show
    * through this holder and alter its hash.
    */
   private Set principals;
   
   public UserHolder(String name, ID id, Set principals) {
       this.name = name;
       this.id = id;
       this.principals = principals;
   }

   public String getName() {
       return name;
   }

   public ID getID() {
       return id;
   }

   public void setID(ID id) {
       this.id = id;
   }
   
   public Set getPrincipals() {
       return principals;
   }

   /**
    * The setters change fields that hashCode uses. An instance kept in a hash-based collection has
    * to be removed before setID or setPrincipals and added again afterwards.
    */
   public void setPrincipals(Set principals) {
       this.principals = principals;
   }
   
   /**
    * Each field is compared null-safely: a null field equals only a null field in the other
    * holder.
    */
   public boolean equals(Object obj) {
       if (this == obj) {
            return true;
       }
       if (!(obj instanceof UserHolder)) {
            return false;
       }
       UserHolder that = (UserHolder) obj;

       if (name != null) {
           if (!name.equals(that.name)) {
               return false;
           }
       } else if (that.name != null) {
            return false;
       }

       if (id != null) {
           if (!id.equals(that.id)) {
               return false;
           }
       } else if (that.id != null) {
            return false;
       }

       if (principals != null) {
           if (!principals.equals(that.principals)) {
               return false;
           }
       } else if (that.principals != null) {
            return false;
       }
       return true;
   }

   /**
    * Adds the field hashes and skips nulls; for example, a holder with all three fields null
    * hashes to 0.
    */
   public int hashCode() {
        int code = 0;
        if (name != null) {
            code = name.hashCode();
        }
        if (id != null) {
            code += id.hashCode();
        }
        if (principals != null) {
            code += principals.hashCode();
        }
        return code;
   }

}
