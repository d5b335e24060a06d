/*
 * Holds the parsed tables of one font, one field per table, plus a tags list recording what was
 * stored. Each setter assigns its field and appends that table's tag, so tags follows the order in
 * which the setters ran and repeats a tag when a setter runs twice; setGlyphTable records nothing.
 * Instances come either from create followed by setters, or from copy, which gives glyf and loca
 * new wrapper objects and shares every other table. The alias getters at the end return the same
 * fields as the plain getters.
 */
package font.table;

import app.collections4.ObjectList;

public class FontTables
{

  private HeadSource head;
  private HeadTable hhea;
  private IndexedBlock hmtx;
  private PostScriptOffsetTable loca;
  private NameTable name;
  private HintingParameters maxp;
  private GlyphTable glyf;
  private GlyphTable2 cmap;
  private PostTable post;
  private HintingTable os2;

  private OS2Table cff; //compact font format
  private FlateFontStream fpgm; //font program
  private RawDataTable prep;
  private GlyphDataBlock cvt; //control value table
  private KernTable kern;

  private SupplementalTable supplemental;
  private IndexedEntryBlock gsub; //glyph substitution
  private GlyphIndexTable gpos; //glyph positioning
  private FeatureTableReader gdef; //glyph definition

  /**
   * After copy, the copy and its source hold this same list, so a setter called on either one
   * appends to both.
   */
  private ObjectList<String> tags = new ObjectList<String>();

  /**
   * Constructs an empty font-table holder; population is performed later via setters.
   */
  private FontTables()
  {
  }

  /**
   * Returns a newly allocated empty {@code FontTables} instance.
   *
   * @return a fresh {@code FontTables}
   */
  static FontTables create()
  {
    return new FontTables();
  }

  /**
   * Produces a copy of the supplied font tables, wrapping glyf and loca in new tables and sharing all other table references.
   *
   * @param source the source font tables
   * @return a new copy
   */
  static FontTables copy( FontTables source )
  {
    // create gives ft its own empty tags list. setGlyf and setLoca below append "glyf" and "loca"
    // to it, but the later assignment of tags replaces that list with the source's, which drops
    // those two entries.
    FontTables ft = FontTables.create();
    ft.head = source.head;
    ft.name = source.name;
    ft.maxp = source.maxp;
    // glyf and loca are the only fields given new objects, built around the source's tables; every
    // other field refers to the same object as in the source.
    ft.setGlyf( new GlyphWriter( source.getGlyf() ) );
    ft.setLoca( new LocaTable( source.getLoca() ) );
    ft.cmap = source.cmap;
    ft.hhea = source.hhea;
    ft.hmtx = source.hmtx;
    ft.post = source.post;
    ft.kern = source.kern;
    ft.cff = source.cff;
    ft.cvt = source.cvt;
    ft.fpgm = source.fpgm;
    ft.prep = source.prep;
    ft.os2 = source.os2;
    ft.gdef = source.gdef;
    ft.gsub = source.gsub;
    ft.gpos = source.gpos;
    ft.supplemental = source.supplemental;
    // From this point on, tags added through the copy also appear in the source's list.
    ft.tags = source.tags;

    return ft;
  }

  /**
   * Assigns the parsed 'head' table and records its tag.
   *
   * @param head the 'head' table
   */
  final void setHead( HeadSource head )
  {
    this.head = head;
    tags.add( "head" );
  }

  /**
   * Assigns the parsed 'hhea' table and records its tag.
   *
   * @param hhea the 'hhea' table
   */
  final void setHhea( HeadTable hhea )
  {
    this.hhea = hhea;
    tags.add( "hhea" );
  }

  /**
   * Assigns the parsed 'hmtx' table and records its tag.
   *
   * @param hmtx the 'hmtx' table
   */
  final void setHmtx( IndexedBlock hmtx )
  {
    this.hmtx = hmtx;
    tags.add( "hmtx" );
  }

  /**
   * Assigns the parsed 'kern' table and records its tag.
   *
   * @param kern the 'kern' table
   */
  final void setKern( KernTable kern )
  {
    this.kern = kern;
    tags.add( "kern" );
  }

  /**
   * Assigns the parsed 'loca' table and records its tag.
   *
   * @param loca the 'loca' table
   */
  final void setLoca( PostScriptOffsetTable loca )
  {
    this.loca = loca;
    tags.add( "loca" );
  }

  /**
   * Assigns the parsed 'maxp' table and records its tag.
   *
   * @param maxp the 'maxp' table
   */
  final void setMaxp( HintingParameters maxp )
  {
    this.maxp = maxp;
    tags.add( "maxp" );
  }

