package xmp.model;

/**
 * A font descriptor that stands for no font: a record holding it writes nothing after its handle.
 */
public class NullDescriptor extends Descriptor {
}
