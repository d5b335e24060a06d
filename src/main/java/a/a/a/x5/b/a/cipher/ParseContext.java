/*
 * Holds the settings of one cipher suite and does the cipher and MAC work around them. The
 * constructor fixes the digest, block and key sizes. initEngines builds an encrypting engine, a
 * decrypting engine and two Hmac objects from the owner's keys. padMessage and splitCipherText
 * encrypt and unpack data, and generateMask with deriveKeyMaterial expand a secret into key bytes.
 * setOwner must run before initEngines and buildHeader, which both read the owner. initEngines
 * must run before padMessage or splitCipherText, which use the encryptor and decryptor it creates;
 * subclasses supply reset, processBlock, transform and decrypt.
 */
package a.a.a.x5.b.a.cipher;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.ArrayHelper;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.asn1.CtrEngine;
import a.a.a.x5.b.a.asn1.Hmac;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.text.buffer.Encoding;
import crypto.dsa.BlockCipher;
import crypto.dsa.CbcEngine;
import crypto.dsa.CfbEngine;
import crypto.dsa.CipherHandler;
import crypto.dsa.CipherModeEngine;
import crypto.dsa.CipherPipe;
import crypto.dsa.DesCipher;
import crypto.dsa.Md5Digest;
import crypto.dsa.OfbEngine;
import crypto.dsa.Sha1Digest;

public abstract class ParseContext {
   public static byte[] emptyBytes = new byte[0];
   private ProtocolState owner;

   /**
    * 1 when the constructor's padding flag was set, else 0; padMessage, splitCipherText and
    * initEngines only handle padding when it equals 1.
    */
   private int padding;
   private int algorithm;
   private int mode;
   private String label;
   private CipherHandler decryptor;
   private int computedLength;
   /**
    * MAC objects built by initEngines: encryptCipher is keyed from the pending state's write
    * buffer and decryptCipher from its read buffer; subclasses reach them through the protected
    * getters.
    */
   private CipherPipe encryptCipher;
   private CipherPipe decryptCipher;
   private CipherHandler encryptor;
   private short version;
   /**
    * Used by initEngines as the key size in bytes, shifted left by 3 to give bits.
    */
   private byte tagLength;
   private int saltLength;
   private CipherModeEngine cipherEngine;
   /**
    * Block size in bytes: padMessage pads to a multiple of it, and initEngines passes it shifted
    * left by 3 as the block size in bits.
    */
   private byte padByte;
   private boolean shortened;
   private byte padLength;
   private byte prefix;

   private short flags;

   private CipherModeEngine decryptEngine;

   public ParseContext(short version, String label, int mode, int algorithm, int saltLength,
       boolean shortened, boolean padding, byte prefix, byte tagLength, short flags, byte padLength,
       byte padByte) {
      this.version = version;
      this.label = label;
      this.mode = mode;
      this.algorithm = algorithm;
      this.saltLength = saltLength;
      this.shortened = shortened;
      if (padding)
         this.padding = 1;
      this.prefix = prefix;
      this.tagLength = tagLength;
      this.flags = flags;
      this.padLength = padLength;
      this.padByte = padByte;
      // Addition binds tighter than the shift, so this is (prefix + digest length + padLength)
      // doubled; e.g. converted values 20 and 16 with SHA-1 give (20 + 20 + 16) << 1 = 112.
      this.computedLength = ValueConverter.toIntByType(this.prefix, 6) + this.getDigestLength()
          + ValueConverter.toIntByType(this.padLength, 6) << 1;
   }

   /**
    * Writes value big-endian at offset and offset + 1; the check rejects an offset that leaves no
    * room for the second byte, e.g. offset 9 in a 10-byte buffer.
    */
   static void writeShort(byte[] buffer, int offset, short value) {
      if (offset > buffer.length - 2)
         throw new ArgumentException("offset");
      buffer[offset] = ValueConverter.toByteByType(value >> 8, 9);
      buffer[offset + 1] = ValueConverter.toByteByType(value, 7);
   }

