/*
 * Chainable path operations: add a rectangle, close, fill, clip or end it.
 */
package pdf.page.content;

public interface PathBuilder {
  PageBuilder toPage();

  PathBuilder addRect(double x, double y, double width, double height);

  PathBuilder closePath();
  PathBuilder fillPath();
  PathBuilder clipToPath();
  PathBuilder endPath();
}
