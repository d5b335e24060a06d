/*
 * Reads a JPEG stream's markers up to the first start-of-scan, building a DecodeState that holds
 * the frame size, a color model with its row decoder, the ICC, JFIF, Exif and XMP data, the
 * comment text and a table of where each marker occurs. readJpegData walks the markers in a loop
 * while holding a lock on the stream content. Each frame header goes to a handler that picks a
 * color mode and builds the decoder for that frame type. Only markers seen before the frame header
 * can affect color detection. decodeImage turns the state into an Encoder image and publishes the
 * marker table in the shared static cache, which is guarded by cacheLock.
 */
package app.image.probe;

import app.codec.image.AdobeMarker;
import app.codec.image.BufferedInput;
import app.codec.image.FrameHeader;
import app.codec.image.FrameHeader2;
import app.codec.image.ImageEncoder;
import app.codec.image.IccProfileReader;
import app.codec.image.ScanHeader;
import app.codec.image.ScanState;
import app.codec.StreamCodec;
import app.debug.Log2;
import app.fax.tasks.BitFlags;
import app.geometry.util.IccProfiles;
import app.geometry.util.StreamHolder;
import app.codec.decoder.ProgressiveDecoder;
import app.image.decoder.ByteTableState;
import app.image.decoder.ProgressiveScanDecoder;
import app.imaging.ColorModel2;
import app.imaging.ColorSpaceTypes;
import app.imaging.ContentState;
import app.imaging.ImageFactory;
import app.imaging.RasterImage;
import app.imaging.RenderSettings;
import app.imaging.SeekableStream;
import app.io.files.ByteArraySource;
import app.io.files.Stream;
import jpeg.marker.MarkerRegistry;
import app.document.DocumentPages;
import app.document.LinearizedDocument;
import app.veldevan.IntList;
import app.psd.stream.ScratchStreamSource;
import app.rdf.RdfDocument;
import app.text.buffer.Encoding;
import a.a.a.x5.b.a.alloc.MemoryScope;
import a.a.a.x5.b.a.alloc.Slot;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.slots.SlotTable;
import app.convert.ArgumentOutOfRangeException;
import app.convert.EncodingException;
import app.convert.UnsupportedFormatException;
import a.a.a.x5.collections.HashDictionary;
import image.jpeg.JpegColorModelException;
import a.a.a.x5.decode.JfifThumbnail;
import a.a.a.x5.decode.Encoder;
import a.a.a.x5.decode.Thresholds;
import xmp.error.XmpBaseException;
import xmp.error.XmpIoException;
import codec.primitives.PrimitiveReader;
import app.convert.InsufficientDataException;
import xmp.core.parse.XmpParser;

public class JpegImageReader implements Slot, ImageFactory {
  /**
   * Scope set through setValue; getValue falls back to MemoryScope.LOCK while this is null.
   */
  private MemoryScope colorSpace;
  private static final Object cacheLock = new Object();
  /**
   * Marker table of the most recent decodeImage call, replaced whole under cacheLock rather than
   * merged.
   */
  private static HashDictionary<Byte,IntList>
  segmentCache = new HashDictionary<>();

  // Maps the color type of the load options to the internal color mode.
  private static int mapSampleFormat(int sampleFormat)
   {
   switch (sampleFormat)
    {
    case 0:               return 0;
    case 1:               return 3;
    case 2:               return 4;
    case 3:               return 5;
    case 4:               return 2;
    default:              return 1;
    }
  }

