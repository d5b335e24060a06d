/*
 * Holds the parameters of one cipher suite and turns a connection's keys into record protection.
 * initCiphers builds the bulk cipher engines and HMACs from the connection's write keys, IVs and
 * MAC buffers; padAndEncrypt and decryptAndSplit then protect and unprotect record bodies, while
 * pHash and tlsPrf derive key material. setConnection must come before createHeader or
 * initCiphers, and initCiphers before either record method, because they read the connection and
 * the transforms it creates. Subclasses supply setKey, computeMac, encryptFragment and close. When
 * ivFlag is 1 the engines get explicit mode, padding and sizes, and records carry block padding.
 */
package tls.kdf;

import a.a.a.x5.b.a.cipher.ClientConnectionState;
import a.a.a.x5.b.a.cipher.ProtocolState;
import app.convert.ArgumentException;
import app.convert.ArrayCopy;
import app.convert.ArrayView;
import crypto.dsa.BlockCipher;
import crypto.dsa.CipherHandler;
import crypto.dsa.DesCipher;
import crypto.dsa.CipherPipe;
import crypto.dsa.Md5Digest;
import crypto.dsa.OfbEngine;
import crypto.dsa.CfbEngine;
import crypto.dsa.Sha1Digest;
import crypto.dsa.CipherModeEngine;
import crypto.dsa.CbcEngine;
import app.value.ValueConverter;
import encoding.unicode.TextEncoding;
import a.a.a.x5.b.a.asn1.CtrEngine;
import a.a.a.x5.b.a.asn1.Hmac;

/**
 * Cipher suite settings with the record padding, encryption and MAC
 * setup and the TLS pseudo-random function.
 */
public abstract class CipherSuite {
   
   /**
    * An empty byte array.
    */
   public static byte[] EMPTY_BYTES = new byte[0];
   
   /**
    * The protocol version.
    */
   private short protocolVersion;
   
   /**
    * The cipher suite name.
    */
   private String name;
   
   /**
    * The cipher kind.
    */
   private int kind;
   
   /**
    * The hash variant.
    */
   private int variant;
   
   /**
    * The key size.
    */
   private int keySize;
   
   /**
    * Whether an explicit IV is used.
    */
   private boolean explicitIv;
   
   /**
    * 1 enables the cipher mode setup and the record padding.
    */
   private int ivFlag;
   
   /**
    * Counted into overhead together with the hash size and tagSize.
    */
   private byte versionMajor;
   
   /**
    * Shifted left by 3 to give the engine key size in bits when ivFlag is 1, so 16 here sets 128
    * bits.
    */
   private byte versionMinor;
   
   private short sequenceBase;
   
   /**
    * Counted into overhead and exposed by getTagSize.
    */
   private byte tagSize;
   
   /**
    * The block size.
    */
   private byte blockSize;
   
   /**
    * The connection.
    */
   private ProtocolState connection;
   
   /**
    * The encrypting algorithm.
    */
   private CipherModeEngine encryptor;
   
   /**
    * The encrypting transform.
    */
   private CipherHandler encryptCipher;
   
   /**
    * The decrypting algorithm.
    */
   private CipherModeEngine decryptor;
   
   /**
    * The decrypting transform.
    */
   private CipherHandler decryptCipher;
   
   /**
    * The keyed hash over the client write MAC secret.
    */
   private CipherPipe readCipher;
   
   /**
    * The keyed hash over the server write MAC secret.
    */
   private CipherPipe writeCipher;
   
   /**
    * Twice the sum of versionMajor, the hash size and tagSize.
    */
   private int overhead;
   
   /**
    * @param protocolVersion The protocol version.
    * @param name The cipher suite name.
    * @param kind The cipher kind.
    * @param mac The MAC variant.
    * @param keySize The key size.
    * @param explicitIV True to use an explicit IV.
    * @param implicitIV True to set the IV flag to 1.
    * @param versionMajor The major version.
    * @param versionMinor The minor version.
    * @param tagSize The tag size.
    * @param blockSize The block size.
    */
   public CipherSuite(short protocolVersion, String name, int kind, int mac, int keySize, boolean explicitIV, boolean implicitIV, byte versionMajor, byte versionMinor, short sequenceBase, byte tagSize, byte blockSize) {
      this.protocolVersion = protocolVersion;
      this.name = name;
      this.kind = kind;
      this.variant = mac;
      this.keySize = keySize;
      this.explicitIv = explicitIV;
      // Without implicitIV the flag keeps its default 0, which turns off the engine setup in
      // initCiphers and the padding in both record methods.
      if (implicitIV) {
         this.ivFlag = 1;
      }
      this.versionMajor = versionMajor;
      this.versionMinor = versionMinor;
      this.sequenceBase = sequenceBase;
      this.tagSize = tagSize;
      this.blockSize = blockSize;
      // Runs last because getHashSize reads variant, assigned above; addition binds tighter than
      // the shift, so the whole sum is doubled: 3, a SHA-1 size of 20 and a tag size of 0 give (3
      // + 20 + 0) << 1 = 46.
      overhead = ValueConverter.toInt(versionMajor, 6) + getHashSize() + ValueConverter.toInt(this.tagSize, 6) << 1;
   }
   
