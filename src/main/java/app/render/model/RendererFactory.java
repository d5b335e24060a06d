/*
 * Maps descriptor types to renderer classes and builds a renderer for a given descriptor. The
 * static table pairs six descriptor classes with RendererBase subclasses. createRenderer looks up
 * the descriptor's runtime type and constructs the matching renderer with the descriptor.
 */
package app.render.model;

import app.convert.UnsupportedFormatException;
import app.render.path.LayerRenderer;
import app.render.path.PathRenderer;
import app.render.path.PolylineRenderer;
import app.render.path.RectRenderer;
import app.render.path.ScaledRectRenderer;
import app.render.path.TextRenderer;
import core.sync.Instances;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec4.Tag;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.ReflectionUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.collections.HashDictionary;
import xmp.model2.SettingsNode;
import xmp.model2.SettingsRecord;
import xfa.geometry.CellGroup;
import xfa.geometry.FieldInfo;
import xfa.geometry.Margins;
import xfa.geometry.Record;

public final class RendererFactory
{
	/**
	 * Keyed by descriptor type and valued by renderer type, this table is filled once in the
	 * static initializer, since registerRenderer is private and called nowhere else.
	 */
	private static HashDictionary<TypeInfo, TypeInfo> registry;

	static
	{
		registry = new HashDictionary<TypeInfo, TypeInfo>();
		registerRenderer(SettingsRecord.class, LayerRenderer.class);
		registerRenderer(SettingsNode.class, PathRenderer.class);
		registerRenderer(Margins.class, RectRenderer.class);
		registerRenderer(CellGroup.class, PolylineRenderer.class);
		registerRenderer(Record.class, ScaledRectRenderer.class);
		registerRenderer(FieldInfo.class, TextRenderer.class);
	}

	public static <TSpec> ElementRenderer createRenderer(TSpec descr)
	{
		TypeInfo paramType = ArrayUtil.getType(descr);
		// Subtypes of Tag are looked up by their base class.
		TypeInfo id = Instances.hasSuperType(paramType, ValueConverter.typeOf(Tag.class)) ? paramType.getBaseClass() : paramType;
		TypeInfo[] bh = new TypeInfo[1];
		bh[0] = null;
		String anchor = "Type '{0}' is not supported for provide its renderer.";
		// An unregistered type throws UnsupportedFormatException naming the descriptor's own
		// runtime type, even when the lookup used its base class.
		boolean logger = RendererFactory.registry.tryGetValue(id, bh);
		if (!logger)
		{
			throw new UnsupportedFormatException(StringUtils2.formatMessage(anchor, ArrayUtil.getType(descr)));
		}
		// The looked-up renderer type is invoked with descr as its only argument, and the result
		// is cast to ElementRenderer.
		return (ElementRenderer)ReflectionUtil.invokeVarargs(bh[0], descr);
	}

	/**
	 * The generic bounds make the compiler check that each renderer class is a RendererBase over
	 * the same descriptor type it is registered for.
	 */
	private static <TSpec, TIdentifier extends RendererBase<TSpec>> void registerRenderer(Class<TSpec> paramType, Class<? extends TIdentifier> renderer)
	{
		RendererFactory.registry.add(ValueConverter.typeOf(paramType), ValueConverter.typeOf(renderer));
	}
}
