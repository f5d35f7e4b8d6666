/*
 * Wraps an X509Certificate and exposes its validity dates and subject details. The constructor
 * parses the subject distinguished name once with X500Name and caches each attribute, so the named
 * getters return those cached values. GetDName and the date getters read the certificate on every
 * call.
 */
package com.zenbetro.security.tools;

import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import sun.security.x509.X500Name;

public class UserInfo {

    private X509Certificate certificate;
    private X500Name x500Name;
    private String commonName;
    private String organisation;
    private String organisationUnit;
    private String locality;
    private String state;
    private String country;


    /**
     * Package-private. A null certificate is rejected with IllegalArgumentException, and an
     * IOException propagates when the subject name cannot be parsed, so no half-built instance is
     * returned.
     */
    UserInfo(X509Certificate certificate) throws IOException {
        if (certificate == null) {
            throw new IllegalArgumentException("Certificate is null.");
        }
        this.certificate = certificate;
        this.x500Name = new X500Name(certificate.getSubjectDN().getName());
        commonName = x500Name.getCommonName();
        organisation = x500Name.getOrganization();
        organisationUnit = x500Name.getOrganizationalUnit();
        locality = x500Name.getLocality();
        state = x500Name.getState();
        country = x500Name.getCountry();          
    }



    /**
     * Gives the end of the validity period from notAfter; getCreationDate gives its start from
     * notBefore.
     */
    public Date getExpirationDate() {
        return certificate.getNotAfter();
    }

    public Date getCreationDate() {
        return certificate.getNotBefore();
    }

    public String getDName() {
        return certificate.getSubjectDN().getName();
    }

    /**
     * Declares ToolsException but only returns the value cached at construction.
     */
    public String getCommonName() throws ToolsException {
        return commonName;
    }

    public String getOrganisation() throws ToolsException {
        return organisation;
    }

    public String getOrganisationUnit() throws ToolsException {
        return organisationUnit;
    }

    public String getCountry() throws ToolsException {
        return country;
    }

    public String getLocality() throws ToolsException {
        return locality;
    }

    public String getState() throws ToolsException {
        return state;
    }

  
    /**
     * Returns the wrapped certificate under the more general Certificate type.
     */
    public Certificate getCertificate() {
        return certificate;
    }

}
