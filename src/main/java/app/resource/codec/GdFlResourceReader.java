/*
 * Decodes a gradient-fill block into a GradientFill. After checking the descriptor version, it
 * reads a count of descriptor entries and dispatches each one by key through ATTRIBUTE_NAMES.
 * Known keys set typed properties, and the gradient entry fills the colour and opacity stop
 * arrays. Unmatched keys are kept as extra properties, and a final seek moves the stream past the
 * whole block.
 */
package app.resource.codec;

import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.layout.ResourceIo;
import a.a.a.x5.b.a.effects.GradientData;
import a.a.a.x5.b.a.effects.LabelEntryReader;
import a.a.a.x5.b.a.effects.OffsetSettings;
import a.a.a.x5.values.BooleanValue;
import a.a.a.x5.values.EnumeratedValue;
import a.a.a.x5.values.RealValue;
import a.a.a.x5.values.SequenceValue;
import app.error.ApplicationException;
import app.format.blocks.BlockHeader;
import app.format.blocks.LayerElementFactory;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.GradientFill;
import app.psd.resource.ResourceEntry;
import app.psd.resource.ResourceLoader;
import app.scene.node.Anchored;
import app.scene.node.Placeable;

public class GdFlResourceReader implements LayerElementFactory {
	/**
	 * Each key's position here is the case number used in readResource's switch, so reordering or
	 * inserting keys changes how entries are dispatched.
	 */
	public static final StringIndexMap ATTRIBUTE_NAMES = new StringIndexMap(
			"Rvrs", "Dthr", "Algn", "Ofst", "Angl", "Type", "Grad");

	@Override
	public final boolean accepts(SeekableStream s, int as) {
		boolean acc = false;
		byte[] b = new byte[8];
		int c = s.read(b);
		if(c != 8) return false;
		int carrier = BigEndianCodec.readInt(b, 0);
		int signature = BigEndianCodec.readInt(b, 4);

		// "8BIM" signature followed by the "GdFl" key
		if (carrier == 943868237 &&
			1197753964 == signature) {
			acc = true;
		}

		return acc;
	}

	@Override
	public final BlockHeader readResource(SeekableStream s, int lengthV) {
		s.seek(8L, 0);
		byte[] b = ResourceIo.readBytes(s, 8);
		int length = BigEndianCodec.readInt(b, 0);
		int ver = BigEndianCodec.readInt(b, 4);

		// Only version 16 is accepted; any other value throws an ApplicationException before any
		// entry is read.
		if(ver != 16){
			throw new ApplicationException("Wrong descriptor version specified for GdFlResource");
		}

		GradientFill c = new GradientFill();

		// The descriptor name and class identifier are read only to advance the stream; neither is
		// stored.
		ResourceIo.readLengthPrefixedUnicode(s);
		new ClassIdentifier(ResourceIo.readLengthPrefixedBytes(s));
		int count = BigEndianCodec.readInt(ResourceIo.readBytes(s, 4), 0);
		for (int i = 0; i < count; i++) {

			ResourceEntry desc = ResourceLoader.read(s.getStream());
			int index = ATTRIBUTE_NAMES.indexOf(desc.getKey().asString());
			// Each cast assumes the entry type for its key; an entry of a different type throws
			// ClassCastException.
			switch (index) {
			case 0:
				c.setReverse(((BooleanValue) desc).getValue());
				break;
			case 1:
				c.setDither(((BooleanValue) desc).getValue());
				break;
			case 2:				
				c.setAligned(((BooleanValue) desc).getValue());
				break;
			case 3:				
				c.setRampParams(OffsetSettings.fromDescriptor((SequenceValue) desc));
				break;
			case 4:
				c.setAngle(((RealValue) desc).getFraction());				
				break;
			case 5:
				c.setColorSpace(LabelEntryReader.fromEnumerated((EnumeratedValue) desc));
				break;
			case 6:
				GradientData grad = GradientData.fromDescriptor((SequenceValue) desc);				
				int csSize = grad.getColorStops().size();
				Anchored[] cst = new Anchored[csSize];
				c.setColorStops(cst);
				int tsSize = grad.getTransparencyStops().size();
				Placeable[] tst = new Placeable[tsSize];
				c.setOpacityStops(tst);
				for (int ii = 0; ii < csSize; ii++) {
					cst[ii] = (Anchored) grad.getColorStops().itemAt(ii);
				}
				for (int ii = 0; ii < tsSize; ii++) {
					tst[ii] = (Placeable) grad.getTransparencyStops().itemAt(ii);
				}				
				c.setName(grad.getName());
				c.setInterval(grad.getScale());
				break;
			default:
				c.addProperty(desc);
				break;
			}
		}

		// The block header is 12 bytes (signature, key, length), so with the block at offset 0 a
		// length of 100 puts the stream at 112.
		int paddings = length + 3 * 4;
		s.seek(paddings, 0);
		return c;
	}
}
