/*
 * Single-method view of a builder whose flush hands back the page builder.
 */
package pdf.page.content;

public interface BuilderOwner {
  PageBuilder flush();
}
