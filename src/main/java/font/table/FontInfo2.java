/*
 * Plain mutable holder for a title, a style and a size, with no checks; the strings stay null
 * until set.
 */
package font.table;

final class FontInfo2 {
   private String title;
   private String style;
   private double size;

   public final String getTitle() {
      return this.title;
   }

   public final double getSize() {
      return this.size;
   }

   public final String getStyle() {
      return this.style;
   }

   public final void setTitle(String title) {
      this.title = title;
   }

   public final void setSize(double size) {
      this.size = size;
   }

   public final void setStyle(String style) {
      this.style = style;
   }
}
