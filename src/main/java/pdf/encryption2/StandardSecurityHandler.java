/*
 * Implements the standard password-based handler for PDF encryption in both directions. When the
 * context's crypt mode is -1, initialize reads U, O, R, Length, CF and, for R5 and R6, UE, OE and
 * Perms from the trailer's Encrypt dictionary, sets the crypt mode, checks the context's filter
 * string as user password and then as owner password, and leaves the derived file key in fileKey.
 * Otherwise initialize only picks the digest, and getEncryptDictionary later builds O, U, P and
 * the revision entries from the context's strings and permission value. The fields inherited from
 * BaseSecurityHandler (cipher, userHash, userKey, fileKey and others) carry state between these
 * calls, so initialize must run first to set cipher.
 */
package pdf.encryption2;

import com.privetor.sdk.pdf.fontmatch.FontResolver;
import crypto.dsa.BlockCipher;
import crypto.dsa.Sha384Provider;
import crypto.dsa.Sha512Provider;
import crypto.dsa.Md5Provider;
import crypto.dsa.Sha256Provider;
import app.crypto.aes.AesCbcEncryptor;
import a.a.a.v5.pdfobject.PdfNumber;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.PdfName;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.PdfParseException;
import app.collections3.GrowableArrayList;
import app.convert.ArrayView;

import app.convert.MathUtils;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.crypto.Permissions;
import app.crypto.error.EncryptionException;
import app.io4.MemoryStream;
import app.pdf.graph.SignatureUtil;
import app.pdf.objects2.PdfObjectFactory;
import pdf.structure.ByteCodec;
import tiff.tags.PasswordPreparer;
import tiff.tags.TiffTagException;

import java.security.SecureRandom;
import java.util.Iterator;

/**
 * Revisions 2 to 4 use the MD5 provider and arc4Crypt rounds; revisions 5 and 6 use SHA-256, the
 * iterated computeHashR6 and AES-wrapped file keys. The field cipher is used here as a message
 * digest: reset, update, doFinal, getHash and computeHash.
 */
final class StandardSecurityHandler extends BaseSecurityHandler {
	// Bytes appended to passwords shorter than 32 bytes
	private final byte[] padding = {40, -65, 78, 94, 78, 117, -118, 65, 100, 0, 78, 86, -1, -6, 1, 8, 46, 46, 0, -74, -48,
			104, 62, -128, 47, 12, -87, -2, 100, 83, 105, 122};

	public StandardSecurityHandler(final SecurityParams context) {
		super(context);
	}

	/**
	 * Rebuilds the U value from a candidate password and compares it with the stored one; for
	 * revision 3 and above hashesEqual checks only the first 16 bytes, so the zeroed tail of
	 * computeUserHash never matters.
	 */
	private boolean verifyHash(byte[] password, final int length, byte revision, final boolean metadataEncrypted, final int permission, final byte[] key, final byte[] owner, final byte[] user) {
		return StandardSecurityHandler.hashesEqual(revision & 0xFF, this.computeUserHash(password, length, revision, metadataEncrypted, permission, key, owner), user);
	}

	/**
	 * Derives the key that encrypts O: pad to 32 bytes, digest once, for revision 3 and above
	 * digest the full result 50 more times, then keep the first length bytes (for example 5 of
	 * MD5's 16 for a 40-bit key).
	 */
	private byte[] computeBaseHash(final byte[] password, final int length, byte revision) {
		byte[] result = this.padPassword(password);
		this.cipher.reset();
		result = this.cipher.computeHash(result);
		// Unlike computeEncryptionKey, these 50 rounds re-hash the whole previous digest, not just
		// its first length bytes.
		if ((revision & 0xFF) >= 3)
			for (int i = 0; i < 50; i++)
				result = this.cipher.computeHash(result);

		byte[] key = new byte[length];
		ArrayView.copyArray(ArrayView.wrap(result), ArrayView.wrap(key), length);
		return key;
	}

	/**
	 * Produces the value stored as U. Revision 2 encrypts the padding table with the file key;
	 * higher revisions digest the padding table followed by key, then apply arc4Crypt 20 times,
	 * with the file key and then with the file key XORed with 1 through 19.
	 */
	private byte[] computeUserHash(final byte[] password, final int length, byte revision, final boolean metadataEncrypted, final int permission, final byte[] key, final byte[] owner) {
		byte[] encKey = this.computeEncryptionKey(password, length, revision, metadataEncrypted, permission, key, owner);
		byte[] userHash;
		if (revision == 2) {
			userHash = FontResolver.arc4Crypt(this.padding, encKey);
		} else {
			this.cipher.reset();
			this.cipher.update(this.padding, 0, ArrayView.wrap(this.padding).getCount(), this.padding, 0);
			// A null key is treated as empty, so only the padding table is digested.
			this.cipher.doFinal(key != null ? key : new byte[0], 0, ArrayView.wrap(key != null ?
					key :
					new byte[0]).getCount());
			userHash = FontResolver.arc4Crypt(this.cipher.getHash(), encKey);
			// i runs 0..18, so the XOR values are 1..19; for example in the first pass every key
			// byte is XORed with 1.
			for (int i = 0; (i & 0xFF) < 19; i++) {
				byte[] xorKey = StandardSecurityHandler.xorWith(encKey, (byte) (i + 1));
				userHash = FontResolver.arc4Crypt(userHash, xorKey);
			}

			// The result is always 32 bytes; bytes 16 onward are zeroed, leaving the 16-byte hash
			// in front.
			byte[] result = new byte[32];
			ArrayView.wrap(userHash).copyTo(ArrayView.wrap(result), 0);
			for (int i = 16; (i & 0xFF) < ArrayView.wrap(result).getCount(); i++)
				result[i & 0xFF] = (byte) 0;
			return result;
		}

		return userHash;
	}

	/**
	 * Undoes the owner-entry encryption built in getEncryptDictionary: with the key from the owner
	 * password it recovers the padded user password. Revision 2 needs one arc4Crypt pass; revision
	 * 3 and above run the XOR keys in reverse, 19 down to 1, then the plain key. Revisions below 2
	 * return null.
	 */
	private byte[] recoverUserPassword(final byte[] password, final int length, byte revision, final byte[] owner) {
		byte[] ownerPassword = this.computeBaseHash(password, length, revision);
		byte[] userPassword = null;
		if (revision == 2) {
			userPassword = FontResolver.arc4Crypt(owner, ownerPassword);
		}

		if ((revision & 0xFF) >= 3) {
			byte[] temp = FontResolver.arc4Crypt(owner, StandardSecurityHandler.xorWith(ownerPassword, (byte) 19));
			// Counts 18 down to 1; the pass with XOR 19 is done just above.
			for (int i = 18; (i & 0xFF) > 0; i--) {
				byte[] xorKey = StandardSecurityHandler.xorWith(ownerPassword, (byte) i);
				temp = FontResolver.arc4Crypt(temp, xorKey);
			}

			userPassword = FontResolver.arc4Crypt(temp, ownerPassword);
		}

		return userPassword;
	}

