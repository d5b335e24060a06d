/*
 * Parses an effects block, whose payload is a versioned descriptor, into a LayerEffects.
 * readResource reads the length-prefixed payload, rewinds to its start and checks both version
 * fields. readSections then walks the descriptor's key/value items, adding each one to a shared
 * LayerEffects and setting its colour and enabled state. Nested groups recurse through
 * readSections, and the values are passed through one-element arrays so that every level fills the
 * same effects object. Finally the stream is placed just past the payload.
 */
package app.resource.codec;

import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.effects.EffectFactory;
import a.a.a.x5.b.a.layout.ResourceIo;
import a.a.a.x5.values.DoubleValue;
import a.a.a.x5.values.EnumeratedValue;
import a.a.a.x5.values.OctetStringTagged;
import a.a.a.x5.values.OctetStringValue;
import a.a.a.x5.values.RealValue;
import a.a.a.x5.values.SequenceValue;
import app.error.ApplicationException;
import app.format.blocks.BlockHeader;
import app.format.blocks.LayerElementFactory;
import app.geometry.util.BigEndianCodec;
import app.image.psd.DescriptorUtils;
import app.imaging.Color2;
import app.imaging.SeekableStream;
import app.io.files.ByteArraySource;
import app.io.files.Stream;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.LayerEffects;
import app.psd.resource.ResourceEntry;
import app.psd.resource.ResourceLoader;
import app.text.buffer.Encoding;

public class Lfx2ResourceReader implements LayerElementFactory {
	
	/**
	 * Channel keys looked up inside a colour sequence; index 0, 1 or 2 selects the red, green or
	 * blue slot.
	 */
	public static final StringIndexMap channelLabels = new StringIndexMap("Rd  ", "Grn ", "Bl  ");
	/**
	 * Chooses whether readSections parses the incoming stream directly or a separate stream over
	 * the buffered payload. Both paths start at the same descriptor byte and fill the same
	 * LayerEffects.
	 */
	private boolean direct = true;

	@Override
	public boolean accepts(SeekableStream inputStream, int anInt) {
		byte[] buffer = new byte[8];
        int bytesRead = inputStream.read(buffer);
        if (bytesRead != 8) return false;

        int keyInt = BigEndianCodec.readInt(buffer, 0);
        int typeInt = BigEndianCodec.readInt(buffer, 4);

        boolean correctKey = (keyInt == 943868237);
        boolean correctType = (1818654770 == typeInt);
        return correctKey && correctType;
	}