   /**
    * Writes val big-endian, most significant byte first, into indices 0 to 7 of arr, so arr must
    * hold at least 8 bytes.
    */
   static void writeLong(byte[] arr, int pos, long val) {
      if (arr.length - 8 < 0)
         throw new ArgumentException("offset");
      arr[0] = ValueConverter.toByteByType(val >> 56, 12);
      arr[1] = ValueConverter.toByteByType(val >> 48, 12);
      arr[2] = ValueConverter.toByteByType(val >> 40, 12);
      arr[3] = ValueConverter.toByteByType(val >> 32, 12);
      arr[4] = ValueConverter.toByteByType(val >> 24, 12);
      arr[5] = ValueConverter.toByteByType(val >> 16, 12);
      arr[6] = ValueConverter.toByteByType(val >> 8, 12);
      arr[7] = ValueConverter.toByteByType(val, 12);
   }

   /**
    * Picks the MAC hash by algorithm: 0 gives MD5, 2 gives SHA-1 and anything else gives null;
    * getDigestLength returns 16 and 20 for the same codes.
    */
   final BlockCipher createEngine() {
      switch (this.algorithm) {
      case 0:
         return Md5Digest.create();
      case 2:
         return Sha1Digest.create();
      default:
         return null;
      }
   }

   public abstract void reset();

   public void setOwner(ProtocolState owner) {
      this.owner = owner;
   }

   public abstract void processBlock(byte[] buffer);

   /**
    * Decrypts cipherText in place, then splits it into the body and the trailing MAC, handed back
    * through the one-element arrays plainText and hmac. With padding, the last decrypted byte plus
    * one is the pad count. E.g. 48 bytes ending in 7 with SHA-1 give 48 - 8 - 20 = 20 body bytes
    * and a MAC taken from index 20 to 39, and the pad is dropped.
    */
   public void splitCipherText(byte[] cipherText, byte[][] plainText, byte[][] hmac) {
      this.decryptor.transformBlock(cipherText, 0, cipherText.length, cipherText, 0);
      int paddingLength;
      if (this.getPaddingMode() == 1) {
         // Checked only after the in-place decrypt, because an empty array has no count byte to
         // read.
         if (cipherText.length == 0)
            throw new ArgumentException("cipherText");
         int padSize = ValueConverter.toIntByType(cipherText[cipherText.length - 1], 6) + 1;
         paddingLength = cipherText.length - padSize - this.getDigestLength();
      } else {
         paddingLength = cipherText.length - this.getDigestLength();
      }

      // Rejects input too short to hold the pad and digest it claims.
      if (paddingLength < 0)
         throw new ArgumentException("cipherText");

      plainText[0] = new byte[paddingLength];
      hmac[0] = new byte[this.getDigestLength()];
      ArrayHelper.copyElements(SystemArray.wrapVector(cipherText), 0, SystemArray.wrapVector(plainText[0]), 0, plainText[0].length);
      ArrayHelper.copyElements(SystemArray.wrapVector(cipherText), plainText[0].length, SystemArray.wrapVector(hmac[0]), 0, hmac[0].length);
   }

   public abstract byte[] transform(byte contentType, byte[] buffer);

   /**
    * Expands sec and seed into length bytes. A(0) is seed; each round sets A(i) to the HMAC of
    * A(i-1) and appends the HMAC of A(i) followed by seed; the result is then cut to length.
    * getHashSize is in bits, so SHA-1 gives 20 bytes: length 104 needs 6 rounds, 120 bytes,
    * truncated to 104.
    */
   public byte[] generateMask(BlockCipher digest, byte[] sec, byte[] seed, int length) {
      int hashSize = digest.getHashSize() / 8;
      int genCount = length / hashSize;
      // Rounds up so that a partial final block still gets a full hash output.
      if (length % hashSize > 0)
         genCount++;

      BlockCipher hmac = new Hmac(digest, sec);
      HandshakeStream result = new HandshakeStream();
      byte[][] hValues = new byte[genCount + 1][];
      hValues[0] = seed;
      for (int i = 1; i <= genCount; i++) {
         HandshakeStream temp = new HandshakeStream();
         hmac.update(hValues[i - 1], 0, hValues[i - 1].length);
         hValues[i] = hmac.finish();
         temp.writeBytes(hValues[i]);
         temp.writeBytes(seed);
         hmac.update(temp.toByteArray(), 0, ValueConverter.toIntByType(temp.getLength(), 11));
         result.writeBytes(hmac.finish());
         temp.resetLimits();
      }

      byte[] outputBytes = new byte[length];
      ArrayHelper.copyElements(SystemArray.wrapVector(result.toByteArray()), 0, SystemArray.wrapVector(outputBytes), 0, length);
      result.resetLimits();
      return outputBytes;
   }

