/*
 * Builds a TextStyle from an earlier cached style plus a newly read size, then adds the result to
 * the session cache's text styles. Only the repeated form with arg 2 reads data. The single form
 * throws UnsupportedFormatException, and other arg values leave the style untouched.
 */
package app.imaging.engine.graphics.internal.formats.readers;

import app.convert.UnsupportedFormatException;
import app.session.SessionContext;
import app.parser.CmxCallback;
import model.TextStyle;

public class ExceptionTagReader implements CmxCallback<TextStyle> {
    @Override
    public final void onSingle(SessionContext sessionContext,
                               TextStyle textStyle) {
        throw new UnsupportedFormatException();
    }

    @Override
    public final void onRepeated(SessionContext sessionContext,
                                 TextStyle textStyle, byte arg, int cnt) {
        if (arg == 2) {
            // The 16-bit id, masked to 0..65535, indexes the cached styles, so the style it names
            // must have been added earlier; text, bold and weight are copied from it, and only
            // then is the size read from the stream.
            int id = sessionContext.getHost().readUInt16();
            TextStyle style =
                    sessionContext.getCache().getTextStyles().get(id & 0xFFFF);
            textStyle.setText(style.getText());
            textStyle.setBold(style.isBold());
            textStyle.setWeight(style.getWeight());

            textStyle.setSize(sessionContext.getHost().readScaledValue());
        }
    }

    @Override
    public final void onEnd(SessionContext sessionContext, TextStyle textStyle,
                            int cnt) {
        sessionContext.getCache().addTextStyle(textStyle);
    }
}
