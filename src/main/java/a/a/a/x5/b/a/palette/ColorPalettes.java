/*
 * Holds palette tables as byte arrays, each loaded by ResourceLoader.loadBytes from a resource
 * named "CdrColorPalettes." plus a file name. All fields are static finals set during class
 * initialization, so each resource is read once and shared by every user.
 */
package a.a.a.x5.b.a.palette;

import doc.render.convert.ResourceLoader;

/**
 * The initializers are not constant expressions, so the first access to any field runs all of them
 * in declaration order and loads every resource; if one initializer throws, the class fails to
 * initialize and no field can be read.
 */
public final class ColorPalettes {
  /**
   * final fixes only the array reference; a write into the elements changes that palette for every
   * reader.
   */
  public static final byte[] palette1903C = ResourceLoader.loadBytes("CdrColorPalettes.Palette1903C.dat");

  /**
   * Each field up to palette1925Y, and each waldoColorType field, is named as its resource file
   * with a lower-case first letter and no .dat extension.
   */
  public static final byte[] palette1903K = ResourceLoader.loadBytes("CdrColorPalettes.Palette1903K.dat");

  public static final byte[] palette1903M = ResourceLoader.loadBytes("CdrColorPalettes.Palette1903M.dat");

  public static final byte[] palette1903Y = ResourceLoader.loadBytes("CdrColorPalettes.Palette1903Y.dat");

  public static final byte[] palette1908C = ResourceLoader.loadBytes("CdrColorPalettes.Palette1908C.dat");

  public static final byte[] palette1908K = ResourceLoader.loadBytes("CdrColorPalettes.Palette1908K.dat");

  public static final byte[] palette1908M = ResourceLoader.loadBytes("CdrColorPalettes.Palette1908M.dat");

  public static final byte[] palette1908Y = ResourceLoader.loadBytes("CdrColorPalettes.Palette1908Y.dat");

  public static final byte[] palette1909A = ResourceLoader.loadBytes("CdrColorPalettes.Palette1909A.dat");

  public static final byte[] palette1909B = ResourceLoader.loadBytes("CdrColorPalettes.Palette1909B.dat");

  public static final byte[] palette1909L = ResourceLoader.loadBytes("CdrColorPalettes.Palette1909L.dat");

  public static final byte[] palette190AC = ResourceLoader.loadBytes("CdrColorPalettes.Palette190AC.dat");

  public static final byte[] palette190AK = ResourceLoader.loadBytes("CdrColorPalettes.Palette190AK.dat");

  public static final byte[] palette190AM = ResourceLoader.loadBytes("CdrColorPalettes.Palette190AM.dat");

  public static final byte[] palette190AY = ResourceLoader.loadBytes("CdrColorPalettes.Palette190AY.dat");

  public static final byte[] palette190BC = ResourceLoader.loadBytes("CdrColorPalettes.Palette190BC.dat");

  public static final byte[] palette190BK = ResourceLoader.loadBytes("CdrColorPalettes.Palette190BK.dat");

  public static final byte[] palette190BM = ResourceLoader.loadBytes("CdrColorPalettes.Palette190BM.dat");

  public static final byte[] palette190BY = ResourceLoader.loadBytes("CdrColorPalettes.Palette190BY.dat");

  public static final byte[] palette1911C = ResourceLoader.loadBytes("CdrColorPalettes.Palette1911C.dat");

  public static final byte[] palette1911K = ResourceLoader.loadBytes("CdrColorPalettes.Palette1911K.dat");

  public static final byte[] palette1911M = ResourceLoader.loadBytes("CdrColorPalettes.Palette1911M.dat");

  public static final byte[] palette1911Y = ResourceLoader.loadBytes("CdrColorPalettes.Palette1911Y.dat");

  public static final byte[] palette1912C = ResourceLoader.loadBytes("CdrColorPalettes.Palette1912C.dat");

  public static final byte[] palette1912K = ResourceLoader.loadBytes("CdrColorPalettes.Palette1912K.dat");

  public static final byte[] palette1912M = ResourceLoader.loadBytes("CdrColorPalettes.Palette1912M.dat");

  public static final byte[] palette1912Y = ResourceLoader.loadBytes("CdrColorPalettes.Palette1912Y.dat");

  public static final byte[] palette1914C = ResourceLoader.loadBytes("CdrColorPalettes.Palette1914C.dat");

