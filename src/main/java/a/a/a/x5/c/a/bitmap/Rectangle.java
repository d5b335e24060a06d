/*
 * An immutable value of four ints read back through getters; nothing checks the values, so empty
 * or negative sizes are kept as given.
 */
package a.a.a.x5.c.a.bitmap;

/**
 * An integer pixel rectangle (x, y, width, height), as BitmapImage.lockBits reads it.
 */
public class Rectangle {
  private final int x;
  private final int y;
  private final int width;
  private final int height;

  public Rectangle(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }
}
