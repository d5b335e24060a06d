/*
 * Parses a block into a ShapeResource by walking a fixed sequence of parts. These are a 54-byte
 * header with a six-value matrix, a counted list of stream descriptors, a counted list of 26-byte
 * settings blocks and a 28-byte block of counts. Then come the character records and the remaining
 * bytes up to the block's declared end. Unlike the other readers, it reads the 12-byte header from
 * the current position without seeking, so the caller must place the stream at the signature
 * first.
 */
package app.resource.codec;

import a.a.a.x5.b.a.layout.ResourceIo;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.geometry.util.BigEndianCodec;
import app.format.blocks.BlockHeader;
import app.format.blocks.LayerElementFactory;
import app.imaging.SeekableStream;
import app.psd.resource.CharRecord;
import app.psd.resource.SettingsBlock;
import app.psd.resource.ShapeResource;
import app.psd.resource.StreamDescriptor;

public class ShapeResourceReader implements LayerElementFactory {

	@Override
	public boolean accepts(SeekableStream s, int sz) {
		boolean acc = false;

		byte[] bs = new byte[8];
		int read = s.read(bs);
		if(read != 8) return false;

		int carrier = BigEndianCodec.readInt(bs, 0);
		int signature = BigEndianCodec.readInt(bs, 4);

		// "8BIM" signature followed by the "tySh" key
		if (carrier == 943868237 &&
			1954108264 == signature) {
			acc = true;
		}

		return acc;
	}


	@Override
	public BlockHeader readResource(SeekableStream s, int sz) {
		byte[] auxBuf = ResourceIo.readBytes(s, 12);
		// The third int of the header is the payload length; together with start it fixes where
		// the final read stops.
		int bts = BigEndianCodec.readInt(auxBuf, 8);
		long start = s.getPosition();

		ShapeResource c = new ShapeResource();
		auxBuf = ResourceIo.readBytes(s, 54);
		c.setLeadShort(BigEndianCodec.readShort(auxBuf, 0));

		double[] dst = new double[6];
		int i = 0;
		while (i < 6) {
			int offset = (i << 3) + 2;
			dst[i] = BigEndianCodec.readDouble(auxBuf, offset);
			++i;
		}
		c.setMatrix(dst);
		c.setTrailShort(BigEndianCodec.readShort(auxBuf, 50));
		// The last short of the header is the number of stream descriptors that follow.
		short n = BigEndianCodec.readShort(auxBuf, 52);

		StreamDescriptor[] ss = new StreamDescriptor[n];		
		// Each descriptor is 6 fixed bytes, three padded strings and 10 more fixed bytes, so its
		// size varies with the strings.
		for (int i2 = 0; i2 < n; i2++) {
			auxBuf = ResourceIo.readBytes(s, 6);
			StreamDescriptor sd = new StreamDescriptor();
			sd.setAlignment(BigEndianCodec.readShort(auxBuf, 0));
			sd.setTypeCode(BigEndianCodec.readInt(auxBuf, 2));
			sd.setNameValue(ResourceIo.readPaddedString(s));
			sd.setTitleValue(ResourceIo.readPaddedString(s));
			sd.setKeyValue(ResourceIo.readPaddedString(s));
			auxBuf = ResourceIo.readBytes(s, 10);
			sd.setFlags(BigEndianCodec.readShort(auxBuf, 0));
			sd.setWidth(BigEndianCodec.readInt(auxBuf, 2));
			sd.setHeight(BigEndianCodec.readInt(auxBuf, 6));
			ss[i2] = sd;
		}
		c.setStops(ss);

		auxBuf = ResourceIo.readBytes(s, 2);
		short v = BigEndianCodec.readShort(auxBuf, 0);
		SettingsBlock[] sbs = new SettingsBlock[v];

		for (int i3 = 0; i3 < v; i3++) {
			SettingsBlock sbt = new SettingsBlock();			
			auxBuf = ResourceIo.readBytes(s, 26);
			sbt.setVersion((short) BigEndianCodec.readUnsignedShort(auxBuf, 0));
			sbt.setReserved(BigEndianCodec.readShort(auxBuf, 2));
			sbt.setWidth(BigEndianCodec.readInt(auxBuf, 4));
			sbt.setHeight(BigEndianCodec.readInt(auxBuf, 8));
			sbt.setDepth(BigEndianCodec.readInt(auxBuf, 12));
			sbt.setOffset(BigEndianCodec.readInt(auxBuf, 16));
			sbt.setLength(BigEndianCodec.readInt(auxBuf, 20));			
			// Byte 24 is the enabled flag and byte 25, the last, is the visible flag; any non-zero
			// value counts as true.
			sbt.setEnabled((auxBuf[24] & 0xFF) > 0);			
			sbt.setVisible((auxBuf[auxBuf.length - 1] & 0xFF) > 0);
			sbs[i3] = sbt;
		}
		c.setFills(sbs);

		auxBuf = ResourceIo.readBytes(s, 28);
		c.setFlagShort(BigEndianCodec.readShort(auxBuf, 0));
		c.setCountI(BigEndianCodec.readInt(auxBuf, 2));
		c.setCountJ(BigEndianCodec.readInt(auxBuf, 6));
		c.setCountK(BigEndianCodec.readInt(auxBuf, 10));
		c.setCountL(BigEndianCodec.readInt(auxBuf, 14));
		c.setCountM(BigEndianCodec.readInt(auxBuf, 18));
		c.setCountN(BigEndianCodec.readInt(auxBuf, 22));
		short count = BigEndianCodec.readShort(auxBuf, 26);

		// Four bytes between the count block and the record data are skipped unread.
		ResourceIo.readBytes(s, 4);
		auxBuf = ResourceIo.readBytes(s, count * 4);

		CharRecord[] vecs = new CharRecord[count];
		i = 0;
		while (i < count) {
			CharRecord s4 = new CharRecord();
			// Each record occupies 4 bytes, but only its leading short is used: record 2 reads
			// offset 8.
			s4.setValue(ValueConverter
					.toCharByType(BigEndianCodec.readShort(auxBuf, i << 2), 0x7));
			vecs[i] = s4;
			++i;
		}
		c.setPaths(vecs);

		// Reads everything left up to start + bts; the bytes picked below at offsets 0x19 to 0x1F
		// require this tail to be at least 32 bytes long.
		auxBuf = ResourceIo.readBytes(s, (int) ( (start + bts) - s.getPosition()) );
		BigEndianCodec.readShort(auxBuf, 0);		
		c.setShortP((short) (auxBuf[0x19] & 0xFF));		
		c.setShortQ((short) (auxBuf[0x1B] & 0xFF));		
		c.setShortR((short) (auxBuf[0x1D] & 0xFF));		
		c.setShortS((short) (auxBuf[0x1F] & 0xFF));
		c.setHeaderBytes(auxBuf);

		return c;
	}
}
