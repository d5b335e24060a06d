/*
 * Maps short record-type codes to the handler for each, so a dispatcher can turn every code into a
 * single handle call. The static initializer fills the table once with one shared instance per
 * code, and lookup only reads it. A code with no entry gets one shared no-op handler, so lookup
 * never returns null and unknown records are skipped silently.
 */
package app.render.handlers2;

import app.render.ops.SetColorStopsOp;
import app.render.ops.SetStrokeOp;
import app.render.ops.SetTransformOp;
import app.render.ops.SetFillOp;
import app.render.ops.SetTextFontOp;
import app.render.ops.DrawGlyphsOp;
import app.render.ops.SetMiterLimitOp;
import app.render.ops.SetDashOp;
import app.render.ops.RestoreClipOp;
import app.render.ops.DrawShapeOp;
import app.render.ops.SetCompositeOp;
import app.render.ops.SetPrecisionOp;
import app.render.ops.SetLineWidthOp;
import app.render.ops.ResetStateOp;
import app.render.ops.SetRenderModeOp;
import app.render.ops.DrawPathOp;
import app.render.ops.SetMatrixOp;
import app.render.ops.DrawImageRectOp;
import app.render.ops.SetHintOp;
import app.render.ops.DrawTextOp;
import app.render.ops.SetSpacingOp;
import app.render.ops.DrawGlyphRunOp;
import app.render.ops.SetWordSpacingOp;
import app.render.ops.ShowTextOp;
import app.render.ops.SetLineCapOp;
import app.render.ops.FillPathOp;
import app.render.ops.SetDrawModeOp;
import app.render.ops.SetBrushOp;
import app.render.ops.SetPenOp;
import app.render.ops.SetClipOp;
import app.render.ops.SetTextAlignOp;
import app.render.ops.SetTextColorOp;
import app.render.ops.SetTextOffsetOp;
import app.render.ops.SetFontOp;
import app.render.ops.SetPaletteOp;
import app.render.ops.SetBkModeOp;
import app.render.ops.SetRopOp;
import app.render.ops.SetPolyFillOp;
import app.render.ops.SetTextScaleOp;
import app.render.ops.SetCharSpacingOp;
import app.render.ops.MoveToOp;
import app.render.ops.LineToOp;
import app.render.ops.CurveToOp;
import app.render.ops.CloseFigureOp;
import app.render.ops.StrokePathOp;
import app.render.ops.ClipPathOp;
import app.render.ops.FillRectOp;
import app.render.ops.DrawRectOp;

import java.util.HashMap;
import java.util.Map;

public class RecordHandlers
{
  /**
   * Each value is a single instance that is reused for every lookup of its code.
   */
  private static Map<Short,RecordHandler> handlers = new HashMap<>();
  /**
   * Returned instead of null for codes with no entry.
   */
  private static NoOpRecordHandler fallback = new NoOpRecordHandler();

  /**
   * The (short) casts matter: without them the literals would box to Integer keys, which never
   * equal the Short that lookup passes to get. All codes fit in a short. The 48 entries cover
   * 16385 and every value from 16392 to 16438 with no repeats, so 16386 to 16391 reach the no-op
   * handler.
   */
  static
  {
    handlers.put((short) 16437, new SetPaletteOp());
    handlers.put((short) 16433, new ResetStateOp());
    handlers.put((short) 16435, new SetStrokeOp());
    handlers.put((short) 16434, new SetFillOp());
    handlers.put((short) 16436, new SetTextFontOp());
    handlers.put((short) 16385, new MoveToOp());
    handlers.put((short) 16393, new SetClipOp());
    handlers.put((short) 16402, new SetTextAlignOp());
    handlers.put((short) 16409, new SetTextColorOp());
    handlers.put((short) 16407, new SetTextOffsetOp());
    handlers.put((short) 16408, new SetFontOp());
    handlers.put((short) 16438, new SetBkModeOp());
    handlers.put((short) 16399, new SetRopOp());
    handlers.put((short) 16410, new SetTextScaleOp());
    handlers.put((short) 16411, new SetPolyFillOp());
    handlers.put((short) 16397, new SetColorStopsOp());
    handlers.put((short) 16405, new SetTransformOp());
    handlers.put((short) 16401, new DrawGlyphsOp());
    handlers.put((short) 16395, new SetDashOp());
    handlers.put((short) 16412, new DrawShapeOp());
    handlers.put((short) 16406, new DrawPathOp());
    handlers.put((short) 16398, new DrawImageRectOp());
    handlers.put((short) 16404, new DrawTextOp());
    handlers.put((short) 16400, new DrawGlyphRunOp());
    handlers.put((short) 16396, new ShowTextOp());
    handlers.put((short) 16394, new FillPathOp());
    handlers.put((short) 16403, new SetCharSpacingOp());
    handlers.put((short) 16392, new SetSpacingOp());
    handlers.put((short) 16414, new DrawRectOp());
    handlers.put((short) 16419, new SetMiterLimitOp());
    handlers.put((short) 16420, new RestoreClipOp());
    handlers.put((short) 16417, new SetCompositeOp());
    handlers.put((short) 16418, new SetRenderModeOp());
    handlers.put((short) 16413, new SetMatrixOp());
    handlers.put((short) 16416, new SetHintOp());
    handlers.put((short) 16415, new SetWordSpacingOp());
    handlers.put((short) 16423, new SetPenOp());
    handlers.put((short) 16424, new SetBrushOp());
    handlers.put((short) 16425, new SetPrecisionOp());
    handlers.put((short) 16422, new CloseFigureOp());
    handlers.put((short) 16421, new ClipPathOp());
    handlers.put((short) 16428, new LineToOp());
    handlers.put((short) 16427, new CurveToOp());
    handlers.put((short) 16431, new StrokePathOp());
    handlers.put((short) 16430, new FillRectOp());
    handlers.put((short) 16432, new SetLineWidthOp());
    handlers.put((short) 16426, new SetLineCapOp());
    handlers.put((short) 16429, new SetDrawModeOp());
  }

  public static RecordHandler lookup(short type)
  {
    RecordHandler handler = handlers.get(type);

    // For example, lookup((short) 16428) returns the LineToOp instance, while lookup((short)
    // 16390) finds no entry and returns fallback.
    if (handler != null)
    {
      return handler;
    }

    return fallback;
  }
}
