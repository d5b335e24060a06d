/*
 * Holds the enabled, present, dialog-visibility, blend mode and opacity settings of an effect
 * whose render returns null, plus a Composite2 read from the same descriptor. loadProperties fills
 * the fields and then the composite. apply writes the fields back and then updates the descriptor
 * from the composite. The composite gets a LayerChangeListener bound to this effect, and
 * onSettingsChanged reruns apply.
 */
package a.a.a.x5.b.a.effects;

import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.scene.node.Composite2;
import app.format.blocks.PsdLayer;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.LayerEffects;
import app.psd.resource.ResourceEntry;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.image.psd.DescriptorUtils;
import app.image.raster.Pair;
import a.a.a.x5.b.a.array.DefaultHolder;
import a.a.a.x5.values.BooleanValue;
import a.a.a.x5.values.EnumeratedValue;
import a.a.a.x5.values.RealValue;
import a.a.a.x5.values.SequenceValue;

public class SimpleEffect
  implements EffectRenderer
{
  private long blendMode;
  private byte opacity;
  public static final StringIndexMap propertyKeys = new StringIndexMap(new String[] {
    "enab", "present", "showInDialog", "Md  ", "Opct"
  });
  private boolean enabled = true, present, showInDialog;
  private SequenceValue root;
  private Composite2 composite = new Composite2();
  
  public SimpleEffect(ResourceEntry paramResourceEntry) {
    this.root = ((SequenceValue)paramResourceEntry);
    // The listener is attached before loadProperties, so it is in place when readEffects fills the
    // composite.
    this.composite.listeners.append(new LayerChangeListener(this));
    loadProperties(paramResourceEntry);
  }
  
  // Reapplies the properties when the composite settings change.
  static void onSettingsChanged(SimpleEffect paramSimpleEffect, Object paramObject, DefaultHolder paramDefaultHolder)
  {
    paramSimpleEffect.apply();
  }
  
  /**
   * Also replaces root, so later apply calls write into this descriptor; unknown keys are skipped,
   * and the composite is read after the fields.
   */
  public final void loadProperties(ResourceEntry paramResourceEntry)
  {
    this.root = ((SequenceValue)paramResourceEntry);
    
    for (ResourceEntry value : this.root.getElements())
    {
      String key = value.getKey().asString();
      int propIndex = propertyKeys.indexOf(key);
      switch (propIndex) {
        case 0: 
          this.enabled = ((BooleanValue)value).getValue();
          break;
        case 1: 
          this.present = ((BooleanValue)value).getValue();
          break;
        case 2: 
          this.showInDialog = ((BooleanValue)value).getValue();
          break;
        case 3: 
          this.blendMode = DescriptorUtils.blendModeKey((EnumeratedValue)value);
          break;
        case 4: 
          // Converts a percent to 0..255 with rounding: 100 gives 255.5 before the byte
          // conversion.
          this.opacity = ValueConverter.doubleToSignedByte(((RealValue)value).getFraction() * 2.55D + 0.5D);
      }
    }
    DescriptorUtils.readEffects(this.composite, paramResourceEntry);
  }
  
  @Override
  public final void apply()
  {
  	// Boolean cases select an entry and a value and share one setValue after the switch, while
  	// blend mode and opacity write directly.
  	for (ResourceEntry entry : this.root.getElements())
  	  {
  		String key = entry.getKey().asString();
  	    
  	    int propIndex = propertyKeys.indexOf(key);
  	    BooleanValue flagValue;
  	    boolean flag;
  	    switch (propIndex) {
  	    case 0: 
  	      flagValue = (BooleanValue)entry; flag = this.enabled; break;
  	    case 1: 
  	      flagValue = (BooleanValue)entry; flag = this.present; break;
  	    case 2: 
  	      flagValue = (BooleanValue)entry; flag = this.showInDialog; break;
  	    case 3: 
  	      ((EnumeratedValue)entry).setEnumName(new ClassIdentifier(DescriptorUtils.blendKeyToName(this.blendMode)));
  	      continue;
  	    case 4: 
  	      // Inverse of the read: a stored 255 becomes 100.
  	      double percent = (this.opacity & 0xFF) / 255.0D * 100.0D;
  	      ((RealValue)entry).setFraction(percent);
  	      continue;
  	    default:
  	      continue;
  	    }
  	    flagValue.setValue(flag);
  	  }
  	  // Runs after the field loop, so the composite's values are written last.
  	  DescriptorUtils.updateEffects(this.composite, this.root);
  }
  
  @Override
  public final Pair<int[],IntRect> render(int[] paramArrayOfInt, LayerEffects paramLayerEffects, IntRect paramIntRect, IntPoint paramPoint1, IntPoint paramPoint2, PsdLayer paramPsdLayer)
  {
    return null;
  }
  
  @Override
  public final int getType()
  {
    return 6;
  }
}
