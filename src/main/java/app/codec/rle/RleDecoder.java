/*
 * Decodes run-length data in which each signed count byte n gives a literal run of n+1 bytes for n
 * from 0 to 127, n times -1 plus 1 copies of the next byte for n from -1 to -127, and nothing for
 * n = -128. setupStrip must run before decodeBlock, because it creates the ChunkDecoder that each
 * block is filled through. ChunkDecoder pulls input chunks from its BufferProvider on demand and
 * keeps its run state in fields, so a run may cross chunk and block boundaries.
 */
package app.codec.rle;

import app.chart.settings.ImageFileDirectory;
import app.geometry.util.BufferProvider;
import app.geometry.util.TaggedBuffer;
import app.geometry.util.TitledCounter;
import app.imaging.ContentState;
import app.codec.bitstream.StreamReader;

/**
 * 解码RLE压缩类型图像的解码器
 * 类目:RLE数据解码器(RleDecoder)
 */
public class RleDecoder extends RasterDecoder
{
    private ChunkDecoder decoder;
	
    public RleDecoder(ImageFileDirectory imageFileDirectory, int tag262UnsignedShortValue, int decodedWidth,
                 ContentState contentState)
    {
        super(imageFileDirectory, tag262UnsignedShortValue, decodedWidth, contentState);
    }

    /**
	 * Sets up the strip decoder
	 */
	@Override
	protected final void setupStrip(StreamReader dec)
	{
		// A new decoder for each strip starts in the count state with no chunk, so no run carries
		// over from the previous strip.
		this.decoder = new ChunkDecoder(dec);
	}
	
	/**
	 * Decodes a block.
	 */
	@Override
	protected final TitledCounter decodeBlock(byte[] buf, int offset)
	{
	    // The decoder state persists between calls, so a run cut off by a full buffer continues in
	    // the next block.
	    return this.decoder.decode(buf);
	}

	/**
     * Chunk Decoder Class (Method chunk decode)
     */
    static final class ChunkDecoder
    {
    	private byte[] chunk;
        private int chunkLimit;
        private int chunkPos;
        private int runPos;
        private int runLen;
        /**
         * 0 expects a count byte, 1 copies literal bytes and 2 repeats the byte at chunkPos;
         * runPos counts the bytes of the current run already written.
         */
        private int state;
        private BufferProvider source;
		
		public ChunkDecoder(BufferProvider dec)
		{
		    this.chunk = null;
		    this.state = 0;

			this.source = dec;
		}

		/**
		* Decodes a chunk
		*/
		public final TitledCounter decode(byte[] buf)
		{
			new TitledCounter();

			int wp = 0;
			int tlen = buf.length;
			for (; wp < tlen;)
			{
				if ((this.chunk == null) || (this.chunkPos > (this.chunkLimit - 1)))
				{
					TaggedBuffer b = this.source.getFormat();
					// A length of 1 ends the input: the loop stops, and the bytes written so far
					// are reported as the count.
					if (b.length == 1) // EOD
					{
						break;
					}
					else if (b.length == 2) // Error
					{
						TitledCounter rc = new TitledCounter();
						rc.enabled = false;
						rc.title = b.label;
						return rc;
					}
					this.chunk = b.bytes;
					this.chunkLimit = b.start;
					this.chunkPos = 0;
				}

				switch (this.state)
				{
				     case 0: // expect count
					     // The byte is sign-extended, so 0x02 gives n = 2 and a literal run of 3
					     // bytes, while 0xFE gives n = -2 and three copies of the next byte.
					     int n = this.chunk[this.chunkPos++];

					     if (n >= 0)
					     {
					 	     this.state = 1;
							 this.runLen = n + 1;
							 this.runPos = 0;
					     }
					     else if (n >= -127)
					     {
					 	     this.state = 2;
							 this.runLen = -n + 1;
					 	     this.runPos = 0;
					     }
					     else
					     {
					         // -128 is a no-op; only the count byte itself is skipped
					         this.state = 0;
					     }
					     break;

			    	case 1: // direct
			    	     // Stopping at the chunk end keeps state 1, so the next pass fetches a new
			    	     // chunk and continues the same run.
			    	     for (; (this.runPos < this.runLen) && (this.chunkPos < this.chunkLimit) && (wp < tlen); this.runPos++)
			    		 {
			    	     	buf[wp++] = this.chunk[this.chunkPos++];
			    		 }
			    	    
			    	     if (this.runPos == this.runLen)
			    		 {
			    	     	this.state = 0;
			    		 }
			    	     break;

				    case 2: // fill
				    	 // The value byte stays unconsumed until the run completes, so a fill
				    	 // interrupted by a full buffer resumes with the same byte.
				    	 byte val = this.chunk[this.chunkPos];
				    	 for (; (this.runPos < this.runLen) && (wp < tlen); this.runPos++)
				    	 {
				    		 buf[wp++] = val;
				    	 }
				    	
				    	 if (this.runPos == this.runLen)
				    	 {
				    		 this.chunkPos++;
				    		 this.state = 0;
				    	 }
				    	 break;
				}
			}

			// The count is smaller than buf.length only when the input ended first.
			TitledCounter rc = new TitledCounter();
			rc.enabled = true;
			rc.count = wp;
			return rc;		
		}
    }
}
