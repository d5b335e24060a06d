/*
 * Configures LZW compression for a stream: apply wraps the sink in an LzwEncoder and write emits
 * the matching /Filter and /DecodeParms entries. Both first recompute the predictor from the
 * decode parameters set so far, so setters must be called before either method for the encoded
 * data and its dictionary to agree.
 */
package pdf.writer;

import app.io.files.Stream;

final class LzwFilter extends ContentFilter {

    @Override
    final Stream apply(Stream sink) {
        updatePredictor();
        final Stream result;
        // Predictor 1 means no prediction, so the encoder is built without row parameters.
        if (predictor == 1) {
            result = new LzwEncoder(sink);
        }
        else {
            result = new LzwEncoder(sink, predictor, colors, columns,
                    bitsPerComponent);
        }
        return result;
    }

    @Override
    final void write(XrefWriter writer) {
        updatePredictor();
        writer.writeNameValue("/Filter", "/LZWDecode");
        // With no setter called the predictor stays 10 and DecodeParms holds only /Predictor 10;
        // each other entry appears only when its setter stored a non-default value.
        if (predictor != 1) {
            writer.writeRaw("/DecodeParms");
            writer.beginDict();
            writer.writeNameInt("/Predictor", predictor);
            if (colorsSet) {
                writer.writeNameInt("/Colors", colors);
            }
            if (columnsSet) {
                writer.writeNameInt("/Columns", columns);
            }
            if (bitsSet) {
                writer.writeNameInt("/BitsPerComponent", bitsPerComponent);
            }
            writer.endDict();
        }
    }

    /**
     * The default value 1 is ignored and leaves the flag unset; columns 1 and 8 bits per component
     * are treated the same way.
     */
    final void setColors(int value) {
        if (1 != value) {
            colors = value;
            colorsSet = true;
        }
    }

    public final void setEarlyChange(boolean value) {
        earlyChange = value;
        earlyChangeSet = true;
    }

    final void setColumns(int value) {
        if (1 != value) {
            columns = value;
            columnsSet = true;
        }
    }

    final void setBitsPerComponent(int value) {
        if (8 != value) {
            bitsPerComponent = value;
            bitsSet = true;
        }
    }

    // Once any decode parameter is set, picks the predictor from the colour count.
    private void updatePredictor() {
        // For example, setColors(3) without setEarlyChange gives 15, while setColors(2) gives 1,
        // which drops DecodeParms entirely.
        if (earlyChangeSet || colorsSet || bitsSet || columnsSet) {
            if (earlyChange) {
                predictor = colors < 3 ? 1 : 14;
            }
            else {
                predictor = colors < 3 ? 1 : 15;
            }
        }
    }

    private boolean earlyChange;

    private boolean colorsSet;

    private int colors = 1;

    private boolean columnsSet;

    private int columns = 1;

    private boolean bitsSet;

    private int bitsPerComponent = 8;

    private boolean earlyChangeSet;

    private int predictor = 10;
}