  public static final byte[] palette1914K = ResourceLoader.loadBytes("CdrColorPalettes.Palette1914K.dat");

  public static final byte[] palette1914M = ResourceLoader.loadBytes("CdrColorPalettes.Palette1914M.dat");

  public static final byte[] palette1914Y = ResourceLoader.loadBytes("CdrColorPalettes.Palette1914Y.dat");

  public static final byte[] palette1915C = ResourceLoader.loadBytes("CdrColorPalettes.Palette1915C.dat");

  public static final byte[] palette1915K = ResourceLoader.loadBytes("CdrColorPalettes.Palette1915K.dat");

  public static final byte[] palette1915M = ResourceLoader.loadBytes("CdrColorPalettes.Palette1915M.dat");

  public static final byte[] palette1915Y = ResourceLoader.loadBytes("CdrColorPalettes.Palette1915Y.dat");

  public static final byte[] palette1916C = ResourceLoader.loadBytes("CdrColorPalettes.Palette1916C.dat");

  public static final byte[] palette1916K = ResourceLoader.loadBytes("CdrColorPalettes.Palette1916K.dat");

  public static final byte[] palette1916M = ResourceLoader.loadBytes("CdrColorPalettes.Palette1916M.dat");

  public static final byte[] palette1916Y = ResourceLoader.loadBytes("CdrColorPalettes.Palette1916Y.dat");

  public static final byte[] palette1917C = ResourceLoader.loadBytes("CdrColorPalettes.Palette1917C.dat");

  public static final byte[] palette1917K = ResourceLoader.loadBytes("CdrColorPalettes.Palette1917K.dat");

  public static final byte[] palette1917M = ResourceLoader.loadBytes("CdrColorPalettes.Palette1917M.dat");

  public static final byte[] palette1917Y = ResourceLoader.loadBytes("CdrColorPalettes.Palette1917Y.dat");

  public static final byte[] palette191AC = ResourceLoader.loadBytes("CdrColorPalettes.Palette191AC.dat");

  public static final byte[] palette191AK = ResourceLoader.loadBytes("CdrColorPalettes.Palette191AK.dat");

  public static final byte[] palette191AM = ResourceLoader.loadBytes("CdrColorPalettes.Palette191AM.dat");

  public static final byte[] palette191AY = ResourceLoader.loadBytes("CdrColorPalettes.Palette191AY.dat");

  public static final byte[] palette191BC = ResourceLoader.loadBytes("CdrColorPalettes.Palette191BC.dat");

  public static final byte[] palette191BK = ResourceLoader.loadBytes("CdrColorPalettes.Palette191BK.dat");

  public static final byte[] palette191BM = ResourceLoader.loadBytes("CdrColorPalettes.Palette191BM.dat");

  public static final byte[] palette191BY = ResourceLoader.loadBytes("CdrColorPalettes.Palette191BY.dat");

  public static final byte[] palette191CC = ResourceLoader.loadBytes("CdrColorPalettes.Palette191CC.dat");

  public static final byte[] palette191CK = ResourceLoader.loadBytes("CdrColorPalettes.Palette191CK.dat");

  public static final byte[] palette191CM = ResourceLoader.loadBytes("CdrColorPalettes.Palette191CM.dat");

  public static final byte[] palette191CY = ResourceLoader.loadBytes("CdrColorPalettes.Palette191CY.dat");

  public static final byte[] palette191DC = ResourceLoader.loadBytes("CdrColorPalettes.Palette191DC.dat");

  public static final byte[] palette191DK = ResourceLoader.loadBytes("CdrColorPalettes.Palette191DK.dat");

  public static final byte[] palette191DM = ResourceLoader.loadBytes("CdrColorPalettes.Palette191DM.dat");

  public static final byte[] palette191DY = ResourceLoader.loadBytes("CdrColorPalettes.Palette191DY.dat");

  public static final byte[] palette191EB = ResourceLoader.loadBytes("CdrColorPalettes.Palette191EB.dat");

  public static final byte[] palette191EG = ResourceLoader.loadBytes("CdrColorPalettes.Palette191EG.dat");

  public static final byte[] palette191ER = ResourceLoader.loadBytes("CdrColorPalettes.Palette191ER.dat");

