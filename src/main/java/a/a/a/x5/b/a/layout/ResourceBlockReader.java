/*
 * Parses one image resource block from a stream and turns its payload into an ImageResource.
 * readResourceBlock reads a fixed seven-byte header, the even-padded name, a four-byte size and
 * the payload, then skips the pad byte that follows an odd payload, leaving the stream at the next
 * block. The payload goes to the decoder registered under the block's id, in a registry filled
 * once by the static initializer, or to a shared pass-through reader when no decoder is
 * registered. Every read goes through readFully, which wraps stream failures in ResourceException.
 */
package a.a.a.x5.b.a.layout;

import app.psd.document.ImageResource;
import app.imaging.SeekableStream;
import app.error.ResourceException;
import app.convert.NullArgumentException;
import app.collections.Attributes;
import app.psd.resource.readers.CaptionDigestReader;
import app.psd.resource.readers.ColorHalftoneReader;
import app.psd.resource.readers.ColorTransferReader;
import app.psd.resource.readers.DocumentIdsReader;
import app.psd.resource.readers.GlobalAltitudeReader;
import app.psd.resource.readers.GlobalAngleReader;
import app.psd.resource.readers.GridGuidesReader;
import app.psd.resource.readers.IccProfileReader;
import app.psd.resource.readers.IccUntaggedReader;
import app.psd.resource.readers.LayerGroupReader;
import app.psd.resource.readers.LayerIdsReader;
import app.psd.resource.readers.LayerStateReader;
import app.psd.resource.readers.NameReader;
import app.psd.resource.readers.PassthroughReader;
import app.psd.resource.readers.PixelAspectRatioReader;
import app.psd.resource.readers.PrintFlagsReader;
import app.psd.resource.readers.PrintScaleReader;
import app.psd.resource.readers.QuickMaskReader;
import app.psd.resource.readers.RawResourceReader;
import app.psd.resource.readers.ResolutionInfoReader;
import app.psd.resource.readers.SingleFlagReader;
import app.psd.resource.readers.ThumbnailBgrReader;
import app.psd.resource.readers.ThumbnailReader;
import app.psd.resource.readers.TransparencyIndexReader;
import app.psd.resource.readers.UrlListReader;
import app.psd.resource.readers.VersionInfoReader;
import app.psd.resource.readers.XmpReader;
import app.text.buffer.Encoding;
import app.geometry.util.BigEndianCodec;

public final class ResourceBlockReader {
   /**
    * Maps each decoder's getVersion() value to the decoder. readResourceBlock looks entries up by
    * resource id and casts them to StreamDecoderFactory, so every registered object must implement
    * it.
    */
   private static final Attributes registry = new Attributes();
   /**
    * Used for any id absent from registry; one instance serves every call.
    */
   private static final PassthroughReader defaultReader = new PassthroughReader();

   public static ImageResource readResourceBlock(SeekableStream stream) {
      // Fails before any read, so the stream position is untouched.
      if(stream == null) {
         throw new NullArgumentException("stream");
      }

      // Seven bytes: four of signature, two of resource id and one of name length, read
      // big-endian.
      byte[] header = new byte[7];
      readFully(stream, header, null);
      // The block must start with the signature constant the message names; otherwise nothing past
      // the header is read.
      if(BigEndianCodec.readInt(header, 0) != 943868237) {
         throw new ResourceException("The resouce block signature is invalid. Expected: 0x3842494D", null);
      }

      short id = BigEndianCodec.readShort(header, 4);
      // Kept as a signed byte so the padding step can wrap it; every use masks it with 0xff to get
      // 0..255.
      int paddedNameLength = header[6];
      int nameLength = paddedNameLength & 0xff;
      // the length byte together with the name is padded to an even size
      if((nameLength + 1) % 2 != 0) {
         // Example: a name length of 4 gives 5 bytes with the length byte, so it is padded to 5
         // name bytes; a length of 0 still reads one pad byte. The byte cast wraps 254 + 1 to -1,
         // which masks back to 255.
         paddedNameLength++;
         paddedNameLength = (byte)paddedNameLength;
      }

      byte[] nameBytes = new byte[paddedNameLength & 0xff];
      readFully(stream, nameBytes, null);
      // Only the first nameLength bytes are decoded, which drops the pad byte.
      String name = Encoding.defaultEncoding().decode(nameBytes, 0, nameLength);
      byte[] sizeBytes = new byte[4];
      readFully(stream, sizeBytes, null);
      int size = BigEndianCodec.readInt(sizeBytes, 0);
      // A negative size is reported as a resource error before any array is allocated.
      if(size < 0) {
         throw new ResourceException("Incorrect resource block data size. Expected positive integer.", null);
      }

      byte[] data = new byte[size];
      readFully(stream, data, null);
      // The payload is padded to an even length, so after a 5-byte payload one byte is passed over
      // and the next block starts aligned.
      if(size % 2 != 0) {
         stream.seek(1L, 1);
      }

      ImageResource resource;
      // The id is widened to int to match the int keys added by the static block.
      if(registry.containsKey((int)id)) {
         resource = ((StreamDecoderFactory)registry.getItem((int)id)).decode(data);
      } else {
         resource = defaultReader.decode(data);
      }

      // Name and id are set after decoding, so the result always carries the block's own name and
      // id whichever decoder built it.
      resource.setName(name);
      resource.setResourceId(id);
      return resource;
   }

