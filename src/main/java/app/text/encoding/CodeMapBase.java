/*
 * Keeps a two-way mapping between integer codes and glyph names in two DoubleHashTables: byCode
 * goes from code to name and byName goes from name to code. Every mutator writes to both tables.
 * Strings are converted one char at a time, through reverseChar toward codes and forwardChar
 * toward characters, and both delegate to CodeMapHelper. Derived maps get their own tables through
 * copyFrom or copy.
 */
package app.text.encoding;

import app.convert.Converter;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.collections3.DoubleHashTable;
import java.util.Iterator;

public class CodeMapBase implements StringMapper {
  private boolean closed = false;

  protected DoubleHashTable byCode;

  protected DoubleHashTable byName;

  public CodeMapBase() {
    this(false);
  }

  public CodeMapBase(CodeMapBase source) {
    copyFrom(source);
  }

  public CodeMapBase(boolean caseDependent) {
    byCode = new DoubleHashTable();
    byName = new DoubleHashTable();
  }

  @Override
  public String toCodeString(String value) {
    // Builds the result by appending reverseChar of each char of value in order.
    String code = "";

    for (int i = 0; i < value.length(); i++) {
      char ch = value.charAt(i);
      code = StringUtil.append(code, reverseChar(ch));
    }

    return code;
  }

  @Override
  public String toCharString(String value, boolean usecodeMap,
                             boolean supportLigatures) {
    String code = "";

    // Converts each char of value through forwardChar and appends it in order.
    for (int i = 0; i < value.length(); i++) {
      char ch = value.charAt(i);
      code = StringUtil.append(code, forwardChar(ch));
    }

    return code;
  }

  public void addMapping(int code, String name) {
    // Keeps the two tables in step by writing the pair into both directions.
    byCode.addOrReplace(code, name);
    byName.addOrReplace(name, code);
  }

  public void addMappingByName(String nameText, String name) {
    // Input equal to the dash "—" is ignored. Any other text is converted with Converter.toInt32
    // and the argument 8 before it is mapped.
    if (!"—".equals(nameText))
      addMapping(Converter.toInt32(nameText, 8), name);
  }

  /**
   * Removes an existing entry for the code before writing. The old name's entry in byName stays in
   * place, so codeOf on the old name still returns this code.
   */
  public void replaceMapping(int code, String name) {
    if (byCode.containsKey(code))
      byCode.removeEntry(code);

    byCode.addOrReplace(code, name);
    byName.addOrReplace(name, code);
  }

  public void replaceMappingByName(String nameText, String name) {
    if (!"—".equals(nameText))
      replaceMapping(Converter.toInt32(nameText, 8), name);
  }

  /**
   * Discards this map's tables and fills new ones key by key from source, so later changes here
   * leave the source's tables untouched.
   */
  public void copyFrom(CodeMapBase source) {
    byCode = new DoubleHashTable();
    byName = new DoubleHashTable();

    Iterator codeKeys = source.byCode.keyCollection().createIterator();
    while (codeKeys.hasNext()) {
      Object key = codeKeys.next();
      byCode.put(key, source.byCode.get(key));
    }

    Iterator nameKeys = source.byName.keyCollection().createIterator();
    while (nameKeys.hasNext()) {
      Object key = nameKeys.next();
      byName.put(key, source.byName.get(key));
    }
  }

  public char forwardChar(char code) {
    return CodeMapHelper.forward(code, this);
  }

  public char reverseChar(char ch) {
    return (char) CodeMapHelper.reverse(ch, this);
  }

  /**
   * Returns a DefaultCodeMap with the same entries in new tables, whatever subclass this instance
   * is.
   */
  public DefaultCodeMap copy() {
    DefaultCodeMap obj = new DefaultCodeMap();

    Iterator codeKeys = byCode.keyCollection().createIterator();
    while (codeKeys.hasNext()) {
      Object key = codeKeys.next();
      obj.byCode.put(key, byCode.get(key));
    }

    Iterator nameKeys = byName.keyCollection().createIterator();
    while (nameKeys.hasNext()) {
      Object key = nameKeys.next();
      obj.byName.put(key, byName.get(key));
    }

    return obj;
  }

  public int codeOf(String name) {
    Object result = byName.get(name);

    // A name with no entry maps to 0.
    if (result == null)
      return 0;

    return (Integer) result;
  }

  public String nameOf(int code) {
    Object result = byCode.get(code);

    // A code with no entry maps to the name .notdef.
    if (result == null)
      return ".notdef";

    return (String) result;
  }

  public boolean containsCode(int code) {
    return byCode.containsKey(code);
  }
}
