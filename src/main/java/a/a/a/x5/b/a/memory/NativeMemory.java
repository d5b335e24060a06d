package a.a.a.x5.b.a.memory;

import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.ImageTooLargeException;
import app.convert.NullArgumentException;
import app.convert.UnsupportedFormatException;
import app.error.codes.ErrorState;
import app.handle.ArrayHandle;
import app.handle.Handle;
import a.a.a.x5.b.a.array.ArrayHelper;
import a.a.a.x5.b.a.array.PackedId;
import a.a.a.x5.b.a.array.SystemArray;

/**
 * Moves primitive values between runtime arrays and the data of an ArrayHandle addressed by a
 * PackedId. Bounds are checked before any copy starts.
 */
public class NativeMemory {
  public static int getAddressSize() {
    return sizeOf(PackedId.class);
  }

  /**
   * Byte width of a primitive or boxed type. PackedId counts as 8, like long, and any other class
   * throws UnsupportedFormatException.
   */
  public static int sizeOf(Class type) {
    if (PackedId.class == type || long.class == type || Long.class == type) {
      return 8;
    } else if (int.class == type || Integer.class == type) {
      return 4;
    } else if (short.class == type || Short.class == type) {
      return 2;
    } else if (byte.class == type || Byte.class == type) {
      return 1;
    } else if (char.class == type || Character.class == type) {
      return 2;
    } else if (boolean.class == type || Boolean.class == type) {
      return 1;
    } else if (float.class == type ||
                Float.class == type) {
        return 4;
    } else if (double.class == type ||
                Double.class == type) {
        return 8;
    } else {
      throw new UnsupportedFormatException (type + " type is not supported");
    }
  }

  public static void writeByte(PackedId address, int offset, byte value) {
    if (address == null || address.getValue() == null) {
      throw new NullArgumentException();
    }

    byte[] data = new byte[] { value };
    // The write position is the handle's own offset plus the caller's offset, so offset is
    // relative to where the handle points.
    writeFrom(data, sizeOf(byte.class), 0, address, address.getValue().getOffset() + offset, 1);
  }

  public static void writeInt(PackedId address, int offset, int value) {
    if (address == null || address.getValue() == null) {
      throw new NullArgumentException();
    }

    int[] data = new int[] { value };
    writeFrom(data, 4, 0, address, address.getValue().getOffset() + offset, 1);
  }

  public static void writeBytes(byte[] value, int index, PackedId destination, int length) {
    if (destination == null || destination.getValue() == null) {
      throw new NullArgumentException();
    }

    // Writes at the handle's own offset, with no extra displacement.
    writeFrom(value, sizeOf(byte.class), index, destination, destination.getValue().getOffset(), length);
  }

  /**
   * Writes an array of type elements into native memory.
   * @param possibleArrays should be array of type elements
   * @param elementSize size of an element in the array
   * @param sourceStartIndex offset of the first element to copy
   * @param destination destination in the native memory to write. Must point to an instance of
   *                    {@link ArrayHandle} class
   * @param destinationStartIndex offset of destination to write from
   * @param length number of elements to write
   */
  private static void writeFrom(Object possibleArrays, int elementSize, int sourceStartIndex, PackedId destination, int destinationStartIndex, int length) {
    // The null checks run before either array is wrapped.
    if (destination == null || destination.isZero()) {
      throw new NullArgumentException("Destination cannot be null");
    }
    if (possibleArrays == null) {
      throw new NullArgumentException("Source cannot be null");
    }

    //validation of destination
    Handle handle = destination.getValue();

    // Only an ArrayHandle carries the element size used by the last bound check.
    if (!(handle instanceof ArrayHandle)) {
      throw new ArgumentException("invalid type of destination", "destination");
    }
    ArrayHandle handleValue = (ArrayHandle) handle;

    SystemArray source = SystemArray.wrapVector(possibleArrays);
    SystemArray destinationData = SystemArray.wrapVector(handle.getData());
    // The checks run in order, and the first one that fails picks the exception. Comparing against
    // total minus length means start plus length must not exceed the total: with a total of 10 and
    // a length of 4, starts 0 to 6 pass.
    if(length < 0) {
      throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
    } else if(sourceStartIndex < 0) {
      throw new ArgumentOutOfRangeException("sourceStartIndex", "Non-negative number required.");
    } else if(sourceStartIndex > source.getTotalLength() - length) {
      throw new ArgumentOutOfRangeException("Source array was not long enough");
    } else if(destinationStartIndex > destinationData.getTotalLength() - length) {
      throw new ImageTooLargeException("Source array was not long enough");
    } else if(handle.getOffset() > (destinationData.getTotalLength() - length) * handleValue.elementSize()) {
      throw new ArgumentOutOfRangeException("Destination array was not long enough");
    }

    // The source start and count are scaled by elementSize; for writeInt, a length of 1 with size
    // 4 copies 4.
    int start = sourceStartIndex * elementSize;
    int bytesLength = length * elementSize;
    try {
      // An ArgumentException from the copy is reported as ImageTooLargeException.
      ArrayHelper.copyElements(source, start, destinationData, destinationStartIndex, bytesLength);
    } catch (ArgumentException ex) {
      throw new ImageTooLargeException("Cannot write. Address inaccessible");
    }
  }

