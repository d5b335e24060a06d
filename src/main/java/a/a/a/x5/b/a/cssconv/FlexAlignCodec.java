/*
 * Converts six flex alignment keywords to and from Status values. It extends the generic base with
 * Status as the type argument, so format and parseInto take Status directly and need no casts.
 * format reads getBits and returns the keyword for 0 to 5; parseInto looks up the text and writes
 * the matching constant into flags[0].
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.Status;

public class FlexAlignCodec extends KeywordMapperBase<Status> {
    private static final StringIndexMap keywords = new StringIndexMap(
            "flex-start",
            "flex-end",
            "center",
            "space-between",
            "space-around",
            "stretch"
    );

    public @Override String format(Status value) {
        switch (value.getBits()) {
            case 0:
                return "flex-start";

            case 1:
                return "flex-end";

            case 2:
                return "center";

            case 3:
                return "space-between";

            case 4:
                return "space-around";

            case 5:
                return "stretch";

            default:
                throw new ArgumentException("value");
        }
    }

    public @Override boolean parseInto(String text, Status[] flags) {

        // Lookup indexes 0 to 5 follow the table order flex-start, flex-end, center,
        // space-between, space-around, stretch. Any other index throws, so false is never
        // returned.
        switch (keywords.indexOf(StringUtils2.toLowerCurrent(text))) {
            default:
                throw new ArgumentException("value");

            case 0:
                flags[0] = Status.FLEX_START;
                return true;

            case 1:
                flags[0] = Status.FLEX_END;
                return true;

            case 2:
                flags[0] = Status.CENTER;
                return true;

            case 3:
                flags[0] = Status.SPACE_BETWEEN;
                return true;

            case 4:
                flags[0] = Status.SPACE_AROUND;
                return true;

            case 5:
                flags[0] = Status.STRETCH;
                return true;
        }
    }
}