   /**
    * Writes a long value to a byte buffer.
    * @param buffer The buffer to write to.
    * @param offset Unused; the value is written at index 0.
    * @param value The value to write.
    */
   static void writeLong(byte[] buffer, int offset, long value) {
      // Needs at least 8 bytes, then writes big-endian into indices 0 to 7, so 1 becomes seven
      // zero bytes followed by 01.
      if ((buffer.length - 8) < 0) {
         throw new ArgumentException("offset");
      }
      buffer[0] = ValueConverter.toByte(value >> 56, 12);
      buffer[1] = ValueConverter.toByte(value >> 48, 12);
      buffer[2] = ValueConverter.toByte(value >> 40, 12);
      buffer[3] = ValueConverter.toByte(value >> 32, 12);
      buffer[4] = ValueConverter.toByte(value >> 24, 12);
      buffer[5] = ValueConverter.toByte(value >> 16, 12);
      buffer[6] = ValueConverter.toByte(value >> 8, 12);
      buffer[7] = ValueConverter.toByte(value, 12);
   }
   
   /**
    * Writes a short value to a byte buffer.
    * @param buffer The buffer to write to.
    * @param offset The offset to write to.
    * @param value The value to write.
    */
   static void writeShort(byte[] buffer, int offset, short value) {
      // Requires offset + 2 to fit in the buffer; a negative offset passes this check and fails on
      // the array index instead.
      if (offset > (buffer.length - 2)) {
         throw new ArgumentException("offset");
      }
      buffer[offset] = ValueConverter.toByte(value >> 8, 9);
      buffer[offset + 1] = ValueConverter.toByte(value, 7);
   }
   
   /**
    * Gets 48 bytes from the connection and writes the protocol version
    * into the first two.
    * @return The bytes.
    */
   public byte[] createHeader() {
      // The cast throws ClassCastException unless the connection is a ClientConnectionState; the
      // two bytes from getCipherSuite, high byte first, replace the first two of the 48 generated
      // bytes.
      ClientConnectionState protocolVersion = (ClientConnectionState) connection;
      byte[] header = connection.generateBytes(48);
      header[0] = ValueConverter.toByte(protocolVersion.getCipherSuite() >> 8, 9);
      header[1] = ValueConverter.toByte(protocolVersion.getCipherSuite(), 7);
      return header;
   }
   
   /**
    * Sets the parent <code>Connection</code>.
    *
    * @param connection The connection.
    */
   public void setConnection(ProtocolState connection) {
      this.connection = connection;
   }
   
   public abstract void setKey(byte[] masterSecret);
   