  /**
   * Assigns the supplemental table; no tag is recorded here.
   *
   * @param supplemental the supplemental table
   */
  final void setGlyphTable( SupplementalTable supplemental )
  {
    this.supplemental = supplemental;
  }

  /**
   * Assigns the parsed 'prep' table and records its tag.
   *
   * @param prep the 'prep' table
   */
  final void setPrep( RawDataTable prep )
  {
    this.prep = prep;
    tags.add( "prep" );
  }

  /**
   * Returns the supplemental table, or null if not present.
   *
   * @return the supplemental table, or null
   */
  final SupplementalTable getGlyphTable()
  {
    return supplemental;
  }

  /**
   * Public, unlike most setters, so cmap, name, OS/2 and post can be set from outside the package;
   * each one still records its tag.
   */
  public void setCmap( GlyphTable2 cmap )
  {
    this.cmap = cmap;
    tags.add( "cmap" );
  }

  public void setName( NameTable name )
  {
    this.name = name;
    tags.add( "name" );
  }

  public void setOs2( HintingTable os2 )
  {
    this.os2 = os2;
    // The tag keeps the slash and capitals as "OS/2", and GDEF, GPOS and GSUB are upper case, so
    // code that matches on tags must use these exact spellings.
    tags.add( "OS/2" );
  }

  public void setPost( PostTable post )
  {
    this.post = post;
    tags.add( "post" );
  }

  public OS2Table getCff()
  {
    return cff;
  }

  public GlyphTable2 getCmap()
  {
    return cmap;
  }

  public GlyphDataBlock getCvt()
  {
    return cvt;
  }

  public FlateFontStream getFpgm()
  {
    return fpgm;
  }

  public FeatureTableReader getGdef()
  {
    return gdef;
  }

  public GlyphIndexTable getGpos()
  {
    return gpos;
  }

  public IndexedEntryBlock getGsub()
  {
    return gsub;
  }

  public GlyphTable getGlyf()
  {
    return glyf;
  }

  public HeadSource getHead()
  {
    return head;
  }

  public HeadTable getHhea()
  {
    return hhea;
  }

  public IndexedBlock getHmtx()
  {
    return hmtx;
  }

  public KernTable getKern()
  {
    return kern;
  }

  public PostScriptOffsetTable getLoca()
  {
    return loca;
  }

  public HintingParameters getMaxp()
  {
    return maxp;
  }

  public NameTable getName()
  {
    return name;
  }

  public HintingTable getOs2()
  {
    return os2;
  }

  public PostTable getPost()
  {
    return post;
  }

  public RawDataTable getPrep()
  {
    return prep;
  }

  final void setCff( OS2Table cff )
  {
    this.cff = cff;
    tags.add( "cff" );
  }

  final void setCvt( GlyphDataBlock cvt )
  {
    this.cvt = cvt;
    tags.add( "cvt" );
  }

  final void setFpgm( FlateFontStream fpgm )
  {
    this.fpgm = fpgm;
    tags.add( "fpgm" );
  }

  final void setGdef( FeatureTableReader gdef )
  {
    this.gdef = gdef;
    tags.add( "GDEF" );
  }

  final void setGpos( GlyphIndexTable gpos )
  {
    this.gpos = gpos;
    tags.add( "GPOS" );
  }

  final void setGsub( IndexedEntryBlock gsub )
  {
    this.gsub = gsub;
    tags.add( "GSUB" );
  }

  final void setGlyf( GlyphTable glyf )
  {
    this.glyf = glyf;
    // copy also calls this setter, on a list that it discards afterwards.
    tags.add( "glyf" );
  }

  public HeadSource getHeadTable()
  {
    return getHead();
  }

  public HeadTable getHheaTable()
  {
    return getHhea();
  }

  public PostTable getPostTable()
  {
    return getPost();
  }

  public GlyphTable2 getCmapTable()
  {
    return getCmap();
  }

  /** The 'head' table under the names its readers use. */
  public HeadSource getHeader()
  {
    return getHead();
  }

  /**
   * Another alias of getHead, returning the same object as getHeadTable and getHeader.
   */
  public HeadSource getTables()
  {
    return getHead();
  }

  /** The 'hhea' table under the names its readers use. */
  public HeadTable getHorizontalMetrics()
  {
    return getHhea();
  }

  /**
   * Returns hhea, the same object as getHhea and getHorizontalMetrics.
   */
  public HeadTable getHorizontalHeader()
  {
    return getHhea();
  }

  /** The glyph-name table ('post'). */
  public PostTable getNameTable()
  {
    return getPost();
  }
}
