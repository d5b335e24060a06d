/*
 * Function whose body comes from its stream: the constructor reads all of the decoded bytes and
 * keeps them as a string in code.
 */
package pdf.function;

import a.a.a.v5.pdfobject.Node2;
import app.pdf.stream.Stream;
import app.pdf.core.document.parser.StringSupport;

public final class PostScriptFunction extends PdfFunctionBase {
    private String code = "";

    public PostScriptFunction(Node2 handler2) {
        super(handler2);

        Stream stream = this.asStream().getAccessor();
        try {
            byte[] bytes;
            int count = (int) stream.getDecodedData().getLength();
            bytes = new byte[count];
            stream.getDecodedData().read(bytes, 0, count);
            // The decoded data is rewound to the start so that later readers of the same stream
            // begin at the first byte.
            stream.getDecodedData().seek(0L, 0);
            this.code = StringSupport.fromBytes(bytes);
        } finally {
            // The accessor is disposed even when reading throws.
            if (stream != null)
                stream.dispose();
        }
    }
}
