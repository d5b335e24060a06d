/*
 * Runs the base setup, then re-encrypts the document when its Encrypt dictionary has revision R
 * equal to 5, using encryption type 2. The change is reported with a message naming both types,
 * and the method always returns true.
 */
package a.a.a.v5.l.validation;

import app.forms.ContentStream;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.pdf.core.internal.system.lang.xml.XmlTextWriter;

public class Aes256Checker extends EncryptionChecker {
    @Override
    public boolean matches(XmlTextWriter writer, int format, ContentStream source, boolean readOnly, int pageNumber) {
        super.matches(writer, format, source, readOnly, pageNumber);
        this.upgradeEncryption(5, 2, StringUtil.format("Encryption type changed from {0} to {1}", new Object[]{"AES 256", "AES 128"}));
        return true;
    }
}