  /**
   * Rules are tried in a fixed order: a JFIF thumbnail decides first, then the Adobe transform
   * flag, then the component identifiers, then chroma subsampling. For example, four components
   * with no markers and one component sampled at 2 give mode 5, while the same four all sampled at
   * 1 give mode 4. A component count that no rule matches throws JpegColorModelException.
   */
  private static int detectColorMode(FrameHeader2 frame,
    AdobeMarker adobeMarker, JfifThumbnail thumbnail,
    Stream icc, DocumentPages tables, RdfDocument signals)
   {
   FrameHeader[] frames = frame.getComponents();
   int fc = frame.getComponents().length;
   if (thumbnail != null)
    {
    if (fc == 1)
     return 0;
    if (fc == 3)
     return 3;
    }
   // Once an Adobe marker is present, any count that its transform value does not match throws
   // here, and later rules are never tried.
   if (adobeMarker != null)
    {
    if ((adobeMarker.getColorTransform() & 255) == 2 && fc == 4)
     return 5;
    if ((adobeMarker.getColorTransform() & 255) == 1 && fc == 3)
     return 3;
    if ((adobeMarker.getColorTransform() & 255) == 0)
     {
     if (fc == 1)
      return 0;
     if (fc == 3)
      return 2;
     if (fc == 4)
      return 4;
     }
    throw new JpegColorModelException
     (frame,icc,adobeMarker,thumbnail,tables,signals);
    }
   if (fc == 1)
    return 0;
   if (fc == 3)
    {
    if ((frames[0].getEncoding() & 255) == 1
     && (frames[1].getEncoding() & 255) == 2
     && (frames[2].getEncoding() & 255) == 3)
     return 3;
    if ((frames[0].getEncoding() & 255) == 82
     && (frames[1].getEncoding() & 255) == 71
     && (frames[2].getEncoding() & 255) == 66)
     return 2;
    }
   // Any component sampled above 1 in either direction is taken as a sign of a luma-chroma
   // encoding.
   boolean hs = false;
   for (int i = 0; i < fc; i++)
    {
    if ((frames[i].getHorizontalSampling() & 255) > 1 || (frames[i].getVerticalSampling() & 255) > 1)
     {
     hs = true;
     break;
     }
    }
   if (hs)
    {
    if (fc == 3)
     return 3;
    if (fc == 4)
     return 5;
    }
   else
    {
    if (fc == 3)
     return 2;
    if (fc == 4)
     return 4;
    }
   throw new JpegColorModelException
    (frame,icc,adobeMarker,thumbnail,tables,signals);
   }

