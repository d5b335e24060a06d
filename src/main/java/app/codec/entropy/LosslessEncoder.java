/*
 * Encodes an image into a VP8L lossless bitstream. encodeArgb writes the dimension and alpha
 * header, then calls encodeImage; encodePicture calls encodeImage directly on a caller's
 * BitWriter. encodeImage first looks for a palette of at most 256 colors and picks the histogram
 * and transform bit sizes. It then writes the palette transform or copies pixels into the working
 * buffer held in argbPixels, applies the chosen transforms through LosslessEncoder2, and clusters
 * per-tile histograms. Last, it writes the Huffman codes and the token stream. picture and
 * bitWriter must be set before encodeImage runs, and argbPixels, stride and transforms only exist
 * once initTransforms has run.
 */
package app.codec.entropy;

import app.convert.ObjectUtil;
import a.a.a.x5.b.a.array.SystemArray;
import app.codec.huffman.LengthToken;
import app.codec.huffman.CodeTable;
import app.codec.huffman.HuffmanLengths;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.debug.Log2;
import app.image.buffer.PixelBuffer;
import app.image.codec2.ByteUtils;
import app.io.files.Stream;
import java.util.Arrays;
import webp.encode.frames.EncoderOptions;

public class LosslessEncoder {
  private EncoderOptions config = new EncoderOptions();
  private Stream output;
  private PixelBuffer picture;
  private BitWriter bitWriter;
  private int[] argbPixels;
  private int stride;
  private LosslessEncoder2 transforms;
  private HashChain refs;
  private boolean usePredictor;
  private boolean useCrossColor;
  private boolean useSubtractGreen;
  private boolean paletteMode;
  private int[] palette;
  private int paletteSize;
  private int transformBits;
  private int histoBits;
  private int colorCacheBits;
  private boolean fastMode;
  /**
   * Two builders, created in encodeImage with histogramCount entries each and passed along with
   * refs to every HuffmanTreeWriter.encodeImage call and to HistogramBuilder.buildFrom.
   */
  final HistogramBuilder[] hashChains = new HistogramBuilder[2];

  // Construct from Stream
  public LosslessEncoder(Stream output) {
    // A fresh options object gets lowMemory set, and setup then copies a copy of it back into
    // config.
    this.config = new EncoderOptions(0);
    // custom settings
    this.config.lowMemory = true;
    setup(output, this.config.copy());
  }

  private LosslessEncoder(Stream output, EncoderOptions config) {
    setup(output, config);
  }

  public static LosslessEncoder create(Stream output, EncoderOptions config) {
    return new LosslessEncoder(output, config);
  }

  // ---------------------------------------------------------------------------
  // internal
  // ---------------------------------------------------------------------------