	/**
	 * Compares only a revision-dependent prefix: revisions below 3 need equal lengths and compare
	 * every byte, revisions 3 and 4 compare 16 bytes, and 5 and up compare 32. Both arrays must be
	 * at least that long, or indexing throws. In revisions 5 and 6 this checks the 32-byte hash at
	 * the front of the 48-byte U or O value.
	 */
	private static boolean hashesEqual(final int revision, final byte[] hash1, final byte[] hash2) {
		if (revision < 3 && ArrayView.wrap(hash1).getCount() != ArrayView.wrap(hash2).getCount())
			return false;
		int maxLength;
		if (revision < 3) {
			maxLength = ArrayView.wrap(hash1).getCount();
		} else if (revision < 5) {
			maxLength = 16;
		} else {
			maxLength = 32;
		}

		for (int i = 0; i < maxLength; i++)
			if (hash1[i] != hash2[i])
				return false;
		return true;
	}

	/**
	 * Returns a new array of the same length with every byte XORed with another; for example 0x10
	 * with 3 gives 0x13.
	 */
	private static byte[] xorWith(final byte[] source, byte another) {
		byte[] key = new byte[ArrayView.wrap(source).getCount()];
		for (int i = 0; i < ArrayView.wrap(source).getCount(); i++) {
			key[i] = (byte) ((source[i] & 0xFF) ^ (another & 0xFF));
		}

		return key;
	}

	/**
	 * Builds the file key for revisions 2 to 4 by digesting, in this order, the padded password,
	 * owner (the O value), the four permission bytes, key, and for revision 4 and above with
	 * unencrypted metadata four 0xFF bytes. For revision 3 and above the digest is re-hashed 50
	 * times, and the first length bytes are returned.
	 */
	private byte[] computeEncryptionKey(final byte[] password, final int length, byte revision, final boolean metadataEncrypted, final int permission, final byte[] key, final byte[] owner) {
		byte[] encKey = this.padPassword(password);
		this.cipher.reset();
		this.cipher.update(encKey, 0, ArrayView.wrap(encKey).getCount(), encKey, 0);
		this.cipher.update(owner, 0, ArrayView.wrap(owner).getCount(), owner, 0);
		// The permission is fed low byte first; for example P = -3904 (0xFFFFF0C0) becomes C0 F0
		// FF FF.
		byte[] permissionBytes = new byte[4];
		permissionBytes[0] = (byte) permission;
		permissionBytes[1] = (byte) (permission >> 8);
		permissionBytes[2] = (byte) (permission >> 16);
		permissionBytes[3] = (byte) (permission >> 24);
		this.cipher.update(permissionBytes, 0, ArrayView.wrap(permissionBytes).getCount(), permissionBytes, 0);
		byte[] keyBytes = key != null ? key : new byte[0];
		this.cipher.update(keyBytes, 0, ArrayView.wrap(keyBytes).getCount(), keyBytes, 0);
		if ((revision & 0xFF) >= 4 && !metadataEncrypted) {
			byte[] internals = new byte[4];
			internals[0] = -1;
			internals[1] = -1;
			internals[2] = -1;
			internals[3] = -1;
			this.cipher.update(internals, 0, ArrayView.wrap(internals).getCount(), internals, 0);
		}

		// Zero-length finish: all input was already fed by the update calls.
		this.cipher.doFinal(permissionBytes, 0, 0);
		byte[] fin = this.cipher.getHash();
		if ((revision & 0xFF) >= 3) {
			this.cipher.reset();
			// When the digest is longer than the key, each round hashes only the first length
			// bytes; for example a 5-byte key with a 16-byte MD5 digest hashes 5 bytes in each of
			// the 50 rounds.
			if (ArrayView.wrap(fin).getCount() > length) {
				byte[] temp = new byte[length];
				for (int i = 0; i < 50; i++) {
					ArrayView.copyArray(ArrayView.wrap(fin), ArrayView.wrap(temp),
							length);
					fin = this.cipher.computeHash(temp);
				}
			} else {
				for (int i = 0; i < 50; i++)
					fin = this.cipher.computeHash(fin);
			}
		}

		// length must not exceed the digest length, since only that many bytes are copied out.
		encKey = new byte[length];
		ArrayView.copyArray(ArrayView.wrap(fin), ArrayView.wrap(encKey), length);
		return encKey;
	}

