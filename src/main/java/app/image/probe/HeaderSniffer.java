package app.image.probe;

import app.imaging.ContentState;
import app.imaging.ImageDecoder;
import app.imaging.ImageFactory;
import app.imaging.SeekableStream;
import a.a.a.x5.options.Flag;
import app.pdf.stream2.ImageStreamHandler;

/**
Rozpoznává proud pomocí {@link ImageStreamHandler}, nebo při volbách typu {@link Flag} podle hodnot v hlavičce.
*/
public class HeaderSniffer extends ByteReaderBase implements ImageDecoder {
	
	/**
	Vrátí novou instanci {@link ModeSwitchDecoder}.
	*/
	@Override
	public ImageFactory getFactory() {
        return new ModeSwitchDecoder();
	}

	/**
	Zjistí, zda proud dat je možno nahrát tuto tovární metodu.
	@param stream proud obsahující data obrázku.
	@param factoryInfo informace pro tovární metodu, která zpracuje proud. Tento argument pro fabriku může být null.
	*/
	@Override
	public boolean canLoad(SeekableStream stream, ContentState factoryInfo) {
        boolean expected = true;
        boolean isEnough;
        // Only Flag options switch to the header-value check; null or any other options use
        // ImageStreamHandler.
        if (factoryInfo != null && factoryInfo instanceof Flag) {
            Flag flag = (Flag) factoryInfo;
            isEnough = false;
        } else
            isEnough = true;

        boolean result;
        if (isEnough) {
            // Rewinding before and after leaves the stream at the start for the reader or the next
            // sniffer.
            stream.rewind();
            ImageStreamHandler header = new ImageStreamHandler(stream.getStream());
            result = header.canRead();
            stream.rewind();
        }

        // Při volbách typu Flag se rozhoduje podle hodnot v hlavičce
        else {
            ByteReaderBase.ReadResult readResult = readHeader(stream);
            byte[] data = readResult.data;
            short bit = readShortLE(data, 0);
            // The Flag path rejects when reading failed, when the int at 0 is 1 and the int at 40
            // equals the constant, or when the first short is outside 1..8 and not -12841.
            result = readResult.error != null
                || readIntLE(data, 0) == 1 && readIntLE(data, 40) == 1179469088
                || (bit <= 0 || bit > 8) && bit != -12841
                ? false : expected;
        }

        return result;
	}


	/**
	Vrací velikost úvodních dat proudu, se kterou rozpoznávání pracuje.
	*/
	@Override
	public long getRevision() {
		return 32 * 1024;
	}

}
