/*
 * Maps 16-bit record type values to the handler that parses them. The table is filled once in a
 * static initializer when the class is first used. getHandler is the only lookup: RecordReader
 * calls it for every decoded header and gets either the registered handler or one shared fallback,
 * so the caller never receives null. Each key is bound to a single handler instance, and that
 * instance serves every record of its type across all streams read.
 */
package app.core.imaging.engine.drawing.emf.records;

import a.a.a.x5.collections.HashDictionary;
import app.core.imaging.engine.drawing.emf.handlers.BeginContainerHandler;
import app.core.imaging.engine.drawing.emf.handlers.BeginContainerNoParamsHandler;
import app.core.imaging.engine.drawing.emf.handlers.ClearHandler;
import app.core.imaging.engine.drawing.emf.handlers.CommentHandler;
import app.core.imaging.engine.drawing.emf.handlers.DrawArcHandler;
import app.core.imaging.engine.drawing.emf.handlers.DrawBeziersHandler;
import app.core.imaging.engine.drawing.emf.handlers.DrawClosedCurveHandler;
import app.core.imaging.engine.drawing.emf.handlers.DrawCurveHandler;
import app.core.imaging.engine.drawing.emf.handlers.DrawDriverStringHandler;
import app.core.imaging.engine.drawing.emf.handlers.DrawEllipseHandler;
import app.core.imaging.engine.drawing.emf.handlers.DrawImageHandler;
import app.core.imaging.engine.drawing.emf.handlers.DrawImagePointsHandler;
import app.core.imaging.engine.drawing.emf.handlers.DrawLinesHandler;
import app.core.imaging.engine.drawing.emf.handlers.DrawPathHandler;
import app.core.imaging.engine.drawing.emf.handlers.DrawPieHandler;
import app.core.imaging.engine.drawing.emf.handlers.DrawRectsHandler;
import app.core.imaging.engine.drawing.emf.handlers.DrawStringHandler;
import app.core.imaging.engine.drawing.emf.handlers.EndContainerHandler;
import app.core.imaging.engine.drawing.emf.handlers.EndOfFileHandler;
import app.core.imaging.engine.drawing.emf.handlers.FillClosedCurveHandler;
import app.core.imaging.engine.drawing.emf.handlers.FillEllipseHandler;
import app.core.imaging.engine.drawing.emf.handlers.FillPathHandler;
import app.core.imaging.engine.drawing.emf.handlers.FillPieHandler;
import app.core.imaging.engine.drawing.emf.handlers.FillPolygonHandler;
import app.core.imaging.engine.drawing.emf.handlers.FillRectsHandler;
import app.core.imaging.engine.drawing.emf.handlers.FillRegionHandler;
import app.core.imaging.engine.drawing.emf.handlers.GetDcHandler;
import app.core.imaging.engine.drawing.emf.handlers.HeaderHandler;
import app.core.imaging.engine.drawing.emf.handlers.MultiplyWorldTransformHandler;
import app.core.imaging.engine.drawing.emf.handlers.ObjectHandler;
import app.core.imaging.engine.drawing.emf.handlers.OffsetClipHandler;
import app.core.imaging.engine.drawing.emf.handlers.ResetClipHandler;
import app.core.imaging.engine.drawing.emf.handlers.ResetWorldTransformHandler;
import app.core.imaging.engine.drawing.emf.handlers.RestoreHandler;
import app.core.imaging.engine.drawing.emf.handlers.RotateWorldTransformHandler;
import app.core.imaging.engine.drawing.emf.handlers.SaveHandler;
import app.core.imaging.engine.drawing.emf.handlers.ScaleWorldTransformHandler;
import app.core.imaging.engine.drawing.emf.handlers.SerializableObjectHandler;
import app.core.imaging.engine.drawing.emf.handlers.SetAntiAliasModeHandler;
import app.core.imaging.engine.drawing.emf.handlers.SetClipPathHandler;
import app.core.imaging.engine.drawing.emf.handlers.SetClipRectHandler;
import app.core.imaging.engine.drawing.emf.handlers.SetClipRegionHandler;
import app.core.imaging.engine.drawing.emf.handlers.SetCompositingModeHandler;
import app.core.imaging.engine.drawing.emf.handlers.SetCompositingQualityHandler;
import app.core.imaging.engine.drawing.emf.handlers.SetInterpolationModeHandler;
import app.core.imaging.engine.drawing.emf.handlers.SetPageTransformHandler;
import app.core.imaging.engine.drawing.emf.handlers.SetPixelOffsetModeHandler;
import app.core.imaging.engine.drawing.emf.handlers.SetRenderingOriginHandler;
import app.core.imaging.engine.drawing.emf.handlers.SetTextContrastHandler;
import app.core.imaging.engine.drawing.emf.handlers.SetTextRenderingHintHandler;
import app.core.imaging.engine.drawing.emf.handlers.SetTsClipHandler;
import app.core.imaging.engine.drawing.emf.handlers.SetTsGraphicsHandler;
import app.core.imaging.engine.drawing.emf.handlers.SetWorldTransformHandler;
import app.core.imaging.engine.drawing.emf.handlers.TranslateWorldTransformHandler;
import app.core.imaging.engine.drawing.emf.handlers.UnknownRecordHandler;

