/*
 * Reads drop shadow settings from a layer effect descriptor into fields, renders the shadow for a
 * layer, and writes the fields back into the same descriptor. The constructor parses the
 * descriptor once, and apply() copies the current field values back into the matching entries.
 * render() takes its settings from the effect held in slot 0 of the LayerEffects. It builds a
 * colored shadow buffer the size of the layer plus a margin of size on each side, then chokes and
 * blurs it, applies the contour table and noise, records the result in slot 0, and composites it
 * against the input pixels.
 */
package a.a.a.x5.b.a.effects;

import app.imaging.Color2;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.error.ApplicationException;
import app.format.blocks.PsdLayer;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.LayerEffects;
import app.psd.resource.ResourceEntry;
import app.geometry.util.ArrayCopy;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.image.psd.DescriptorUtils;
import app.image.raster.Pair;
import app.image.raster.RasterUtils;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.values.BooleanValue;
import a.a.a.x5.values.DoubleValue;
import a.a.a.x5.values.EnumeratedValue;
import a.a.a.x5.values.RealValue;
import a.a.a.x5.values.SequenceValue;
import a.a.a.x5.values.SetValue;

import java.util.Arrays;

public class DropShadowEffect
  implements EffectRenderer
{
  // Catmull-Rom spline basis matrix.
  static final double[][] SPLINE_BASIS = {{-0.5, 1.5, -1.5, 0.5}, {1.0, -2.5, 2.0, -0.5}, {-0.5, 0.0, 0.5, 0.0},
    {0.0, 1.0, 0.0, 0.0}};
  /**
   * Key order fixes the case numbers in apply(), from "enab" at 0 to "Opct" at 12; "TrnS" at index
   * 9 has no case there, so the contour table is not written back.
   */
  public static final StringIndexMap propertyKeys = new StringIndexMap(new String[] {
    "enab", "lagl", "Dstn", "Ckmt", "blur", "Nose", "AntA", "uglg", "layerConceals", "TrnS", "Md  ", "Clr ", "Opct"
  });
  private long blendMode;
  /**
   * Holds opacity as 0..255 in a signed byte, so it is read back with & 0xFF, as apply() does.
   */
  private byte opacity;
  private Color2 spareColor = new Color2();
  private int angle;
  private int distance;
  private int spread;
  private int size;
  private int noise;
  private boolean antiAlias;
  private boolean useGlobalLight;
  private Color2 color;
  private boolean layerConceals;
  private boolean enabled;
  /**
   * A 256-entry contour lookup table passed to BufferOps.applyContour; it stays all zeros until a
   * "TrnS" entry is read.
   */
  private byte[] transferCurve;
  /**
   * The descriptor these settings came from; apply() writes into its entries in place.
   */
  private SequenceValue descriptor;
  
  public DropShadowEffect(ResourceEntry paramResourceEntry)
  {
    this.color = new Color2();
    // Defaults are set before readProperties, so a descriptor without "layerConceals" or "enab"
    // leaves them true.
    this.layerConceals = true;
    this.enabled = true;
    this.transferCurve = new byte['Ā'];
    // The entry must be a SequenceValue or this cast throws.
    this.descriptor = ((SequenceValue)paramResourceEntry);
    readProperties(this.descriptor);
  }
  
  /**
   * Matches each entry key against the known names and casts the entry to the value type that key
   * carries, so a key with another type throws ClassCastException; unknown keys are skipped, and
   * when a key repeats the later entry wins.
   */
  private void readProperties(SequenceValue paramSequenceValue)
  {
    ResourceEntry[] entries = paramSequenceValue.getElements();
    
    for (ResourceEntry entry : entries)
    {
      String key = entry.getKey().asString();
      
      if (StringUtils2.equalsNullSafe(key, "enab"))
      {
        this.enabled = ((BooleanValue)entry).getValue();
      }
      else if (StringUtils2.equalsNullSafe(key, "lagl"))
      {
        this.angle = ValueConverter.doubleToInt(((RealValue)entry).getFraction());
      }
      else if (StringUtils2.equalsNullSafe(key, "Dstn"))
      {
        this.distance = ValueConverter.doubleToInt(((RealValue)entry).getFraction());
      }
      else if (StringUtils2.equalsNullSafe(key, "Ckmt"))
      {
        this.spread = ValueConverter.doubleToInt(((RealValue)entry).getFraction());
      }
      else if (StringUtils2.equalsNullSafe(key, "blur"))
      {
        this.size = ValueConverter.doubleToInt(((RealValue)entry).getFraction());
      }
      else if (StringUtils2.equalsNullSafe(key, "Nose"))
      {
        this.noise = ValueConverter.doubleToInt(((RealValue)entry).getFraction());
      }
      else if (StringUtils2.equalsNullSafe(key, "Md  "))
      {
        this.blendMode = DescriptorUtils.blendModeKey((EnumeratedValue)entry);
      }
      else if (StringUtils2.equalsNullSafe(key, "Clr "))
      {
        // The parsed color is copied into this effect's existing color object.
        copyColorTo(DescriptorUtils.parseColor((SequenceValue)entry));
      }
      else if (StringUtils2.equalsNullSafe(key, "Opct"))
      {
        // Converts a percent to 0..255 with rounding: 100 gives 255.5 and 50 gives 128.0 before
        // the byte conversion.
        this.opacity = ValueConverter.doubleToSignedByte(((RealValue)entry).getFraction() * 2.55D + 0.5D);
      }
      else if (StringUtils2.equalsNullSafe(key, "AntA"))
      {
        this.antiAlias = ((BooleanValue)entry).getValue();
      }
      else if (StringUtils2.equalsNullSafe(key, "uglg"))
      {
        this.useGlobalLight = ((BooleanValue)entry).getValue();
      }
      else if (StringUtils2.equalsNullSafe(key, "layerConceals"))
      {
        this.layerConceals = ((BooleanValue)entry).getValue();
      }
      else if (StringUtils2.equalsNullSafe(key, "TrnS"))
      {
        // Builds the contour lookup table from the curve points.
        ResourceEntry[] transferEntries = ((SequenceValue)entry).getElements();
        // Parallel per-point arrays, indexed by each point's position in the "Crv " set.
        byte[] horizontals = new byte['Ā'];
        byte[] verticals = new byte['Ā'];
        byte[] continuities = new byte['Ā'];
        int pointCount = 0;
        
        for (int entryIndex = 0; entryIndex < transferEntries.length; entryIndex++)
        {
          String entryKey = transferEntries[entryIndex].getKey().asString();
          
          if (StringUtils2.equalsNullSafe(entryKey, "Crv "))
          {
            ResourceEntry[] points = ((SetValue)transferEntries[entryIndex]).getElements();
            
            for (int pointIndex = 0; pointIndex < points.length; pointIndex++)
            {
              // Each slot is zeroed first, so an entry that is not a "CrPt" sequence leaves zeros
              // in its slot.
              horizontals[pointIndex] = 0;
              verticals[pointIndex] = 0;
              continuities[pointIndex] = 0;
              if (ValueConverter.isInstanceOfType(points[pointIndex], SequenceValue.class))
              {
                SequenceValue point = (SequenceValue)points[pointIndex];
                if (StringUtils2.equalsNullSafe(point.getTypeId().asString(), "CrPt"))
                {
                  // pointCount counts only "CrPt" sequences, while the slots use the raw set
                  // index.
                  pointCount++;
                  for (ResourceEntry field : point.getElements()) {
                    entryKey = field.getKey().asString();
                    if (StringUtils2.equalsNullSafe(entryKey, "Hrzn"))
                    {
                      horizontals[pointIndex] = ValueConverter.doubleToSignedByte(((DoubleValue)field).getValue());
                    }
                    else if (StringUtils2.equalsNullSafe(entryKey, "Vrtc"))
                    {
                      verticals[pointIndex] = ValueConverter.doubleToSignedByte(((DoubleValue)field).getValue());
                    }
                    else if (StringUtils2.equalsNullSafe(entryKey, "Cnty"))
                    {
                      // Stored inverted: a true "Cnty" flag becomes 0 and false becomes 1.
                      continuities[pointIndex] = ((byte)(1 - (((BooleanValue)field).getValue() ? 1 : 0)));
                    }
                  }
                }
              }
            }
            // A single-element holder lets fillLut replace the table, which is read back from slot
            // 0 afterward.
            byte[][] curveHolder = { this.getTransferCurve() };
            
            CurveLut.fillLut(curveHolder, pointCount, horizontals, verticals, continuities);
            this.transferCurve = curveHolder[0];
          }
        }
      }
    }
  }
  
  public final byte[] getTransferCurve()
  {
    return this.transferCurve;
  }
  
  @Override
  public final int getType()
  {
    return 0;
  }
  
  /**
   * Passes this effect's color as the target of the given color's copyTo; the field itself is
   * never reassigned.
   */
  public final void copyColorTo(Color2 paramColor)
  {
    paramColor.copyTo(this.color);
  }
  
  @Override
  public final Pair<int[], IntRect> render(int[] paramArrayOfInt, LayerEffects paramLayerEffects, IntRect paramIntRect, IntPoint paramPoint1, IntPoint paramPoint2, PsdLayer paramPsdLayer)
  {
    // A disabled effect returns the input pixels and rectangle unchanged and touches no
    // LayerEffects slot.
    if (!this.enabled) {
      return new Pair<>(paramArrayOfInt, paramIntRect);
    }
    // Settings come from the effect registered at slot 0, not from this instance, and that object
    // must be a DropShadowEffect or the cast throws.
    EffectRenderer resource = paramLayerEffects.getEffectResource(0);
    if (resource == null) {
      throw new ApplicationException("DropShadow effect resource is not already implemented");
    }
    DropShadowEffect shadow = (DropShadowEffect)resource;
    PixelBuffer layerBuffer = new PixelBuffer();
    PixelBuffer shadowBuffer = new PixelBuffer();
    // With global light the stored angle is ignored and 90 degrees is used.
    int lightAngle = shadow.useGlobalLight ? 90 : shadow.angle;
    double shadowDistance = shadow.distance;
    double radians = lightAngle / 180.0D * 3.141592653589793D;
    // Example: angle 90 and distance 10 give a cosine near 0 and a sine of 1, so offsetX comes
    // from 0.5 and offsetY from 10.5. The 0.5 rounds positive values, and offsetX is negated after
    // rounding.
    int offsetX = -ValueConverter.doubleToInt(shadowDistance * MathOps.cos(radians) + 0.5D);
    int offsetY = ValueConverter.doubleToInt(shadow.distance * MathOps.sin(radians) + 0.5D);
    // The box grows by size on each side: a 100x40 layer with size 5 gives 110x50.
    int width = paramPsdLayer.getWidth() + (shadow.size << 1);
    int height = paramPsdLayer.getHeight() + (shadow.size << 1);
    int[] lefts = paramLayerEffects.getLefts();
    int[] tops = paramLayerEffects.getTops();
    int margin = shadow.size;
    // Slot-0 bounds are relative to the layer origin: the box starts size pixels before the layer
    // and is then shifted by the light offset.
    lefts[0] = -margin + offsetX;
    tops[0] = -margin + offsetY;
    paramLayerEffects.getRights()[0] = lefts[0] + width;
    paramLayerEffects.getBottoms()[0] = tops[0] + height;
    paramLayerEffects.getBlendModes()[0] = shadow.blendMode;
    paramLayerEffects.getOpacities()[0] = shadow.opacity;
    int[] shadowPixels = new int[width * height];
    paramLayerEffects.getWidths()[0] = width;
    paramLayerEffects.getHeights()[0] = height;
    // Every shadow pixel starts as the shadow color's ARGB value before the buffer operations
    // below run.
    Arrays.fill(shadowPixels, shadow.color.getArgbValue());
    layerBuffer.setWidth(paramPsdLayer.getWidth());
    layerBuffer.setHeight(paramPsdLayer.getHeight());
    // Only the part of the layer inside the input rectangle is copied into the layer-sized array.
    IntRect layerArea = IntRect.intersection(new IntRect(paramPsdLayer.getLeft(), paramPsdLayer.getTop(), paramPsdLayer.getWidth(), paramPsdLayer.getHeight()), paramIntRect);
    int[] layerPixels = new int[paramPsdLayer.getWidth() * paramPsdLayer.getHeight()];
    RasterUtils.copyPixels(layerPixels, layerArea, paramArrayOfInt, paramIntRect);
    layerBuffer.setPixels(layerPixels);
    shadowBuffer.setWidth(width);
    shadowBuffer.setHeight(height);
    shadowBuffer.setPixels(shadowPixels);
    int blurRadius = shadow.size;
    PixelBuffer current;
    // Size 0 fills the buffer with the color and masks it by the layer alpha; a nonzero size
    // instead spreads the layer alpha by that radius and then colorizes.
    if (blurRadius == 0) {
      PixelBuffer[] buffers = { shadowBuffer };
      BufferOps.fillWithColor(buffers, shadow.color);
      BufferOps.maskWithAlpha(buffers, layerBuffer);
      current = buffers[0];
    } else {
      PixelBuffer[] buffers = { shadowBuffer };
      BufferOps.spreadAlpha(buffers, layerBuffer, blurRadius, blurRadius);
      BufferOps.colorize(buffers, shadow.color);
      current = buffers[0];
    }
    // The spread percentage of the size is choked, the rest of the size is blurred.
    int spreadPercent = shadow.spread;
    int totalSize = shadow.size;
    // Example: spread 25 and size 10 give chokeSize (250 + 50) / 100 = 3 and softSize 7. Spread
    // 100 gives all 10 to the choke and spread 0 gives all of it to the soft blur; the +50 rounds
    // to nearest.
    int chokeSize = (spreadPercent * totalSize + 50) / 100;
    int softSize = totalSize - chokeSize;
    // The choke pass is a blur followed by hardenEdges, and it runs before the soft pass, which is
    // a blur alone.
    if (chokeSize != 0) {
      PixelBuffer[] buffers = { current };
      BufferOps.blur(buffers, chokeSize);
      BufferOps.hardenEdges(buffers, true);
      current = buffers[0];
    }
    if (softSize != 0) {
      PixelBuffer[] buffers = { current };
      BufferOps.blur(buffers, softSize);
      current = buffers[0];
    }
    PixelBuffer[] buffers = { current };
    // The slot-0 effect's contour table and anti-alias flag are applied after both blur passes.
    BufferOps.applyContour(buffers, shadow.getTransferCurve(), shadow.antiAlias, true);
    PixelBuffer result = buffers[0];
    int noiseAmount = shadow.noise;
    if (noiseAmount > 0) {
      // Noise receives the box position in document coordinates, the slot-0 left plus the layer
      // left and the slot-0 top plus the layer top.
      BufferOps.addNoise(buffers, noiseAmount, paramLayerEffects.getLefts()[0] + paramPsdLayer.getLeft(), paramLayerEffects.getTops()[0] + paramPsdLayer.getTop(), paramLayerEffects);
      result = buffers[0];
    }
    // Records the slot-0 effect pixels here; the returned pair holds ArrayCopy.copyInts of them.
    paramLayerEffects.getEffectPixels()[0] = result.getPixels();
    int[] resultPixels = result.getPixels();
    // The returned rectangle is the slot-0 box moved into document coordinates by the layer's left
    // and top.
    Pair<int[], IntRect> shadowResult = new Pair<>(ArrayCopy.copyInts(resultPixels),
      new IntRect(-shadow.size + offsetX + paramPsdLayer.getLeft(), -shadow.size + offsetY + paramPsdLayer.getTop(), width, height));
    // Only the part of the box inside the input rectangle is cut from the input pixels and
    // composited, using the layer's opacity and fill opacity.
    IntRect visibleArea = IntRect.intersection(new IntRect(-shadow.size + offsetX + paramPsdLayer.getLeft(), -shadow.size + offsetY + paramPsdLayer.getTop(), width, height), paramIntRect);
    int[] visiblePixels = RasterUtils.cutPixels(paramArrayOfInt, paramIntRect, visibleArea);
    RasterUtils.composite((int[]) shadowResult.getFirst(), (IntRect) shadowResult.getSecond(), visiblePixels, visibleArea, paramPsdLayer.getOpacity(), paramPsdLayer.getFillOpacity());
    return new Pair<>(shadowResult.getFirst(), shadowResult.getSecond());
  }
  
  @Override
  public final void apply()
  {
    // Writes each field back into the descriptor entry whose key it came from. Boolean cases pick
    // a target and a value and share the setValue after the switch, while the other cases write
    // directly and continue; keys not in propertyKeys are left as they are.
    for (ResourceEntry entry : this.descriptor.getElements()) {
      BooleanValue flagValue;
      boolean flag;
      
      String key = entry.getKey().asString();
      
      switch (propertyKeys.indexOf(key)) {
      	case 0: 
      		flagValue = (BooleanValue)entry; flag = this.enabled; break;
      	// Angle, distance, spread, size and noise go back as the whole numbers they were read
      	// into.
      	case 1: 
      		((RealValue)entry).setFraction(this.angle); continue;
      	case 2: 
      		((RealValue)entry).setFraction(this.distance); continue;
      	case 3: 
      		((RealValue)entry).setFraction(this.spread); continue;
      	case 4: 
      		((RealValue)entry).setFraction(this.size); continue;
      	case 5: 
      		((RealValue)entry).setFraction(this.noise); continue;
      	case 6: 
      		flagValue = (BooleanValue)entry; flag = this.antiAlias; break;
      	case 7: 
      		flagValue = (BooleanValue)entry; flag = this.useGlobalLight; break;
      	case 8: 
      		flagValue = (BooleanValue)entry; flag = this.layerConceals; break;
      	case 10: 
      		((EnumeratedValue)entry).setEnumName(new ClassIdentifier(DescriptorUtils.blendKeyToName(this.blendMode)));
      		continue;
      	case 11: 
      	{
      		// Takes the color descriptor's first three elements as red, green and blue, masking
      		// each channel to 0..255.
      		SequenceValue colorValue = (SequenceValue)entry;
      		((DoubleValue)colorValue.getElements()[0]).setValue(this.color.getRed() & 0xFF);
      		((DoubleValue)colorValue.getElements()[1]).setValue(this.color.getGreen() & 0xFF);
      		((DoubleValue)colorValue.getElements()[2]).setValue(this.color.getBlue() & 0xFF);
      		continue;
      	}
      	case 12: 
      		((RealValue)entry).setFraction((this.opacity & 0xFF) / 255.0D * 100.0D); continue;
      	default: continue;
      }
      flagValue.setValue(flag);
    }
  }
}
