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
   private static final Attributes registry = new Attributes();
   private static final PassthroughReader defaultReader = new PassthroughReader();

   public static ImageResource readResourceBlock(SeekableStream stream) {
      if(stream == null) {
         throw new NullArgumentException("stream");
      }

      byte[] header = new byte[7];
      readFully(stream, header, null);
      if(BigEndianCodec.readInt(header, 0) != 943868237) {
         throw new ResourceException("The resouce block signature is invalid. Expected: 0x3842494D", null);
      }

      short id = BigEndianCodec.readShort(header, 4);
      int paddedNameLength = header[6];
      int nameLength = paddedNameLength & 0xff;
      // the length byte together with the name is padded to an even size
      if((nameLength + 1) % 2 != 0) {
         paddedNameLength++;
         paddedNameLength = (byte)paddedNameLength;
      }

      byte[] nameBytes = new byte[paddedNameLength & 0xff];
      readFully(stream, nameBytes, null);
      String name = Encoding.defaultEncoding().decode(nameBytes, 0, nameLength);
      byte[] sizeBytes = new byte[4];
      readFully(stream, sizeBytes, null);
      int size = BigEndianCodec.readInt(sizeBytes, 0);
      if(size < 0) {
         throw new ResourceException("Incorrect resource block data size. Expected positive integer.", null);
      }

      byte[] data = new byte[size];
      readFully(stream, data, null);
      if(size % 2 != 0) {
         stream.seek(1L, 1);
      }

      ImageResource resource;
      if(registry.containsKey((int)id)) {
         resource = ((ResourceBlockDecoder)registry.getItem((int)id)).decode(data);
      } else {
         resource = defaultReader.decode(data);
      }

      resource.setName(name);
      resource.setId(id);
      return resource;
   }

   private static void readFully(SeekableStream stream, byte[] buffer, ImageResource resource) {
      try {
         stream.read(buffer);
      } catch (Exception exception) {
         throw new ResourceException("Cannot load resource block header data.", null, exception);
      }
   }

   static {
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
      registry.register(gridGuidesReader.getId(), gridGuidesReader);
      registry.register(thumbnailReader.getId(), thumbnailReader);
      registry.register(thumbnailBgrReader.getId(), thumbnailBgrReader);
      registry.register(transparencyIndexReader.getId(), transparencyIndexReader);
      registry.register(iccProfileReader.getId(), iccProfileReader);
      registry.register(resolutionInfoReader.getId(), resolutionInfoReader);
      registry.register(captionDigestReader.getId(), captionDigestReader);
      registry.register(printScaleReader.getId(), printScaleReader);
      registry.register(globalAngleReader.getId(), globalAngleReader);
      registry.register(globalAltitudeReader.getId(), globalAltitudeReader);
      registry.register(printFlagsReader.getId(), printFlagsReader);
      registry.register(colorHalftoneReader.getId(), colorHalftoneReader);
      registry.register(colorTransferReader.getId(), colorTransferReader);
      registry.register(layerStateReader.getId(), layerStateReader);
      registry.register(layerGroupReader.getId(), layerGroupReader);
      registry.register(rawResourceReader.getId(), rawResourceReader);
      registry.register(layerIdsReader.getId(), layerIdsReader);
      registry.register(urlListReader.getId(), urlListReader);
      registry.register(pixelAspectRatioReader.getId(), pixelAspectRatioReader);
      registry.register(iccUntaggedReader.getId(), iccUntaggedReader);
      registry.register(documentIdsReader.getId(), documentIdsReader);
      registry.register(versionInfoReader.getId(), versionInfoReader);
      registry.register(quickMaskReader.getId(), quickMaskReader);
      registry.register(singleFlagReader.getId(), singleFlagReader);
      registry.register(nameReader.getId(), nameReader);
      registry.register(xmpReader.getId(), xmpReader);
   }
}