   /**
    * Decrypts the supplied body buffer and strips out any padding and
    * authentication tag.
    * @param content An encrypted record.
    * @param data The decrypted data at [0].
    * @param tag The authentication tag at [0].
    */
   public void decryptAndSplit(byte[] content, byte[][] data, byte[][] tag) {
      int hashSize = getHashSize();
      // With padding on, at least one byte beyond the MAC must be present to hold the padding
      // length.
      int minimum = getIvFlag() == 1 ? hashSize + 1 : hashSize;
      if (content.length < minimum) {
         throw new ArgumentException("content");
      }
      // Decrypts in place, so the caller's content array is overwritten with plaintext.
      decryptCipher.transformBlock(content, 0, content.length, content, 0);
      int length;
      if (getIvFlag() == 1) {
         // The last plaintext byte gives the count of padding bytes before it, and each of those
         // must equal that count.
         int paddingLength = ValueConverter.toInt(content[content.length - 1], 6);
         int mismatch = 0;
         if (paddingLength + 1 + hashSize > content.length) {
            mismatch = 1;
         } else {
            // Differences are ORed together over every padding byte instead of stopping at the
            // first mismatch.
            for (int i = 1; i <= paddingLength; ++i) {
               mismatch |= ValueConverter.toInt(content[content.length - 1 - i], 6) ^ paddingLength;
            }
         }
         // Bad or oversized padding is not rejected here: the count falls back to 0, so only the
         // final byte is stripped and no exception is thrown.
         if (mismatch != 0) {
            paddingLength = 0;
         }
         // Example: 48 plaintext bytes, a 20-byte MAC and a final byte 3 checked against bytes 44
         // to 46 give 48 - 4 - 20 = 24 data bytes at 0..23 and the tag at 24..43.
         length = (content.length - (paddingLength + 1)) - hashSize;
      } else {
         length = content.length - hashSize;
      }
      // Data and tag are fresh arrays returned through the one-element out parameters, the tag
      // taken from right after the data.
      data[0] = new byte[length];
      tag[0] = new byte[getHashSize()];
      ArrayCopy.copy(ArrayView.wrap(content), 0, ArrayView.wrap(data[0]), 0, data[0].length);
      ArrayCopy.copy(ArrayView.wrap(content), data[0].length, ArrayView.wrap(tag[0]), 0, tag[0].length);
   }
   
   public abstract byte[] computeMac(byte v, byte[] fragment);
   
   /**
    * A pseudo-random function for the TLS handshaking protocol.
    *
    * @param mac The hash engine.
    * @param secret The secret.
    * @param seed The seed.
    * @param keySize The output length, in bytes.
    *
    * @return A digest.
    */
   public byte[] pHash(BlockCipher mac, byte[] secret, byte[] seed, int keySize) {
      // The engine reports its hash size in bits, so SHA-1 gives 20 bytes here.
      int hashSize = mac.getHashSize() / 8;
      // Rounds the block count up: 48 bytes of SHA-1 output need 2 full blocks plus 8 bytes, so 3
      // blocks, 60 bytes, are produced and cut to 48 below.
      int distance = (keySize / hashSize);
      if ((keySize % hashSize) > 0) {
         ++distance;
      }
      BlockCipher hmac = new Hmac(mac, secret);
      BufferedDataStream result = new BufferedDataStream();
      // aArray[0] is the seed and each later entry is the HMAC of the one before it; each output
      // block is the HMAC of that entry followed by the seed.
      byte[][] aArray = new byte[distance + 1][];
      aArray[0] = seed;
      for (int counter = 1; counter <= distance; ++counter) {
         BufferedDataStream auxiliaryStream = new BufferedDataStream();
         int offset = counter - 1;
         hmac.computeHash(aArray[offset], 0, aArray[offset].length);
         aArray[counter] = hmac.getHash();
         auxiliaryStream.writeBytes(aArray[counter]);
         auxiliaryStream.writeBytes(seed);
         hmac.computeHash(auxiliaryStream.toByteArray(), 0, ValueConverter.toInt(auxiliaryStream.getLength(), 11));
         result.writeBytes(hmac.getHash());
         auxiliaryStream.rewind();
      }
      // Only the first keySize bytes are kept; the tail of the last block is dropped.
      byte[] output = new byte[keySize];
      ArrayCopy.copy(ArrayView.wrap(result.toByteArray()), 0, ArrayView.wrap(output), 0, output.length);
      result.rewind();
      return output;
   }
   
   /**
    * A pseudo-random function for the TLS handshaking protocol.
    *
    * @param secret The secret.
    * @param label The label.
    * @param seed The seed.
    * @param keySize The output length, in bytes.
    *
    * @return A digest.
    */
   public byte[] tlsPrf(byte[] secret, String label, byte[] seed, int keySize) {
      // Each half is rounded up, so an odd-length secret shares its middle byte: 5 bytes give
      // halves of 3, bytes 0..2 and 2..4.
      int half = secret.length >> 1;
      if ((secret.length & 1) == 1) {
         half++;
      }
      BufferedDataStream auxiliaryStream = new BufferedDataStream();
      // Both hashes are fed the label's ASCII bytes followed by the given seed.
      auxiliaryStream.writeBytes(TextEncoding.getAscii().getBytes(label));
      auxiliaryStream.writeBytes(seed);
      byte[] seedA = auxiliaryStream.toByteArray();
      auxiliaryStream.rewind();
      byte[] halfA = new byte[half];
      ArrayCopy.copy(ArrayView.wrap(secret), 0, ArrayView.wrap(halfA), 0, halfA.length);
      byte[] halfB = new byte[half];
      ArrayCopy.copy(ArrayView.wrap(secret), secret.length - halfB.length, ArrayView.wrap(halfB), 0, halfB.length);
      // MD5 runs over the first half and SHA-1 over the second, each producing keySize bytes, and
      // the two outputs are XORed byte by byte.
      byte[] resultA = pHash(Md5Digest.create(), halfA, seedA, keySize);
      byte[] resultB = pHash(Sha1Digest.create(), halfB, seedA, keySize);
      byte[] result = new byte[keySize];
      for (int i = 0; i < result.length; ++i) {
         result[i] = ValueConverter.toByte(ValueConverter.toInt(resultA[i], 6) ^ ValueConverter.toInt(resultB[i], 6), 9);
      }
      return result;
   }
   