  public static DecodeState readJpegData(SeekableStream stream, ContentState options, MemoryScope scope)
   {
   DecodeState state = new DecodeState();
   HashDictionary<Byte,IntList> segments = new HashDictionary<>();
   IccProfileReader iccReader = new IccProfileReader();
   // The lock keeps other readers of the same content from moving the position while this pass
   // seeks to 0 and reads sequentially.
   synchronized (stream.getContent())
    {
    stream.seek(0L,0);
    if (!isJpegHeader(stream))
     {
     XmpIoException cause = new XmpIoException("Not a jpeg data.");
     throw new XmpBaseException("Cannot parse file.",cause);
     }
    BufferedInput input = new BufferedInput(stream);
    ScanState scan = new ScanState(input);
    scan.setTransform(ValueConverter.coerce(options,SlotTable.class));
    // The ICC reader's profile buffer is shared with the scan state before any marker is read, so
    // APP2 chunks read later fill the same buffer that the frame handlers test for length.
    scan.setBuffer(iccReader.getProfile());
    boolean be = false;
    AdobeMarker adobeMarker = null;
    JfifThumbnail jfifThumb = null;
    LinearizedDocument layoutTables = null;
    RdfDocument metadata = null;
    byte[] iccData = null;
    // The loop ends normally only at a start-of-scan marker; every other way out is an exception.
    while (!be)
     {
     int position = input.getPosition();
     byte mk = input.readMarker();
     IntList[] holder = new IntList[]{null};
     // Every occurrence of a marker is recorded with the position before that marker was read.
     // Repeated markers append to the same list, so the table keeps all offsets in stream order.
     boolean missing = !segments.tryGetValue(Byte.valueOf(mk),holder);
     IntList positions = holder[0];
     if (missing)
      {
      positions = new IntList();
      segments.add(Byte.valueOf(mk),positions);
      }
     positions.add(position);
     switch (mk)
      {
      case -39: // EOI
       {
       // Reaching end-of-image before any scan means there is no image data, so it is reported as
       // missing data together with the current frame's components.
       InsufficientDataException cause = new InsufficientDataException("Not enough data in stream.",1);
       cause.setComponents(scan.getMode().getComponents());
       throw new XmpBaseException("Cannot parse file.",cause);
       }
      case -38: // SOS
       {
       byte frameType = scan.getMode().getFrameType();
       // Only the JPEG-LS frame type reads its scan header here; other frame types leave the
       // position at the scan header.
       if (frameType == -9)
        scan.setScanInfo(ScanHeader.readScanHeader(input,scan.getMode()));
       be = true;
       break;
       }
      case -18: // APP14 (Adobe)
       {
       adobeMarker = AdobeMarker.parse(input);
       break;
       }
      case -2: // COM
       {
       int[] lengthHolder = new int[]{0};
       input.readShort(lengthHolder);
       // The stored length counts its own two bytes; a value below 2 is rejected.
       int length = lengthHolder[0] - 2;
       if (length < 0)
        {
        XmpIoException cause = new XmpIoException("Invalid segment length.");
        throw new XmpBaseException("Cannot parse file.",cause);
        }
       // The comment bytes are kept whole and later decoded with the default encoding into the
       // state's label.
       iccData = new byte[length];
       for (int i = 0; i < length; i++)
        {
        int[] value = new int[]{0};
        input.readByte(value);
        iccData[i] = (byte)value[0];
        }
       break;
       }
      case -9: // SOF55 (JPEG-LS)
       {
       scan.setMode(FrameHeader2.read(input,(byte)-9));
       // The frame header's sampling fields hold the image width and height, masked to unsigned
       // 16-bit.
       state.setWidth(scan.getMode().getHorizontalSampling() & 65535);
       state.setHeight(scan.getMode().getVerticalSampling() & 65535);
       SlotTable colorOptions = ValueConverter.coerce(options,SlotTable.class);
       int cm;
       // Color type options, when given, override detection from markers completely.
       if (colorOptions != null)
        cm = mapSampleFormat(colorOptions.getColorType());
       else
        cm = detectColorMode
         (scan.getMode(),adobeMarker,jfifThumb,scan.getBuffer(),layoutTables,metadata);
       byte ps = scan.getMode().getSampleBits();
       ColorModel2 ic;
       switch (cm)
        {
        case 0:          {    ic = ColorModel2.grayscaleOf(ps & 255); break; }
        case 1: case 2:  {    ic = ColorModel2.rgbOf(ps & 255); cm = 1; break; }
        case 3:          {    ic = ColorModel2.ycbcrOf(ps & 255); break; }
        case 4:          {    ic = ColorModel2.cmykOf(ps & 255); break; }
        case 5:          {    ic = ColorModel2.ycckOf(ps & 255); break; }
        default:         {    throw new ArgumentOutOfRangeException();    }
        }
       ByteTableState decoder = new ByteTableState();
       decoder.setValue(scope);
       decoder.setContext(scan);
       decoder.setIndex(cm);
       decoder.setHeader(new RenderSettings());
       decoder.getHeader().setPalette(null);
       decoder.getHeader().setBufferOffset(0);
       decoder.getHeader().setAlphaPalette(null);
       // Row bytes are rounded up to whole bytes, e.g. 8 bits times 3 components times width 100
       // gives (2400 + 7) / 8 = 300.
       decoder.getHeader().setRowBytes(((scan.getMode().getSampleBits() & 255) * scan.getMode().getComponents().length
        * (scan.getMode().getHorizontalSampling() & 65535) + 7) / 8);
       decoder.getHeader().setColorSpace(ic);
       state.setColorModel(new ImageEncoder(decoder,colorOptions));
       state.getColorModel().setValue(scope);
       state.setOffset(cm);
       // An sRGB profile is paired with the source ICC profile only when APP2 data was actually
       // collected.
       if (scan.getBuffer().getLength() > 0L)
        {
        scan.getBuffer().seek(0L,0);
        state.setPrimaryBuffer(new ScratchStreamSource(scan.getBuffer()));
        state.setSecondaryBuffer(IccProfiles.loadSrgbProfile());
        }
       break;
       }
      case -8: // LSE
       {
       // Skips the segment length, then reads the parameter type byte.
       input.skip(2);
       int[] typeHolder = new int[]{0};
       input.readByte(typeHolder);
       int lseType = typeHolder[0];
       if (lseType == 1)
        {
        // Type 1 carries five 16-bit values in fixed order: maximum sample value, three thresholds
        // and the reset interval.
        Thresholds thresholds = new Thresholds();
        int[] value = new int[]{0};
        input.readShort(value);
        thresholds.setMaxValue(value[0]);
        input.readShort(value);
        thresholds.setThreshold1(value[0]);
        input.readShort(value);
        thresholds.setThreshold2(value[0]);
        input.readShort(value);
        thresholds.setThreshold3(value[0]);
        input.readShort(value);
        thresholds.setResetInterval(value[0]);
        scan.setImageInfo(thresholds);
        }
       else
        {
        String message = StringUtils2.concat
         ("Unknown/unsupported LSE type ",IntConversions.toString(lseType),
          " encountered. Only X'01' is supported.");
        throw new XmpBaseException(message);
        }
       break;
       }
      case -64: case -63: // SOF0, SOF1
       {
       scan.setMode(FrameHeader2.read(input,(byte)-64));
       readDctFrame(state,options,scan,adobeMarker,jfifThumb,layoutTables,metadata,scope);
       break;
       }
      case -62: // SOF2
       {
       scan.setMode(FrameHeader2.read(input,(byte)-62));
       readDctFrame(state,options,scan,adobeMarker,jfifThumb,layoutTables,metadata,scope);
       break;
       }
      case -61: // SOF3 (lossless)
       {
       scan.setMode(FrameHeader2.read(input,(byte)-61));
       state.setWidth(scan.getMode().getHorizontalSampling() & 65535);
       state.setHeight(scan.getMode().getVerticalSampling() & 65535);
       SlotTable colorOptions = ValueConverter.coerce(options,SlotTable.class);
       int cm;
       if (colorOptions != null)
        cm = mapSampleFormat(colorOptions.getColorType());
       else
        cm = detectColorMode
         (scan.getMode(),adobeMarker,jfifThumb,scan.getBuffer(),layoutTables,metadata);
       byte ps = scan.getMode().getSampleBits();
       ColorModel2 ic;
       switch (cm)
        {
        case 0:          {    ic = ColorModel2.grayscaleOf(ps & 255); break; }
        case 1: case 2:  {    ic = ColorModel2.rgbOf(ps & 255); cm = 1; break; }
        case 3:          {    ic = ColorModel2.ycbcrOf(ps & 255); break; }
        case 4:          {    ic = ColorModel2.cmykOf(ps & 255); break; }
        case 5:          {    ic = ColorModel2.ycckOf(ps & 255); break; }
        default:
         {
         String message = StringUtils2.concat(new String[]
          {BitFlags.nameOf(ColorSpaceTypes.class,cm)," color format is not supported yet."});
         throw new ArgumentOutOfRangeException(message);
         }
        }
       ProgressiveScanDecoder decoder = new ProgressiveScanDecoder();
       decoder.setValue(scope);
       decoder.setContext(scan);
       decoder.setIndex(cm);
       decoder.setHeader(new RenderSettings());
       decoder.getHeader().setPalette(null);
       decoder.getHeader().setBufferOffset(0);
       decoder.getHeader().setAlphaPalette(null);
       decoder.getHeader().setRowBytes(((scan.getMode().getSampleBits() & 255) * scan.getMode().getComponents().length
        * (scan.getMode().getHorizontalSampling() & 65535) + 7) / 8);
       decoder.getHeader().setColorSpace(ic);
       state.setColorModel(new ImageEncoder(decoder,colorOptions));
       state.getColorModel().setValue(scope);
       state.setOffset(cm);
       if (scan.getBuffer().getLength() > 0L)
        {
        scan.getBuffer().seek(0L,0);
        state.setPrimaryBuffer(new ScratchStreamSource(scan.getBuffer()));
        state.setSecondaryBuffer(IccProfiles.loadSrgbProfile());
        }
       break;
       }
      // These frame types are rejected by name before any of their bytes are read.
      case -59: case -58: case -57:
      case -55: case -54: case -53:
      case -51: case -50: case -49:
       {
       Object[] args = new Object[]{BitFlags.nameOf(MarkerRegistry.class,mk)};
       String message = StringUtils2.format("Format {0} is not supported",args);
       throw new XmpBaseException(message,new UnsupportedFormatException());
       }
      case -32: // APP0 (JFIF)
       {
       // Only the first JFIF segment is parsed; later ones are skipped by their length.
       if (jfifThumb != null)
        skipSegment(input);
       else
        {
        jfifThumb = JfifThumbnail.read(input);
        }
       break;
       }
      case -31: // APP1 (Exif or XMP)
       {
       try
        {
        // Once both Exif and XMP have been found, further APP1 segments are skipped.
        if (layoutTables != null && metadata != null)
         skipSegment(input);
        else
         {
         LinearizedDocument[] exifHolder = new LinearizedDocument[]{layoutTables};
         RdfDocument[] xmpHolder = new RdfDocument[]{metadata};
         int[] lengthHolder = new int[]{0};
         input.readShort(lengthHolder);
         lengthHolder[0] -= 2;
         ByteArraySource segment = new ByteArraySource();
         int remaining = lengthHolder[0];
         // The whole payload is copied into memory first; a stream that runs dry mid-segment
         // throws instead of looping forever.
         while (remaining > 0)
          {
          byte[] chunk = new byte[lengthHolder[0]];
          boolean exhausted = !input.hasAvailable();
          if (exhausted)
           {
           XmpIoException cause = new XmpIoException("Not enough data in stream.");
           throw new XmpBaseException("Cannot parse file.",cause);
           }
          int count = input.read(chunk,0,remaining);
          segment.write(chunk,0,count);
          remaining -= count;
          }
         segment.seek(0L,0);
         int mb;
         long segmentLength = segment.getLength();
         // 29 bytes covers the XMP namespace header with its terminator; shorter segments only
         // have room for the 6-byte Exif header.
         if ((int)segmentLength > 29)
          mb = 29;
         else
          mb = 6;
         byte[] header = new byte[mb];
         segment.read(header,0,mb);
         String cd = Encoding.getDefault().getString(header,0,mb);
         if (StringUtils2.startsWith(cd,"Exif"))
          {
          try
           {
           // The TIFF data starts after the 6-byte Exif header.
           PrimitiveReader exif = TiffParser.readExifHeader(segment.toArray(),6);
           exifHolder[0] = TiffParser.readMetadata(exif);
           if (exifHolder[0] != null)
            ValueConverter.castTo(exif,PrimitiveReader.class);
           }
          catch (RuntimeException e2)
           {
           Log2.logMessage("Exception on JpegLoader.GetMetadata: " + e2.toString());
           }
          }
         if (StringUtils2.startsWith(cd,"http://ns.adobe.com/xap/1.0/"))
          {
          int dl2 = 29;
          int mvl;
          StreamCodec codec = new StreamCodec(Encoding.getUtf8());
          // XMP text is everything after the 29-byte header, decoded as UTF-8.
          segment.seek(dl2,0);
          int mb3 = (int)segment.getLength();
          mvl = mb3 - dl2;
          String xmp = codec.readString(segment,mvl);
          XmpParser parser = new XmpParser(xmp);
          xmpHolder[0] = parser.parse();
          }
         // Results are written back only after parsing succeeds; if the outer catch fires, the
         // earlier Exif and XMP values stay in place.
         layoutTables = exifHolder[0];
         metadata = xmpHolder[0];
         }
        }
       catch (RuntimeException e)
        {
        Log2.error("Error!");
        Log2.logThrowable(e);
        }
       break;
       }
      case -30: // APP2 (ICC profile)
       {
       iccReader.readIccProfile(input);
       break;
       }
      default:
       {
       // Any other marker is treated as a length-prefixed segment and skipped.
       skipSegment(input);
       break;
       }
      }
     }
    // Metadata is copied into the state only after the scan marker, so it includes segments that
    // came after the frame header.
    state.setCache(segments);
    state.setReader(jfifThumb);
    state.setTileCache(layoutTables);
    state.setMetadata(metadata);
    if (iccData != null)
     {
      Encoding enc = Encoding.getDefault();
      String temp = enc.decode(iccData);
      state.setLabel(temp);
     }
    return state;
    }
   }

