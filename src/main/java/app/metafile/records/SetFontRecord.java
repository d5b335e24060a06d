/*
 * Two-byte flag record of type 302, built from a StringFormat's trimming and hotkey-prefix
 * settings and replayed as the renderer's text alignment.
 */
package app.metafile.records;

import a.a.a.x5.b.a.paint.StringFormat;
import app.metafile.render.Metafile;
import font.table.BlockException;
import app.render2.AbstractRenderer;

public final class SetFontRecord extends ShortRecordBase {
    public SetFontRecord() {
    }

    /**
     * Trimming 0 or 1 ORs in 6 and trimming 2 ORs in 2. Prefix 0 or 1 ORs in 6, prefix 2 adds
     * nothing, and either way 8 is ORed in last. For example, trimming 2 with prefix 2 gives 10,
     * and trimming 0 with prefix 1 gives 14. Any other prefix returns before 8 is added, and a
     * null format leaves 0.
     */
    public SetFontRecord(StringFormat flags) {
        if (flags != null) {
            switch (flags.getTrimming()) {
                case 0:
                    this.value = (short) (this.value | 6);
                    this.value = (short) (2 | this.value);
                    break;
                case 1:
                    this.value = (short) (this.value | 6);
                    this.value = (short) (2 | this.value);
                    break;
                case 2:
                    this.value = (short) (2 | this.value);
                    break;
            }
            switch (flags.getHotkeyPrefix()) {
                case 0:
                case 1:
                    this.value = (short) (this.value | 6);
                    break;
                case 2:
                    break;
                default:
                    return;
            }
            this.value = (short) (8 | this.value);
        }
    }

    @Override // io.records.Record
    public final void play(AbstractRenderer abstractRenderer, Metafile metafile, int i) throws BlockException {
        abstractRenderer.setTextAlign(this.value);
        super.play(abstractRenderer, metafile, i);
    }

    @Override // io.records.Record
    public final int getRecordType() {
        return 302;
    }
}