  public static byte readByte(PackedId source, int offset) {
    if (source == null || source.getValue() == null) {
      throw new NullArgumentException();
    }

    byte[] data = new byte[1];
    // A one-element array receives the value, and its only slot is returned.
    readBytesFromNativeAddress(source, source.getValue().getOffset() + offset, data, 1, 0, 1);
    return data[0];
  }

  public static int readInt(PackedId source, int offset) {
    if (source == null || source.getValue() == null) {
      throw new NullArgumentException();
    }

    int[] data = new int[1];
    readBytesFromNativeAddress(source, source.getValue().getOffset() + offset, data, 4, 0, 1);
    return data[0];
  }

  public static void readBytes(PackedId source, byte[] destination, int index, int length) {
    if (source == null || source.getValue() == null) {
      throw new NullArgumentException();
    }

    readBytesFromNativeAddress(source, source.getValue().getOffset(), destination, 1, index, length);
  }

  /**
   * Reads an array of type elements from native memory.
   * @param source native address to read from. Must point to an instance of
   *               {@link ArrayHandle} class
   * @param sourceOffset offset in the native data to read from
   * @param destination destination array in the runtime
   * @param elementSize size of an element in the destination array
   * @param destinationStartIndex offset in the destination to write the elements at
   * @param length how many items will be read
   */
  private static void readBytesFromNativeAddress(PackedId source, int sourceOffset, Object destination, int elementSize, int destinationStartIndex, int length) {
    // Read counterpart of writeFrom: the same bound rules, with source and destination swapped.
    if (source == null || source.isZero()) {
      throw new NullArgumentException("Destination cannot be null");
    }

    if (destination == null) {
      throw new NullArgumentException("Source cannot be null");
    }

    //validation of source
    Handle handle = source.getValue();

    if (!(handle instanceof ArrayHandle)) {
      throw new ArgumentException("invalid type of source", "source");
    }
    ArrayHandle handleValue = (ArrayHandle) handle;

    SystemArray sourceArray = SystemArray.wrapVector(handle.getData());
    SystemArray destinationArray = SystemArray.wrapVector(destination);

    if(length < 0) {
      throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
    } else if(sourceOffset > sourceArray.getTotalLength() - length) {
      throw new ArgumentOutOfRangeException("Source array was not long enough");
    } else if(destinationStartIndex < 0) {
      throw new ArgumentOutOfRangeException("destinationStartIndex", "Non-negative number required.");
    } else if(destinationStartIndex > destinationArray.getTotalLength() - length) {
      throw new ArgumentOutOfRangeException("Destination array was not long enough");
    } else if(handle.getOffset() > (sourceArray.getTotalLength() - length) * handleValue.elementSize()) {
      throw new ArgumentOutOfRangeException("Source array was not long enough");
    }

    // The destination start and count are scaled by elementSize; for readInt, index 0 and length 1
    // give start 0 and 4 units.
    int start = destinationStartIndex * elementSize;
    int bytesLength = length * elementSize;

    try {
      ArrayHelper.copyElements(sourceArray, sourceOffset, destinationArray, start, bytesLength);
    } catch (ArgumentException ex) {
      throw new ImageTooLargeException("Cannot read. Address inaccessible");
    }
  }
}
