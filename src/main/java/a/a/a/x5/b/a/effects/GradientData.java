/*
 * Holds one gradient's name, type key, "Intr" value and lists of color and transparency stops, and
 * converts between these fields and a "Grad" descriptor. fromDescriptor fills the fields from an
 * existing descriptor and keeps that descriptor. writeTo and toDescriptor rebuild five entries
 * from the fields in a fixed order: name, type, Intr, colors, transparency. Stops can be set
 * directly as lists or built from Anchored and Placeable arrays, and both lists must be non-null
 * before writing, since the builders call toArray on them.
 */
package a.a.a.x5.b.a.effects;

import a.a.a.x5.collections.GrowableList;
import app.scene.node.Anchored;
import app.scene.node.Placeable;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.ResourceEntry;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.values.DoubleValue;
import a.a.a.x5.values.EnumeratedValue;
import a.a.a.x5.values.SequenceValue;
import a.a.a.x5.values.SetValue;
import a.a.a.x5.values.Utf8StringValue;

public class GradientData
{
  private String name;
  private GrowableList<EffectSettings> transparencyStops;
  private SequenceValue descriptor;
  /**
   * Defaults to "CstS"; fromDescriptor replaces it only when a "GrdF" entry exists.
   */
  private String gradientType = "CstS";
  private GrowableList<LayerColorSettings> colorStops;
  /**
   * Key order sets the switch indices in fromDescriptor, from "Nm  " at 0 to "Trns" at 4.
   */
  public static final StringIndexMap propertyKeys = new StringIndexMap(new String[] {
    "Nm  ", "GrdF", "Intr", "Clrs", "Trns"
  });
  /**
   * Read from and written as the "Intr" entry; it stays 0 after the no-arg constructor even though
   * that constructor's descriptor holds 4096.
   */
  private double scale;
  
  public GradientData() {
    // The placeholder descriptor is built with empty stop sets, but the colorStops and
    // transparencyStops fields stay null.
    this.descriptor = (SequenceValue)createDescriptor("Empty\0", this.gradientType, 4096.0D, new Anchored[0], new Placeable[0]);
  }
  
  /**
   * Missing keys leave the defaults: name null, type "CstS", scale 0, stop lists null. A stop list
   * is rebuilt from scratch each time its key appears, so a repeated key keeps only the last set,
   * and a stop entry that is not a SequenceValue throws on the cast.
   */
  public static GradientData fromDescriptor(SequenceValue paramSequenceValue)
  {
    GradientData gradient = new GradientData();
    ResourceEntry[] entries = paramSequenceValue.getElements();
    
    for (ResourceEntry entry : entries)
    {
      String key = entry.getKey().asString();
      
      int index = propertyKeys.indexOf(key);
      switch (index) {
      	case 0: 
      		gradient.name = ((Utf8StringValue)entry).getValue(); break;
      	case 1: 
      		gradient.gradientType = ((EnumeratedValue)entry).getEnumName().asString(); break;
      	case 2: 
      		gradient.scale = ((DoubleValue)entry).getValue(); break;
      	case 3: 
      		SetValue colorSet = (SetValue)entry;
      		gradient.colorStops = new GrowableList<>();
      		for (ResourceEntry colorEntry : colorSet.getElements()) {
      			gradient.colorStops.addItem(LayerColorSettings.parse((SequenceValue)colorEntry));
      		}
      		break;
      	default: 
      		// Only index 4 is handled here; every other index falls through and its entry is
      		// ignored.
      		if (index == 4) {
      			SetValue transparencySet = (SetValue)entry;
      			gradient.transparencyStops = new GrowableList<>();
      			for (ResourceEntry transparencyEntry : transparencySet.getElements()) {
      				gradient.transparencyStops.addItem(EffectSettings.fromDescriptor((SequenceValue)transparencyEntry));
      			}
      		}
      		break;
      	}
    }
    // The parsed descriptor replaces the placeholder made by the constructor.
    gradient.descriptor = paramSequenceValue;
    
    return gradient;
  }
  
  /**
   * Builds a fresh descriptor from raw values without an instance; the stops come from the two
   * arrays, which may be empty but not null.
   */
  public static ResourceEntry createDescriptor(String paramString1, String paramString2, double paramDouble, Anchored[] paramArrayOfAnchored, Placeable[] paramArrayOfPlaceable)
  {
    return new SequenceValue(
    new ClassIdentifier("Grad"), new ClassIdentifier("Grdn"), 
      "Gradient\000", new ResourceEntry[] {
      Utf8StringValue.create(new ClassIdentifier("Nm  "), paramString1), new EnumeratedValue(new ClassIdentifier("GrdF"), new ClassIdentifier("GrdF"),
      new ClassIdentifier(paramString2)), 
      DoubleValue.create(new ClassIdentifier("Intr"), paramDouble), 
      buildColors(paramArrayOfAnchored, null), buildTransparency(paramArrayOfPlaceable, null) });
  }
  
  private SetValue buildTransparencyTree(SetValue paramSetValue)
  {
    return buildTransparency(this.transparencyStops.toArray(new EffectSettings[0]), paramSetValue);
  }
  
