package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.engine.html.render.style.core.errors.ArgumentException;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.engine.html.render.style.core.keywords.TargetName;

/**
 * Maps target keywords to TargetName and back. A keyword's position in the list equals its bit
 * value: "parent" is index 2 and formats from bits 2. Reordering the list changes what parse
 * returns.
 */
final class TargetNameCodec extends KeywordMapperBase {
    private static final StringIndexMap keywords = new StringIndexMap(
            "current",
            "root",
            "parent", "new",
            "modal"
    );

    public @Override
    String format(BitFlags value) {
        switch (((TargetName) value).getBits()) {
            case 0:
                return "current";

            case 1:
                return "root";

            case 2:
                return "parent";

            case 3:
                return "new";

            case 4:
                return "modal";

            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Stores the match in names[0], so flags must be a TargetName array with at least one slot.
     * Any unlisted keyword throws instead of returning false.
     */
    public @Override
    boolean parse(String text, BitFlags[] flags) {
        TargetName[] names = (TargetName[]) flags;

        switch (keywords.indexOf(StringUtils2.toLowerCurrent(text))) {
            default:
                throw new ArgumentException("value");

            case 0:
                names[0] = TargetName.CURRENT;
                return true;

            case 1:
                names[0] = TargetName.ROOT;
                return true;

            case 2:
                names[0] = TargetName.PARENT;
                return true;

            case 3:
                names[0] = TargetName.NEW;
                return true;

            case 4:
                names[0] = TargetName.MODAL;
                return true;
        }
    }
}
