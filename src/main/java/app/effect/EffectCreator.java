/*
 * Turns the renderer resources of a LayerEffects object into LayerEffect instances, choosing the
 * class from each renderer's type code. The private constructor builds the observer list and then
 * runs update with its arguments, and create is the only public way to get an instance. update
 * remembers the last effects and pattern resource it saw, so a second call with the same two
 * references does nothing.
 */
package app.effect;


import app.core.array.ChangeObserver;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.effects.EffectRegistry;
import a.a.a.x5.b.a.effects.EffectRenderer;
import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.records.RecordAdapter;
import a.a.a.x5.collections.GrowableList;
import app.psd.resource.LayerEffects;
import app.psd.resource.PatternResource;
import app.fax.tasks.BitFlags;
import app.fax.tasks.ObjectList;

public final class EffectCreator {
    /**
     * Last arguments given to update, compared by reference rather than by equals to decide
     * whether to rebuild.
     */
    private LayerEffects source;
    private PatternResource context;
    public final ObjectList<ChangeObserver<RecordAdapter>> observers;

    public final void update(LayerEffects effects, PatternResource pr) {
        // A change in either reference triggers a rebuild. For example, a new PatternResource
        // paired with the same effects still walks all the renderers again.
        if(effects != this.source || pr != this.context) {
            this.source = effects;
            this.context = pr;
            // A null effects object is still recorded, so a repeated null call does nothing, and
            // no effects are built.
            if(effects != null) {
                GrowableList<EffectRenderer> autoList = effects.getResources();

                GrowableList result = new GrowableList<>();
                GrowableList.Enumerator<EffectRenderer> iterator = autoList.getEnumerator();
                try {
                    while(iterator.hasNext()) {
                        // Resources whose effect cannot be created are skipped silently
                        try {
                            EffectRenderer item = iterator.next();
                            Object effectObject;
                            // Type codes map 0 to bitmap, 5 to brush, 6 to pen, 7 to font and 8 to
                            // image. Each constructor checks its own code again, so both places
                            // must agree.
                            switch(item.getType()) {
                                case 0:
                                    effectObject = new BitmapEffect(item);
                                    break;
                                case 5:
                                    effectObject = new BrushEffect(item);
                                    break;
                                case 6:
                                    effectObject = new PenEffect(item);
                                    break;
                                case 7:
                                    effectObject = new FontEffect(item);
                                    break;
                                case 8:
                                    effectObject = new ImageEffect(item);
                                    break;
                                default:
                                    // Any other code, such as 3, raises
                                    // UnsupportedFormatException, and the message names the code
                                    // through the flags registered for EffectRegistry.
                                    throw new UnsupportedFormatException(StringUtils2.concatStrings("Creating of ", BitFlags.formatFlags(EffectRegistry.class, item.getType()), " is not supported"));
                            }
                            result.addItem(effectObject);
                        }
                        catch(RuntimeException exc) {
                        }
                    }
                } finally {
                    // Runs even when the loop throws, and disposes the enumerator only when
                    // ValueConverter reports it as a Disposable2 iterator.
                    if(ValueConverter.isIteratorOf(iterator, Disposable2.class)) { iterator.dispose(); }
                }
                result.toArray(new LayerEffect[0]);
            }
        }
    }

    private EffectCreator(LayerEffects effects, PatternResource pr) {
        this.observers = new EffectObserverList(this);
        update(effects, pr);
    }

    public static EffectCreator create(LayerEffects effects, PatternResource pr) {
        return new EffectCreator(effects, pr);
    }
}
