package com.zenbetro.security.tools;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.Writer;
import java.util.Iterator;
import java.util.Vector;

/**
 * Reads and writes a policy file: an optional keystore entry and the grant entries, in the form
 * GrantEntry, PrincipalEntry and PermissionEntry write. For example:
 * <pre>
 * keystore "file:/ks", "PKCS12", "SUN";
 * grant codeBase "file:/app/-", signedBy "duke",
 *   Principal com.zenbetro.security.BasePrincipal "alice"
 * {
 *   permission java.io.FilePermission "/tmp", "read", signedBy "k";
 * };
 * </pre>
 * Keywords are read in any case, // and /* comments are skipped, and every quoted value is
 * expanded with PropertyExpander.
 */
public class PolicyParser {

    /**
     * GrantEntry objects, kept in the order they were read or added.
     */
    private Vector grantEntries = new Vector();

    private String keyStoreUrl = null;
    private String keyStoreType = null;
    private String keyStoreProvider = null;
    private boolean useCustomKeyStoreProvider = false;

    /**
     * When true, a value with a ${prop} that cannot be expanded fails the read; otherwise the
     * value is kept as written.
     */
    private boolean strict;

    private StreamTokenizer st;
    private int lookahead;

    /**
     *
     * Parameters:
     * strict - refuse values that cannot be expanded.
     */
    public PolicyParser(boolean strict) {
        this.strict = strict;
    }

    /**
     * Replaces the keystore entry and the grant entries with those read from the policy.
     */
    public void read(Reader policy)
        throws IOException, ToolsException, PropertyExpander.ExpandException {
        // Cleared first, so a failed read leaves only the entries read before the error.
        grantEntries.clear();
        keyStoreUrl = null;
        keyStoreType = null;
        keyStoreProvider = null;
        useCustomKeyStoreProvider = false;

        st = new StreamTokenizer(policy);
        // resetSyntax makes every character ordinary. Only the classes set below become words,
        // whitespace or quotes, and ',', ';', '{' and '}' come back as single-character tokens.
        st.resetSyntax();
        st.wordChars('a', 'z');
        st.wordChars('A', 'Z');
        st.wordChars('0', '9');
        // '.', '$' and '*' are word characters, so names like java.io.FilePermission and wildcards
        // read as one word.
        st.wordChars('.', '.');
        st.wordChars('_', '_');
        st.wordChars('$', '$');
        st.wordChars('*', '*');
        st.wordChars(128 + 32, 255);
        // Every control character, line ends included, counts as whitespace.
        st.whitespaceChars(0, ' ');
        st.quoteChar('"');
        st.slashSlashComments(true);
        st.slashStarComments(true);

        // lookahead always holds the next token not yet consumed.
        lookahead = st.nextToken();
        while (lookahead != StreamTokenizer.TT_EOF) {
            if (peek("grant")) {
                grantEntries.add(parseGrantEntry());
            } else if (peek("keystore")) {
                lookahead = st.nextToken();
                keyStoreUrl = quoted();
                // The type and the provider are optional, but a provider can only follow a type.
                if (lookahead == ',') {
                    match(',');
                    keyStoreType = quoted();
                }
                if (lookahead == ',') {
                    match(',');
                    keyStoreProvider = quoted();
                    // Reading a provider sets the flag, so write puts the provider back.
                    useCustomKeyStoreProvider = true;
                }
            } else {
                throw error("grant or keystore");
            }
            // Every top-level entry ends with ';'.
            match(';');
        }
    }

    private GrantEntry parseGrantEntry()
        throws IOException, ToolsException, PropertyExpander.ExpandException {
        GrantEntry grant = new GrantEntry();
        lookahead = st.nextToken();
        // Header items may come in any order and may repeat. A later codeBase or signedBy replaces
        // an earlier one.
        while (lookahead != '{') {
            if (peek("codeBase")) {
                lookahead = st.nextToken();
                grant.codeBase = quoted();
            } else if (peek("signedBy")) {
                lookahead = st.nextToken();
                grant.signedBy = quoted();
            } else if (peek("principal")) {
                lookahead = st.nextToken();
                PrincipalEntry principal = new PrincipalEntry();
                // A principal's class and name are both optional. A missing one is left as
                // PrincipalEntry sets it.
                if (lookahead == StreamTokenizer.TT_WORD) {
                    principal.className = st.sval;
                    lookahead = st.nextToken();
                }
                if (lookahead == '"') {
                    principal.name = quoted();
                }
                grant.addPrincipal(principal);
            } else {
                throw error("codeBase, signedBy, principal or {");
            }
            // Items are separated by commas. A comma directly before '{' also ends the loop, so it
            // is accepted.
            if (lookahead != '{') {
                match(',');
            }
        }
        match('{');
        // An empty body "{ }" is allowed.
        while (peek("permission")) {
            lookahead = st.nextToken();
            PermissionEntry permission = new PermissionEntry();
            if (lookahead != StreamTokenizer.TT_WORD) {
                throw error("permission class");
            }
            permission.className = st.sval;
            lookahead = st.nextToken();
            if (lookahead == '"') {
                permission.name = quoted();
            }
            // Each comma brings either signedBy or the actions. A second actions value replaces
            // the first.
            while (lookahead == ',') {
                match(',');
                if (peek("signedBy")) {
                    lookahead = st.nextToken();
                    permission.signedBy = quoted();
                } else {
                    permission.actions = quoted();
                }
            }
            match(';');
            grant.add(permission);
        }
        match('}');
        return grant;
    }