	@Override
	public BlockHeader readResource(SeekableStream inputStream, int anInt) {
		// Skip the resource header (8 bytes)
        inputStream.seek(8, 0);
        
        // Read resource data length
        byte[] lengthBytes = ResourceIo.readBytes(inputStream, 4);
        int dataLength = BigEndianCodec.readInt(lengthBytes, 0);
        // Offset 12, right after the length field, is where the payload starts. The payload is
        // read here only to buffer it, so the stream is then rewound to 12 to parse the same bytes
        // field by field.
        long dataStart = inputStream.getPosition();
        
        // Read resource data
        byte[] resourceData = ResourceIo.readBytes(inputStream, dataLength);
        
        // Parse the data from the beginning
        inputStream.seek(12, 0);
        
        // Verify version (4 bytes)
        byte[] versionBytes = ResourceIo.readBytes(inputStream, 4);
        int version = BigEndianCodec.readInt(versionBytes, 0);
        
        // Only version 0 is accepted, and the check runs before any effects object exists.
        if (version != 0) {
            throw new ApplicationException("Wrong effects version specified for lfx2 resource");
        }
        
        // Verify descriptor version (4 bytes)
        byte[] descriptorVersionBytes = ResourceIo.readBytes(inputStream, 4);
        int descriptorVersion = BigEndianCodec.readInt(descriptorVersionBytes, 0);
        
        // The descriptor version must be exactly 16; a mismatch throws rather than skipping the
        // block.
        if (descriptorVersion != 16) {
            throw new ApplicationException("Wrong descriptor version specified for lfx2 resource");
        }
        
        // Create the layer effects container
        LayerEffects layerEffects = new LayerEffects();
        
        // After the two version integers the stream stands at the descriptor name, which is where
        // readSections begins.
        if (direct) {
            // Direct parsing from current stream position
            String[] name = new String[]{null};
            ClassIdentifier[] classId = new ClassIdentifier[]{null};
            LayerEffects[] effects = new LayerEffects[]{layerEffects};
            
            // The holder array lets readSections and its nested calls share one LayerEffects;
            // effects[0] is read back afterwards.
            readSections(inputStream, name, classId, effects);
            layerEffects = effects[0];
        } else {
            // Parsing from a byte array
            Stream stream = new ByteArraySource(resourceData);
            try {
            	SeekableStream seekableStream = new SeekableStream(stream, true);
                try {
                    // Skip the version and descriptor version (already read)
	            	seekableStream.seek(8, 0);
                    String[] name = new String[]{null};
                    ClassIdentifier[] classId = new ClassIdentifier[]{null};
                    LayerEffects[] effects = new LayerEffects[]{layerEffects};
                    
                    readSections(seekableStream, name, classId, effects);
                    layerEffects = effects[0];
                } finally {
                	// Both streams are released in finally blocks, inner one first, so a parse
                	// exception still closes them.
                	seekableStream.close();
                }
            } finally {
                stream.dispose();
            }
        }
        
        // Seek to the end of the resource data
        inputStream.seek(dataStart + resourceData.length, 0);
        
        // Just before this return the stream was moved to dataStart plus the payload length. For
        // example, a 100-byte payload ends at 12 + 100 = 112, whatever readSections consumed.
        return layerEffects;
	}
	