	// Revision 6 hash: rounds of AES-CBC encryption, each followed by a SHA-2 digest chosen from the output
	private byte[] computeHashR6(final byte[] inputPassword, final byte[] salt, final byte[] userKey) {
		// A null password hashes as an empty one.
		byte[] password = inputPassword == null ? new byte[0] : inputPassword;
		try {
			// The password goes through PasswordPreparer before use; its TiffTagException is
			// rethrown as PdfParseException.
			PasswordPreparer passwordPreparer = new PasswordPreparer(password);
			passwordPreparer.process();
			password = passwordPreparer.getResult();
		} catch (final TiffTagException ex) {
			throw new PdfParseException(ex);
		}

		// The first input is password, salt and userKey concatenated; an empty userKey adds
		// nothing.
		byte[] data0 = new byte[ArrayView.wrap(password).getCount() + ArrayView.wrap(salt).getCount() + ArrayView.wrap(userKey).getCount()];
		ArrayView.copyRange(ArrayView.wrap(password), 0, ArrayView.wrap(data0), 0, ArrayView.wrap(password).getCount());
		ArrayView.copyRange(ArrayView.wrap(salt), 0, ArrayView.wrap(data0), ArrayView.wrap(password).getCount(), ArrayView.wrap(salt).getCount());
		if (ArrayView.wrap(userKey).getCount() > 0) {
			ArrayView.copyRange(ArrayView.wrap(userKey), 0, ArrayView.wrap(data0), ArrayView.wrap(password).getCount() + ArrayView.wrap(salt).getCount(), ArrayView.wrap(userKey).getCount());
		}
		byte[] k = new byte[64];
		// The first 32 bytes of cipher's digest seed k. Of those, bytes 0..15 become the AES key
		// and 16..31 the IV.
		ArrayView.copyArray(ArrayView.wrap(this.cipher.computeHash(data0)), ArrayView.wrap(k), 32);
		byte[] key = new byte[16];
		ArrayView.copyArray(ArrayView.wrap(k), ArrayView.wrap(key), 16);
		byte[] iv = new byte[16];
		ArrayView.copyRange(ArrayView.wrap(k), 16, ArrayView.wrap(iv), 0, 16);
		// e starts as 32 zero bytes, and len is the size of k used in each round until a hasher
		// changes it.
		byte[] e = new byte[32];
		int len = 32;
		int round = 0;
		byte[] digest = null;
		BlockCipher hasher = null;

		// At least 64 rounds run. After that the loop stops once the last byte of the latest e,
		// read unsigned, is at most round − 32; for example at round 64 it stops if that byte is
		// 32 or less.
		while (true) {
			if (round >= 64) {
				if ((e[ArrayView.wrap(e).getCount() - 1] & 255) <= round - 32) {
					break;
				}
			}

			// k1 holds the first len bytes of k: the previous round's digest, or the initial 32
			// bytes.
			byte[] k1 = new byte[len];
			ArrayView.copyRange(ArrayView.wrap(k), 0, ArrayView.wrap(k1), 0, ArrayView.wrap(k1).getCount());
			// A new AES-128 CBC encryptor per round, keyed with this round's key and IV.
			AesCbcEncryptor aes = new AesCbcEncryptor();
			aes.setKeySize(128);
			aes.setKey(key);
			aes.setIv(iv);

			MemoryStream memoryStream = new MemoryStream();

			try {
				GrowableArrayList segmentList = new GrowableArrayList();
				byte[] encrypted = null;
				int consumed = 0;

				// Each of the 64 passes writes password, k1 and userKey to the stream again,
				// rewinds it and encrypts it.
				for (int i = 0; i < 64; i++) {
					if (ArrayView.wrap(password).getCount() > 0) {
						memoryStream.write(password, 0, ArrayView.wrap(password).getCount());
					}

					memoryStream.write(k1, 0, ArrayView.wrap(k1).getCount());
					if (ArrayView.wrap(userKey).getCount() > 0) {
						memoryStream.write(userKey, 0, ArrayView.wrap(userKey).getCount());
					}

					memoryStream.seek(0L);
					encrypted = aes.encrypt(memoryStream);
					// Only the first pass of each round picks the digest: the sum of the first 16
					// encrypted bytes mod 3. For example, a sum of 301 gives 1, which selects
					// SHA-384 with len 48.
					if (i == 0) {
						int sum = 0;

						for (int j = 0; j < 16; ++j) {
							sum += encrypted[j] & 255;
						}

						switch (sum % 3) {
							case 0:
								hasher = new Sha256Provider();
								len = 32;
								break;
							case 1:
								hasher = new Sha384Provider();
								len = 48;
								break;
							case 2:
								hasher = new Sha512Provider();
								len = 64;
						}
					}

					if (hasher != null) {
						// Keeps only the encrypted bytes beyond those already stored, so the
						// segments follow each other. After the loop, e holds the last slice,
						// whose final byte drives the stop test.
						e = new byte[ArrayView.wrap(encrypted).getCount() - consumed];
						ArrayView.copyRange(ArrayView.wrap(encrypted), consumed, ArrayView.wrap(e), 0, ArrayView.wrap(e).getCount());
						consumed = ArrayView.wrap(encrypted).getCount();
						segmentList.appendItem(e);
					}
				}

				if (hasher != null && encrypted != null) {
					int offset = 0;

					byte[] buffer;
					// Feeds each stored segment to the hasher; the value update returns moves
					// offset forward, and doFinal then takes encrypted from offset to its end.
					for (Iterator iterator = segmentList.iterator(); iterator.hasNext(); offset += hasher.update(buffer, 0, ArrayView.wrap(buffer).getCount(), encrypted, offset)) {
						buffer = (byte[]) iterator.next();
					}

					hasher.doFinal(encrypted, offset, ArrayView.wrap(encrypted).getCount() - offset);
					digest = hasher.getHash();
					// The digest seeds the next round: its first len bytes become k, bytes 0..15
					// the key and 16..31 the IV.
					ArrayView.copyRange(ArrayView.wrap(digest), 0, ArrayView.wrap(k), 0, len);
					ArrayView.copyRange(ArrayView.wrap(digest), 0, ArrayView.wrap(key), 0, 16);
					ArrayView.copyRange(ArrayView.wrap(digest), 16, ArrayView.wrap(iv), 0, 16);
				}
			} finally {
				// The stream is released even when encryption throws.
				memoryStream.dispose();
			}

			round++;
		}

		// The output is the first 32 bytes of the last round's digest.
		byte[] result = new byte[32];
		if (digest != null) {
			ArrayView.copyRange(ArrayView.wrap(digest), 0, ArrayView.wrap(result), 0, 32);
		}

		return result;
	}

	/**
	 * Reads one 8-byte salt from a 48-byte U or O value: offset 32 gives the salt checked against
	 * the password, offset 40 the salt used to derive the key for UE or OE. Shorter input throws.
	 */
	private static byte[] extractSalt(final byte[] data, final int offset) {
		if (ArrayView.wrap(data).getCount() < 48) {
			throw new PdfParseException("Validation salt can't be retrieved. Key size is less then 48 bytes.");
		} else {
			byte[] salt = new byte[8];
			ArrayView.copyRange(ArrayView.wrap(data), offset, ArrayView.wrap(salt), 0, 8);
			return salt;
		}
	}

	/**
	 * Checks an owner password for revisions 5 and 6: hashes the password, ownerKey's bytes 32..39
	 * and the first 48 bytes of userKey, then compares the first 32 bytes with ownerKey.
	 * initialize passes the password, U and O, in that order.
	 */
	private boolean checkOwnerPassword(byte[] userPassword, byte[] userKey, byte[] ownerKey) {
		byte[] fin;
		if ((this.securityRevision & 0xFF) < 6) {
			// userKey must hold at least 48 bytes, as U does in these revisions.
			byte[] data0 = new byte[ArrayView.wrap(userPassword).getCount() + 8 + 48];
			ArrayView.copyRange(ArrayView.wrap(userPassword), 0, ArrayView.wrap(data0), 0, ArrayView.wrap(userPassword).getCount());
			ArrayView.copyRange(ArrayView.wrap(StandardSecurityHandler.extractSalt(ownerKey, 32)), 0, ArrayView.wrap(data0), ArrayView.wrap(userPassword).getCount(), 8);
			ArrayView.copyRange(ArrayView.wrap(userKey), 0, ArrayView.wrap(data0), ArrayView.wrap(userPassword).getCount() + 8, 48);
			fin = this.cipher.computeHash(data0);
		} else {
			byte[] salt = new byte[8];
			ArrayView.copyArray(ArrayView.wrap(StandardSecurityHandler.extractSalt(ownerKey, 32)), ArrayView.wrap(salt), ArrayView.wrap(salt).getCount());
			fin = this.computeHashR6(userPassword, salt, userKey);
		}

		return StandardSecurityHandler.hashesEqual(this.securityRevision & 0xFF, ownerKey, fin);
	}