  /**
   * Creates a "Trns" set when none is passed and otherwise reuses the given one; either way its
   * elements are replaced, so an empty array leaves it with no entries.
   */
  private static SetValue buildTransparency(Placeable[] paramArrayOfPlaceable, SetValue paramSetValue)
  {
    if (paramSetValue == null) {
      paramSetValue = new SetValue(new ClassIdentifier("Trns"));
    }
    GrowableList entries = new GrowableList<>();
    
    for (Placeable placeable : paramArrayOfPlaceable) {
      // Each stop passes scale, location and kind to EffectSettings.createDescriptor in that
      // order.
      entries.addItem(EffectSettings.createDescriptor(placeable.getScale(), placeable.getLocation(), placeable.getKind()));
    }
    paramSetValue.setElements((ResourceEntry[])entries.toArray(new ResourceEntry[0]));
    return paramSetValue;
  }
  
  private static SetValue buildColors(Anchored[] paramArrayOfAnchored, SetValue paramSetValue)
  {
    if (paramSetValue == null) {
      paramSetValue = new SetValue(new ClassIdentifier("Clrs"));
    }
    GrowableList entries = new GrowableList<>();
    
    for (Anchored anchored : paramArrayOfAnchored) {
      // Each stop passes transform, location and kind to LayerColorSettings.create in that order.
      entries.addItem(LayerColorSettings.create(anchored.getTransform(), anchored.getLocation(), anchored.getKind()));
    }
    paramSetValue.setElements((ResourceEntry[])entries.toArray(new ResourceEntry[0]));
    return paramSetValue;
  }
  
  private SetValue buildColorTree(SetValue paramSetValue) {
    return buildColors(this.colorStops.toArray(new LayerColorSettings[0]), paramSetValue);
  }
  
  public final void setScale(double paramDouble) {
    this.scale = paramDouble;
  }
  
  public final void setColorStops(GrowableList<LayerColorSettings> paramGrowableList) {
    this.colorStops = paramGrowableList;
  }
  
  public final void setName(String paramString) {
    this.name = paramString;
  }
  
  public final GrowableList<LayerColorSettings> getColorStops() {
    return this.colorStops;
  }
  
  public final void writeTo(SequenceValue paramSequenceValue)
  {
    // Replaces every element of the given sequence instead of updating entries in place, so any
    // other keys it held are dropped.
    paramSequenceValue.setElements(new ResourceEntry[] {
      Utf8StringValue.create(new ClassIdentifier("Nm  "), this.name), new EnumeratedValue(new ClassIdentifier("GrdF"), 
      new ClassIdentifier("GrdF"), 
      new ClassIdentifier(this.gradientType)), 
      DoubleValue.create(new ClassIdentifier("Intr"), this.scale), 
      buildColorTree(null), buildTransparencyTree(null) });
  }
  
  public final void setTransparencyStops(GrowableList<EffectSettings> paramGrowableList) {
    this.transparencyStops = paramGrowableList;
  }
  
  public final void setGradientType(String paramString) {
    this.gradientType = paramString;
  }
  
  public final void setTransparency(Placeable[] paramArrayOfPlaceable)
  {
    GrowableList<EffectSettings> stops = new GrowableList<>(paramArrayOfPlaceable.length);
    for (Placeable placeable : paramArrayOfPlaceable)
    {
      EffectSettings stop = new EffectSettings();
      // Scale becomes the stop's distance and kind its blend mode; the previous list is replaced,
      // not merged.
      stop.setDistance(placeable.getScale());
      stop.setLocation(placeable.getLocation());
      stop.setBlendMode(placeable.getKind());
      stops.addItem(stop);
    }
    this.transparencyStops = stops;
  }
  
  public final GrowableList<EffectSettings> getTransparencyStops() {
    return this.transparencyStops;
  }
  
  public final String getName() {
    return this.name;
  }
  
  public final double getScale() {
    return this.scale;
  }
  
  public final ResourceEntry toDescriptor()
  {
    // Same five entries as writeTo, but in a new "Grad" sequence, so the stored descriptor is left
    // unchanged.
    return new SequenceValue(
    new ClassIdentifier("Grad"), new ClassIdentifier("Grdn"), 
      "Gradient\000", new ResourceEntry[] {
      Utf8StringValue.create(new ClassIdentifier("Nm  "), this.name), new EnumeratedValue(new ClassIdentifier("GrdF"), new ClassIdentifier("GrdF"),
      new ClassIdentifier(this.gradientType)), 
      DoubleValue.create(new ClassIdentifier("Intr"), this.scale), 
      buildColorTree(null), buildTransparencyTree(null) });
  }
  
  public final void setColors(Anchored[] paramArrayOfAnchored)
  {
    GrowableList<LayerColorSettings> stops = new GrowableList<>(paramArrayOfAnchored.length);
    for (Anchored anchored : paramArrayOfAnchored)
    {
      LayerColorSettings stop = new LayerColorSettings();
      stop.setBounds(anchored.getTransform());
      stop.setLocation(anchored.getLocation());
      // Every stop built here gets color mode 2 and takes its opacity from the anchor's kind.
      stop.setColorMode(2);
      stop.setOpacity(anchored.getKind());
      stops.addItem(stop);
    }
    this.colorStops = stops;
  }
}
