/*
 * Renders the owning settings node by casting it to ParentNode for the inherited tree renderer, so
 * a non-ParentNode owner throws ClassCastException.
 */
package app.render.path;

import xmp.model2.ParentNode;
import xmp.model2.SettingsNode;
import app.render.model.ContentRenderer;
import app.render.model.RendererBase;

public class PathRenderer extends RendererBase<SettingsNode> {
    public PathRenderer(SettingsNode owner) {
        super(owner);
    }

    @Override
    public void render(ContentRenderer renderer) {
        this.renderTree(renderer, (ParentNode) this.owner);
    }
}