	/**
	 * Always returns 32 bytes: the password's first bytes, then the padding table from its start.
	 * For example a 5-byte password fills 0..4 and takes padding[0..26] for 5..31; anything past
	 * 32 bytes is dropped.
	 */
	private byte[] padPassword(final byte[] inputPassword) {
		byte[] password = new byte[32];

		for (int i = 0; i < MathUtils.minInt(32, ArrayView.wrap(inputPassword).getCount()); i++)
			password[i] = inputPassword[i];

		if (ArrayView.wrap(inputPassword).getCount() < 32) {
			for (int i = ArrayView.wrap(inputPassword).getCount(); i < 32; i++)
				password[i] = this.padding[i - ArrayView.wrap(inputPassword).getCount()];
		}

		return password;
	}

	/**
	 * Builds a 48-byte U value for revision 5: the digest of the password plus the first 8 of 16
	 * random bytes fills 0..31, and all 16 random bytes fill 32..47. Bytes 32..39 are thus the
	 * validation salt, and 40..47 the key salt read back by extractSalt.
	 */
	private byte[] buildUserValidationR5(final byte[] userPassword) {
		byte[] userPasswordData = new byte[48];
		this.cipher.reset();
		byte[] validSalt = new byte[16];
		(new SecureRandom()).nextBytes(validSalt);
		byte[] data0 = new byte[ArrayView.wrap(userPassword).getCount() + 8];
		ArrayView.copyRange(ArrayView.wrap(userPassword), 0, ArrayView.wrap(data0), 0, ArrayView.wrap(userPassword).getCount());
		ArrayView.copyRange(ArrayView.wrap(validSalt), 0, ArrayView.wrap(data0), ArrayView.wrap(userPassword).getCount(), 8);
		ArrayView.copyRange(ArrayView.wrap(this.cipher.computeHash(data0)), 0, ArrayView.wrap(userPasswordData), 0, 32);
		ArrayView.copyRange(ArrayView.wrap(validSalt), 0, ArrayView.wrap(userPasswordData), 32, 16);
		return userPasswordData;
	}

	private void checkPerms(final byte[] perms, final byte[] key) {
		// Perms is decrypted with the file key just recovered, so a wrong key shows up here.
		byte[] permsPlain = SignatureUtil.decryptBytes(perms, null, key, false);

		// bytes 9..11 must hold the "adb" marker
		if ((permsPlain[9] & 0xFF) != 97 || (permsPlain[10] & 0xFF) != 100 || (permsPlain[11] & 0xFF) != 98) {
			throw new PdfParseException("Permissions check failed (invalid Perms literals).");
		}

		// Bytes 0..3 must equal the context's permission value low byte first, matching how
		// getEncryptDictionary writes them; for example -3904 must appear as C0 F0 FF FF.
		if ((permsPlain[0] & 0xFF) != (this.getContext().getRevision() & 0xFF) || (permsPlain[1] & 0xFF) != (this.getContext().getRevision() >> 8 & 0xFF) || (permsPlain[2] & 0xFF) != (this.getContext().getRevision() >> 16 & 0xFF) || (permsPlain[3] & 0xFF) != this.getContext().getRevision() >>> 24) {
			throw new PdfParseException("Permissions check failed (invalid Perms value).");
		}
	}