   private static void readFully(SeekableStream stream, byte[] buffer, ImageResource resource) {
      try {
         // Any exception from the stream, runtime ones included, becomes a ResourceException with
         // the original as cause.
         stream.read(buffer);
      } catch (Exception exception) {
         throw new ResourceException("Cannot load resource block header data.", null, exception);
      }
   }

   static {
      // Builds one instance of each decoder and registers it under its own getVersion() value;
      // because this runs at class initialization, the registry is complete before the first
      // readResourceBlock call.
      GridGuidesReader gridGuidesReader = new GridGuidesReader();
      ThumbnailReader thumbnailReader = new ThumbnailReader();
      ThumbnailBgrReader thumbnailBgrReader = new ThumbnailBgrReader();
      TransparencyIndexReader transparencyIndexReader = new TransparencyIndexReader();
      IccProfileReader iccProfileReader = new IccProfileReader();
      ResolutionInfoReader resolutionInfoReader = new ResolutionInfoReader();
      CaptionDigestReader captionDigestReader = new CaptionDigestReader();
      PrintScaleReader printScaleReader = new PrintScaleReader();
      GlobalAngleReader globalAngleReader = new GlobalAngleReader();
      GlobalAltitudeReader globalAltitudeReader = new GlobalAltitudeReader();
      PrintFlagsReader printFlagsReader = new PrintFlagsReader();
      ColorHalftoneReader colorHalftoneReader = new ColorHalftoneReader();
      ColorTransferReader colorTransferReader = new ColorTransferReader();
      LayerStateReader layerStateReader = new LayerStateReader();
      LayerGroupReader layerGroupReader = new LayerGroupReader();
      RawResourceReader rawResourceReader = new RawResourceReader();
      LayerIdsReader layerIdsReader = new LayerIdsReader();
      UrlListReader urlListReader = new UrlListReader();
      PixelAspectRatioReader pixelAspectRatioReader = new PixelAspectRatioReader();
      IccUntaggedReader iccUntaggedReader = new IccUntaggedReader();
      DocumentIdsReader documentIdsReader = new DocumentIdsReader();
      VersionInfoReader versionInfoReader = new VersionInfoReader();
      QuickMaskReader quickMaskReader = new QuickMaskReader();
      SingleFlagReader singleFlagReader = new SingleFlagReader();
      NameReader nameReader = new NameReader();
      XmpReader xmpReader = new XmpReader();
      registry.add(gridGuidesReader.getVersion(), gridGuidesReader);
      registry.add(thumbnailReader.getVersion(), thumbnailReader);
      registry.add(thumbnailBgrReader.getVersion(), thumbnailBgrReader);
      registry.add(transparencyIndexReader.getVersion(), transparencyIndexReader);
      registry.add(iccProfileReader.getVersion(), iccProfileReader);
      registry.add(resolutionInfoReader.getVersion(), resolutionInfoReader);
      registry.add(captionDigestReader.getVersion(), captionDigestReader);
      registry.add(printScaleReader.getVersion(), printScaleReader);
      registry.add(globalAngleReader.getVersion(), globalAngleReader);
      registry.add(globalAltitudeReader.getVersion(), globalAltitudeReader);
      registry.add(printFlagsReader.getVersion(), printFlagsReader);
      registry.add(colorHalftoneReader.getVersion(), colorHalftoneReader);
      registry.add(colorTransferReader.getVersion(), colorTransferReader);
      registry.add(layerStateReader.getVersion(), layerStateReader);
      registry.add(layerGroupReader.getVersion(), layerGroupReader);
      registry.add(rawResourceReader.getVersion(), rawResourceReader);
      registry.add(layerIdsReader.getVersion(), layerIdsReader);
      registry.add(urlListReader.getVersion(), urlListReader);
      registry.add(pixelAspectRatioReader.getVersion(), pixelAspectRatioReader);
      registry.add(iccUntaggedReader.getVersion(), iccUntaggedReader);
      registry.add(documentIdsReader.getVersion(), documentIdsReader);
      registry.add(versionInfoReader.getVersion(), versionInfoReader);
      registry.add(quickMaskReader.getVersion(), quickMaskReader);
      registry.add(singleFlagReader.getVersion(), singleFlagReader);
      registry.add(nameReader.getVersion(), nameReader);
      registry.add(xmpReader.getVersion(), xmpReader);
   }
}