  private void encodeImage(boolean lossy) {
    EncoderOptions config = this.config;
    int quality = (int) config.targetQuality;
    fastMode = config.method == 0;
    BitWriter bitWriter = this.bitWriter;
    long startBytes = bitWriter.getSizeInBytes();
    int width = picture.getWidth();
    int height = picture.getHeight();
    int pixelCount = width * height;
    int histogramCount = (pixelCount - 1) / 16 + 1;
    this.usePredictor = false;
    this.useSubtractGreen = false;
    this.useCrossColor = false;
    this.argbPixels = null;
    // detect palette usage
    int[] screenPixels = picture.getArgbPixels();
    // Starting from the complement of the first pixel makes that pixel differ, so it always enters
    // the color table.
    long lastColor = 0xFFFFFFFFL & ~screenPixels[0];
    byte[] usedFlags = new byte[1024];
    int[] paletteColors = new int[1024];
    int paletteCount = 0;
    this.paletteMode = true;
    scan:
    for (int row = 0, offset = 0; row < height; row++) {
      for (int col = 0; col < width; col++) {
        if ((0xFFFFFFFFL & screenPixels[offset + col]) != lastColor) {
          lastColor = 0xFFFFFFFFL & screenPixels[offset + col];
          // Keeps the low 32 bits of the product and shifts out 22 of them, leaving a 10-bit slot
          // in 0..1023 for the 1024-entry open-addressing table.
          long hash = (0xFFFFFFFFL & (lastColor * 506832829)) >> 22;
          hash &= 0xFFFFFFFFL;
          // search existing palette slot
          while (true) {
            int hashInt = (int) hash;
            int flag = (0xFF & usedFlags[hashInt]);
            if (flag == 0) {
              // found empty slot
              paletteColors[hashInt] = (int) lastColor;
              usedFlags[hashInt] = 1;
              ++paletteCount;
              // A 257th distinct color ends the whole scan and turns palette mode off.
              if (paletteCount > 256) {
                // too many colors, no palette is built
                this.paletteMode = false;
                break scan;
              }
              break;
            } else if ((paletteColors[(int) hash] & 0xFFFFFFFFL) == lastColor) {
              break; // color found in palette
            }
            // try next slot
            hash = (hash + 1) & 0x3FF;
          }
        }
      }
      offset += picture.getWidth();
    }
    if (this.paletteMode) {
      // build palette array
      this.palette = new int[paletteCount];
      int p = 0;
      for (int i = 0; i < 1024; ++i) {
        if ((0xFF & usedFlags[i]) != 0) {
          this.palette[p++] = paletteColors[i];
        }
      }
      this.paletteSize = p;
      Arrays.sort(this.palette, 0, p);
      // reorder palette for better compression
      if (!this.fastMode && LosslessHeuristics.needsReorder(this.palette, p)) {
        int[] colorBuffer = this.palette;
        int lastPixel = 0;
        for (int i = 0; i < p; ++i) {
          int smallerMatch = -1;
          int minIdx = i;
          for (int j = i; j < p; ++j) {
            int mismatch = LosslessHeuristics.colorDistance(colorBuffer[j], lastPixel);
            if (smallerMatch > mismatch) {
              smallerMatch = mismatch;
              minIdx = j;
            }
          }
          // swap colors
          int temp = this.palette[minIdx];
          this.palette[minIdx] = this.palette[i];
          this.palette[i] = temp;
          lastPixel = colorBuffer[i];
        }
      }
    }
    // compute histogram bits
    int bitsLimit = this.paletteMode ? 9 : 7;
    // Starts at 9 (palette) or 7 minus the method and grows until the tile grid has at most 2600
    // tiles, then is clamped to 2..9. For example, 1000x1000, method 4, no palette: 3 gives
    // 125*125, 4 gives 63*63, 5 gives 32*32=1024, so histoBits is 5.
    int compressedSize = bitsLimit - config.method;
    while (true) {
      // estimate histogram size
      long pixCount = LosslessMath.ceilShift(picture.getWidth(), compressedSize) * LosslessMath.ceilShift(picture.getHeight(), compressedSize);
      if (pixCount <= 2600) {
        break;
      }
      ++compressedSize;
    }
    if (compressedSize < 2) {
      compressedSize = 2;
    } else if (compressedSize > 9) {
      compressedSize = 9;
    }
    this.histoBits = compressedSize;
    // compute transform bits
    this.transformBits = LosslessHeuristics.transformBitsFor(config.method, compressedSize);
    if (this.fastMode) {
      // fast mode: no image analysis
      this.useSubtractGreen = !this.paletteMode;
      this.useCrossColor = !this.paletteMode;
      this.usePredictor = false;
    } else {
      int[] bestPredictorBits = new int[] { 0 };
      int[] bestTransformBits = new int[] { 0 };
      LosslessHeuristics.analyzeImage(picture.getWidth(), picture.getHeight(), picture.getArgbPixels(), this.paletteMode, bestPredictorBits,
          bestTransformBits);
      // Analysis code 4 selects palette mode, 2 or 3 the cross-color transform, and 1 or 3
      // subtract-green. The predictor needs a zero second result as well as subtract-green.
      this.paletteMode = bestPredictorBits[0] == 4;
      this.useCrossColor = bestPredictorBits[0] == 2 || bestPredictorBits[0] == 3;
      this.useSubtractGreen = bestPredictorBits[0] == 1 || bestPredictorBits[0] == 3;
      usePredictor = (0 == bestTransformBits[0]) && this.useSubtractGreen;
    }
    // initialize hash chain
    this.refs = new HashChain(pixelCount);
    if (this.paletteMode) {
      histogramCount /= 2;
    }
    this.hashChains[0] = new HistogramBuilder(histogramCount);
    this.hashChains[1] = new HistogramBuilder(histogramCount);
    // near-lossless preprocessing
    boolean lossyMode = !this.paletteMode && config.nearLossless < 100;
    int cacheWidth = picture.getWidth();
    if (lossyMode) {
      ColorQuantizer.quantizeImage(cacheWidth, picture.getHeight(), config.nearLossless, picture.getArgbPixels());
    }
    // encode palette
    if (this.paletteMode) {
      int[] srcPixels = picture.getArgbPixels();
      // adjust image width for packed palette
      int argbIndex = 0;
      // Smaller palettes pack more indices per pixel: up to 2 colors use 3 (8 per pixel), up to 4
      // use 2 (4 per pixel), up to 16 use 1 (2 per pixel), and larger ones use 0. A width of 10
      // with 2 colors becomes ceilShift(10, 3) = 2.
      if (this.paletteSize <= 4) {
        argbIndex = (this.paletteSize <= 2) ? 3 : 2;
      } else if (this.paletteSize <= 16) {
        argbIndex = 1;
      }
      initTransforms(LosslessMath.ceilShift(picture.getWidth(), argbIndex));
      int[] dstPixels = this.argbPixels;
      // pack palette indices
      byte[] lineBuffer = new byte[picture.getWidth()];
      int srcStart = 0;
      int dstStart = 0;
      // packed or direct palette
      boolean onePass = true;
      // The direct path applies only when every palette color has zero alpha, red and blue bytes,
      // so the green byte alone picks the index.
      for (int i = 0; i < paletteSize; ++i) {
        if ((palette[i] & 0xffff00ffL) != 0) {
          onePass = false;
          break;
        }
      }
      // Simple mode (direct indexing)
      if (onePass) {
        byte[] alphaIndices = new byte[256];
        // map green value to palette index
        for (int i = 0; i < paletteSize; ++i) {
          int color = palette[i];
          int alpha = 0xFF & (color >> 8);
          alphaIndices[alpha] = (byte) i;
        }
        for (int row = 0; row < picture.getHeight(); ++row) {
          for (int col = 0; col < picture.getWidth(); ++col) {
            int pixelIndex = 0xFF & (srcPixels[col + srcStart] >> 8);
            int indexedColor = alphaIndices[pixelIndex];
            lineBuffer[col] = (byte) indexedColor;
          }
          packBits(lineBuffer, argbIndex, dstPixels, dstStart);
          srcStart += picture.getWidth();
          dstStart += stride;
        }
      } else {
        // The last matched color and index carry across pixels and rows. A pixel equal to the
        // previous match reuses its index, and any other pixel gets a linear search of the
        // palette.
        int prevColor = this.palette[0];
        int prevIdx = 0;
        for (int row = 0; row < picture.getHeight(); ++row) {
          // Scan palette for exact matches
          int[] rowColor = { prevColor };
          int[] rowIdx = { prevIdx };
          int pixelIdx = rowIdx[0];
          int pixelColor = rowColor[0];
          for (int col = 0; col < picture.getWidth(); ++col) {
            int argb = srcPixels[col + srcStart];
            if (argb != pixelColor) {
              // Search exact color match
              for (int k = 0; k < this.paletteSize; ++k) {
                if (argb == this.palette[k]) {
                  pixelColor = argb;
                  pixelIdx = k;
                  break;
                }
              }
            }
            lineBuffer[col] = (byte) pixelIdx;
          }
          rowIdx[0] = pixelIdx;
          rowColor[0] = pixelColor;
          prevColor = rowColor[0];
          prevIdx = rowIdx[0];
          packBits(lineBuffer, argbIndex, dstPixels, dstStart);
          srcStart += picture.getWidth();
          dstStart += stride;
        }
      }
      // encode palette transform
      bitWriter.writeBits(1, 1);
      bitWriter.writeBits(3, 2);
      // encode palette size and image
      Log2.requireTrueMessage(this.paletteSize > 0, "Does not meet the condition this.paletteSize >= 1");
      // The size is stored minus one, so 1..256 colors fit in 8 bits.
      bitWriter.writeBits(this.paletteSize - 1, 8);
      // Running from the end backwards means each entry subtracts the still unmodified entry
      // before it, giving per-channel deltas.
      for (int i = this.paletteSize - 1; i > 0; --i) {
        this.palette[i] = LosslessMath.subPixels(this.palette[i], this.palette[i - 1]);
      }
      HuffmanTreeWriter.encodeImage(this.palette, this.refs, hashChains, this.paletteSize, 1, 20, bitWriter);
    }
    // no palette encoding
    if (this.argbPixels == null) {
      initTransforms(cacheWidth);
      int[] argbBuffer = this.argbPixels;
      int[] pixels = picture.getArgbPixels();
      int y = picture.getHeight();
      for (int i = 0; i < y; ++i) {
        int srcIdx = i * cacheWidth;
        int dstIdx = i * cacheWidth;
        System.arraycopy(pixels, srcIdx, argbBuffer, dstIdx, cacheWidth);
      }
      this.stride = cacheWidth;
    }
    // apply transformations
    if (this.useCrossColor) {
      transforms.writeImageHeader();
    }
    if (this.useSubtractGreen) {
      transforms.encodePredictorBlocks(quality, fastMode);
    }
    if (usePredictor) {
      transforms.encodeTransformBlocks(stride, picture.getHeight(), quality);
    }
    // finish transformations
    bitWriter.writeBits(0, 1);
    int[] cacheBits = { 0 };
    boolean beFast = this.fastMode;
    // build histogram, compute meta-code
    long num = LosslessMath.ceilShift(stride, this.histoBits) * LosslessMath.ceilShift(picture.getHeight(), this.histoBits) & 0xFFFFFFFFL;
    short[] mapping = new short[(int) num];
    short[] tmpHtreeGroups = null;
    // histogram bits limit
    Log2.requireTrueMessage(this.histoBits >= 2,
        "Does not meet the condition this.histoBits >= Vp8LEncConst.MinHuffmanBits");
    Log2.requireTrueMessage(this.histoBits <= 9,
        "Does not meet the condition this.histoBits <= Vp8LEncConst.MaxHuffmanBits");
    HistogramBuilder histogramBuilder = new HistogramBuilder(this.hashChains[0].getCount());
    // Only encodeArgb passes true and asks for a 10-bit color cache. buildFrom can change the
    // value through cacheBits, and the result is read back.
    if (lossy) {
      this.colorCacheBits = 10;
    } else {
      this.colorCacheBits = 0;
    }
    cacheBits[0] = this.colorCacheBits;
    HistogramBuilder bestRefs = HistogramBuilder.buildFrom(stride, picture.getHeight(), this.argbPixels, quality, beFast, cacheBits, refs, hashChains);
    this.colorCacheBits = cacheBits[0];
    // buildFrom() computes optimal cache
    histogramBuilder.mergeFrom(bestRefs);
    HistogramSet histoCost0 = new HistogramSet(mapping.length, colorCacheBits);
    HistogramSet histoCost1 = new HistogramSet(2, colorCacheBits);
    int histoCount = ((this.histoBits != 0) ? LosslessMath.ceilShift(stride, this.histoBits) : 1) * ((this.histoBits != 0) ? LosslessMath.ceilShift(picture.getHeight(), this.histoBits) : 1);
    int inCost = beFast ? 4 : 64;
    int tmpPairSize = histoCount + 1;
    HistogramSet tmpHisto = new HistogramSet(histoCount, colorCacheBits);
    // Clustering runs only when the tile count exceeds twice inCost, which is 8 in fast mode and
    // 128 otherwise, and quality is below 100.
    boolean clusterFlag = (tmpHisto.getSize() > inCost * 2) && (quality < 100);
    if (clusterFlag) {
      tmpHtreeGroups = new short[tmpPairSize * inCost];
    }
    // Build optimized histogram cluster
    int xsize = LosslessMath.ceilShift(stride, this.histoBits);
    BlockIterator blockIterator = new BlockIterator(histogramBuilder);
    // Each token is counted in the histogram of the tile where it starts. Its length moves x
    // forward and wraps into later rows. For example, with stride 100, x 95 and length 10, x
    // becomes 5 and y grows by one.
    for (int x = 0, y = 0; blockIterator.hasNext(); blockIterator.advance()) {
      PixOrCopy token = blockIterator.getCurrent();
      int mapIdx = (y >> histoBits) * xsize + (x >> histoBits);
      tmpHisto.getHistograms()[mapIdx].countSymbol(token);
      x += token.getLength();
      while (x >= stride) {
        x -= stride;
        ++y;
      }
    }
    histoCost0.mergeFrom(tmpHisto);
    CostModel2 bestCombinedCost = histoCost1.getHistograms()[1];
    if (clusterFlag) {
      double combinedCost = CostModel2.costFactor(histoCount, quality);
      tmpHisto.sortIndices(tmpHtreeGroups, beFast);
      bestCombinedCost = histoCost0.refine(bestCombinedCost, tmpHtreeGroups, tmpPairSize, inCost, combinedCost, beFast);
    }
    if (!(beFast && clusterFlag)) {
      // The attempt limit is the cube of quality/100, times 99, plus 1, truncated. Quality 50
      // gives 0.125*99+1 = 13, and quality 100 gives 100.
      double maxCombinationJ = (quality / 100.);
      maxCombinationJ = maxCombinationJ * maxCombinationJ * maxCombinationJ;
      int maxCombineAttemptsM2 = (int) (maxCombinationJ * 99 + 1.);
      bestCombinedCost = histoCost0.greedyCombine(histoCost1.getHistograms()[0], bestCombinedCost, quality, maxCombineAttemptsM2);
      if (histoCost0.getSize() <= maxCombineAttemptsM2) {
        histoCost0.combineAll(bestCombinedCost);
      }
    }
    // Find the optimal map
    histoCost0.assignNearest(tmpHisto, mapping);
    int histogramImageSize = histoCost0.getSize();
    // Five code tables are allocated for each histogram left after combining.
    int numHtreeGroups = (int) (histogramImageSize * 5L);
    CodeTable[] roots = new CodeTable[numHtreeGroups];
    for (int i = 0; i < numHtreeGroups; ++i) {
      roots[i] = new CodeTable();
    }
    {
      HuffmanTreeWriter.buildCodes(histoCost0, roots);
      // A flag bit, then the cache size in 4 bits when the cache is used.
      if (this.colorCacheBits > 0) {
        bitWriter.writeBits(1, 1);
        bitWriter.writeBits(this.colorCacheBits, 4);
      } else {
        bitWriter.writeBits(0, 1);
      }
      // With more than one histogram, a tile map is written as an image whose pixels carry each
      // tile's histogram index shifted left by eight. The histogram count is recomputed as the
      // highest used index plus one.
      int flag = ObjectUtil.toInt32Flag(histogramImageSize > 1);
      bitWriter.writeBits(flag, 1);
      if (flag != 0) {
        int[] buf = new int[mapping.length];
        // histogram image size becomes the highest used index + 1
        histogramImageSize = 0;
        for (int i = 0; i < num; ++i) {
          int symbol = (0xFFFF & mapping[i]);
          buf[i] = symbol << 8;
          if (symbol >= histogramImageSize) {
            histogramImageSize = symbol + 1;
          }
        }
        // Bits 2..9 are stored as 0..7 in three bits.
        bitWriter.writeBits(this.histoBits - 2, 3);
        HuffmanTreeWriter.encodeImage(buf, refs, hashChains, LosslessMath.ceilShift(stride, histoBits), LosslessMath.ceilShift(picture.getHeight(), histoBits), quality,
            bitWriter);
      }
    }
    // write codes
    HuffmanLengths[] codes = (HuffmanLengths[]) SystemArray.unwrap(SystemArray.newArray(ValueConverter.typeOf(HuffmanLengths.class), 57));
    int maxSymbol = 0;
    // The largest code table among the used groups sets how many LengthToken scratch entries are
    // needed.
    for (int i = 0, end = histogramImageSize * 5; i < end; ++i) {
      CodeTable tree = roots[i];
      if (maxSymbol < tree.getSize()) {
        maxSymbol = tree.getSize();
      }
    }
    LengthToken[] scratches = (LengthToken[]) SystemArray.unwrap(SystemArray.newArray(ValueConverter.typeOf(LengthToken.class), maxSymbol));
    for (int i = 0, end = histogramImageSize * 5; i < end; ++i) {
      final CodeTable tree = roots[i];
      HuffmanTreeWriter.writeHuffmanCodes(codes, scratches, tree, bitWriter);
      HuffmanTreeWriter.clearUnused(tree);
    }
    final long endSize = bitWriter.getSizeInBytes();
    // cacheBits[0] is reused to hold the bytes written for the image header and codes, counted
    // from startBytes.
    cacheBits[0] = (int) (endSize - startBytes);
    // Writes the token stream, coding each token with the tables of the histogram its tile maps
    // to.
    HuffmanTreeWriter.writeBlock(stride, histoBits, histogramBuilder, mapping, roots, bitWriter);
    long finalSize = bitWriter.getSizeInBytes();
    final int DEBUG_HEADER_BITS0 = cacheBits[0];
  }

