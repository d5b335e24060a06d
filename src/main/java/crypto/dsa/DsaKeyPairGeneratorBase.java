/*
 * Abstract base whose constructor sets the inherited keySize field to 160.
 */
package crypto.dsa;

public abstract class DsaKeyPairGeneratorBase extends BlockCipher {
    
    protected DsaKeyPairGeneratorBase() {
        this.keySize = 160;
    }

}
