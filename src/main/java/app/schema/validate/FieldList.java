/*
 * Names the list type that IdentityState keeps its FieldEntry objects in.
 */
package app.schema.validate;

import java.util.ArrayList;

/** The fields of one key entry (IdentityState), one FieldEntry per field of the selector, in order. */
final class FieldList extends ArrayList<FieldEntry> {
    private static final long serialVersionUID = 1L;
}