   /**
    * Splits sec into two halves that share the middle byte when its length is odd. It expands the
    * first half with MD5 and the second with SHA-1 over the label bytes followed by seed, then
    * XORs the two streams byte by byte. E.g. a 47-byte secret gives len 24, with halves from bytes
    * 0 to 23 and 23 to 46.
    */
   public byte[] deriveKeyMaterial(byte[] sec, String label, byte[] seed, int length) {
      int len = sec.length >> 1;
      if ((sec.length & 1) == 1)
         len++;

      HandshakeStream sData = new HandshakeStream();
      sData.writeBytes(Encoding.getInstance().getBytes(label));
      sData.writeBytes(seed);
      byte[] s = sData.toByteArray();
      sData.resetLimits();
      byte[] s1 = new byte[len];
      ArrayHelper.copyElements(SystemArray.wrapVector(sec), 0, SystemArray.wrapVector(s1), 0, len);
      byte[] s2 = new byte[len];
      ArrayHelper.copyElements(SystemArray.wrapVector(sec), sec.length - len, SystemArray.wrapVector(s2), 0, len);
      byte[] b1 = generateMask(Md5Digest.create(), s1, s, length);
      byte[] b2 = generateMask(Sha1Digest.create(), s2, s, length);
      byte[] result = new byte[length];
      for (int i = 0; i < length; i++)
         result[i] = ValueConverter.toByteByType(ValueConverter.toIntByType(b1[i], 6)
             ^ ValueConverter.toIntByType(b2[i], 6), 9);

      return result;
   }

   /**
    * Appends iv after buffer, adds block padding when the padding mode is 1, then encrypts the
    * whole array in place with the encryptor and returns it. Each pad byte, including the final
    * count byte, holds padSize.
    */
   public byte[] padMessage(byte[] buffer, byte[] iv) {
      int padSize = 0;
      int size = buffer.length + iv.length;
      if (this.getPaddingMode() == 1) {
         // Pads so that size plus one count byte plus padSize is a multiple of the padByte block
         // size; padByte must be nonzero or the remainder throws. E.g. 30 + 20 = 50 bytes with
         // block 8: 51 % 8 = 3, so padSize is 5 and the total is 56.
         padSize = ValueConverter.toIntByType(this.padByte, 6) - (1 + size) % ValueConverter.toIntByType(this.padByte, 6);
         // A full block of padding collapses to none: with 55 bytes and block 8, padSize would be
         // 8 and becomes 0, leaving only the count byte.
         if (padSize == ValueConverter.toIntByType(Byte.valueOf(this.padByte), 6)) {
            padSize = 0;
         }

         size += 1 + padSize;
      }

      byte[] data = new byte[size];
      ArrayHelper.copyElements(SystemArray.wrapVector(buffer), 0, SystemArray.wrapVector(data), 0, buffer.length);
      ArrayHelper.copyElements(SystemArray.wrapVector(iv), 0, SystemArray.wrapVector(data), buffer.length, iv.length);
      int pos;
      // When padSize is 0, the count byte stays the zero that the new array already holds.
      if (padSize > 0) {
         for (pos = buffer.length + iv.length; pos < buffer.length + iv.length + padSize + 1; data[pos++] = ValueConverter
             .toByteByType(padSize, 9)) {
            ;
         }
      }

      this.encryptor.transformBlock(data, 0, size, data, 0);
      return data;
   }

   public int getDigestLength() {
      switch (this.algorithm) {
      case 0:
         return 16;
      case 2:
         return 20;
      default:
         return 0;
      }
   }

   public int getSaltLength() {
      return this.saltLength;
   }

   public int getPaddingMode() {
      return this.padding;
   }

   public short getVersion() {
      return this.version;
   }

   public String getLabel() {
      return this.label;
   }

   public boolean isShortened() {
      return this.shortened;
   }

   public byte getPrefix() {
      return this.prefix;
   }

   public int getComputedLength() {
      return this.computedLength;
   }

   public byte getTagLength() {
      return this.tagLength;
   }

   public abstract byte[] decrypt(byte contentType, byte[] buffer);

   public byte getPadLength() {
      return this.padLength;
   }

   public ProtocolState getOwner() {
      return this.owner;
   }