final class RecordRegistry {

	/**
	 * Fallback returned for any index without an entry, including unlisted values inside the
	 * registered span such as 0x4005 and 0x4037. Records routed here still pass through
	 * RecordReader's length-based realignment.
	 */
	private static UnknownRecordHandler unknownHandler = new UnknownRecordHandler();
	/**
	 * Keys are boxed Short values. Handlers are shared instances, so any state one keeps carries
	 * over from record to record and from stream to stream.
	 */
	private static HashDictionary<Short, RecordHandler> handlers = new HashDictionary<Short, RecordHandler>();
	static {
		// Clip records occupy 0x4031 to 0x4035: reset, set rectangle, set path, set region and
		// offset, each handled by its own class.
		handlers.add(Short.valueOf((short)0x4035), new OffsetClipHandler());
		handlers.add(Short.valueOf((short)0x4031), new ResetClipHandler());
		handlers.add(Short.valueOf((short)0x4033), new SetClipPathHandler());
		handlers.add(Short.valueOf((short)0x4032), new SetClipRectHandler());
		handlers.add(Short.valueOf((short)0x4034), new SetClipRegionHandler());
		// 0x4001 to 0x4004 cover header, end of file, comment and GetDc; they are registered here
		// in a different order than their keys.
		handlers.add(Short.valueOf((short)0x4003), new CommentHandler());
		// EndOfFileHandler is an ordinary entry; RecordReader's loop ends on remaining length
		// only, not on meeting this key.
		handlers.add(Short.valueOf((short)0x4002), new EndOfFileHandler());
		handlers.add(Short.valueOf((short)0x4004), new GetDcHandler());
		handlers.add(Short.valueOf((short)0x4001), new HeaderHandler());
		// 0x4009 through 0x401C hold clearing, outline drawing and filling. Draw and fill variants
		// of one shape sit on adjacent keys, for example FillEllipse at 0x400E and DrawEllipse at
		// 0x400F.
		handlers.add(Short.valueOf((short)0x4009), new ClearHandler());
		handlers.add(Short.valueOf((short)0x4012), new DrawArcHandler());
		handlers.add(Short.valueOf((short)0x4019), new DrawBeziersHandler());
		handlers.add(Short.valueOf((short)0x4017), new DrawClosedCurveHandler());
		handlers.add(Short.valueOf((short)0x4018), new DrawCurveHandler());
		// DrawDriverString sits apart from the other drawing keys, at 0x4036 between the clip keys
		// and the serializable-object key.
		handlers.add(Short.valueOf((short)0x4036), new DrawDriverStringHandler());
		handlers.add(Short.valueOf((short)0x400F), new DrawEllipseHandler());
		handlers.add(Short.valueOf((short)0x401A), new DrawImageHandler());
		handlers.add(Short.valueOf((short)0x401B), new DrawImagePointsHandler());
		handlers.add(Short.valueOf((short)0x400D), new DrawLinesHandler());
		handlers.add(Short.valueOf((short)0x4015), new DrawPathHandler());
		handlers.add(Short.valueOf((short)0x4011), new DrawPieHandler());
		handlers.add(Short.valueOf((short)0x400B), new DrawRectsHandler());
		handlers.add(Short.valueOf((short)0x401C), new DrawStringHandler());
		handlers.add(Short.valueOf((short)0x4016), new FillClosedCurveHandler());
		handlers.add(Short.valueOf((short)0x400E), new FillEllipseHandler());
		handlers.add(Short.valueOf((short)0x4014), new FillPathHandler());
		handlers.add(Short.valueOf((short)0x4010), new FillPieHandler());
		handlers.add(Short.valueOf((short)0x400C), new FillPolygonHandler());
		handlers.add(Short.valueOf((short)0x400A), new FillRectsHandler());
		handlers.add(Short.valueOf((short)0x4013), new FillRegionHandler());
		// 0x4008 and 0x4038 are the two object-related keys, each with its own handler class.
		handlers.add(Short.valueOf((short)0x4008), new ObjectHandler());
		handlers.add(Short.valueOf((short)0x4038), new SerializableObjectHandler());
		// Rendering setters span 0x401D to 0x4024: rendering origin, antialias, text hint, text
		// contrast, interpolation, pixel offset, compositing mode and compositing quality.
		handlers.add(Short.valueOf((short)0x401E), new SetAntiAliasModeHandler());
		handlers.add(Short.valueOf((short)0x4023), new SetCompositingModeHandler());
		handlers.add(Short.valueOf((short)0x4024), new SetCompositingQualityHandler());
		handlers.add(Short.valueOf((short)0x4021), new SetInterpolationModeHandler());
		handlers.add(Short.valueOf((short)0x4022), new SetPixelOffsetModeHandler());
		handlers.add(Short.valueOf((short)0x401D), new SetRenderingOriginHandler());
		handlers.add(Short.valueOf((short)0x4020), new SetTextContrastHandler());
		handlers.add(Short.valueOf((short)0x401F), new SetTextRenderingHintHandler());
		// Save and restore take 0x4025 and 0x4026. The two BeginContainer forms take 0x4027 and
		// 0x4028, and EndContainer takes 0x4029.
		handlers.add(Short.valueOf((short)0x4027), new BeginContainerHandler());
		handlers.add(Short.valueOf((short)0x4028), new BeginContainerNoParamsHandler());
		handlers.add(Short.valueOf((short)0x4029), new EndContainerHandler());
		handlers.add(Short.valueOf((short)0x4026), new RestoreHandler());
		handlers.add(Short.valueOf((short)0x4025), new SaveHandler());
		// 0x4039 and 0x403A are the highest keys, so any index above them resolves to
		// unknownHandler.
		handlers.add(Short.valueOf((short)0x403A), new SetTsClipHandler());
		handlers.add(Short.valueOf((short)0x4039), new SetTsGraphicsHandler());
		// World and page transform records fill 0x402A to 0x4030: set, reset, multiply, translate,
		// scale, rotate and page transform.
		handlers.add(Short.valueOf((short)0x402C), new MultiplyWorldTransformHandler());
		handlers.add(Short.valueOf((short)0x402B), new ResetWorldTransformHandler());
		handlers.add(Short.valueOf((short)0x402F), new RotateWorldTransformHandler());
		handlers.add(Short.valueOf((short)0x402E), new ScaleWorldTransformHandler());
		handlers.add(Short.valueOf((short)0x4030), new SetPageTransformHandler());
		handlers.add(Short.valueOf((short)0x402A), new SetWorldTransformHandler());
		handlers.add(Short.valueOf((short)0x402D), new TranslateWorldTransformHandler());
	}

	/*
	 * Get the handler for a specified record index
	 */
	public static RecordHandler getHandler(short index) {
		// containsKey guards the get so that an absent key yields unknownHandler. For example,
		// 0x4005 returns the fallback, while 0x4001 returns the single HeaderHandler instance.
		return handlers.containsKey(Short.valueOf(index)) ? handlers.get(Short.valueOf(index)) : unknownHandler;
	}
}
