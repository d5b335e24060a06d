/*
 * Base for renderers built around a descriptor of type TSpec held in owner. renderTree walks a
 * model tree depth-first and recurses into ParentNode children. For each ResourceNode with a
 * handler, it applies the resource to the ContentRenderer and then renders the handler with the
 * renderer RendererFactory picks for it.
 */
package app.render.model;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.Disposable2;
import a.a.a.x5.collections.Enumerator;
import xmp.model2.Node2;
import xmp.model2.ParentNode;
import xmp.model2.ResourceNode;

public abstract class RendererBase<TSpec> implements ElementRenderer
{
	protected TSpec owner;

	protected final void renderTree(ContentRenderer result, ParentNode root)
	{
		Enumerator<Node2> enumerator = root.getChildren().getEnumerator();
		try
		{
			while (enumerator.hasNext())
			{
				Node2 child = enumerator.next();
				// ParentNode is tested first, so a node that is both a ParentNode and a
				// ResourceNode is only recursed into.
				if (ValueConverter.isInstanceOfType(child, ParentNode.class))
				{
					renderTree(result, (ParentNode)child);
					continue;
				}
				if (ValueConverter.isInstanceOfType(child, ResourceNode.class))
				{
					ResourceNode resNode = (ResourceNode)child;
					// Resources without a handler are skipped. applyResource runs before render so
					// the handler's renderer sees that resource's layout and shading.
					if (resNode.getHandler() != null)
					{
						result.applyResource(resNode);
						RendererFactory.createRenderer(resNode.getHandler()).render(result);
					}
				}
			}
		}
		finally
		{
			if (ValueConverter.isIteratorOf(enumerator, Disposable2.class))
			{
				enumerator.dispose();
			}
		}
	}

	public RendererBase()
	{
	}

	/** RendererFactory builds each renderer reflectively with its descriptor as the argument. */
	public RendererBase(TSpec owner)
	{
		this.owner = owner;
	}
}