   /**
    * Builds two engines of the class chosen by mode, one for each direction. A client owner
    * encrypts with the client write key and IV and decrypts with the server ones; any other owner
    * does the reverse. Both owner kinds get the same two Hmac objects and only their creation
    * order differs. Calling this again replaces every engine.
    */
   public void initEngines() {
      switch (this.mode) {
      case 0:
         this.cipherEngine = DesCipher.create();
         break;
      case 2:
         this.cipherEngine = OfbEngine.create();
         break;
      case 3:
         this.cipherEngine = new CtrEngine();
         break;
      case 4:
         this.cipherEngine = CfbEngine.create();
         break;
      case 6:
         this.cipherEngine = CbcEngine.create();
      }

      // Sizes are set only when the padding mode is 1; tagLength and padByte are byte counts
      // shifted left by 3 to give bits, so 24 becomes 192.
      if (this.padding == 1) {
         this.cipherEngine.setPaddingMode(this.padding);
         this.cipherEngine.setCipherMode(1);
         this.cipherEngine.setKeySize(ValueConverter.toIntByType(this.tagLength, 6) << 3);
         this.cipherEngine.setBlockSize(ValueConverter.toIntByType(this.padByte, 6) << 3);
      }

      if (ValueConverter.isInstanceOfType(this.owner, ClientConnectionState.class)) {
         this.cipherEngine.setKey(this.owner.getClientWriteKey());
         this.cipherEngine.setIV(this.owner.getClientWriteIv());
      } else {
         this.cipherEngine.setKey(this.owner.getServerWriteKey());
         this.cipherEngine.setIV(this.owner.getServerWriteIv());
      }

      this.encryptor = this.cipherEngine.createEncryptor();
      if (ValueConverter.isInstanceOfType(this.owner, ClientConnectionState.class)) {
         this.encryptCipher = new Hmac(this.createEngine(), this.owner.getPendingWrite().getWriteBuffer());
      } else {
         this.decryptCipher = new Hmac(this.createEngine(), this.owner.getPendingWrite().getReadBuffer());
      }

      switch (this.mode) {
      case 0:
         this.decryptEngine = DesCipher.create();
         break;
      case 2:
         this.decryptEngine = OfbEngine.create();
         break;
      case 3:
         this.decryptEngine = new CtrEngine();
         break;
      case 4:
         this.decryptEngine = CfbEngine.create();
         break;
      case 6:
         this.decryptEngine = CbcEngine.create();
      }

      if (this.padding == 1) {
         this.decryptEngine.setPaddingMode(this.padding);
         this.decryptEngine.setCipherMode(1);
         this.decryptEngine.setKeySize(ValueConverter.toIntByType(this.tagLength, 6) << 3);
         this.decryptEngine.setBlockSize(ValueConverter.toIntByType(this.padByte, 6) << 3);
      }

      if (ValueConverter.isInstanceOfType(this.owner, ClientConnectionState.class)) {
         this.decryptEngine.setKey(this.owner.getServerWriteKey());
         this.decryptEngine.setIV(this.owner.getServerWriteIv());
      } else {
         this.decryptEngine.setKey(this.owner.getClientWriteKey());
         this.decryptEngine.setIV(this.owner.getClientWriteIv());
      }

      this.decryptor = this.decryptEngine.createDecryptor();
      if (ValueConverter.isInstanceOfType(this.owner, ClientConnectionState.class)) {
         this.decryptCipher = new Hmac(this.createEngine(), this.owner.getPendingWrite().getReadBuffer());
      } else {
         this.encryptCipher = new Hmac(this.createEngine(), this.owner.getPendingWrite().getWriteBuffer());
      }

   }

   /**
    * Valid only when the owner is a ClientConnectionState, since the cast throws otherwise. Takes
    * 48 bytes from generateBytes and overwrites the first two with the cipher suite, high byte
    * first.
    */
   public byte[] buildHeader() {
      ClientConnectionState co = (ClientConnectionState) this.owner;
      byte[] encryptedData = co.generateBytes(48);
      encryptedData[0] = ValueConverter.toByteByType(co.getCipherSuite() >> 8, 9);
      encryptedData[1] = ValueConverter.toByteByType(co.getCipherSuite(), 7);
      return encryptedData;
   }

   protected final CipherPipe getEncryptCipher() {
      return this.encryptCipher;
   }

   protected final CipherPipe getDecryptCipher() {
      return this.decryptCipher;
   }
}
