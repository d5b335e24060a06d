/*
 * Applies a Levels adjustment to packed ARGB pixels, using a LevelTable found among the layer's
 * blocks. The constructor records maxChannel, the highest channel index for the document's color
 * mode, and mapPixels uses it to size the per-pixel channel array. For each pixel, mapPixels
 * splits it into channels through applyChannelMapping and runs each channel through applyLevel
 * with that channel's own table entry. In RGB and CMYK it then runs each channel again with the
 * composite entry 0. Finally it repacks the pixel with its original alpha.
 */
package a.a.a.x5.colorfilter;

import app.format.blocks.BlockHeader;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentOutOfRangeException;
import app.psd.PsdHeader;
import app.image.raster.Pair;
import app.error.InvalidArgumentException;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.psd.resource.LevelTable;
import app.psd.resource.RecordHeader;

public final class LevelsLayer extends AdjustmentLayer {
	
    /**
     * Keeps the last LevelTable in the block list; without one, the layer is disposed and
     * construction fails.
     */
    private LevelsLayer(PsdHeader header, BlockHeader[] blockList) {
        super(header, null, blockList);
        updateElements(blockList);
        for (BlockHeader info : blockList) {
			if (ValueConverter.isInstanceOfType(info, LevelTable.class)) {
				levelsResource = (LevelTable) info;
			}
		}
        if (levelsResource == null) {
        	dispose();
        	throw new InvalidArgumentException("Can not create Levels Adjustment Layer without LevlResource");
        }        
        // maxChannel is the last channel index: 3 for RGB, 4 for CMYK, 2 for Lab and 0 for
        // one-channel modes. It is -1 for Bitmap, Indexed and Multichannel, which makes the
        // channel array empty, and any mode not listed leaves it at its default of 0.
        switch (getDocument().getColorMode()) {
			case 0: // Bitmap
			case 2: // Indexed
			case 7: { // Multichannel
				maxChannel = -1; 
				break;
			}
			case 3: { // RGB
				maxChannel = 3; 
				break;
			}
			case 4: { // CMYK
				maxChannel = 4; 
				break;
			}
			case 1: // Grayscale
			case 8: { // Duotone
				maxChannel = 0; 
				break;
			}
			case 9: { // Lab
				maxChannel = 2; 
				break;
			}
		}
    }
    private int maxChannel;
    private LevelTable levelsResource;
    /**
     * Example with 0, 255, 0, 255 and midtone 100: channel 128 gives 128/255, about 0.502,
     * which maps to 128. Adding the smallest positive double keeps the division defined when
     * shadow equals highlight.
     * The result is clamped to the output range.
     */
    private static byte applyLevel(byte channel, RecordHeader parameters) {
    	double A = (double) parameters.getWordAt0(); 		//shadow
    	double B = (double) parameters.getWordAt2(); 		//highlight
    	double C = (double) parameters.getWordAt4(); 		//outputShadow
    	double D = (double) parameters.getWordAt6(); 		//outputHighlight
    	   	
    	// ((x - A) / (B - A + Double.MIN_VALUE)) clamped to 0..255, raised to 100 / midtone, then mapped onto C..D
    	double unsignedChann = (double) (channel & 0xff);
    	double channelDenom = 255d;
    	double inputNoise = Double.MIN_VALUE;
    	double outputRange = (D - C);
    	    	
    	double x1 = (unsignedChann - A);
    	double x2 = ((B - A) + inputNoise);
    	double x3 = MathOps.maxDouble(0d, (x1 / x2));
    	double x4 = MathOps.minDouble(channelDenom, x3);
    	// Midtone divided by 100 is the gamma, and the exponent is its reciprocal: midtone 200
    	// gives exponent 0.5, so a normalized 0.25 becomes 0.5, which maps to 127.5 on a 0..255
    	// output.
    	double p2 = 1.0F / (parameters.getWordAt8() / 100.0F);	//midtone(gamma)
    	double x6 = MathOps.pow(x4, p2);
    	double newChannelValue = ((outputRange * x6) + C);
    	newChannelValue = MathOps.minDouble(D, MathOps.maxDouble(C, newChannelValue));
    	
    	return ValueConverter.doubleToSignedByte(newChannelValue);
    }
    
    /**
     * True only for CMYK (4) and RGB (3), the only modes in which entry 0 is applied as a
     * composite pass.
     */
    private boolean hasGlobalChannel() {
    	return (getDocument().getColorMode() == 4)
    		|| (getDocument().getColorMode() == 3);
    }
    
    public static LevelsLayer create(PsdHeader header, BlockHeader[] blockList) {
    	return new LevelsLayer(header, blockList);
    }

	@Override
	public final Pair<int[], IntRect> mapPixels(IntRect targetRect, int[] pixels,
			IntPoint leftTop, IntPoint rightBottom) {
	
		// One slot per channel index; with maxChannel -1 the array is empty and the leveling loops
		// do nothing.
		byte[] channels = new byte[maxChannel + 1];
		RecordHeader[] parameterChannels = new RecordHeader[channels.length];
		
		for (int k = 0; k < parameterChannels.length; k++) {
			if (k > maxChannel) {
				switch (getDocument().getColorMode()) {
					case 0: // Bitmap
					case 2: // Indexed
					case 7: { // Multichannel
						throw new InvalidArgumentException("Levels Adjustment layer is not supported in the Bitmap, Indexed and Multichannel Color Modes");
					}
					case 9: {
						throw new ArgumentOutOfRangeException("For LAB Color mode available only 3 channels: Lightness, A and B");
					}
					case 3: {
						throw new ArgumentOutOfRangeException("For RGB Color mode available only 4 channels: RGB, R, G and B");
					}
					case 4: {
						throw new ArgumentOutOfRangeException("For CMYK Color mode available only 5 channels: CMYK, C, M, Y and K");
					}
					case 1: {
						throw new ArgumentOutOfRangeException("For Grayscale Color mode available only 1 channel: Gray");
					}
					case 8: {
						throw new ArgumentOutOfRangeException("For Duotone Color mode available only 1 channel: Monotone");
					}
				}
			}
			// Entry 0 is kept for the composite, so channel k reads entry k + 1.
			parameterChannels[k] = levelsResource.getEntry(k + 1);
		}

		RecordHeader globalParameters = (hasGlobalChannel()) ? levelsResource.getEntry(0) : null;
		boolean hasGlobal = hasGlobalChannel();
		
		for (int k = 0; k < pixels.length; k++) {
			//argb -> channels
			int argb = pixels[k];
			// The one-element holder lets applyChannelMapping hand back another array, which is then
			// taken up.
			byte[][] channelsHolder = { channels };
			applyChannelMapping(argb, channelsHolder);
			channels = channelsHolder[0];
			
			for (int c = 0; c <= maxChannel; c++) {
				channels[c] = applyLevel(channels[c], parameterChannels[c]);
			}
			
			// The composite pass runs after the per-channel pass, so it works on values that are
			// already leveled.
			if (hasGlobal) {
				//@channels <- RGB, CMYK
				for (int c = 0; c <= maxChannel; c++) {
					channels[c] = applyLevel(channels[c], globalParameters);
				}
			}
			// Alpha comes from the original pixel's top byte, so it is never leveled.
			pixels[k] = mapPixelValue(channels, (byte) (argb >>> 24));					
		}		
		// The pixels array is returned after being modified in place, paired with a copy of the
		// target rectangle.
		return new Pair<int[], IntRect>(pixels, targetRect.copy());        
	}
}
