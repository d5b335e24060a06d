package a.a.a.x5.b.a.css;

/**
 * The owner that a parse context's property holder belongs to.
 */
public class StyleOwner {
}
