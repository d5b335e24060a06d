/*
 * Wraps a metafile stream. The constructor detects its type and reads the header or headers for
 * that type. It then records the stream position where record data begins, which players fetch
 * through getStream and getDataOffset. Types 3, 4 and 5 read only a WmfHeader; any other type
 * reads a Header, preceded by a PlaceableHeader when the type is 2. The size and bounds getters
 * answer from whichever header was read. Type 1 instead plays its records once to measure them and
 * caches the result in bounds.
 */
package graphics.metafile;

import app.convert.InvalidStateException;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import app.io.BinaryReader;
import app.io.files.ByteArraySource;
import app.io.files.Stream;
import image.codec.ImageFormats;

public class Metafile
{
    /**
     * Returned by getBounds for type 2 when the placeable header reports no area.
     */
    static final FloatRect DEFAULT_BOUNDS = new FloatRect(0.0f, 0.0f, 1280.0f, 1024.0f);
    static final FloatSize DEFAULT_SIZE = new FloatSize(1280.0f, 1024.0f);
    /**
     * Starts empty; getBounds fills it for type 1 only, and keeps recomputing while the measured
     * result stays empty.
     */
    private FloatRect bounds = FloatRect.EMPTY.copy();
    private final Stream stream;
    private final int type;
    private Header legacyParser;
    private WmfHeader enhancedParser;
    /**
     * Position just after the headers; RecordParser.onInit seeks here before reading the first
     * record.
     */
    private final int dataOffset;
    private PlaceableHeader placeableParser;

    public Metafile(Stream stream)
    {
        this.stream = stream;
        this.type = ImageFormats.detectType(stream);
        // Type detection can leave the position elsewhere, so rewind before the headers are read
        // from byte 0.
        stream.setPosition(0L);

        BinaryReader binaryReader = new BinaryReader(stream);
        if(isEnhanced())
        {
            this.enhancedParser = new WmfHeader();
            this.enhancedParser.read(binaryReader);
        }
        else
        {
            // The placeable header comes first in the stream, so the Header is then read from
            // where it stopped.
            if(isPlaceable())
            {
                this.placeableParser = new PlaceableHeader();
                this.placeableParser.read(binaryReader);
            }

            this.legacyParser = new Header();
            this.legacyParser.readFrom(binaryReader);
        }

        // Narrowed to int, so offsets past the int range do not survive.
        this.dataOffset = (int)stream.getPosition();
    }

    public Metafile(byte[] data)
    {
        this(new ByteArraySource(data));
    }

    private float getDpi()
    {
        // Only a type 2 file has a placeable header to supply units per inch; otherwise 96 is
        // used.
        if(this.isPlaceable())
        {
            return this.placeableParser.getUnitsPerInch();
        }

        return 96f;
    }

    private boolean isPlaceable()
    {
        return type == 2;
    }

    private boolean isEnhanced()
    {
        return this.type == 3 || this.type == 5 || this.type == 4;
    }

    final Stream getStream()
    {
        return this.stream;
    }

    public float getWidth()
    {
        switch(type)
        {
            case 2:
            case 1:
            {

                return this.getDpi();
            }

            case 3:
            case 4:
            case 5:
            {
                return this.enhancedParser.getWidthInches();
            }
        }

        throw new InvalidStateException("Unknown metafile type.");
    }

    public float getHeight()
    {
        switch(type)
        {
            case 2:
            case 1:
            {
                return this.getDpi();
            }

            case 3:
            case 4:
            case 5:
            {
                return this.enhancedParser.getHeightInches();
            }
        }

        throw new InvalidStateException("Unknown metafile type.");
    }

    public FloatRect getBounds()
    {
        switch(type)
        {
            case 1:
            {
                // the bounds are computed once by playing the records
                if(this.bounds.isEmpty())
                {
                    // The calculator receives the shapes the player emits for this metafile, so
                    // playing all records yields the union of their path bounds.
                    MetafilePlayer player = new RecordInterpreter();
                    PathBoundsCalculator boundsCalculator = new PathBoundsCalculator(player);
                    player.start(this, boundsCalculator, new RenderOptions());
                    // Copied into the field rather than kept by reference, so the calculator's
                    // rectangle is not shared.
                    boundsCalculator.getBounds().copyTo(this.bounds);
                }

                return this.bounds;
            }

            case 2:
            {
                // A placeable header without an area falls back to 1280 by 1024 at the origin.
                if(placeableParser.hasArea())
                {
                    return this.placeableParser.getBounds();
                }
                return DEFAULT_BOUNDS;
            }

            case 3:
            case 4:
            case 5:
            {
                return this.enhancedParser.toRect();
            }
        }

        throw new InvalidStateException("Unknown metafile type.");
    }

    public FloatSize getSize()
    {
        return this.getBounds().getSize();
    }

    final int getFrameCount()
    {
        // Only the non-enhanced Header supplies a count; enhanced types always report 0.
        if(this.isEnhanced())
        {
            return 0;
        }

        return this.legacyParser.getSize();
    }

    final int getDataOffset()
    {
        return this.dataOffset;
    }

    final int getType()
    {
        return this.type;
    }
}
