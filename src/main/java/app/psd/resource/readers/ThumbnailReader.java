/*
 * Decodes a thumbnail payload: a 28-byte header of big-endian fields, then either raw planar RGB
 * or an embedded compressed image. createResource and readPlanarColors are hooks that subclasses
 * override, while decode runs the shared parsing and validation. For format 0, the stored stride
 * and size must match what the record computes, and the payload must be exactly three bytes per
 * pixel. Any other format is opened as an image and decoded into pixels.
 */
package app.psd.resource.readers;

import a.a.a.x5.decode.Encoder;
import app.psd.document.ImageResource;
import app.error.ResourceException;
import app.imaging.ContentState;
import app.imaging.RasterImage;
import app.io.files.ByteArraySource;
import app.protocol.packets2.ThumbnailRecord;
import a.a.a.x5.b.a.layout.StreamDecoderFactory;
import app.geometry.util.BigEndianCodec;

public class ThumbnailReader 
implements StreamDecoderFactory
{
	public ThumbnailReader()
	{
	}



	@Override
	public ImageResource decode( byte[] dataBytes )
	{
		// The record is created before validation so that every ResourceException can carry it.
		ThumbnailRecord resource = createResource();

		int length = dataBytes.length;
		if( length < 28 )
		{
			throw new ResourceException( "The thumbnail resource data is corrupted.", resource );
		}

		resource.setFormat( BigEndianCodec.readInt( dataBytes, 0 ) );
		resource.setWidth( BigEndianCodec.readInt( dataBytes, 4 ) );
		resource.setHeight( BigEndianCodec.readInt( dataBytes, 8 ) );

		int widthBytes = BigEndianCodec.readInt( dataBytes, 12 );
		int totalSize = BigEndianCodec.readInt( dataBytes, 16 );
		int sizeAfterCompression = BigEndianCodec.readInt( dataBytes, 20 );

		resource.setBitsPerPixel( BigEndianCodec.readShort( dataBytes, 24 ) );
		resource.setPlanes( BigEndianCodec.readShort( dataBytes, 26 ) );

		// The declared compressed size must fit within the bytes after the header, or decoding
		// stops here for every format.
		int dataLength = dataBytes.length - 28;
		if( sizeAfterCompression > dataLength )
		{
			throw new ResourceException( "The size after compression overflows the resource data size.", resource );
		}

		// Format 0 holds raw planar colors, any other format holds compressed image data after the 28-byte header
		if( resource.getFormat() == 0 )
		{
			// getStride and getDataSize are computed by the record from the values already set
			// above, so these checks must come after the header setters.
			if( widthBytes != resource.getStride() )
			{
				throw new ResourceException( "The width bytes value is incorrect.", resource );
			}

			if( totalSize != resource.getDataSize() )
			{
				throw new ResourceException( "The total size value is incorrect.", resource );
			}

			// With a width of 2 and a height of 3 there are 6 pixels, so the payload must be
			// exactly 18 bytes.
			int pixelCount = resource.getWidth() * resource.getHeight();
			if( ( pixelCount * 3 ) != dataLength )
			{
				throw new ResourceException( "The thumbnail color data is corrupted.", resource );
			}

			resource.setPixels( readPlanarColors( dataBytes, pixelCount ) );
		}
		else
		{
			ByteArraySource dataSource = new ByteArraySource( dataBytes );

			// Positions the stream just past the header, so the image is opened from byte 28.
			dataSource.seek( 28L, 0 );

			try
			{
				ContentState contentState = new VisibleContentState( this );

				// A ClassCastException from this cast is a RuntimeException, so it is also
				// reported below as a format error.
				Encoder codec = ( Encoder )RasterImage.openAtOffset( dataSource, dataSource.getPosition(), contentState );

				try
				{
					resource.setPixels( codec.createRowBuffer( codec.getBounds() ) );
					resource.setCodec( codec.getPlatformInfo() );
				}
				finally
				{
					// The codec is closed even when reading pixels fails.
					codec.close();
				}
			}
			catch( RuntimeException e )
			{
				// Any runtime failure while opening or reading the embedded image is wrapped with
				// the record and its cause.
				throw new ResourceException( "The contained resource data is not in Jpeg format.", resource, e );
			}
		}

		return resource;
	}



	public int getVersion()
	{
		return 1036;
	}



	/**
	 * Subclasses override this to return a more specific record type.
	 */
	protected ThumbnailRecord createResource()
	{
		return new ThumbnailRecord();
	}



	/**
	 * For 6 pixels, red is read from bytes 28 to 33, green from 34 to 39 and blue from 40 to 45.
	 * Each pixel is packed as fully opaque ARGB.
	 */
	protected int[] readPlanarColors( byte[] dataBytes, int pixelCount )
	{
		int[] colors = new int[ pixelCount ];

		for( int i = 0; i < pixelCount; i++ )
		{
			byte redByte = dataBytes[ 28 + i ];
			byte greenByte = dataBytes[ 28 + i + pixelCount ];
			byte blueByte = dataBytes[ 28 + i + ( pixelCount * 2 ) ];

			colors[ i ] = 0xFF << 24 | ( redByte & 0xFF ) << 16 | ( greenByte & 0xFF ) << 8 | ( blueByte & 0xFF );
		}

		return colors;
	}
}