  public static final byte[] palette191FB = ResourceLoader.loadBytes("CdrColorPalettes.Palette191FB.dat");

  public static final byte[] palette191FG = ResourceLoader.loadBytes("CdrColorPalettes.Palette191FG.dat");

  public static final byte[] palette191FR = ResourceLoader.loadBytes("CdrColorPalettes.Palette191FR.dat");

  public static final byte[] palette1920B = ResourceLoader.loadBytes("CdrColorPalettes.Palette1920B.dat");

  public static final byte[] palette1920G = ResourceLoader.loadBytes("CdrColorPalettes.Palette1920G.dat");

  public static final byte[] palette1920R = ResourceLoader.loadBytes("CdrColorPalettes.Palette1920R.dat");

  public static final byte[] palette1923C = ResourceLoader.loadBytes("CdrColorPalettes.Palette1923C.dat");

  public static final byte[] palette1923K = ResourceLoader.loadBytes("CdrColorPalettes.Palette1923K.dat");

  public static final byte[] palette1923M = ResourceLoader.loadBytes("CdrColorPalettes.Palette1923M.dat");

  public static final byte[] palette1923Y = ResourceLoader.loadBytes("CdrColorPalettes.Palette1923Y.dat");

  public static final byte[] palette1924C = ResourceLoader.loadBytes("CdrColorPalettes.Palette1924C.dat");

  public static final byte[] palette1924K = ResourceLoader.loadBytes("CdrColorPalettes.Palette1924K.dat");

  public static final byte[] palette1924M = ResourceLoader.loadBytes("CdrColorPalettes.Palette1924M.dat");

  public static final byte[] palette1924Y = ResourceLoader.loadBytes("CdrColorPalettes.Palette1924Y.dat");

  public static final byte[] palette1925C = ResourceLoader.loadBytes("CdrColorPalettes.Palette1925C.dat");

  public static final byte[] palette1925K = ResourceLoader.loadBytes("CdrColorPalettes.Palette1925K.dat");

  public static final byte[] palette1925M = ResourceLoader.loadBytes("CdrColorPalettes.Palette1925M.dat");

  public static final byte[] palette1925Y = ResourceLoader.loadBytes("CdrColorPalettes.Palette1925Y.dat");

  /**
   * Field names here drop the leading 0 of the resource name: paletteE0CA reads Palette0E0CA.dat.
   */
  public static final byte[] paletteE0CA = ResourceLoader.loadBytes("CdrColorPalettes.Palette0E0CA.dat");

  public static final byte[] paletteE0CB = ResourceLoader.loadBytes("CdrColorPalettes.Palette0E0CB.dat");

  public static final byte[] paletteE0CL = ResourceLoader.loadBytes("CdrColorPalettes.Palette0E0CL.dat");

  public static final byte[] paletteE18A = ResourceLoader.loadBytes("CdrColorPalettes.Palette0E18A.dat");

  public static final byte[] paletteE18B = ResourceLoader.loadBytes("CdrColorPalettes.Palette0E18B.dat");

  public static final byte[] paletteE18L = ResourceLoader.loadBytes("CdrColorPalettes.Palette0E18L.dat");

  public static final byte[] paletteE21A = ResourceLoader.loadBytes("CdrColorPalettes.Palette0E21A.dat");

  public static final byte[] paletteE21B = ResourceLoader.loadBytes("CdrColorPalettes.Palette0E21B.dat");

  public static final byte[] paletteE21L = ResourceLoader.loadBytes("CdrColorPalettes.Palette0E21L.dat");

  public static final byte[] paletteE22A = ResourceLoader.loadBytes("CdrColorPalettes.Palette0E22A.dat");

  public static final byte[] paletteE22B = ResourceLoader.loadBytes("CdrColorPalettes.Palette0E22B.dat");

  public static final byte[] paletteE22L = ResourceLoader.loadBytes("CdrColorPalettes.Palette0E22L.dat");

  public static final byte[] waldoColorType0B = ResourceLoader.loadBytes("CdrColorPalettes.WaldoColorType0B.dat");

  public static final byte[] waldoColorType0G = ResourceLoader.loadBytes("CdrColorPalettes.WaldoColorType0G.dat");

  public static final byte[] waldoColorType0R = ResourceLoader.loadBytes("CdrColorPalettes.WaldoColorType0R.dat");
}
