/*
 * Holds font resources and a list of color resource elements, both created on first get, plus a
 * link to a parent layout. getValue2 returns a copy: font resources are copied through their own
 * getValue2. List elements that are PdfPageContent are copied the same way, and other elements are
 * added as the same objects.
 */
package app.forms;

import app.convert.ValueSupplier;
import app.value.ValueConverter;

public final class ResourceSet implements ValueSupplier {
    private AnnotationList colorResources;
    private Rectangle2 fontResources;
    private FormLayout parentResources;

    public final Rectangle2 getFontResources() {
        if (fontResources == null)
            fontResources = new Rectangle2();
        return fontResources;
    }

    public final AnnotationList getColorResources() {
        if (colorResources == null) {
            colorResources = new AnnotationList();
        }
        return colorResources;
    }

    /*package*/ final void setParentResources(FormLayout parentResources) {
        this.parentResources = parentResources;
    }

    /*package*/ final FormLayout getParentResources() {
        return parentResources;
    }

    public final void setFontResources(Rectangle2 fontResources) {
        this.fontResources = fontResources;
    }

    @Override
    public final Object getValue2() {
        ResourceSet resourcePair = new ResourceSet();
        if (fontResources != null)
            resourcePair.setFontResources(ValueConverter.coerceTo(fontResources.getValue2(), Rectangle2.class));
        // Calling getColorResources creates an empty list if none exists, so this loop also
        // initializes this instance's list. The parent link is not copied.
        for (BaseElement formState : getColorResources()) {
            AnnotationList layout;
            if (formState instanceof PdfPageContent) {
                layout = resourcePair.getColorResources();
                formState = ValueConverter.coerceTo((ValueConverter.coerceTo(formState, PdfPageContent.class)).getValue2(), PdfPageContent.class);
            } else {
                layout = resourcePair.getColorResources();
            }
            layout.add(formState);
        }
        return resourcePair;
    }
}
