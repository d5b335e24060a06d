package a.a.a.x5.b.a.render2;

import a.a.a.x5.b.a.array.CharHelper2;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.format.blocks.BlockHeader;
import app.format.blocks.PsdLayer;
import app.imaging.Color2;
import app.imaging.FontDescriptor;
import app.imaging.StringFormat;
import app.psd.LayerInfo;
import app.psd.resource.ByteArrayResource;

/**
 * Generalized appearance class for layer blending
 */
public abstract class Appearance {
    private PsdLayer page;
    private LayerInfo resources;

    private ByteArrayResource appearanceMarkup;

    /**
     * Constructor
     *
     * @param page page definition
     * @param info layer definition
     */
    public Appearance(PsdLayer page, LayerInfo info) {
        // Subclasses supply font, text, fill color and justification from the layer's appearance
        // data.
        this.page = page;
        this.resources = info;

        // find the appearance markup block
        BlockHeader[] list = page.getElements();
        // Every ByteArrayResource is assigned, so the last one in the element list is kept.
        for (BlockHeader entry : list) {
            if (ValueConverter.isInstanceOfType(entry, ByteArrayResource.class)) {
                appearanceMarkup = (ByteArrayResource) entry;
            }
        }

    }

    /**
     * Font description retrieval
     *
     * @return {@link FontDescriptor} instance
     */
    public abstract FontDescriptor getFont();

    /**
     * Text retrieval
     *
     * @return text string
     */
    public abstract String getTextValue();

    /**
     * Text string without a trailing null character
     *
     * @return text string
     */
    public String getCleanText() {
        // Only one trailing '\0' is removed. The text must not be empty, since its last character
        // is read first.
        String chunk = getTextValue();

        if (CharHelper2.equalsChar(chunk.charAt(chunk.length() - 1), '\0')) {
            chunk = StringUtils2.substringRange(chunk, 0, chunk.length() - 1);
        }


        return chunk;
    }

    /**
     * Background color retrieval
     *
     * @return background color
     */
    public abstract Color2 getFillColor();

    /**
     * Justification mode
     *
     * @return justification mode
     */
    public abstract StringFormat getJustification();

    public PsdLayer getPage() {
        return page;
    }
}