   /**
    * Generates the data for a TLS record to be sent onto the
    * communications stream.
    * @param contentPart The application data body.
    * @param macPart The hash of the TLS record fragment and TLS record
    *                <code>header</code>.
    * @return The application data and MAC.
    */
   public byte[] padAndEncrypt(byte[] contentPart, byte[] macPart) {
      int length = contentPart.length + macPart.length;
      int pad = 0;
      // With padding on, one extra byte holds the padding length and pad bytes fill up to a
      // multiple of blockSize; blockSize must then be nonzero, or the remainder throws
      // ArithmeticException.
      if (getIvFlag() == 1) {
         length = length + 1;
         pad = ValueConverter.toInt(blockSize, 6) - (length % ValueConverter.toInt(blockSize, 6));
         // A whole block of padding is never added: when the length with the extra byte already
         // fits, pad is 0 and that byte stays 0 from array creation. Example: 10 content + 20 MAC
         // + 1 = 31 with blockSize 16 gives pad 1 and length 32.
         if (pad == ValueConverter.toInt(Byte.valueOf(blockSize), 6)) {
            pad = 0;
         }
         length = length + pad;
      }
      byte data[] = new byte[length];
      ArrayCopy.copy(ArrayView.wrap(contentPart), 0, ArrayView.wrap(data), 0, contentPart.length);
      ArrayCopy.copy(ArrayView.wrap(macPart), 0, ArrayView.wrap(data), contentPart.length, macPart.length);
      if (pad > 0) {
         int start = contentPart.length + macPart.length;
         // Writes pad + 1 bytes, the padding plus the length byte, all equal to pad; in the
         // example bytes 30 and 31 both become 1.
         for (int i = start; i < (start + pad) + 1; ++i) {
            data[i] = ValueConverter.toByte(pad, 9);
         }
      }
      // Encrypts in place and returns that same array.
      encryptCipher.transformBlock(data, 0, data.length, data, 0);
      return data;
   }
   
   public abstract byte[] encryptFragment(byte v, byte[] fragment);
   
   /**
    * Returns the hash size.
    *
    * @return The hash size.
    */
   public int getHashSize() {
      // Variant 0 gives 16 bytes and 2 gives 20, matching MD5 and SHA-1 in createCipher; any other
      // value gives 0.
      switch (variant) {
         case 0:
            return 16;
         case 2:
            return 20;
      }
      return 0;
   }
   
   /**
    * Returns the key size.
    *
    * @return The key size.
    */
   public int getKeySize() {
      return keySize;
   }
   
   /**
    * Returns the IV flag.
    * @return 1 if the cipher mode setup and the record padding are enabled.
    */
   public int getIvFlag() {
      return ivFlag;
   }
   
   /**
    * Returns the protocol version.
    *
    * @return The protocol version.
    */
   public short getProtocolVersion() {
      return protocolVersion;
   }
   
   /**
    * Returns the cipher suite name.
    *
    * @return The cipher suite name.
    */
   public String getName() {
      return name;
   }
   
   /**
    * Returns the keyed hash over the client write MAC secret.
    *
    * @return The keyed hash.
    */
   protected final CipherPipe getReadCipher() {
      return readCipher;
   }
   
   /**
    * Returns the keyed hash over the server write MAC secret.
    *
    * @return The keyed hash.
    */
   protected final CipherPipe getWriteCipher() {
      return writeCipher;
   }
   
   /**
    * Creates a new instance of the hash algorithm for the hash variant.
    * @return A hash algorithm, or null for an unknown variant.
    */
   final BlockCipher createCipher() {
      // Other variants yield null, which the Hmac constructors in initCiphers then receive.
      switch (variant) {
         case 0:
            return Md5Digest.create();
         case 2:
            return Sha1Digest.create();
      }
      return null;
   }
   