	@Override
	public final void initialize() {
		// With a crypt mode already set, only the digest is picked: modes 0 to 2 use MD5 and 3
		// uses SHA-256; any other mode leaves cipher as it was.
		if (super.getContext().getCryptMode() != -1) {
			switch (super.getContext().getCryptMode()) {
				case 0:
				case 1:
				case 2:
					this.cipher = new Md5Provider();
					break;
				case 3:
					this.cipher = new Sha256Provider();
			}
		} else {
			PdfDictionary dict = super.getContext().getTrailer().getEncryptDictionary();
			// U goes to userHash and O to userKey; later code uses them under those names.
			this.userHash = ByteCodec.toBytes(dict.getEntryByName("U").asStringObject().getText());
			this.userKey = ByteCodec.toBytes(dict.getEntryByName("O").asStringObject().getText());
			PdfObject r = dict.getEntryByName("R");
			// R is read only when isNumber() holds; otherwise, or for R outside 2..6,
			// UnsupportedOperationException is thrown.
			if (r.isNumber()) {
				// R is kept as a byte; the range test reads it unsigned.
				this.securityRevision = (byte) r.asNumber().getIntValue();
				if ((this.securityRevision & 0xFF) >= 2 && (this.securityRevision & 0xFF) <= 6) {
					readRevision:
					{
						int length;
						switch (this.securityRevision) {
							case 2:
								super.getContext().setCryptMode(0);
								break readRevision;
							case 3:
								PdfObject n;
								// A missing Length means 40: 40 selects mode 0, 128 mode 1, and
								// any other value, for example 56, selects mode 1 and is stored in
								// keyLength.
								if (dict.hasName("Length")) {
									n = dict.getEntryByName("Length");
									if (!n.isNumber()) {
										throw new UnsupportedOperationException();
									}

									length = n.asNumber().getIntValue();
								} else {
									length = 40;
								}

								switch (length) {
									case 40:
										super.getContext().setCryptMode(0);
										break readRevision;
									case 128:
										super.getContext().setCryptMode(1);
										break readRevision;
									default:
										super.getContext().setCryptMode(1);
										this.keyLength = length;
										break readRevision;
								}
							case 4:
								// Revision 4 needs CF with a StdCF entry; its CFM of V2 selects
								// mode 1, AESV2 mode 2, and anything else throws.
								PdfDictionary cf = dict.getEntryByName("CF").asDictionary();
								if (cf == null) {
									throw new UnsupportedOperationException();
								}

								cf = cf.getEntryByName("StdCF").asDictionary();
								if (cf == null) {
									throw new UnsupportedOperationException();
								}

								if ("V2".equals(cf.getEntryByName("CFM").getValue().toString())) {
									super.getContext().setCryptMode(1);
								} else {
									if (!"AESV2".equals(cf.getEntryByName("CFM").getValue().toString())) {
										throw new UnsupportedOperationException("Incorrect CryptoMode");
									}

									super.getContext().setCryptMode(2);
								}

								PdfObject encryptMeta = dict.getEntryByName("EncryptMetadata");
								if (encryptMeta != null && (encryptMeta.isBoolean() && !encryptMeta.asBoolean().isDictionary() || encryptMeta.isIndirectObject() && !encryptMeta.asIndirectObject().getChild().asBoolean().isDictionary())) {
									this.encryptMetadata = false;
									break readRevision;
								}
								break readRevision;
							case 5:
							case 6:
								// UE, OE and Perms are kept in ownerEncryptedKey, ownerHash and
								// ownerKey.
								this.ownerEncryptedKey = ByteCodec.toBytes(dict.getEntryByName("UE").asStringObject().getText());
								this.ownerHash = ByteCodec.toBytes(dict.getEntryByName("OE").asStringObject().getText());
								this.ownerKey = ByteCodec.toBytes(dict.getEntryByName("Perms").asStringObject().getText());
								super.getContext().setCryptMode(3);
								break readRevision;
							default:
								throw new UnsupportedOperationException("Incorrect CryptoMode");
						}
					}
				} else {
					throw new UnsupportedOperationException();
				}
			} else {
				throw new UnsupportedOperationException();
			}

			// The filter string is tried first as the user password. If that fails, it is treated
			// as the owner password: the user password recovered from O replaces it in the filter,
			// and a second failure throws.
			if ((this.securityRevision & 255) >= 2 && (this.securityRevision & 255) <= 4) {
				this.cipher = new Md5Provider();
				if (!this.authenticate(super.getContext().getFilter())) {
					super.getContext().setFilter(ByteCodec.encode(this.recoverUserPassword(ByteCodec.toBytes(super.getContext().getFilter()), this.getKeyLength(), this.securityRevision, this.userKey)));
					if (!this.authenticate(super.getContext().getFilter())) {
						throw new EncryptionException("Invalid password");
					}
				}

				// The file key comes from whichever password now sits in the filter, with the
				// context's revision value as permission and its key as the extra digest input.
				this.fileKey = this.computeEncryptionKey(ByteCodec.toBytes(super.getContext().getFilter()), this.getKeyLength(), this.securityRevision, this.encryptMetadata, super.getContext().getRevision(), super.getContext().getKey(), this.userKey);
			} else if ((this.securityRevision & 255) >= 5 && (this.securityRevision & 255) <= 6) {
				this.cipher = new Sha256Provider();
				byte[] sp = ByteCodec.toBytes(super.getContext().getFilter());
				byte[] uh = this.userHash;
				byte[] uk = this.userKey;
				byte[] oek = this.ownerEncryptedKey;
				byte[] oh = this.ownerHash;
				byte[] ok = this.ownerKey;
				if (sp == null) {
					sp = new byte[0];
				}

				// Passwords are cut to 127 bytes before hashing, here and when U and O are built.
				if (ArrayView.wrap(sp).getCount() > 127) {
					byte[] passer = new byte[127];
					ArrayView.copyRange(ArrayView.wrap(sp), 0, ArrayView.wrap(passer), 0, ArrayView.wrap(passer).getCount());
					sp = passer;
				}

				this.cipher.reset();
				byte[] fin;
				// User check: revision 5 hashes the password with U's bytes 32..39 using SHA-256,
				// revision 6 uses computeHashR6 with that salt, and the first 32 bytes must match
				// U.
				if ((this.securityRevision & 0xFF) < 6) {
					byte[] data0 = new byte[ArrayView.wrap(sp).getCount() + 8];
					ArrayView.copyRange(ArrayView.wrap(sp), 0, ArrayView.wrap(data0), 0, ArrayView.wrap(sp).getCount());
					ArrayView.copyRange(ArrayView.wrap(StandardSecurityHandler.extractSalt(uh, 32)), 0, ArrayView.wrap(data0), ArrayView.wrap(sp).getCount(), 8);
					fin = this.cipher.computeHash(data0);
				} else {
					byte[] vs = new byte[8];
					ArrayView.copyArray(ArrayView.wrap(StandardSecurityHandler.extractSalt(uh, 32)), ArrayView.wrap(vs), ArrayView.wrap(vs).getCount());
					fin = this.computeHashR6(sp, vs, new byte[0]);
				}

				// On a user match, U's key salt yields the key that decrypts UE into the file key,
				// which Perms must then confirm.
				if (StandardSecurityHandler.hashesEqual(this.securityRevision & 0xFF, uh, fin)) {
					byte[] data0;
					if ((this.securityRevision & 0xFF) < 6) {
						data0 = new byte[ArrayView.wrap(sp).getCount() + 8];
						ArrayView.copyRange(ArrayView.wrap(sp), 0, ArrayView.wrap(data0), 0, ArrayView.wrap(sp).getCount());
						ArrayView.copyRange(ArrayView.wrap(StandardSecurityHandler.extractSalt(uh, 40)), 0, ArrayView.wrap(data0), ArrayView.wrap(sp).getCount(), 8);
						fin = this.cipher.computeHash(data0);
					} else {
						byte[] ks = new byte[8];
						ArrayView.copyArray(ArrayView.wrap(StandardSecurityHandler.extractSalt(uh, 40)), ArrayView.wrap(ks), ArrayView.wrap(ks).getCount());
						fin = this.computeHashR6(sp, ks, new byte[0]);
					}

					byte[] decryptedK = SignatureUtil.decryptBytes(oek, null, fin, false);
					this.fileKey = decryptedK;
					this.checkPerms(ok, decryptedK);
				} else {
					// Otherwise the password must pass as owner password. Then O's key salt
					// together with all 48 bytes of U yields the key that decrypts OE.
					if (!this.checkOwnerPassword(sp, uh, uk)) {
						throw new EncryptionException("Invalid password");
					}

					byte[] data0;
					if ((this.securityRevision & 0xFF) < 6) {
						data0 = new byte[ArrayView.wrap(sp).getCount() + 8 + 48];
						ArrayView.copyRange(ArrayView.wrap(sp), 0, ArrayView.wrap(data0), 0, ArrayView.wrap(sp).getCount());
						ArrayView.copyRange(ArrayView.wrap(StandardSecurityHandler.extractSalt(uk, 40)), 0, ArrayView.wrap(data0), ArrayView.wrap(sp).getCount(), 8);
						ArrayView.copyRange(ArrayView.wrap(uh), 0, ArrayView.wrap(data0), ArrayView.wrap(sp).getCount() + 8, 48);
						fin = this.cipher.computeHash(data0);
					} else {
						byte[] ks = new byte[8];
						ArrayView.copyArray(ArrayView.wrap(StandardSecurityHandler.extractSalt(uk, 40)), ArrayView.wrap(ks), ArrayView.wrap(ks).getCount());
						fin = this.computeHashR6(sp, ks, uh);
					}

					byte[] decryptedK = SignatureUtil.decryptBytes(oh, null, fin, false);
					this.fileKey = decryptedK;
					this.checkPerms(ok, decryptedK);
				}
			}
		}

	}