  /**
   * Returns the recorded positions for one marker, or null when that marker never occurred.
   */
  public static IntList getSegmentTable
   (byte marker, HashDictionary<Byte,IntList> cache)
   {
   IntList[] holder = new IntList[]{null};
   cache.tryGetValue(marker,holder);
   return holder[0];
   }

  /**
   * Shared handler for baseline, extended and progressive frames. Unlike the JPEG-LS and lossless
   * handlers, it does not pass the scope to its decoder; the scope is applied to the encoder only.
   */
  private static void readDctFrame(DecodeState state, ContentState options,
   ScanState scan,
   AdobeMarker adobeMarker, JfifThumbnail thumbnail, DocumentPages tables, RdfDocument signals, MemoryScope scope)
   {
   state.setWidth(scan.getMode().getHorizontalSampling() & 65535);
   state.setHeight(scan.getMode().getVerticalSampling() & 65535);
   SlotTable colorOptions = ValueConverter.coerce(options,SlotTable.class);
   int cm;
   if (colorOptions != null)
    {
    cm = mapSampleFormat(colorOptions.getColorType());
    }
   else
    {
    cm = detectColorMode
     (scan.getMode(),adobeMarker,thumbnail,scan.getBuffer(),tables,signals);
    }
   byte ps = scan.getMode().getSampleBits();
   ColorModel2 ic;
   switch (cm)
    {
    case 0:          {    ic = ColorModel2.grayscaleOf(ps & 255); break; }
    case 1: case 2:  {    ic = ColorModel2.rgbOf(ps & 255); cm = 1; break; }
    case 3:          {    ic = ColorModel2.ycbcrOf(ps & 255); break; }
    case 4:          {    ic = ColorModel2.cmykOf(ps & 255); break; }
    case 5:          {    ic = ColorModel2.ycckOf(ps & 255); break; }
    default:         {    throw new ArgumentOutOfRangeException();    }
    }
   ProgressiveDecoder decoder = new ProgressiveDecoder();
   decoder.setContext(scan);
   decoder.setIndex(cm);
   decoder.setHeader(new RenderSettings());
   decoder.getHeader().setPalette(null);
   decoder.getHeader().setBufferOffset(0);
   decoder.getHeader().setAlphaPalette(null);
   int lineSize = ((ps & 255) * scan.getMode().getComponents().length * (65535 & scan.getMode().getHorizontalSampling()) + 7) / 8;
   decoder.getHeader().setRowBytes(lineSize);
   decoder.getHeader().setColorSpace(ic);
   state.setColorModel(new ImageEncoder(decoder,colorOptions));
   state.getColorModel().setValue(scope);
   state.setOffset(cm);
   if (scan.getBuffer().getLength() > 0L)
    {
    scan.getBuffer().seek(0L,0);
    state.setPrimaryBuffer(new ScratchStreamSource(scan.getBuffer()));
    state.setSecondaryBuffer(IccProfiles.loadSrgbProfile());
    }
   }