  // ---------------------------------------------------------------------------
  // internal
  // ---------------------------------------------------------------------------

  private void initTransforms(int argbWidth) {
    // Needs transformBits and picture set first. It allocates the working buffer for argbWidth *
    // height pixels, the transform helper sized to the transform block grid, and sets stride to
    // argbWidth.
    int blockSize = 1 << transformBits;
    int totalPixels = argbWidth * picture.getHeight();
    long argbSize = argbWidth;
    int blockXSize = LosslessMath.ceilShift(argbWidth, transformBits);
    int blockYSize = LosslessMath.ceilShift(picture.getHeight(), transformBits);
    int numBlocks = blockXSize * blockYSize;
    this.argbPixels = new int[totalPixels];
    this.transforms = new LosslessEncoder2(numBlocks, argbSize + (blockSize * argbSize), this);
    this.stride = argbWidth;
  }

  // ---------------------------------------------------------------------------
  // internal
  // ---------------------------------------------------------------------------

  private void setup(Stream output, EncoderOptions options) {
    options.copyTo(this.config);
    // copy over config
    this.output = output;
  }

  // ---------------------------------------------------------------------------
  // internal
  // ---------------------------------------------------------------------------

  // packs several palette indices of a row into the green channel of each pixel
  private void packBits(byte[] src, int bits, int[] dst, int offset) {
    int p = 0;
    if (bits > 0) {
      // For bits 3, 2 and 1, each index takes 1, 2 or 4 bits, and 8, 4 or 2 indices share one
      // pixel's green byte. With bits 1, indices 3 then 5 give 0xff000300 and then 0xff005300.
      final int bitStride = 1 << (3 - bits);
      final int mask = (1 << bits) - 1;
      long code = 0xff000000L;
      for (int i = 0; i < picture.getWidth(); ++i) {
        p = i & mask;
        // A new output pixel starts from opaque alpha whenever the position within the group wraps
        // to zero.
        if (p == 0) {
          code = 0xff000000L;
        }
        code |= (0xFF & src[i]) << (8 + p * bitStride);
        // The pixel is stored after every index, so a trailing group that is only partly filled is
        // still written.
        dst[(i >> bits) + offset] = (int) code & 0xffffffff;
      }
    } else {
      for (int i = 0; i < picture.getWidth(); ++i) {
        // Unpacked mode stores each index in the green byte of an opaque pixel.
        dst[i + offset] = (int) (0xFFFFFFFFL & ((0xFF & src[i]) << 8) | 0xff000000L);
      }
    }
  }

