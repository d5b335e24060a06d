package app.protocol.handlers;

import image.region.Cursor2;
import image.region.Sized;
import image.region.TileCache;
import app.io.BinaryReader;
import app.io.BinaryWriter;

/// <summary>
/// Base class for all generic packet handlers.
/// </summary>
/// <typeparam name="T">Type this handler works with.</typeparam>
public abstract class GenericPacketHandler<T extends Sized> {
    /**
     * Handles a whole batch read from a reader, while process handles one object written to a
     * writer.
     */
    public abstract boolean read(T[] objs, BinaryReader reader, TileCache context);

    public abstract void write(T obj, BinaryWriter writer, Cursor2 context);
}