  /**
   * Reads two bytes from the current position and accepts only the start-of-image marker FF D8;
   * the position is left after them either way.
   */
  static boolean isJpegHeader(SeekableStream stream)
   {
   int first = stream.readByte();
   int second = stream.readByte();
   if (first != 255)
    return false;
   return (second == 216);
   }

  // Skips marker segments until a start-of-scan marker is reached.
  static boolean seekEndMarker(SeekableStream stream)
   {
   // Each pass first synchronizes on an FF byte, then skips FF fill bytes. A following byte counts
   // as a marker only if MarkerRegistry defines it, otherwise mk stays 0.
   while (true)
    {
    boolean be = stream.getPosition() >= stream.getLength();
    if (be)
     return false;
    byte mk = 0;
    byte[] buf = new byte[]{0};
    boolean failed = !readByte(stream,buf);
    byte value = buf[0];
   read:
    if (!failed)
     {
     while ((value & 255) != 255)
      {
      boolean bad = !readByte(stream,buf);
      value = buf[0];
      if (bad)
       break read;
      }
     while (true)
      {
      boolean bad = !readByte(stream,buf);
      value = buf[0];
      if (bad)
       break read;
      if (value != -1)
       break;
      }
     if (BitFlags.isValid(ValueConverter.typeOf(MarkerRegistry.class),value))
      mk = value;
     }
    if (mk == -38)
     return true;
    if (stream.getPosition() >= stream.getLength())
     break;
    // Big-endian segment length, which includes its own two bytes, so a length of 16 moves the
    // position forward by 14 from the current point.
    int length = (stream.readByte() << 8) | stream.readByte();
    stream.seek(length - 2,1);
    }
   // Reached when the stream ends right after a marker that is not start-of-scan.
   throw new EncodingException("Incorrect file format");
   }