  // ---------------------------------------------------------------------------
  // public
  // ---------------------------------------------------------------------------

  public boolean encodePicture(PixelBuffer pic, BitWriter standalone) {
    // Uses the caller's writer and runs without a color cache. It writes no size header or chunk,
    // and always returns true.
    this.picture = pic;
    this.bitWriter = standalone;
    this.encodeImage(false);
    return true;
  }

  // ---------------------------------------------------------------------------
  // public
  // ---------------------------------------------------------------------------

  public boolean encodeArgb(int[] pic, int width, int height) {
    this.picture = new PixelBuffer();
    picture.loadArgb(pic, width, height);
    // The buffer starts at one byte per pixel for image hint 3 and two bytes per pixel otherwise.
    int allocSize = (config.imageHint == 3 ? width * height : width * height * 2);
    bitWriter = new BitWriter(allocSize);
    final int maxWidth = 16383;
    final int maxHeight = 16383;
    final int w = picture.getWidth() - 1;
    final int h = picture.getHeight() - 1;
    // Width and height are stored minus one in 14 bits each, and the check limits both to at most
    // 16383.
    Log2.requireTrueMessage(w < maxWidth && h < maxHeight, "Does not meet the condition width < Vp8LEncConst.InternalMaxDimension && height < Vp8LEncConst.InternalMaxDimension");
    bitWriter.writeBits(w, 14);
    bitWriter.writeBits(h, 14);
    final boolean alphaUsed = picture.checkTransparency();
    int hasKeyframe = ObjectUtil.toInt32Flag(alphaUsed);
    // ie: alpha
    bitWriter.writeBits(hasKeyframe, 1);
    // A 0 value in three bits follows the alpha flag.
    bitWriter.writeBits(0, 3);
    this.encodeImage(true);
    byte[] bitStream = bitWriter.finish();
    int Size = bitStream.length;
    // signature 0x2F VP8L
    {
      byte[] header;
      // toBytes32BigEndian writes the four bytes high byte first, giving the tag "VP8L".
      header = ByteUtils.toBytes32BigEndian(1448097868);
      output.writeBlock(header, 0, 4);
      // The chunk size counts the signature byte written before the bitstream.
      header = ByteUtils.toBytes32(Size + 1);
      output.writeBlock(header, 0, header.length);
    }
    byte[] buf1 = {0x2F};
    output.writeBlock(buf1, 0, 1);
    output.writeBlock(bitStream, 0, Size);
    // padding byte for an odd chunk size
    if (((Size + 1) & 1) != 0) {
      byte[] disc = {0x00};
      output.writeBlock(disc, 0, 1);
    }
    return true;
  }

  /**
   * Returns the working buffer itself, which is null until initTransforms runs.
   */
  final int[] getArgbPixels() {
    return this.argbPixels;
  }

  final BitWriter getBitWriter() {
    return this.bitWriter;
  }

  final HashChain getRefs() {
    return this.refs;
  }

  final int getTransformBits() {
    return this.transformBits;
  }

  final int getWidth() {
    return picture.getWidth();
  }

  final int getHeight() {
    return picture.getHeight();
  }
}
