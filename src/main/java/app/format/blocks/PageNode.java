/*
 * A page-level layer node that keeps an ordered list of child layers, a layer context and a
 * blend-mode resource slot. Instances come from create, which wires the document, path and a
 * renderer and then stores the context. copyLayer duplicates the node through the copy
 * constructor.
 */
package app.format.blocks;

import a.a.a.x5.collections.GrowableList;
import app.imaging.PathSegments;
import app.psd.LayerInfo;
import app.psd.PsdHeader;
import app.psd.resource.BlendModeResource;
import app.render2.LayerRenderer;

public class PageNode extends PsdLayer {
    private GrowableList<PsdLayer> children = new GrowableList<>();
    private BlendModeResource resources = null;
    private LayerInfo context;

    private PageNode(PsdHeader document, PathSegments path) {
        setDocument(document);
        setPathSegments(path);
        setSourceChecked(new LayerRenderer(this, path, document));
    }

    private PageNode(PageNode source) {
        super(source);
        context = source.context;
        // The copy takes the same children list object, so addChild on either node shows up in
        // both.
        children = source.children;
        resources = source.resources;
    }

    public static PageNode create(PsdHeader document, PathSegments path, LayerInfo context) {
        PageNode node = new PageNode(document, path);
        node.context = context;
        return node;
    }

    @Override
    protected final Object copyLayer() {
        return new PageNode(this);
    }

    public final PsdLayer[] getChildren() {
        return children.toArray(new PsdLayer[0]);
    }

    public final void addChild(PsdLayer child) {
        children.add3(child);
    }
}