  /**
   * The image takes its size and both color-model arguments from the state; the adapter then lets
   * the color model read the image's profile streams.
   */
  private static Encoder decodeImage
   (SeekableStream stream, ContentState options, MemoryScope scope)
   {
   DecodeState state = readJpegData(stream,options,scope);
   Encoder image = Encoder.create
    (state.getColorModel(),state.getWidth(),state.getHeight(),state.getColorModel());
   state.getColorModel().setOptions(new ImageAdapter2(image));
   // The lock only guards the swap of the shared table; the reference is replaced, not copied.
   synchronized (cacheLock)
    {
    segmentCache = state.getCache();
    }
   image.setProfileSource(state.getPrimaryBuffer());
   image.setProfile(state.getSecondaryBuffer());
   image.setThumbnail(state.getReader());
   image.setExifData(state.getTileCache());
   image.setXmpData(state.getMetadata());
   image.setComment(state.getLabel());
   // Settings from the options are applied last, after all metadata has been attached.
   if (options != null && options.getSettings() != null)
    image.applySettings(options.getSettings());
   return image;
   }

  public static HashDictionary<Byte,IntList> getSegmentCache()
   {
   return segmentCache;
   }

  /**
   * A -1 from the stream means end of data; the buffer then gets 0 and false is returned so
   * callers can stop.
   */
  private static boolean readByte(SeekableStream stream, byte[] buf)
   {
   int b = stream.readByte();
   if (b == -1)
    {
    buf[0] = (byte)0;
    return false;
    }
   else
    {
    buf[0] = (byte)b;
    }
   return true;
   }