	/**
	 * Reads one descriptor level: a Unicode name, a length-prefixed class id, a 4-byte item count,
	 * then that many items. Results are written into element 0 of each array, so a nested call
	 * adds to the caller's LayerEffects.
	 */
	private static void readSections(SeekableStream inputStream, String[] inOutName, 
            ClassIdentifier[] inOutClassId, LayerEffects[] inOutEffects) {
        // Read name from Unicode string
        inOutName[0] = ResourceIo.readLengthPrefixedUnicode(inputStream);
        
        // Read class ID
        byte[] classIdBytes = ResourceIo.readLengthPrefixedBytes(inputStream);
        inOutClassId[0] = new ClassIdentifier(classIdBytes);
        
        // Read item count
        byte[] countBytes = ResourceIo.readBytes(inputStream, 4);
        int itemCount = BigEndianCodec.readInt(countBytes, 0);
        
        // Read each item (key and value pair)
        for (int i = 0; i < itemCount; i++) {
            // Read a key-value pair
            ResourceEntry value = ResourceLoader.read(inputStream.getStream());
            
            // Add to effects
            inOutEffects[0].addEffect(value);
            
            // Apply the effect
            EffectFactory.create(value, inOutEffects[0]);

            // In a sequence item, a BlnM enumeration, an Opct real and a complete Clr colour each
            // add one match. The effects are enabled only when exactly three are found, so a
            // missing channel (2 matches) or a repeated key (4 matches) leaves them disabled.
            if (ValueConverter.isInstanceOfType(value, SequenceValue.class)) {
                ResourceEntry[] subValue = ((SequenceValue)value).getElements();
                
                int matchCount = 0;
                for (int x = 0; x < subValue.length; x++) {
                    ResourceEntry entry = subValue[x];
                    
                    if (ValueConverter.isInstanceOfType(entry, EnumeratedValue.class)) {
                        EnumeratedValue enumeratedValue = (EnumeratedValue)entry;
                        if (StringUtil.equalsNullSafe(enumeratedValue.getTypeId().asString(), "BlnM")) {
                            DescriptorUtils.blendModeKey(enumeratedValue);
                            ++matchCount;
                        }
                    }

                    if (ValueConverter.isInstanceOfType(entry, RealValue.class)) {
                        RealValue realValue = (RealValue)entry;
                        if (StringUtil.equalsNullSafe(realValue.getKey().asString(), "Opct")) {
                            realValue.getFraction();
                            ++matchCount;
                        }
                    }
		                    
                    if (ValueConverter.isInstanceOfType(entry, SequenceValue.class)) {
                        SequenceValue seqValue = (SequenceValue)entry;
                        if (StringUtil.equalsNullSafe(seqValue.getKey().asString(), "Clr ")) {
                            ResourceEntry[] colorComponents = seqValue.getElements();
                            
                            // -1 marks a channel not yet seen. For example, Rd and Grn without Bl
                            // leave b at -1, and no colour is applied.
                            int r = -1;
                            int g = -1;
                            int b = -1;

                            for(int k = 0; k < colorComponents.length; ++k) {
                                ResourceEntry component = colorComponents[k];
                                if (ValueConverter.isInstanceOfType(component, DoubleValue.class)) {
                                    DoubleValue componentValue = (DoubleValue)component;
                                    // Any index other than 0, 1 or 2 matches no case, so other
                                    // keys are ignored.
                                    switch (channelLabels.indexOf(componentValue.getKey().asString())) {
                                        case 0:
                                            r = ValueConverter.doubleToInt(componentValue.getValue());
                                            break;
                                        case 1:
                                            g = ValueConverter.doubleToInt(componentValue.getValue());
                                            break;
                                        case 2:
                                            b = ValueConverter.doubleToInt(componentValue.getValue());
                                    }
                                }
                            }
                            
                            if (r != -1 && g != -1 && b != -1) {
                                // Alpha is fixed at 255, so the applied colour is always opaque.
                                inOutEffects[0].copyExtraTo(Color2.fromArgbComponents(255, r, g, b));
                                ++matchCount;
                            }
                        }
                    }
                }
                
                // Every sequence item overwrites this flag, so the last sequence in the loop
                // decides it.
                inOutEffects[0].setEnabled(matchCount == 3);
            }
            
            // When ResourceLoader yields null, the item is read by hand: a class id, a 4-byte key,
            // and then a payload that depends on the key.
            if (value == null) {
                byte[] info;

                ClassIdentifier classIdentifier = new ClassIdentifier(ResourceIo.readLengthPrefixedBytes(inputStream));
                byte[] keyBytes = ResourceIo.readBytes(inputStream, 4);
                int key = BigEndianCodec.readInt(keyBytes, 0);
                Encoding.forName("Windows-1251").decode(keyBytes);
                
                // The key decides how much more is consumed: a 4-byte count plus that many bytes,
                // a nested descriptor level, a single byte, or nothing for any other key.
                if (key == 1952740449) {
                    OctetStringValue rawValue = new OctetStringValue(classIdentifier);
                    byte[] lengthBytes = ResourceIo.readBytes(inputStream, 4);
                    int count = BigEndianCodec.readInt(lengthBytes, 0);
                    byte[] data = ResourceIo.readBytes(inputStream, count);
                    rawValue.setData(data);
                } else if (key == 1331849827) {
                    // Nested group
                    String[] nestedName = new String[]{null};
                    ClassIdentifier[] nestedClassId = new ClassIdentifier[]{null};
                    // Fresh name and class holders are used, but the same effects array is passed,
                    // so nested items accumulate into the outer LayerEffects.
                    readSections(inputStream, nestedName, nestedClassId, inOutEffects);
                } else if (key == 1651470188) {
                    OctetStringTagged entry = new OctetStringTagged(classIdentifier, key);
                    info = ResourceIo.readBytes(inputStream, 1);
                    entry.setData(info);
                } else {
                    OctetStringTagged entry = new OctetStringTagged(classIdentifier, key);
                }
            }
        }
    }
}
