/*
 * Shape handler for ODF metadata. process reads the text of five meta: child elements of the given
 * node, but only after the frame node coerces to MetadataElement. processStyle is final and always
 * rejects the call.
 */
package app.metadata;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.meta.MetadataElement;
import app.convert.NotSupportedException;
import app.image.composite.FrameNode;
import app.image.link.ShapeHandler;
import app.schema.validate.Node3;
import app.decode.svg.SvgShapeUtil;
import odf.draw.OdfDocument;

public class MetadataStripper extends ShapeHandler
{
  @Override
  public void process(OdfDocument document, FrameNode frameNode, Node3 node) {
    // Nothing below runs unless the frame node coerces to MetadataElement and a node is supplied;
    // either missing ends the call quietly.
    final MetadataElement documentMeta = ValueConverter.coerce(frameNode, MetadataElement.class);
    if (documentMeta == null)
      return;
    if (node == null)
      return;

    // Lookups run in the order creation date, editing duration, editing cycles, generator,
    // statistics.
    SvgShapeUtil.findChildText(node.getChildNodes(), "meta:creation-date");
    SvgShapeUtil.findChildText(node.getChildNodes(), "meta:editing-duration");
    SvgShapeUtil.findChildText(node.getChildNodes(), "meta:editing-cycles");
    SvgShapeUtil.findChildText(node.getChildNodes(), "meta:generator");
    SvgShapeUtil.findChildText(node.getChildNodes(), "meta:document-statistic");
  }

  @Override
  protected final void processStyle(OdfDocument document, FrameNode frameNode, Node3 node) {
    // Style processing is not available for metadata; every call throws NotSupportedException.
    throw new NotSupportedException();
  }
}
