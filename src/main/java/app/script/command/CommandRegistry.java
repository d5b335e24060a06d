/*
 * Builds a name-keyed table of content commands. createDefaultCommands makes one newly constructed
 * instance of each command class, and the constructor registers each of them under the name it
 * reports. Field initializers run before the constructor body, so commandsByName already exists
 * when registration starts. register can also be called later to add further commands to the same
 * table.
 */
package app.script.command;

import app.pdf.engine.document.content.stream.ops.basic.CloseFillStrokeOperator;
import app.pdf.engine.document.content.stream.ops.basic.FillStrokeOperator;
import app.pdf.engine.document.content.stream.ops.basic.CloseFillStrokeEvenOddOperator;
import app.pdf.engine.document.content.stream.ops.basic.FillStrokeEvenOddOperator;
import app.pdf.engine.document.content.stream.ops.basic.FillOperator;
import app.pdf.engine.document.content.stream.ops.basic.LegacyFillOperator;
import app.pdf.engine.document.content.stream.ops.basic.FillEvenOddOperator;
import app.pdf.engine.document.content.stream.ops.basic.EndPathOperator;
import app.pdf.engine.document.content.stream.ops.basic.CloseStrokeOperator;
import app.pdf.engine.document.content.stream.ops.basic.StrokeOperator;
import pdf.border.Border;
import pdf.border.Highlight;
import app.pdf.content.clip.ClipOperator;
import app.pdf.content.clip.EvenOddClipOperator;
import app.pdf.content.color.CmykFillColor;
import app.pdf.content.color.CmykStrokeColor;
import app.pdf.content.color.FillColor;
import app.pdf.content.color.FillColorN;
import app.pdf.content.color.FillColorSpace;
import app.pdf.content.color.GrayFillColor;
import app.pdf.content.color.GrayStrokeColor;
import app.pdf.content.color.RgbFillColor;
import app.pdf.content.color.RgbStrokeColor;
import app.pdf.content.color.StrokeColor;
import app.pdf.content.color.StrokeColorN;
import app.pdf.content.color.StrokeColorSpace;
import pdf.dest.Count;
import pdf.dest.Info;
import pdf.dest.NameEntry;
import pdf.dest.NamedDestination;
import pdf.dest.Reference;
import app.pdf.engine.document.content.stream.ops.font.ShadingOperator;
import app.content.ops.geometry.MatrixOperator;
import app.content.ops.geometry.OffsetOperator;
import app.content.ops.geometry.PositionOperator;
import app.content.ops.geometry.RectangleOperator;
import pdf.gstate.BlendMode;
import pdf.gstate.DashPattern;
import pdf.gstate.Flatness;
import pdf.gstate.LineCap;
import pdf.gstate.LineJoin;
import pdf.gstate.LineWidth;
import pdf.gstate.Matrix2;
import pdf.gstate.MiterLimit;
import pdf.gstate.RenderingIntent;
import pdf.gstate.Tint;
import pdf.gstate.Transparency;
import pdf.image.ImageData;
import pdf.image.ImageDictionary;
import pdf.image.ImageMask;
import app.content.ops.name.NameOperator;
import app.pdf.engine.document.content.stream.ops.color.BeginTextOperator;
import app.pdf.engine.document.content.stream.ops.color.EndTextOperator;
import pdf.shape.ClosePath;
import pdf.shape.CubicCurve;
import pdf.shape.CurveV;
import pdf.shape.CurveY;
import pdf.shape.Offset;
import pdf.shape.Point2;
import pdf.shape.Rectangle2;
import app.content.ops.text.TextBreakOperator;
import app.content.ops.text.TextNextLineOperator;
import app.content.ops.text.TextShowOperator;
import app.content.ops.text.TextShowPlainOperator;
import app.content.ops.clip.TextClipOperator;
import app.content.ops.clip.TextRenderOperator;
import app.content.ops.textstate.CharSpacingOperator;
import app.content.ops.textstate.FontOperator;
import app.content.ops.textstate.HorizontalScaleOperator;
import app.content.ops.textstate.LeadingOperator;
import app.content.ops.textstate.RenderingModeOperator;
import app.content.ops.textstate.RiseOperator;
import app.content.ops.textstate.WordSpacingOperator;
import app.map.ObjectMap;
import app.collections4.ObjectList;

import java.util.Iterator;

public class CommandRegistry {
	public CommandRegistry() {
		// The list is built anew for each registry, so two registries never hold the same command
		// instances.
		Iterator iterator = createDefaultCommands().iterator();
		while (iterator.hasNext()) {
			// The raw iterator yields Object, hence the cast; the list is typed to hold only
			// AbstractCommand instances.
			register((AbstractCommand) iterator.next());
		}
	}

	/**
	 * Keyed by each command's getName value at the moment it is registered.
	 */
	private ObjectMap<String, ContentCommand> commandsByName = new ObjectMap<>();
	private ObjectList<Long> offsets = new ObjectList<>();

