/*
 * Turns content given as one stream, an array of streams or a string into a CommandStream.
 * compileContentWithOptions gathers the bytes into memory, can bracket them with serialized Tint
 * and Transparency records, and wraps the result; a cache lookup can skip all of this when
 * cacheable is set. Static helpers pick an annotation's appearance stream and test or skip the
 * bytes around an inline image's end marker, and CommandRegistry keeps commands unique by name.
 */
package app.script.command;

import app.cache.CacheRegistry;
import app.collections3.DoubleHashTable;
import app.collections3.GrowableArrayList;
import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.InvalidOperationException;
import app.io4.MemoryStream;
import app.io4.SeekableStream;
import pdf.gstate.Tint;
import pdf.gstate.Transparency;
import app.pdf.objects2.PdfObjectFactory;
import app.pdf.stream.Stream;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfBaseObject;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.PdfStream;
import a.a.a.v5.pdfobject.TextObject;
import app.stream.ParseUtils;
import app.stream.filter.TokenReader;
import app.value.StringIndex;
import encoding.unicode.TextEncoding;

public abstract class ContentStreamBuilder
{
  private static final StringIndex LINE_KEY = new StringIndex("line");

  /**
   * Resolves AP by following one level of indirect reference, and returns null for any shape not
   * matched below.
   */
  public static Node2 getAppearance(PdfDictionary getAnnot1)
  {
    PdfObject apo = getAnnot1.getItem("AP");
    if (apo.isIndirectObject())
    {
      apo = apo.asIndirectObject().getChild();
    }
    if (apo.isDictionary())
    {
      PdfDictionary apDict = apo.asDictionary();
      // With a name in AS, the state is looked up in the N dictionary; for example, AS /On picks
      // N's On entry. When that entry is missing or not indirect, the Off entry is used, and a
      // non-dictionary N gives null.
      if (getAnnot1.hasName("AS") && getAnnot1.getItem("AS").isName())
      {
        Named AS = getAnnot1.getItem("AS").asNamed();
        if (apDict.hasName("N") && apDict.getItem("N").isDictionary())
        {
          PdfDictionary NDict = apDict.getItem("N").asDictionary();
          if (NDict.hasName(AS.getName()) && NDict.getItem(AS.getName()).isIndirectObject())
          {
            return NDict.getItem(AS.getName()).asIndirectObject();
          }
          else if (NDict.hasName("Off") && NDict.getItem("Off").isIndirectObject())
          {
            return NDict.getItem("Off").asIndirectObject();
          }
        }
        else return null;
      }
      else if (apDict.hasName("N") && apDict.getItem("N").isIndirectObject())
      {
        // Without a name in AS, an indirect N is returned as the single appearance.
        return apDict.getItem("N").asIndirectObject();
      }
    }
    return null;
  }

  // Checks the bytes around the current position to tell whether an "EI" really ends an inline image.
  // Seek origin 0 is the start of the stream.
  public static boolean isEndOfInlineImage(TokenReader reader)
  {
    long position = reader.getPosition();
    try
    {
      // The byte right after the two-character EI must be a separator; otherwise this EI is
      // treated as image data.
      reader.seek((position + 2), 0);
      if (!ParseUtils.isSeparator(reader.peek())) return false;
      reader.seek((position - 1), 0);
      // Either a whitespace byte just before EI, or the two bytes ~> that close ASCII85 data, is
      // enough to accept the marker.
      if (ParseUtils.isWhiteSpace(reader.peek())) return true;
      reader.seek((position - 2), 0);
      if ("~>".equals(reader.readString(2))) return true;
      reader.seek(position, 0);
      // When neither holds, the five bytes from EI must exactly match one of the three sequences
      // tested, each being EI followed by Q with newline or space separators.
      String token = reader.readString(5);
      return "EI\nQ\n".equals(token) || "EI Q\r".equals(token) || "EI\nQ\r".equals(token);
    }

    finally
    {
      // The reader is always put back at its starting position, so the check does not move later
      // reading.
      reader.seek(position, 0);
    }
  }

  // Seek origin 1 is relative to the current position.
  public static void skipInlineImageSeparator(TokenReader reader)
  {
    // The seek distance depends on the separator: CR LF seeks 2 ahead, a LF or a space seeks 1,
    // and any other byte causes no seek.
    if ("\r\n".equals(reader.readString(2)))
      reader.seek(2, 1);
    else if (reader.peek() == '\n')
      reader.seek(1, 1);
    else if (reader.peek() == ' ')
      reader.seek(1, 1);
  }

  private String compileContent = "";
  private boolean compileContentWithOptions = false;
  private boolean cacheable = false;
  private boolean isEndOfInlineImage = false;
  private ContentElements elements = new ContentElements();
  private String outputPrefix = null;
  private int counter = 0;
  private boolean hidden;


  /**
   * Same as compileContentWithOptions with transform off, so no Tint or Transparency records are
   * added.
   */
  public CommandStream compileContent(PdfObject content, Context2 context)
  {
    return compileContentWithOptions(content, context, false);
  }

