/*
 * Renders the children of the owning settings record in enumeration order, handing each child that
 * is enabled and not labelled "Master Desktop" to the inherited tree renderer.
 */
package app.render.path;

import a.a.a.x5.collections.Enumerator;
import xmp.model2.SettingsRecord;
import xmp.model2.TypedNode;
import app.convert.Disposable2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.render.model.ContentRenderer;
import app.render.model.RendererBase;

/**
 * Отрисовывает включённые дочерние узлы, кроме «Master Desktop».
 */
public class LayerRenderer extends RendererBase<SettingsRecord> {
    public LayerRenderer(SettingsRecord owner) {
        super(owner);
    }

    @Override
    public void render(ContentRenderer renderer) {
        Enumerator<TypedNode> nodes = this.owner.getChildren().enumerator();

        try {
            while (nodes.hasNext()) {
                TypedNode n = nodes.next();
                if (!n.isEnabled() ||
                        "Master Desktop".equals(n.getLabel())) {
                    continue;
                }

                this.renderTree(renderer, n);
            }
        } finally {
            // The finally block releases the enumerator even when renderTree throws, but only when
            // ValueConverter.isIteratorOf reports it as one of Disposable2.
            if (ValueConverter.isIteratorOf(nodes, Disposable2.class)) {
                nodes.dispose();
            }
        }
    }
}