	public final PdfDictionary getEncryptDictionary() {
		// P starts from the context's version, gains high bits (0xFFFFF0C0 for any crypt mode but
		// 0, else 0xFFFFFFC0) and loses its two low bits. For example version 4 in mode 1 gives
		// 0xFFFFF0C4, or -3900 as an int.
		PdfDictionary encryptDictionary = (PdfDictionary) PdfObjectFactory.createPdfObject(7, super.getContext().getTrailer());
		encryptDictionary.putEntry("Filter", new PdfName("Standard"));
		super.getContext().setRevision(super.getContext().getVersion());
		super.getContext().setRevision(super.getContext().getRevision() | (int) (super.getContext().getCryptMode() != 0 ? 4294963392L : 4294967232L));
		super.getContext().setRevision(super.getContext().getRevision() & -4);
		this.securityRevision = 2;
		// Revision by mode: mode 0 gives 2, or 3 when any of the listed permissions is absent;
		// mode 1 gives 3, mode 2 gives 4. Mode 3 creates a random 32-byte file key in
		// userEncryptedKey and gives 6, or 5 when the context does not encrypt metadata. Other
		// modes keep the 2 set above.
		switch (super.getContext().getCryptMode()) {
			case 0:
				this.securityRevision = 2;
				Permissions permissions = new Permissions(super.getContext().getRevision());
				if ((!permissions.hasPermission(4) && !permissions.hasPermission(2048)) || (!permissions.hasPermission(16) && !permissions.hasPermission(512)) || !permissions.hasPermission(256) || !permissions.hasPermission(512) || !permissions.hasPermission(1024) || !permissions.hasPermission(2048))
					this.securityRevision = 3;
				break;
			case 1:
				this.securityRevision = 3;
				break;
			case 2:
				this.securityRevision = 4;
				break;
			case 3:
				this.userEncryptedKey = new byte[32];
				(new SecureRandom()).nextBytes(this.userEncryptedKey);
				if (super.getContext().getEncryptMetadata()) {
					this.securityRevision = 6;
				} else {
					this.securityRevision = 5;
				}
		}

		// With no cipher name set, the owner password falls back to the user password taken from
		// the sub-filter.
		if (super.getContext().getCipherName() == null)
			super.getContext().setCipherName(super.getContext().getSubFilter());

		PdfObject nv = null;
		if (this.securityRevision != 2 && this.securityRevision != 3 && this.securityRevision != 4) {
			if (this.securityRevision != 5 && this.securityRevision != 6) {
				throw new PdfParseException(StringUtil.format("Unknown ({0}) security handler revision", Byte.valueOf(this.securityRevision)));
			}

			// The sub-filter string is the user password, cut to 127 characters.
			String plainPassword1 = super.getContext().getSubFilter();
			if (plainPassword1.length() > 127) {
				plainPassword1 = StringUtil.substring(plainPassword1, 0, 127);
			}

			byte[] uek;
			// Revision 5: U comes from buildUserValidationR5, and the digest of the password plus
			// U's bytes 40..47 is the key that encrypts the file key into UE.
			if (this.securityRevision == 5) {
				this.userHash = this.buildUserValidationR5(ByteCodec.toBytes(plainPassword1));
				byte[] temp12 = ByteCodec.toBytes(plainPassword1);
				byte[] cd11;
				if ((this.securityRevision & 255) < 6) {
					byte[] data1 = new byte[ArrayView.wrap(temp12).getCount() + 8];
					ArrayView.copyRange(ArrayView.wrap(temp12), 0, ArrayView.wrap(data1), 0, ArrayView.wrap(temp12).getCount());
					ArrayView.copyRange(ArrayView.wrap(this.userHash), 40, ArrayView.wrap(data1), ArrayView.wrap(temp12).getCount(), 8);
					cd11 = this.cipher.computeHash(data1);
				} else {
					cd11 = new byte[32];
					ArrayView.copyArray(ArrayView.wrap(this.userHash), ArrayView.wrap(cd11), 32);
				}

				uek = SignatureUtil.encryptBytes(this.userEncryptedKey, null, cd11, false);
			} else {
				// Revision 6: the salt hashed into U's bytes 0..31 sits at 32..39 and the salt for
				// the UE key at 40..47, the offsets initialize reads.
				byte[] validSalt1 = new byte[8];
				(new SecureRandom()).nextBytes(validSalt1);
				byte[] temp1 = ByteCodec.toBytes(plainPassword1);
				byte[] userPasswordData1 = new byte[48];
				byte[] keySalt1 = new byte[8];
				(new SecureRandom()).nextBytes(keySalt1);
				if (ArrayView.wrap(temp1).getCount() > 127) {
					byte[] passer1 = new byte[127];
					ArrayView.copyRange(ArrayView.wrap(temp1), 0, ArrayView.wrap(passer1), 0, ArrayView.wrap(passer1).getCount());
					temp1 = passer1;
				}

				byte[] hash1 = this.computeHashR6(temp1, keySalt1, new byte[0]);
				ArrayView.copyArray(ArrayView.wrap(hash1), ArrayView.wrap(userPasswordData1), 32);
				ArrayView.copyRange(ArrayView.wrap(keySalt1), 0, ArrayView.wrap(userPasswordData1), 32, 8);
				ArrayView.copyRange(ArrayView.wrap(validSalt1), 0, ArrayView.wrap(userPasswordData1), 40, 8);
				this.userHash = userPasswordData1;
				byte[] temp2 = this.computeHashR6(ByteCodec.toBytes(plainPassword1), validSalt1, new byte[0]);
				uek = SignatureUtil.encryptBytes(this.userEncryptedKey, null, temp2, false);
			}

			encryptDictionary.putEntry("UE", PdfObjectFactory.createPdfObject(2, super.getContext().getTrailer(), ByteCodec.encode(uek)));
			// The cipher name is the owner password, likewise cut to 127 characters.
			String plainPassword = super.getContext().getCipherName();
			if (plainPassword.length() > 127) {
				plainPassword = StringUtil.substring(plainPassword, 0, 127);
			}

			byte[] oek;
			// Revision 5 O: the digest of the password, the first 8 random bytes and all 48 bytes
			// of U fills 0..31, and the random bytes fill 32..47. A second digest with O's bytes
			// 40..47 gives the key for OE.
			if (this.securityRevision == 5) {
				byte[] temp12 = ByteCodec.toBytes(plainPassword);
				byte[] userPasswordData = new byte[48];
				this.cipher.reset();
				byte[] validSalt = new byte[16];
				(new SecureRandom()).nextBytes(validSalt);
				byte[] cd1 = new byte[ArrayView.wrap(temp12).getCount() + 8 + 48];
				ArrayView.copyRange(ArrayView.wrap(temp12), 0, ArrayView.wrap(cd1), 0, ArrayView.wrap(temp12).getCount());
				ArrayView.copyRange(ArrayView.wrap(validSalt), 0, ArrayView.wrap(cd1), ArrayView.wrap(temp12).getCount(), 8);
				ArrayView.copyRange(ArrayView.wrap(this.userHash), 0, ArrayView.wrap(cd1), ArrayView.wrap(temp12).getCount() + 8, 48);
				ArrayView.copyRange(ArrayView.wrap(this.cipher.computeHash(cd1)), 0, ArrayView.wrap(userPasswordData), 0, 32);
				ArrayView.copyRange(ArrayView.wrap(validSalt), 0, ArrayView.wrap(userPasswordData), 32, 16);
				this.userKey = userPasswordData;
				temp12 = ByteCodec.toBytes(plainPassword);
				byte[] data2 = new byte[ArrayView.wrap(temp12).getCount() + 8 + 48];
				ArrayView.copyRange(ArrayView.wrap(temp12), 0, ArrayView.wrap(data2), 0, ArrayView.wrap(temp12).getCount());
				ArrayView.copyRange(ArrayView.wrap(this.userKey), 40, ArrayView.wrap(data2), ArrayView.wrap(temp12).getCount(), 8);
				ArrayView.copyRange(ArrayView.wrap(this.userHash), 0, ArrayView.wrap(data2), ArrayView.wrap(temp12).getCount() + 8, ArrayView.wrap(this.userHash).getCount());
				// Reset so the second digest does not carry state from the first.
				this.cipher.reset();
				byte[] fin = this.cipher.computeHash(data2);
				oek = SignatureUtil.encryptBytes(this.userEncryptedKey, null, fin, false);
			} else {
				// Revision 6 O follows the U layout, but every computeHashR6 call also takes U as
				// its third input.
				byte[] validSalt1 = new byte[8];
				(new SecureRandom()).nextBytes(validSalt1);
				byte[] temp1 = ByteCodec.toBytes(plainPassword);
				byte[] userPasswordData1 = new byte[48];
				byte[] keySalt1 = new byte[8];
				(new SecureRandom()).nextBytes(keySalt1);
				if (ArrayView.wrap(temp1).getCount() > 127) {
					byte[] passer1 = new byte[127];
					ArrayView.copyRange(ArrayView.wrap(temp1), 0, ArrayView.wrap(passer1), 0, ArrayView.wrap(passer1).getCount());
					temp1 = passer1;
				}

				byte[] hash1 = this.computeHashR6(temp1, keySalt1, this.userHash);
				ArrayView.copyArray(ArrayView.wrap(hash1), ArrayView.wrap(userPasswordData1), 32);
				ArrayView.copyRange(ArrayView.wrap(keySalt1), 0, ArrayView.wrap(userPasswordData1), 32, 8);
				ArrayView.copyRange(ArrayView.wrap(validSalt1), 0, ArrayView.wrap(userPasswordData1), 40, 8);
				this.userKey = userPasswordData1;
				// the owner key hash includes the user entry, as the reading side expects
				byte[] temp2 = this.computeHashR6(ByteCodec.toBytes(plainPassword), validSalt1, this.userHash);
				oek = SignatureUtil.encryptBytes(this.userEncryptedKey, null, temp2, false);
			}

			encryptDictionary.putEntry("OE", PdfObjectFactory.createPdfObject(2, super.getContext().getTrailer(), ByteCodec.encode(oek)));
			// Perms layout: P in bytes 0..3 low byte first, 0xFF in 4..7, a flag set by
			// encryptMetadata in 8, the marker in 9..11 that checkPerms tests, and random values
			// 0..254 in 12..15. It is encrypted with the file key.
			byte[] perms = new byte[16];
			perms[0] = (byte) super.getContext().getRevision();
			perms[1] = (byte) (super.getContext().getRevision() >> 8);
			perms[2] = (byte) (super.getContext().getRevision() >> 16);
			perms[3] = (byte) (super.getContext().getRevision() >>> 24);
			perms[4] = -1;
			perms[5] = -1;
			perms[6] = -1;
			perms[7] = -1;
			perms[8] = (byte) (this.encryptMetadata ? 84 : 70);
			perms[9] = 97;
			perms[10] = 100;
			perms[11] = 98;
			SecureRandom rnd = new SecureRandom();
			perms[12] = (byte) rnd.nextInt(255);
			perms[13] = (byte) rnd.nextInt(255);
			perms[14] = (byte) rnd.nextInt(255);
			perms[15] = (byte) rnd.nextInt(255);
			byte[] encPerms = SignatureUtil.cipherBytes(perms, null, this.userEncryptedKey, false, 1);
			encryptDictionary.putEntry("Perms", PdfObjectFactory.createPdfObject(2, super.getContext().getTrailer(), ByteCodec.encode(encPerms)));
		} else {
			// Revisions 2 to 4: O is the padded user password encrypted with the owner password's
			// base hash, then for revision 3 and above with that hash XORed with 1 through 19, the
			// order recoverUserPassword reverses.
			String plainPassword1 = super.getContext().getSubFilter();
			String plainPassword2 = super.getContext().getCipherName();
			byte[] uTemp = ByteCodec.toBytes(plainPassword1);
			byte[] otemp = ByteCodec.toBytes(plainPassword2);
			byte[] baseHash = this.computeBaseHash(otemp, this.getKeyLength(), this.securityRevision);
			byte[] oTemp = this.padPassword(uTemp);
			oTemp = FontResolver.arc4Crypt(oTemp, baseHash);
			if ((this.securityRevision & 255) >= 3) {
				for (int i = 0; (i & 0xFF) < 19; i++) {
					byte[] iteration = StandardSecurityHandler.xorWith(baseHash, (byte) (i + 1));
					oTemp = FontResolver.arc4Crypt(oTemp, iteration);
				}
			}

			this.userKey = oTemp;
			String plainPassword = super.getContext().getSubFilter();
			if (super.getContext().getCryptMode() == 3) {
				this.userHash = this.buildUserValidationR5(ByteCodec.toBytes(plainPassword));
			} else {
				// U has to be built after O, because computeEncryptionKey digests the O value held
				// in userKey.
				this.userHash = this.computeUserHash(ByteCodec.toBytes(plainPassword), this.getKeyLength(), this.securityRevision, this.encryptMetadata, super.getContext().getRevision(), super.getContext().getKey(), this.userKey);
			}
		}

		// O, U and P are written for every revision; V, R and Length follow per revision.
		encryptDictionary.putEntry("O", PdfObjectFactory.createPdfObject(2, super.getContext().getTrailer(), ByteCodec.encode(this.userKey)));
		encryptDictionary.putEntry("U", PdfObjectFactory.createPdfObject(2, super.getContext().getTrailer(), ByteCodec.encode(this.userHash)));
		encryptDictionary.putEntry("P", PdfObjectFactory.createPdfObject(10, super.getContext().getRevision()));
		// Revision 2 gets Length 40, and revisions 3 and 4 get 128; revision 4 also defines StdCF
		// with AESV2. Revisions 5 and 6 return early with Length 256 and an AESV3 StdCF, so the
		// final Length entry is skipped for them.
		switch (this.securityRevision) {
			case 2:
				encryptDictionary.putEntry("V", PdfObjectFactory.createPdfObject(10, 1));
				encryptDictionary.putEntry("R", PdfObjectFactory.createPdfObject(10, 2));
				nv = PdfObjectFactory.createPdfObject(10, 40);
				break;
			case 3:
				encryptDictionary.putEntry("V", PdfObjectFactory.createPdfObject(10, 2));
				encryptDictionary.putEntry("R", PdfObjectFactory.createPdfObject(10, 3));
				nv = PdfObjectFactory.createPdfObject(10, 128);
				break;
			case 4:
				PdfDictionary cf1 = new PdfDictionary2(super.getContext().getTrailer());
				cf1.putEntry("AuthEvent", new PdfName("DocOpen"));
				cf1.putEntry("CFM", new PdfName("AESV2"));
				cf1.putEntry("Length", new PdfNumber(16.0D));
				PdfDictionary cf = new PdfDictionary2(super.getContext().getTrailer());
				cf.putEntry("StdCF", cf1);
				encryptDictionary.putEntry("CF", cf);
				encryptDictionary.putEntry("StmF", new PdfName("StdCF"));
				encryptDictionary.putEntry("StrF", new PdfName("StdCF"));
				encryptDictionary.putEntry("V", PdfObjectFactory.createPdfObject(10, 4));
				encryptDictionary.putEntry("R", PdfObjectFactory.createPdfObject(10, 4));
				nv = PdfObjectFactory.createPdfObject(10, 128);
				break;
			case 5:
			case 6:
				encryptDictionary.putEntry("R", this.securityRevision == 5 ? new PdfNumber(5.0D) : new PdfNumber(6.0D));
				encryptDictionary.putEntry("V", new PdfNumber(5.0D));
				encryptDictionary.putEntry("Length", new PdfNumber(256.0D));
				encryptDictionary.putEntry("StmF", new PdfName("StdCF"));
				encryptDictionary.putEntry("StrF", new PdfName("StdCF"));
				PdfDictionary cf2 = new PdfDictionary2(super.getContext().getTrailer());
				cf2.putEntry("AuthEvent", new PdfName("DocOpen"));
				cf2.putEntry("CFM", new PdfName("AESV3"));
				cf2.putEntry("Length", new PdfNumber(32.0D));
				PdfDictionary cfList2 = new PdfDictionary2(super.getContext().getTrailer());
				cfList2.putEntry("StdCF", cf2);
				encryptDictionary.putEntry("CF", cfList2);
				return encryptDictionary;
			default:
				return encryptDictionary;
		}

		encryptDictionary.putEntry("Length", nv);
		return encryptDictionary;
	}

