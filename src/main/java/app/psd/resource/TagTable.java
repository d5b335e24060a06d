package app.psd.resource;

import app.convert.Disposable2;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.values.BooleanValue;
import a.a.a.x5.values.IntegerValue;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import a.a.a.x5.b.a.layout.ResourceIo;
import app.spline.Padding;

public class TagTable extends RawDataResource
{

	private HashDictionary<String, ResourceEntry> collection;
	private String[] tagNames;

	public TagTable() {
		this.tagNames = new String[]{"Vrsn", "Brgh", "Cntr", "means", "Lab ", "useLegacy", "Auto"};
		this.collection = new HashDictionary<>(7);
		// The first four tags hold integers, the rest booleans.
		for(int index = 0; index < 4; ++index) {
			String name = this.tagNames[index];
			this.collection.add(name, new IntegerValue(new ClassIdentifier(name)));
		}

		for(int index = 4; index < 7; ++index) {
			String name = this.tagNames[index];
			this.collection.add(name, new BooleanValue(new ClassIdentifier(name)));
		}

		((IntegerValue)this.collection.get("means")).setValue(127);
		((IntegerValue)this.collection.get("Vrsn")).setValue(1);
	}

	@Override
	public final int getId() {
		return 1130841444;
	}

	@Override
	public final int getLength() {
		HashDictionary<String, ResourceEntry> entries = this.collection;
		int size = 22;
		if(entries != null) {
			HashDictionary.ValueCollection.ValueEnumerator<String, ResourceEntry> iterator = entries.values().getEnumerator();
			try {
				while(iterator.hasNext()) {
					ResourceEntry entry = iterator.next();
					if(entry != null) {
						size += entry.getDataSize();
					}
				}
			} finally {
				if(ValueConverter.is(iterator, Disposable2.class)) {
					iterator.dispose();
				}
			}
		}

		return Padding.align4(size);
	}

	@Override
	public final void readBody(SeekableStream streamContainer, int index) {
		this.writeHeader(streamContainer);
		long start = streamContainer.getPosition();
		byte[] header = BigEndianCodec.intToBytes(16);
		streamContainer.writeBytes(header);
		String emptyName = "\u0000";
		ResourceIo.writeLengthPrefixedUnicode(streamContainer, emptyName);
		ClassIdentifier classId = new ClassIdentifier("null");
		classId.write(streamContainer);
		byte[] count = BigEndianCodec.intToBytes(this.collection.size());
		streamContainer.writeBytes(count);
		HashDictionary.ValueCollection.ValueEnumerator<String, ResourceEntry> entries = this.collection.values().getEnumerator();
		while(entries.hasNext()) {
			entries.next().writeWithKey(streamContainer);
		}

		if((streamContainer.getPosition() - start) % 4L != 0L) {
			byte[] padding = new byte[(int)(4L - (streamContainer.getPosition() - start) % 4L)];
			streamContainer.writeBytes(padding);
		}

		Padding.padTo4(streamContainer, start);
	}

	public final void addEntry(ResourceEntry entry) {
		HashDictionary<String, ResourceEntry> entries = this.collection;
		String key = entry.getKey().asString();
		entries.set(key, entry);
	}

	public final int getBrightness() {
		HashDictionary<String, ResourceEntry> entries = this.collection;
		return ((IntegerValue)entries.get("Brgh")).getValue();
	}

	public final int getCenter() {
		HashDictionary<String, ResourceEntry> entries = this.collection;
		return ((IntegerValue)entries.get("Cntr")).getValue();
	}

	public final boolean isUseLegacy() {
		HashDictionary<String, ResourceEntry> entries = this.collection;
		return ((BooleanValue)entries.get("useLegacy")).getValue();
	}

}
