package a.a.a.x5.b.a.decode;

/**
 * The metadata part of a frame's ColorHolder. It is created with the holder; no members are read yet.
 */
public class MetaInfo {
}
