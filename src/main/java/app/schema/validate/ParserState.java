/*
 * Compiles the XPath of an identity constraint's selector or field into one PathSegment per '|'
 * alternative, each holding a matchesAll flag for a leading './/' and an array of Predicate steps.
 * Compiling is lazy and happens on the first GETSEGMENTS call, where the result is cached. The
 * expression is only split on '|' and '/' and each token is checked as a name test, with no
 * general XPath parser. Any text outside the subset throws an XmlSchemaException whose message
 * carries the whole expression and the reason.
 */
package app.schema.validate;

import app.errors.xml.XmlSchemaException;
import java.util.ArrayList;
import java.util.List;

/**
 * The XPath of an identity constraint's selector or field (XML Structures, section 3.11.6), and
 * its compiled paths. The expression is the subset the standard allows:
 * <pre>
 * Selector ::= Path ( '|' Path )*
 * Path     ::= ('.//')? Step ( '/' Step )*
 * Field    ::= FPath ( '|' FPath )*
 * FPath    ::= ('.//')? ( Step '/' )* ( Step | '@' NameTest )
 * Step     ::= '.' | NameTest
 * NameTest ::= QName | '*' | NCName ':' '*'
 * </pre>
 * with child:: and attribute:: as the long forms of a step and of '@'. Prefixes are resolved with
 * the namespace bindings in scope of the constraint; an unprefixed name has no namespace. The
 * '.' steps select the node itself and are left out of the compiled path.
 */
final class ParserState {
    private final String xpath;
    private final boolean field;
    private final Context2 namespaces;
    /**
     * Null until the first GETSEGMENTS call; once filled it is returned on every later call.
     */
    private PathSegment[] segments;

    /**
     * @param xpath the expression
     * @param field true for a field, whose last step may be an attribute
     * @param namespaces the bindings the prefixes are resolved with; null for none
     */
    ParserState(String xpath, boolean field, Context2 namespaces) {
        this.xpath = xpath;
        this.field = field;
        this.namespaces = namespaces;
    }

    String getXPath() {
        return this.xpath;
    }

    /** The compiled paths, one per alternative; compiled once. An expression outside the subset throws. */
    PathSegment[] GETSEGMENTS() {
        // A failed compile leaves this null, so every later call compiles again and throws again.
        if (this.segments == null)
            this.segments = compile();
        return this.segments;
    }

    private PathSegment[] compile() {
        if (this.xpath == null || this.xpath.trim().length() == 0)
            throw error("the expression is empty");
        List<PathSegment> paths = new ArrayList<PathSegment>();
        // The -1 limit keeps trailing empty pieces, so "a|" yields an empty alternative, which
        // compilePath rejects as a path with no step.
        for (String alternative : this.xpath.split("\\|", -1))
            paths.add(compilePath(alternative.trim()));
        return paths.toArray(new PathSegment[0]);
    }

    private PathSegment compilePath(String text) {
        PathSegment path = new PathSegment();
        String rest = text;
        // Only one leading './/' is taken off. Example: ".//a/b" gives matchesAll true and the
        // steps a and b.
        if (rest.startsWith(".//")) {
            path.matchesAll = true;
            rest = rest.substring(3);
        }
        if (rest.length() == 0)
            throw error("a path has no step");
        String[] tokens = rest.split("/", -1);
        List<Predicate> steps = new ArrayList<Predicate>();
        for (int i = 0; i < tokens.length; i++) {
            String token = tokens[i].trim();
            // An empty token comes from '//' inside the path or from a leading or trailing '/';
            // for instance "a//b" splits into "a", "" and "b".
            if (token.length() == 0)
                throw error("'//' is allowed only at the start of a path");
            // A '.' step selects the node itself and adds nothing. Example: for the field "./@x"
            // the steps are just @x.
            if (".".equals(token))
                continue;
            boolean attribute = false;
            if (token.startsWith("@")) {
                attribute = true;
                token = token.substring(1).trim();
            } else if (token.startsWith("attribute::")) {
                attribute = true;
                token = token.substring(11).trim();
            } else if (token.startsWith("child::")) {
                token = token.substring(7).trim();
            }
            // An attribute step must be the last token of a field. The position counts '.' tokens
            // too, so "@x/." is rejected while "./@x" is accepted.
            if (attribute && (!this.field || i != tokens.length - 1))
                throw error("an attribute step may only end a field");
            Predicate step = nameTest(token);
            // This flag on the step marks it as an attribute step.
            step.matches = attribute;
            steps.add(step);
        }
        path.steps = steps.toArray(new Predicate[0]);
        return path;
    }

    private Predicate nameTest(String token) {
        Predicate step = new Predicate();
        // A bare '*' matches any name in any namespace, so no namespace is resolved for it.
        if ("*".equals(token)) {
            step.anyName = true;
            return step;
        }
        int colon = token.indexOf(':');
        String prefix = colon < 0 ? "" : token.substring(0, colon);
        String local = colon < 0 ? token : token.substring(colon + 1);
        if (colon >= 0) {
            if (!NameValidator.isNCName(prefix))
                throw error("'" + token + "' is not a name test");
            // When no bindings were given, every prefix counts as unbound.
            String ns = this.namespaces == null ? null : this.namespaces.lookupNamespace(prefix);
            if (ns == null)
                throw error("the prefix '" + prefix + "' is not bound");
            step.namespaceUri = ns;
        } else {
            // An unprefixed name has no namespace, written as the empty string that Predicate.test
            // compares against.
            step.namespaceUri = "";
        }
        // 'p:*' matches any local name in p's namespace, but a bare '*' was handled above. '*:a'
        // fails earlier because '*' is not an NCName.
        if ("*".equals(local) && colon >= 0) {
            step.anyLocalName = true;
        } else if (NameValidator.isNCName(local)) {
            step.localName = local;
        } else {
            throw error("'" + token + "' is not a name test");
        }
        return step;
    }

    private XmlSchemaException error(String reason) {
        return new XmlSchemaException("Invalid XPath specification '" + this.xpath + "' for an identity constraint: " + reason + ".");
    }
}