	public final boolean authenticate(final String password) {
		// In mode 3 the password's bytes are cut to 127 when the string has more than 127
		// characters, then checked against U's validation salt the same way initialize does it.
		if (super.getContext().getCryptMode() == 3) {
			byte[] sp1 = ByteCodec.toBytes(password);
			if (password.length() > 127) {
				byte[] passer = new byte[127];
				ArrayView.copyRange(ArrayView.wrap(sp1), 0, ArrayView.wrap(passer), 0, ArrayView.wrap(passer).getCount());
				sp1 = passer;
			}

			this.cipher.reset();
			byte[] data;
			if ((this.securityRevision & 255) < 6) {
				data = new byte[ArrayView.wrap(sp1).getCount() + 8];
				ArrayView.copyRange(ArrayView.wrap(sp1), 0, ArrayView.wrap(data), 0, ArrayView.wrap(sp1).getCount());
				ArrayView.copyRange(ArrayView.wrap(StandardSecurityHandler.extractSalt(this.userHash, 32)), 0, ArrayView.wrap(data), ArrayView.wrap(sp1).getCount(), 8);
				data = this.cipher.computeHash(data);
			} else {
				byte[] ks = new byte[8];
				ArrayView.copyArray(ArrayView.wrap(StandardSecurityHandler.extractSalt(this.userHash, 32)), ArrayView.wrap(ks), ArrayView.wrap(ks).getCount());
				data = this.computeHashR6(sp1, ks, new byte[0]);
			}

			return StandardSecurityHandler.hashesEqual(this.securityRevision & 255, this.userHash, data);
		} else {
			// Other modes rebuild U from the password with the context's permission value, its key
			// and O, then compare.
			return this.verifyHash(ByteCodec.toBytes(password), this.getKeyLength(), this.securityRevision, this.encryptMetadata, super.getContext().getRevision(), super.getContext().getKey(), this.userKey, this.userHash);
		}
	}
}
