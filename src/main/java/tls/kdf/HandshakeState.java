/*
 * Carries per-handshake data: flags, name and index arrays, raw bytes, a certificate chain, a key
 * parameter buffer and a key pair built from that chain. Setters store references as given.
 * createTransform must follow setChain to build the key pair; getTransform returns null before
 * that or when the chain is empty.
 */
package tls.kdf;

import app.security.crypto.KeyPair;
import app.security.crypto.KeyParameters;
import tls.crypto.ManagedKeyPair;
import tls.crypto.x509.CertificateChain;

public class HandshakeState {
   
   private boolean active;
   
   private String names[];
   
   private int indices[];
   
   private byte data[];
   
   private boolean ready;
   
   private CertificateChain chain;
   
   /**
    * Created with the object, so writeTo always has a target.
    */
   private KeyParameters buffer = new KeyParameters();
   
   private KeyPair transform;
   
   /**
    * Calls copyTo on the given parameters with this state's own buffer as the target.
    */
   public void writeTo(KeyParameters stream) {
      stream.copyTo(buffer);
   }
   
   public void setChain(CertificateChain chain) {
      this.chain = chain;
   }
   
   public void setActive(boolean active) {
      this.active = active;
   }
   
   public void setData(byte data[]) {
      this.data = data;
   }
   
   public void setIndices(int indices[]) {
      this.indices = indices;
   }
   
   public void setNames(String names[]) {
      this.names = names;
   }
   
   public boolean isActive() {
      return active;
   }
   
   public CertificateChain getChain() {
      return chain;
   }
   
   public void setReady(boolean ready) {
      this.ready = ready;
   }
   
   public KeyPair getTransform() {
      return transform;
   }
   
   public KeyParameters getBuffer() {
      return buffer;
   }
   
   public boolean isReady() {
      return ready;
   }
   
   /**
    * A null or empty chain clears any earlier transform instead of keeping it.
    */
   public void createTransform() {
      if (chain == null || chain.size() == 0) {
         transform = null;
         return;
      }
      // Builds a key of the first certificate's key size and imports that key's parameters.
      transform = new ManagedKeyPair(chain.get(0).getKey().getKeySize());
      transform.importParameters(chain.get(0).getKey().exportParameters(false).copy());
   }
}
