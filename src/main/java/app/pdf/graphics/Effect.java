package app.pdf.graphics;

/**
 * The effect a state entry carries. Entries copy it by reference; nothing reads members of it.
 */
public class Effect
{
}
