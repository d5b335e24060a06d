/*
 * Keeps namespace bindings in one list of {prefix, uri} pairs; each pushScope records the list
 * size, and popScope truncates back to it. Lookups walk the list from its end, so inner and later
 * bindings win. The first three entries are the built-in xml, xmlns and empty-prefix bindings, and
 * no operation removes them. Every prefix and URI is passed through the name table's add before it
 * is stored.
 */
package app.schema.validate;

import java.util.ArrayList;

import xml.schema.model.NameTable;

/**
 * Namespace manager: maps prefixes to namespace URIs in nested scopes. The prefixes xml and xmlns
 * are always bound; the empty prefix starts bound to the empty namespace. A lookup searches the
 * innermost scope first.
 */
public class Source implements Context2 {
    private static final String XML_NAMESPACE = "http://www.w3.org/XML/1998/namespace";
    private static final String XMLNS_NAMESPACE = "http://www.w3.org/2000/xmlns/";
    /**
     * Never null: a ContextHolder is created when none is given.
     */
    private final NameTable nameTable;
    private SourceReader reader;
    // Each entry is {prefix, uri}; scopeStarts holds the size of bindings when each scope opened.
    private final ArrayList<String[]> bindings = new ArrayList<String[]>();
    private final ArrayList<Integer> scopeStarts = new ArrayList<Integer>();

    /** A style sheet's lexer state: the manager that also holds the reader its characters come from. */
    public Source(SourceReader reader) {
        // Passes null, so the other constructor creates its own ContextHolder and seeds the three
        // built-in bindings.
        this((NameTable) null);
        this.reader = reader;
    }

    public Source(NameTable nameTable) {
        this.nameTable = nameTable != null ? nameTable : new ContextHolder();
        // These entries fill indexes 0 to 2, which is why removeNamespace and hasNamespace start
        // at 3 when no scope is open.
        this.bindings.add(new String[] { this.nameTable.add("xml"), this.nameTable.add(XML_NAMESPACE) });
        this.bindings.add(new String[] { this.nameTable.add("xmlns"), this.nameTable.add(XMLNS_NAMESPACE) });
        this.bindings.add(new String[] { this.nameTable.add(""), this.nameTable.add("") });
    }

    public NameTable getNameTable() {
        return this.nameTable;
    }

    /** The name table as the parse contexts hold it; null when the table given is of another kind. */
    public ContextHolder getContextHolder() {
        return this.nameTable instanceof ContextHolder ? (ContextHolder) this.nameTable : null;
    }

    /**
     * Binds prefix to uri in the current scope; a later binding of the same prefix hides the
     * earlier one. The prefixes xml and xmlns cannot be rebound.
     */
    public void addNamespace(String prefix, String uri) {
        if (prefix == null) {
            throw new app.convert.ArgumentException("prefix");
        }
        if (uri == null) {
            throw new app.convert.ArgumentException("uri");
        }
        // Binding xml to its own namespace is accepted and adds nothing; any other binding of xml,
        // and every binding of xmlns, throws.
        if ("xml".equals(prefix) || "xmlns".equals(prefix)) {
            if ("xml".equals(prefix) && XML_NAMESPACE.equals(uri)) {
                return;
            }
            throw new app.convert.ArgumentException("Cannot rebind the reserved prefix " + prefix + ".");
        }
        // Duplicates are not checked: a second binding of a prefix is appended and hides the first
        // until it is removed or its scope is popped.
        this.bindings.add(new String[] { this.nameTable.add(prefix), this.nameTable.add(uri) });
    }

    /** Removes the bindings of prefix made in the current scope. */
    public void removeNamespace(String prefix, String uri) {
        // Limits removal to the current scope; with no scope open it starts at 3, so the built-ins
        // survive.
        int start = this.scopeStarts.isEmpty() ? 3 : this.scopeStarts.get(this.scopeStarts.size() - 1);
        // Walks backwards so that a removal does not shift entries still to be visited; a null uri
        // removes every binding of the prefix in scope.
        for (int i = this.bindings.size() - 1; i >= start; i--) {
            String[] b = this.bindings.get(i);
            if (b[0].equals(prefix) && (uri == null || b[1].equals(uri))) {
                this.bindings.remove(i);
            }
        }
    }

    /** The namespace URI bound to prefix (null prefix as empty), or null when it is unbound. */
    public String resolvePrefix(String prefix) {
        if (prefix == null) {
            prefix = "";
        }
        // The empty-prefix entry at index 2 is never removed, so resolving null or the empty
        // prefix always finds a URI.
        for (int i = this.bindings.size() - 1; i >= 0; i--) {
            String[] b = this.bindings.get(i);
            if (b[0].equals(prefix)) {
                return b[1];
            }
        }
        return null;
    }

    /** Same as resolvePrefix. */
    @Override
    public String lookupNamespace(String prefix) {
        return resolvePrefix(prefix);
    }

    /** The innermost prefix bound to uri and not hidden by a later binding, or null. */
    public String lookupPrefix(String uri) {
        if (uri == null) {
            return null;
        }
        for (int i = this.bindings.size() - 1; i >= 0; i--) {
            String[] b = this.bindings.get(i);
            // The second test skips a hidden binding: with p bound to A and then, in an inner
            // scope, to B, lookupPrefix(A) finds p, but resolvePrefix(p) is B, so the answer is
            // null.
            if (b[1].equals(uri) && uri.equals(resolvePrefix(b[0]))) {
                return b[0];
            }
        }
        return null;
    }

    public boolean hasNamespace(String prefix) {
        // Only the current scope counts; a prefix bound in an outer scope, or a built-in such as
        // xml when no scope is open, gives false.
        int start = this.scopeStarts.isEmpty() ? 3 : this.scopeStarts.get(this.scopeStarts.size() - 1);
        for (int i = this.bindings.size() - 1; i >= start; i--) {
            if (this.bindings.get(i)[0].equals(prefix)) {
                return true;
            }
        }
        return false;
    }

    public void pushScope() {
        // Records the list size as the new scope's start; since the built-ins stay, every start is
        // at least 3.
        this.scopeStarts.add(this.bindings.size());
    }

    /** Drops the bindings of the current scope; false when no scope is open. */
    public boolean popScope() {
        if (this.scopeStarts.isEmpty()) {
            return false;
        }
        int start = this.scopeStarts.remove(this.scopeStarts.size() - 1);
        // Removes from the end down to the recorded start.
        while (this.bindings.size() > start) {
            this.bindings.remove(this.bindings.size() - 1);
        }
        return true;
    }
}
