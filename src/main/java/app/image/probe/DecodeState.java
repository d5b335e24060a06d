/*
 * A mutable holder of decode-time values: image size, an offset, a color model, two scratch
 * buffers, a thumbnail reader, a tile cache, RDF metadata, a label and a byte-keyed cache. Every
 * member is a plain getter or setter with no validation, so keeping the fields consistent is left
 * to the callers that fill and read them. Ints default to 0 and references to null until set.
 */
package app.image.probe;

import app.codec.image.ImageEncoder;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.decode.JfifThumbnail;
import app.document.LinearizedDocument;
import app.veldevan.IntList;
import app.psd.stream.ScratchStreamSource;
import app.rdf.RdfDocument;

public class DecodeState
{
  /**
   * No range check is made: zero or negative widths and heights are stored as given.
   */
  private int width;
  private int height;
  private int offset;
  private ImageEncoder colorModel;
  /**
   * The setters keep the reference passed in, not a copy, so changes made through the caller's
   * object show up here.
   */
  private ScratchStreamSource primaryBuffer;
  private ScratchStreamSource secondaryBuffer;
  private JfifThumbnail reader;
  private LinearizedDocument tileCache;
  private RdfDocument metadata;
  private String label;
  /**
   * Byte keys can take only 256 values; the field stays null until setCache is called.
   */
  private HashDictionary<Byte, IntList> cache;
  
  public int getWidth()
  {
    return this.width;
  }
  
  public void setWidth(int paramInt)
  {
    this.width = paramInt;
  }
  
  public void setColorModel(ImageEncoder paramImageEncoder)
  {
    this.colorModel = paramImageEncoder;
  }
  
  public void setTileCache(LinearizedDocument paramLinearizedDocument)
  {
    this.tileCache = paramLinearizedDocument;
  }
  
  public void setReader(JfifThumbnail paramJfifThumbnail)
  {
    this.reader = paramJfifThumbnail;
  }
  
  public void setPrimaryBuffer(ScratchStreamSource paramScratchStreamSource)
  {
    this.primaryBuffer = paramScratchStreamSource;
  }
  
  public void setCache(HashDictionary<Byte, IntList> paramHashDictionary)
  {
    this.cache = paramHashDictionary;
  }
  
  public void setMetadata(RdfDocument paramRdfDocument)
  {
    this.metadata = paramRdfDocument;
  }
  
  public void setLabel(String paramString)
  {
    this.label = paramString;
  }
  
  public String getLabel()
  {
    return this.label;
  }
  
  public HashDictionary<Byte, IntList> getCache()
  {
    return this.cache;
  }
  
  public int getHeight()
  {
    return this.height;
  }
  
  public void setHeight(int paramInt)
  {
    this.height = paramInt;
  }
  
  public void setSecondaryBuffer(ScratchStreamSource paramScratchStreamSource)
  {
    this.secondaryBuffer = paramScratchStreamSource;
  }
  
  public int getOffset()
  {
    return this.offset;
  }
  
  public void setOffset(int paramInt)
  {
    this.offset = paramInt;
  }
  
  public ImageEncoder getColorModel()
  {
    return this.colorModel;
  }
  
  public ScratchStreamSource getPrimaryBuffer()
  {
    return this.primaryBuffer;
  }
  
  public ScratchStreamSource getSecondaryBuffer()
  {
    return this.secondaryBuffer;
  }
  
  public JfifThumbnail getReader()
  {
    return this.reader;
  }
  
  public LinearizedDocument getTileCache()
  {
    return this.tileCache;
  }
  
  public RdfDocument getMetadata()
  {
    return this.metadata;
  }
}
