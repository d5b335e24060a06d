/*
 * Callback receiving one declaration: its property name, its value term and whether it was marked
 * important.
 */
package app.css.value;

public interface DeclarationVisitor {
    void visitDeclaration(String name, Term term, boolean important);
}