   /**
    * Returns whether this cipher suite uses an explicit IV.
    *
    * @return True if this cipher suite uses an explicit IV.
    */
   public boolean isExplicitIv() {
      return explicitIv;
   }
   
   /**
    * Returns the major version.
    *
    * @return The major version.
    */
   public byte getVersionMajor() {
      return versionMajor;
   }
   
   /**
    * Returns twice the sum of versionMajor, the hash size and tagSize.
    *
    * @return The overhead.
    */
   public int getOverhead() {
      return overhead;
   }
   
   /**
    * Returns the minor version.
    *
    * @return The minor version.
    */
   public byte getVersionMinor() {
      return versionMinor;
   }
   
   /**
    * Returns the tag size.
    *
    * @return The tag size.
    */
   public byte getTagSize() {
      return tagSize;
   }
   
   /**
    * Returns the associated connection.
    *
    * @return The associated connection.
    */
   public ProtocolState getConnection() {
      return connection;
   }
   
   /**
    * Initialises the configured ciphers.
    */
   public void initCiphers() {
      // On a first call kind must be 0, 2, 3, 4 or 6, since kind 1 or any other value leaves
      // encryptor unset for the calls below.
      switch (kind) {
         case 0:
            encryptor = DesCipher.create();
            break;
         case 1:
            break;
         case 2:
            encryptor = OfbEngine.create();
            break;
         case 3:
            encryptor = new CtrEngine();
            break;
         case 4:
            encryptor = CfbEngine.create();
            break;
         case 6:
            encryptor = CbcEngine.create();
            break;
      }
      // Sizes go to the engine in bits: byte counts shifted left by 3, so 8 becomes 64.
      if (ivFlag == 1) {
         encryptor.setCipherMode(ivFlag);
         encryptor.setPaddingMode(1);
         encryptor.setKeySize(ValueConverter.toInt(versionMinor, 6) << 3);
         encryptor.setBlockSize(ValueConverter.toInt(blockSize, 6) << 3);
      }
      // A client encrypts with the client write key and IV and decrypts with the server's; a
      // server does the reverse, so each side decrypts what the other encrypts.
      if (ValueConverter.isInstanceOf(connection, ClientConnectionState.class)) {
         encryptor.setKey(connection.getClientWriteKey());
         encryptor.setIV(connection.getClientWriteIv());
      } else {
         encryptor.setKey(connection.getServerWriteKey());
         encryptor.setIV(connection.getServerWriteIv());
      }
      encryptCipher = encryptor.createEncryptor();
      // In both roles readCipher ends up keyed with the pending state's write buffer and
      // writeCipher with its read buffer; only the order in which they are made differs.
      if (ValueConverter.isInstanceOf(connection, ClientConnectionState.class)) {
         readCipher = new Hmac(createCipher(), connection.getPendingWrite().getWriteBuffer());
      } else {
         writeCipher = new Hmac(createCipher(), connection.getPendingWrite().getReadBuffer());
      }
      switch (kind) {
         case 0:
            decryptor = DesCipher.create();
            break;
         case 1:
            break;
         case 2:
            decryptor = OfbEngine.create();
            break;
         case 3:
            decryptor = new CtrEngine();
            break;
         case 4:
            decryptor = CfbEngine.create();
            break;
         case 6:
            decryptor = CbcEngine.create();
            break;
      }
      if (ivFlag == 1) {
         decryptor.setCipherMode(ivFlag);
         decryptor.setPaddingMode(1);
         decryptor.setKeySize(ValueConverter.toInt(versionMinor, 6) << 3);
         decryptor.setBlockSize(ValueConverter.toInt(blockSize, 6) << 3);
      }
      if (ValueConverter.isInstanceOf(connection, ClientConnectionState.class)) {
         decryptor.setKey(connection.getServerWriteKey());
         decryptor.setIV(connection.getServerWriteIv());
      } else {
         decryptor.setKey(connection.getClientWriteKey());
         decryptor.setIV(connection.getClientWriteIv());
      }
      decryptCipher = decryptor.createDecryptor();
      if (ValueConverter.isInstanceOf(connection, ClientConnectionState.class)) {
         writeCipher = new Hmac(createCipher(), connection.getPendingWrite().getReadBuffer());
      } else {
         readCipher = new Hmac(createCipher(), connection.getPendingWrite().getWriteBuffer());
      }
   }
   
   public abstract void close();
}