	/**
	 * Static and independent of any registry: each call returns a new list of new commands, in the
	 * order they are appended below.
	 */
	public static ObjectList<AbstractCommand> createDefaultCommands() {
		ObjectList<AbstractCommand> commandList = new ObjectList<>();

		// Entries are grouped by source package, starting with the two from app.pdf.content.clip.
		commandList.appendItem(new ClipOperator());
		commandList.appendItem(new EvenOddClipOperator());
		// The twelve entries through StrokeColor come from app.pdf.content.color.
		commandList.appendItem(new FillColorN());
		commandList.appendItem(new StrokeColorN());
		commandList.appendItem(new CmykFillColor());
		commandList.appendItem(new CmykStrokeColor());
		commandList.appendItem(new StrokeColorSpace());
		commandList.appendItem(new FillColorSpace());
		commandList.appendItem(new GrayFillColor());
		commandList.appendItem(new GrayStrokeColor());
		commandList.appendItem(new FillColor());
		commandList.appendItem(new RgbFillColor());
		commandList.appendItem(new RgbStrokeColor());
		commandList.appendItem(new StrokeColor());
		// Border and Highlight come from pdf.border.
		commandList.appendItem(new Border());
		commandList.appendItem(new Highlight());
		// The eleven entries through BlendMode come from pdf.gstate.
		commandList.appendItem(new Matrix2());
		commandList.appendItem(new Tint());
		commandList.appendItem(new Transparency());
		commandList.appendItem(new RenderingIntent());
		commandList.appendItem(new Flatness());
		commandList.appendItem(new LineCap());
		commandList.appendItem(new DashPattern());
		commandList.appendItem(new LineJoin());
		commandList.appendItem(new LineWidth());
		commandList.appendItem(new MiterLimit());
		commandList.appendItem(new BlendMode());
		// Three pdf.image classes; ImageDictionary is also the type CommandStream casts to when it
		// reads inline image data.
		commandList.appendItem(new ImageDictionary());
		commandList.appendItem(new ImageMask());
		commandList.appendItem(new ImageData());
		// Five entries from pdf.dest.
		commandList.appendItem(new NameEntry());
		commandList.appendItem(new Reference());
		commandList.appendItem(new Count());
		commandList.appendItem(new NamedDestination());
		commandList.appendItem(new Info());
		// Seven entries from pdf.shape.
		commandList.appendItem(new CubicCurve());
		commandList.appendItem(new CurveV());
		commandList.appendItem(new CurveY());
		commandList.appendItem(new Rectangle2());
		commandList.appendItem(new Point2());
		commandList.appendItem(new Offset());
		commandList.appendItem(new ClosePath());
		// The ten entries through StrokeOperator come from
		// app.pdf.engine.document.content.stream.ops.basic.
		commandList.appendItem(new CloseStrokeOperator());
		commandList.appendItem(new CloseFillStrokeOperator());
		commandList.appendItem(new CloseFillStrokeEvenOddOperator());
		commandList.appendItem(new EndPathOperator());
		commandList.appendItem(new FillStrokeEvenOddOperator());
		commandList.appendItem(new FillStrokeOperator());
		commandList.appendItem(new FillOperator());
		commandList.appendItem(new FillEvenOddOperator());
		commandList.appendItem(new LegacyFillOperator());
		commandList.appendItem(new StrokeOperator());
		// ShadingOperator comes from the ops.font package and the next two from ops.color, both
		// under app.pdf.engine.document.content.stream.
		commandList.appendItem(new ShadingOperator());
		commandList.appendItem(new BeginTextOperator());
		commandList.appendItem(new EndTextOperator());
		// Four entries from app.content.ops.geometry.
		commandList.appendItem(new PositionOperator());
		commandList.appendItem(new OffsetOperator());
		commandList.appendItem(new RectangleOperator());
		commandList.appendItem(new MatrixOperator());
		// Four entries from app.content.ops.text.
		commandList.appendItem(new TextShowOperator());
		commandList.appendItem(new TextShowPlainOperator());
		commandList.appendItem(new TextBreakOperator());
		commandList.appendItem(new TextNextLineOperator());
		// Seven entries from app.content.ops.textstate.
		commandList.appendItem(new CharSpacingOperator());
		commandList.appendItem(new HorizontalScaleOperator());
		commandList.appendItem(new FontOperator());
		commandList.appendItem(new LeadingOperator());
		commandList.appendItem(new RenderingModeOperator());
		commandList.appendItem(new RiseOperator());
		commandList.appendItem(new WordSpacingOperator());
		// Two entries from app.content.ops.clip, then NameOperator from app.content.ops.name
		// closes the list.
		commandList.appendItem(new TextClipOperator());
		commandList.appendItem(new TextRenderOperator());
		commandList.appendItem(new NameOperator());

		return commandList;
	}

	/**
	 * Accepts any ContentCommand, not only the AbstractCommand subclasses built by
	 * createDefaultCommands.
	 */
	public void register(ContentCommand command) {
		commandsByName.put(command.getName(), command);
	}
}
