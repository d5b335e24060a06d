/*
 * Holds the shared settings of a layer effect (enabled, present, show-in-dialog, the 'Md  ' blend
 * key and opacity), read from a descriptor sequence and written back into that same sequence. The
 * constructor keeps the sequence and calls readDescriptor, which copies each recognised entry into
 * a field and then hands the whole sequence to DescriptorUtils to fill the Panel context. apply
 * walks the stored sequence again and overwrites the matching entries from the fields. Changes
 * made to the fields therefore reach the descriptor only after apply runs.
 */
package a.a.a.x5.b.a.effects;

import app.format.blocks.PsdLayer;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.image.psd.DescriptorUtils;
import app.image.raster.Pair;
import app.scene.node.Panel;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.LayerEffects;
import app.psd.resource.ResourceEntry;
import a.a.a.x5.values.BooleanValue;
import a.a.a.x5.values.EnumeratedValue;
import a.a.a.x5.values.RealValue;
import a.a.a.x5.values.SequenceValue;

public class CommonEffect implements EffectRenderer {
    /**
     * The switch cases in readDescriptor and apply use a key's position in this list, so
     * reordering the keys changes which field an entry feeds.
     */
    public static final StringIndexMap DESCRIPTOR_KEYS = new StringIndexMap("enab", "present", "showInDialog", "Md  ", "Opct");
    private long color;
    private byte opacity;
    private boolean present;
    private boolean showInDialog;
    /**
     * Starts true, so a descriptor without an 'enab' entry leaves the effect enabled; the other
     * flags start false.
     */
    private boolean enabled = true;
    private SequenceValue descriptor;
    private Panel context;

    public CommonEffect(ResourceEntry entry) {
        this.descriptor = (SequenceValue) entry;
        this.context = Panel.create();
        readDescriptor(entry);
    }

    public final void readDescriptor(ResourceEntry entry) {
        this.descriptor = (SequenceValue) entry;
        for (ResourceEntry element : this.descriptor.getElements()) {
            String key = element.getKey().asString();
            // An entry whose index matches no case is skipped; a recognised key whose entry has
            // another value type fails the cast.
            switch (DESCRIPTOR_KEYS.indexOf(key)) {
                case 0:
                    BooleanValue enabledValue = (BooleanValue) element;
                    this.enabled = enabledValue.getValue();
                    break;
                case 1:
                    BooleanValue presentValue = (BooleanValue) element;
                    this.present = presentValue.getValue();
                    break;
                case 2:
                    this.showInDialog = ((BooleanValue) element).getValue();
                    break;
                case 3:
                    this.color = DescriptorUtils.blendModeKey((EnumeratedValue) element);
                    break;
                case 4:
                    RealValue opacityValue = (RealValue) element;
                    // Converts a percentage to 0..255, with 0.5 added for rounding: 50 gives 127.5
                    // + 0.5 = 128.
                    this.opacity = ValueConverter.doubleToSignedByte(opacityValue.getFraction() * 2.55d + 0.5d);
                    break;
            }
        }
        // Runs after the fields are set and takes the whole sequence, so the Panel context is
        // filled from the same entries.
        DescriptorUtils.applyEffectList(this.context, entry);
    }

    @Override
    public final void apply() {
        for (ResourceEntry element : this.descriptor.getElements()) {
            String key = element.getKey().asString();
            switch (DESCRIPTOR_KEYS.indexOf(key)) {
                case 0:
                    BooleanValue enabledValue = (BooleanValue) element;
                    enabledValue.setValue(this.enabled);
                    break;
                case 1:
                    BooleanValue presentValue = (BooleanValue) element;
                    presentValue.setValue(this.present);
                    break;
                case 2:
                    BooleanValue dialogValue = (BooleanValue) element;
                    dialogValue.setValue(this.showInDialog);
                    break;
                case 3:
                    EnumeratedValue modeValue = (EnumeratedValue) element;
                    modeValue.setEnumName(new ClassIdentifier(DescriptorUtils.blendKeyToName(this.color)));
                    break;
                case 4:
                    RealValue opacityValue = (RealValue) element;
                    // Reverses the read: the & 255 reads the signed byte as 0..255, so a stored
                    // 128 becomes 128 / 255 * 100, about 50.2.
                    opacityValue.setFraction(((double) (this.opacity & 255)) / 255.0d * 100.0d);
                    break;
            }
        }
        // Runs after the field loop, so the context's properties go into the same sequence that
        // was just updated.
        DescriptorUtils.writeEffectProps(this.context, this.descriptor);
    }

    @Override
    public final Pair<int[], IntRect> render(int[] pixels, LayerEffects effects, IntRect bounds, IntPoint origin, IntPoint offset, PsdLayer layer) {
        return null;
    }

    @Override
    public final int getType() {
        return 7;
    }
}
