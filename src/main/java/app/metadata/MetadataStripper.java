package app.metadata;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.document.DocumentMeta;
import app.convert.NotSupportedException;
import app.image.composite.FrameNode;
import app.image.link.ShapeHandler;
import app.schema.validate.Node3;
import app.xml.XmlNodes;
import odf.draw.OdfDocument;

public class MetadataStripper extends ShapeHandler
{
  @Override
  public void process(OdfDocument document, FrameNode frameNode, Node3 node) {
    // Nothing below runs unless the frame node coerces to DocumentMeta and a node is supplied;
    // either missing ends the call quietly.
    final DocumentMeta documentMeta = (DocumentMeta) ValueConverter.coerce(frameNode, DocumentMeta.class);
    if (documentMeta == null)
      return;
    if (node == null)
      return;

    // Looks up five meta child elements by name; the results are not kept.
    XmlNodes.findChildText(node.getChildNodes(), "meta:creation-date");
    XmlNodes.findChildText(node.getChildNodes(), "meta:editing-duration");
    XmlNodes.findChildText(node.getChildNodes(), "meta:editing-cycles");
    XmlNodes.findChildText(node.getChildNodes(), "meta:generator");
    XmlNodes.findChildText(node.getChildNodes(), "meta:document-statistic");
  }

  @Override
  protected final void processStyle(OdfDocument document, FrameNode frameNode, Node3 node) {
    throw new NotSupportedException();
  }
}
