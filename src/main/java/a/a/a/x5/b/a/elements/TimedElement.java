package a.a.a.x5.b.a.elements;

import dom.element.Element2;
import app.sdk.core.lib.base.impl.pages.SeekableReader;
import app.sdk.core.lib.files.SourceFile;

public abstract class TimedElement extends Element2 {
    private long startOffset = 0;

    public TimedElement(SeekableReader reader, Element2 parent, SourceFile file) {
        super(reader, parent, file);
    }

    /**
     * Records the start offset, then seeks getKind() bytes past it, so the kind value serves as
     * the length to skip.
     */
    @Override
    protected final void parse(final SeekableReader reader) {
        this.startOffset = reader.getPosition();
        reader.seek(reader.getPosition() + this.getKind());
    }

}