  @SuppressWarnings("rawtypes")
  public CommandStream compileContentWithOptions(PdfObject content, Context2 context, boolean transform)
  {
    TextObject stringObj = null;
    GrowableArrayList streamObjs = null;
    CacheRegistry localCacheRegistry = ((PdfBaseObject) content).getContext().getObjectCache();
    TokenReader reader = null;
    // On a cache hit, the stored CommandStream is returned and no content is read; the one-element
    // array is the out slot that tryGet fills.
    if (cacheable)
    {
      Object[] cObj = {null};
      localCacheRegistry.getPatternCache().tryGet(content, cObj);
      if (cObj[0] != null)
      {
        return (CommandStream) cObj[0];
      }
    }
    if (content.isStream())
    {
      streamObjs = new GrowableArrayList();
      PdfStream s = content.asStream();
      streamObjs.appendItem(content.asStream());
      s.getAccessor().getLength();
    }
    else if (content.isArray())
    {
      streamObjs = new GrowableArrayList();
      ObjectTree array = content.toArray();
      int count = array.getCount();
      for (int i = 0; i < count; i++)
      {
        // Entries for which asStream gives null are skipped, so non-stream items in the array
        // contribute nothing.
        PdfStream st = array.getObjectAt(i).asStream();
        if (st != null)
        {
          st.getAccessor().getLength();
          streamObjs.appendItem(st);
        }
      }
    }
    else if (content.isString())
    {
      stringObj = content.asStringObject();
      stringObj.getRawString().length();
    }
    else
    {
      // Content that is not a stream, an array or a string is rejected.
      throw new InvalidOperationException("Wrong format of page's content.");
    }

    CommandStream contentSteam = new CommandStream();
    PdfObjectFactory.createObjectSerializer();
    new GrowableArrayList();
    Stream accessor = null;
    MemoryStream memoryStream = null;
    SeekableStream stream1 = null;
    if (streamObjs != null)
    {
      memoryStream = new MemoryStream();
      byte[] numArray = new byte[4096];
      int i = 0;
      for (Object temp : streamObjs)
      {
        PdfStream strObj = (PdfStream) temp;
        if (strObj != null)
        {
          try
          {
            accessor = strObj.getAccessor();
            // A space goes between consecutive streams so the last token of one cannot run into
            // the first token of the next; for example, streams ending in Q and starting with q
            // join as Q q rather than Qq.
            if (i > 0)
            {
              memoryStream.writeByte((byte) ' ');
            }
            i++;
            stream1 = accessor.getDecodedData();
            stream1.seek(0, 0);
            int numBytesRead;
            // Copies the decoded data in 4096-byte chunks until read returns 0.
            while (0 != (numBytesRead = stream1.read(numArray, 0, numArray.length)))
            {
              memoryStream.write(numArray, 0, numBytesRead);
            }
          }
          finally
          {
            // Each accessor is disposed whether or not its copy succeeds.
            if (accessor != null)
            {
              accessor.dispose();
              accessor = null;
            }
          }
        }
      }
    }
    else if (stringObj != null)
    {
      String str = stringObj.getText();
      byte[] buffer = TextEncoding.getInstance().encode(str);
      memoryStream = new MemoryStream(buffer);
    }

    // memoryStream is set on both paths that reach here, because an array with no streams still
    // creates an empty one.
    memoryStream.seek(0, 0);
    MemoryStream intermedStream = new MemoryStream();

    // With transform on, the output begins with a serialized Tint record and a newline.
    if (transform)
    {
      byte[] temp = CommandStream.serialize(new Tint());
      intermedStream.write(temp, 0, temp.length);
      intermedStream.writeByte((byte) '\n');
    }
    try
    {
      reader = PdfObjectFactory.createSeekableReader(memoryStream);
      // Copy from one stream to another
      int lengthToCopy = (int) memoryStream.length();
      byte[] numArray = new byte[(lengthToCopy)];
      memoryStream.read(numArray, 0, lengthToCopy);
      intermedStream.write(numArray, 0, lengthToCopy);

      memoryStream.setPosition(0);
      reader.skipWhitespace();
      reader.getPosition();
    }
    finally
    {
      // The closing Transparency record is written in finally, so with transform on the layout is
      // a Tint line, the content, then a Transparency line. The CommandStream is built and the
      // reader disposed even if copying throws, and the exception still propagates.
      if (transform)
      {
        byte[] temp = CommandStream.serialize(new Transparency());
        intermedStream.write(temp, 0, temp.length);
        intermedStream.writeByte((byte) '\n');
      }
      contentSteam = new CommandStream(intermedStream);
      if (reader != null)
      {
        reader.dispose();
      }
    }
    return contentSteam;
  }

  public boolean getEndOfInlineImage()
  {
    return isEndOfInlineImage;
  }

  public void setCacheable(boolean cacheable)
  {
    this.cacheable = cacheable;
  }

  public boolean isCacheable()
  {
    return cacheable;
  }

  /**
   * Name-keyed table of commands. Its protected constructor limits creation to this package and to
   * subclasses.
   */
  public static class CommandRegistry extends DoubleHashTable
  {

    protected CommandRegistry()
    {
    }

    @SuppressWarnings("unchecked")
    public void registerCommand(Command2 command)
    {
      if (command == null)
      {
        throw new ArgumentNullException("command");
      }
      // Null commands and repeated names are rejected, so each name added here maps to exactly one
      // command.
      if (containsKey(command.getName()))
      {
        throw new ArgumentException("Command already exists", "command");
      }
      this.add(command.getName(), command);
    }
  }
}