    private boolean peek(String keyword) {
        // Keywords match in any case, so "GRANT" and "Principal" are accepted.
        return lookahead == StreamTokenizer.TT_WORD && keyword.equalsIgnoreCase(st.sval);
    }

    private void match(char c) throws IOException, ToolsException {
        if (lookahead != c) {
            throw error("'" + c + "'");
        }
        lookahead = st.nextToken();
    }

    /**
     * Returns the expanded quoted value and moves past it.
     */
    private String quoted() throws IOException, ToolsException, PropertyExpander.ExpandException {
        if (lookahead != '"') {
            throw error("quoted value");
        }
        String value = st.sval;
        try {
            value = PropertyExpander.expand(value);
        } catch (PropertyExpander.ExpandException e) {
            // Otherwise the value stays as written, for example "${user.home}/x".
            if (strict) {
                throw e;
            }
        }
        lookahead = st.nextToken();
        return value;
    }

    private ToolsException error(String expected) {
        String found;
        if (lookahead == StreamTokenizer.TT_EOF) {
            found = "end of file";
        } else if (lookahead == StreamTokenizer.TT_WORD || lookahead == '"') {
            found = "\"" + st.sval + "\"";
        } else {
            found = "'" + (char) lookahead + "'";
        }
        // lineno is the line of the last token read, which is the unexpected one.
        return new ToolsException("Policy line " + st.lineno() + ": expected " + expected
            + ", found " + found);
    }

    /**
     * Writes the keystore entry, when a keystore URL is set, and every grant entry, and flushes
     * the writer without closing it.
     */
    public void write(Writer policy) throws IOException {
        // The caller's writer is not closed. PrintWriter does not throw, so failures show up only
        // through checkError below.
        PrintWriter out = new PrintWriter(policy);
        if (keyStoreUrl != null) {
            // The provider is written only when the flag is set and a provider is present.
            boolean provider = useCustomKeyStoreProvider && keyStoreProvider != null;
            out.print("keystore \"" + keyStoreUrl + '"');
            // The type comes before the provider, so it is written empty when only a provider is set.
            if (keyStoreType != null || provider) {
                out.print(", \"" + (keyStoreType == null ? "" : keyStoreType) + '"');
            }
            if (provider) {
                out.print(", \"" + keyStoreProvider + '"');
            }
            out.println(";");
            out.println();
        }
        for (Iterator i = grantEntries.iterator(); i.hasNext();) {
            ((GrantEntry) i.next()).write(out);
            out.println();
        }
        // checkError also flushes, which is what pushes the text through to the caller's writer.
        if (out.checkError()) {
            throw new IOException("Cannot write the policy.");
        }
    }

    /**
     * Returns the grant entries; the iterator's remove takes an entry out of the policy.
     */
    public Iterator grantElements() {
        // This is the live list's iterator: its remove changes the policy, and an add during
        // iteration makes it fail.
        return grantEntries.iterator();
    }

    public void add(GrantEntry grant) {
        grantEntries.add(grant);
    }

    public boolean contains(GrantEntry grant) {
        // Matching depends on GrantEntry's equals.
        return grantEntries.contains(grant);
    }

    public String getKeyStoreUrl() {
        return keyStoreUrl;
    }

    public void setKeyStoreUrl(String url) {
        keyStoreUrl = url;
    }

    public String getKeyStoreType() {
        return keyStoreType;
    }

    public void setKeyStoreType(String type) {
        keyStoreType = type;
    }

    public String getKeyStoreProvider() {
        return keyStoreProvider;
    }

    public void setKeyStoreProvider(String provider) {
        keyStoreProvider = provider;
    }

    /**
     * Whether the keystore provider is written; true after reading a keystore entry that names one.
     */
    public boolean getUseCustomKeyStoreProvider() {
        return useCustomKeyStoreProvider;
    }

    public void setUseCustomKeyStoreProvider(boolean use) {
        useCustomKeyStoreProvider = use;
    }

}