  /**
   * The length field counts itself, so a length of 18 skips the 16 bytes that follow it.
   */
  private static void skipSegment(BufferedInput input)
   {
   int[] lengthHolder = new int[]{0};
   input.readShort(lengthHolder);
   input.skip(lengthHolder[0] - 2);
   }

  @Override
  public final void setValue(MemoryScope scope)
   {
   colorSpace = scope;
   }

  @Override
  public final RasterImage createImage(SeekableStream stream, ContentState options)
   {
   return decodeImage(stream,options,getValue());
   }

  @Override
  public final MemoryScope getValue()
   {
   if (colorSpace != null)
    return colorSpace;
   return MemoryScope.LOCK;
   }

  /**
   * Passes calls through to the wrapped image's profile source, closed flag and profile, so the
   * color model reads whatever the image holds at call time.
   */
  static final class ImageAdapter2 implements StreamHolder
   {
   private Encoder image;

   ImageAdapter2(Encoder image)
    {
    this.image = image;
    }

   @Override
   public final ScratchStreamSource getSource()
    {
    return image.getProfileSource();
    }

   @Override
   public final boolean isClosed()
    {
    return image.isClosed();
    }

   @Override
   public final ScratchStreamSource getStream()
    {
    return image.getProfile();
    }
   }
  }
