/*
 * Wraps an existing TrueTypeFont, building on its source and a copy of its table directory. It
 * forwards the name, full name, style flags and char map to the wrapped font and attaches itself
 * to the copied glyf and loca tables, whose casts to GlyphWriter and LocaTable must hold. It
 * observes its own glyph list: each add records the target's glyph id in buffer, and a clear
 * empties buffer. Buffer stays locked except inside these callbacks.
 */
package font.table;

import app.convert.NotImplementedException;

public class SynchronizedWrapper extends TrueTypeFont implements GlyphSource, Visitor, Consumer2 {
    private Object lock = new Object();

    private FontFactory requireWrapped() {
        // The constructor sets ready right after storing wrapped, so a fully built instance
        // returns wrapped here.
        if (!ready) {
            synchronized (lock) {
                if (!ready) {
                    throw new NotImplementedException();

                }
            }
        }
        return wrapped;
    }

    @Override
    public String getName() {
        return wrapped.getName();
    }

    @Override
    public GlyphMetrics getGlyph(GlyphId key) {
        // Glyphs absent from the observed list give null instead of falling through to the parent.
        if (this.getGlyphMetrics().containsItem(key)) {
            return super.getGlyph(key);
        }
        return null;
    }


    @Override
    public String getFullName() {
        return wrapped.getFullName();
    }

    @Override
    public int getStyleFlags() {
        return wrapped.getStyleFlags();
    }


    final IntKeyMap getBuffer() {
        return buffer;
    }

    @Override
    public ObservableGlyphList getGlyphMetrics() {
        return listeners;
    }


    private boolean ready;
    private TrueTypeFont wrapped;
    private ObservableGlyphList listeners;
    private IntKeyMap buffer;

    SynchronizedWrapper(TrueTypeFont wrapped) {
        super(wrapped.getSource(), FontTables.copy(wrapped.getTableDirectory()));
        this.wrapped = wrapped;
        ready = true;

        listeners = new ObservableGlyphList();
        // Registers this for all three notification lists, so consume and accept run on list
        // changes.
        listeners.addObservers.add(this);
        listeners.spare.add(this);
        listeners.clearObservers.add(this);

        buffer = new IntKeyMap();
        // Locked from the start; only the callbacks below unlock it.
        buffer.lock();


        ((GlyphWriter) (this.getTableDirectory().getGlyf())).setFont(this);
        ((LocaTable) (this.getTableDirectory().getLoca())).attach(this);
    }

    @Override
    public void consume(Object s) {
        try {
            // The finally block relocks buffer even if clear throws.
            buffer.unlock();
            buffer.clear();
        } finally {
            buffer.lock();
        }
    }


    @Override
    public void accept(Object s, TargetHolder target) {
        try {
            buffer.unlock();
            // The glyph id of the target is what gets stored; the sender is ignored.
            buffer.putKey(this.getGlyphId(target.target));
        } finally {
            buffer.lock();
        }
    }


    @Override
    public FontFactory getGlyphOutline() {
        return requireWrapped();
    }

    @Override
    public CharCodeMap getCharMap() {
        return wrapped.getCharMap();
    }
}
