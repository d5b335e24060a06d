/*
 * Compiles a constraint's selector paths and field paths once, and matches them against the stack
 * of open element names. select uses only element paths, and FieldEntry.match calls matches with
 * the current node's depth and, for attributes, its name.
 */
package app.schema.validate;

import app.collections.ObjectArrayList;

/**
 * The selector of an identity constraint and its fields, compiled (XML Structures, section
 * 3.11): the paths that select the nodes a key is built for, relative to the element the
 * constraint is declared on, and one NodeArrayHolder per field.
 */
final class KeySelector {
    private final PathSegment[] paths;
    private final NodeArrayHolder[] fields;

    KeySelector(ParserState selector, ParserState[] fieldPaths) {
        // The selector's paths are kept in the order GETSEGMENTS gives them; select tries them in
        // that order.
        this.paths = selector.GETSEGMENTS();
        this.fields = new NodeArrayHolder[fieldPaths.length];
        // Each field is compiled with its position, which matches the order of the constraint's
        // fields.
        for (int i = 0; i < fieldPaths.length; i++)
            this.fields[i] = new NodeArrayHolder(fieldPaths[i], i);
    }

    PathSegment[] getPaths() {
        return this.paths;
    }

    NodeArrayHolder[] getFields() {
        return this.fields;
    }

    /**
     * The path that selects the element on top of the stack, counted from the element at
     * contextDepth; null when none does.
     */
    PathSegment select(ObjectArrayList elements, int contextDepth) {
        int depth = elements.size() - 1;
        for (PathSegment path : this.paths) {
            // Paths ending in an attribute step are skipped: a selector picks elements only, so
            // null attribute names are passed.
            if (!path.endsWithMatch() && KeySelector.matches(path, elements, contextDepth, depth, null, null))
                return path;
        }
        return null;
    }

    /**
     * Whether the path leads from the element at contextDepth to the element at depth (and, for a
     * path ending in an attribute step, to its attribute of the given name). elements holds the
     * QualifiedName of each open element, the document element first. A path starting with .//
     * may pass any number of elements before its steps.
     */
    static boolean matches(PathSegment path, ObjectArrayList elements, int contextDepth, int depth, String attributeNamespace, String attributeName) {
        Predicate[] steps = path.steps;
        // A trailing attribute step is tested against the attribute, not against an element on the
        // stack.
        int elementSteps = path.endsWithMatch() ? steps.length - 1 : steps.length;
        int below = depth - contextDepth;
        // below is the number of levels under the context element. Example: contextDepth 1 and
        // depth 3 give 2; a path of two element steps fits, and a path of three never does.
        if (below < elementSteps || (!path.matchesAll && below != elementSteps))
            return false;
        for (int i = 0; i < elementSteps; i++) {
            // The steps are matched against the last elementSteps names ending at depth. Example:
            // depth 3 and two steps read elements 2 and 3; with .// any names above them are
            // passed over.
            QualifiedName name = (QualifiedName) elements.get(depth - elementSteps + 1 + i);
            if (!steps[i].test(name.getLocalPart(), name.getPrefix()))
                return false;
        }
        // An element path is done once its steps match; an attribute path also needs its last step
        // to accept the attribute's name and namespace.
        return !path.endsWithMatch() || steps[steps.length - 1].test(attributeName, attributeNamespace);
    }
}
