/*
 * Resolves algorithm names to instances, names to OID strings, and OID strings to DER bytes. Three
 * ordinal-keyed maps are built once, lazily, under a shared lock by whichever of
 * newInstanceWithArgs or oidForName runs first. initTables fills them from the class fields the
 * static block sets, so those fields must be set before any lookup. Instance creation tries the
 * name-to-class map, then the name-to-type-name map, then loading the class by name, and any
 * failure yields null. encodeOid uses no table.
 */
package crypto.dsa;

import a.a.a.x5.b.a.array.ArrayHelper;
import a.a.a.x5.b.a.array.ConvertUtil;
import a.a.a.x5.b.a.array.StringComparer;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.array.TypeInfo;
import app.convert.EncodingException;
import app.convert.InvalidStreamPositionException;
import app.convert.NullArgumentException;
import app.convert.AsnException;
import app.generic.DictionaryLookup;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.support.Messages;
import java.util.TreeMap;

public class CryptoConfig extends Object {
	/**
	 * Guards only the lazy build of the maps; lookups after it read the maps without holding it.
	 */
	private static final Object lock;
	/**
	 * Alias or URI to implementing class; several aliases share one class, e.g. SHA, SHA1 and
	 * HashAlgorithm all give sha1Class.
	 */
	private static TreeMap<String, Class> classesByName;
	/**
	 * Name to type name, some values with comma-separated qualifiers after the class name;
	 * consulted only when classesByName has no entry.
	 */
	private static TreeMap<String, String> xmlTransformNames;
	/**
	 * Algorithm or type name to dotted OID string, read by oidForName.
	 */
	private static TreeMap<String, String> oidNames;
	/**
	 * Set once in the static block and read by initTables when it fills the map values.
	 */
	private static Class sha1Class;
	private static Class md5Class;
	private static Class sha256Class;
	private static Class sha384Class;
	private static Class sha512Class;
	private static Class rsaClass;
	private static Class dsaClass;
	private static Class desClass;
	private static Class tripleDesClass;
	private static Class rc2Class;
	private static Class rijndaelClass;
	private static Class randomNumberGeneratorClass;
	private static Class hmacClass;
	private static Class macTripleDesClass;
	private static Class dsaSha1Class;
	private static Class rsaSha1Class;
	private static Class ripemd160Class;
	private static Class hmacMd5Class;
	private static Class hmacRipemd160Class;
	private static Class hmacSha256Class;
	private static Class hmacSha384Class;
	private static Class hmacSha512Class;

	public CryptoConfig() {
	}

	/**
	 * Null args skip constructor matching and take the no-argument constructor path.
	 */
	public static Object newInstance(String name) {
		return newInstanceWithArgs(name, (Object[])null);
	}

	/**
	 * Returns a new instance for name, or null when nothing matches or creation throws; only a
	 * null name raises an exception.
	 */
	public static Object newInstanceWithArgs(String name, Object... args) {
		if (name == null) {
			throw new NullArgumentException("name");
		}
		// Whichever static entry point runs first builds all three maps, since initTables assigns
		// them together.
		synchronized (lock) {
			if (classesByName == null) {
				initTables();
			}
		}
		try {
			Class[] found = new Class[1];
			found[0] = null;
			// The one-slot array receives the found class; missing is true when the key is absent.
			boolean missing = !DictionaryLookup.tryGet(classesByName, name, found);
			Class type = found[0];
			if (missing) {
				// Fall back to the mapped type name, then to loading the class by name
				String[] mapped = new String[1];
				mapped[0] = null;
				if (DictionaryLookup.tryGet(xmlTransformNames, name, mapped)) {
					// Keeps the text before the first comma, dropping the qualifiers; a value
					// without commas passes through whole.
					name = mapped[0].split(",")[0];
				}
				// Example: X509Chain maps to
				// System.Security.Cryptography.X509Certificates.X509Chain, which has no comma and
				// starts with that namespace, so the fixed package prefix is put in front before
				// loading. An unknown name is loaded as is, and a ClassNotFoundException lands in
				// the catch and returns null.
				type = Class.forName(name.startsWith("System.Security.Cryptography") ? "com.aspose.tmp.ms." + name : name);
			}
			// type is null here only if the class map holds a null value for the key.
			if (type != null) {
				if (args != null && args.length > 0) {
					// Each argument's runtime class selects the constructor, so a null element
					// throws inside the try and the method returns null.
					TypeInfo[] argTypes = new TypeInfo[args.length];
					for (int i = 0; i < args.length; i++) {
						argTypes[i] = ValueConverter.typeOf(args[i].getClass());
					}
					// Builds a call for the constructor matching those argument types and invokes
					// it with args.
					return ValueConverter.typeOf(type).declareDelegateWithTypes(argTypes).invokeWithArgs(args);
				}
				// Needs an accessible no-argument constructor; otherwise the reflection exception
				// is caught below.
				return type.newInstance();
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Builds the three maps in locals and publishes them only at the end, so a non-null static
	 * field refers to a fully filled map.
	 */
	private static void initTables() {
		// Short, hyphenated and fully qualified names are aliases for one class; abstract base
		// names map to a default, for example HashAlgorithm to sha1Class and SymmetricAlgorithm to
		// rijndaelClass.
		TreeMap classes = new TreeMap(StringComparer.getOrdinalComparer());
		classes.put("SHA", sha1Class);
		classes.put("SHA1", sha1Class);
		classes.put("System.Security.Cryptography.SHA1", sha1Class);
		classes.put("System.Security.Cryptography.HashAlgorithm", sha1Class);
		classes.put("MD5", md5Class);
		classes.put("System.Security.Cryptography.MD5", md5Class);
		classes.put("SHA256", sha256Class);
		classes.put("SHA-256", sha256Class);
		classes.put("System.Security.Cryptography.SHA256", sha256Class);
		classes.put("SHA384", sha384Class);
		classes.put("SHA-384", sha384Class);
		classes.put("System.Security.Cryptography.SHA384", sha384Class);
		classes.put("SHA512", sha512Class);
		classes.put("SHA-512", sha512Class);
		classes.put("System.Security.Cryptography.SHA512", sha512Class);
		classes.put("RSA", rsaClass);
		classes.put("System.Security.Cryptography.RSA", rsaClass);
		classes.put("System.Security.Cryptography.AsymmetricAlgorithm", rsaClass);
		classes.put("DSA", dsaClass);
		classes.put("System.Security.Cryptography.DSA", dsaClass);
		classes.put("DES", desClass);
		classes.put("System.Security.Cryptography.DES", desClass);
		classes.put("3DES", tripleDesClass);
		classes.put("TripleDES", tripleDesClass);
		classes.put("Triple DES", tripleDesClass);
		classes.put("System.Security.Cryptography.TripleDES", tripleDesClass);
		classes.put("RC2", rc2Class);
		classes.put("System.Security.Cryptography.RC2", rc2Class);
		classes.put("Rijndael", rijndaelClass);
		classes.put("System.Security.Cryptography.Rijndael", rijndaelClass);
		classes.put("System.Security.Cryptography.SymmetricAlgorithm", rijndaelClass);
		classes.put("RandomNumberGenerator", randomNumberGeneratorClass);
		classes.put("System.Security.Cryptography.RandomNumberGenerator", randomNumberGeneratorClass);
		// KeyedHashAlgorithm, HMACSHA1 and HMAC all resolve to hmacClass.
		classes.put("System.Security.Cryptography.KeyedHashAlgorithm", hmacClass);
		classes.put("HMACSHA1", hmacClass);
		classes.put("System.Security.Cryptography.HMACSHA1", hmacClass);
		classes.put("MACTripleDES", macTripleDesClass);
		classes.put("System.Security.Cryptography.MACTripleDES", macTripleDesClass);
		classes.put("RIPEMD160", ripemd160Class);
		classes.put("RIPEMD-160", ripemd160Class);
		classes.put("System.Security.Cryptography.RIPEMD160", ripemd160Class);
		classes.put("System.Security.Cryptography.HMAC", hmacClass);
		classes.put("HMACMD5", hmacMd5Class);
		classes.put("System.Security.Cryptography.HMACMD5", hmacMd5Class);
		classes.put("HMACRIPEMD160", hmacRipemd160Class);
		classes.put("System.Security.Cryptography.HMACRIPEMD160", hmacRipemd160Class);
		classes.put("HMACSHA256", hmacSha256Class);
		classes.put("System.Security.Cryptography.HMACSHA256", hmacSha256Class);
		classes.put("HMACSHA384", hmacSha384Class);
		classes.put("System.Security.Cryptography.HMACSHA384", hmacSha384Class);
		classes.put("HMACSHA512", hmacSha512Class);
		classes.put("System.Security.Cryptography.HMACSHA512", hmacSha512Class);
		// Type-name targets; the URI keys added between these lines with classes.put go to the
		// class map, not to this one.
		TreeMap names = new TreeMap(StringComparer.getOrdinalComparer());
		classes.put("http://www.w3.org/2000/09/xmldsig#dsa-sha1", dsaSha1Class);
		classes.put("http://www.w3.org/2000/09/xmldsig#rsa-sha1", rsaSha1Class);
		classes.put("http://www.w3.org/2000/09/xmldsig#sha1", sha1Class);
		names.put("http://www.w3.org/TR/2001/REC-xml-c14n-20010315", "System.Security.Cryptography.Xml.XmlDsigC14NTransform, System.Security, Version=2.0.0.0, Culture=neutral, PublicKeyToken=b03f5f7f11d50a3a");
		names.put("http://www.w3.org/TR/2001/REC-xml-c14n-20010315#WithComments", "System.Security.Cryptography.Xml.XmlDsigC14NWithCommentsTransform, System.Security, Version=2.0.0.0, Culture=neutral, PublicKeyToken=b03f5f7f11d50a3a");
		names.put("http://www.w3.org/2000/09/xmldsig#base64", "System.Security.Cryptography.Xml.XmlDsigBase64Transform, System.Security, Version=2.0.0.0, Culture=neutral, PublicKeyToken=b03f5f7f11d50a3a");
		names.put("http://www.w3.org/TR/1999/REC-xpath-19991116", "System.Security.Cryptography.Xml.XmlDsigXPathTransform, System.Security, Version=2.0.0.0, Culture=neutral, PublicKeyToken=b03f5f7f11d50a3a");
		names.put("http://www.w3.org/TR/1999/REC-xslt-19991116", "System.Security.Cryptography.Xml.XmlDsigXsltTransform, System.Security, Version=2.0.0.0, Culture=neutral, PublicKeyToken=b03f5f7f11d50a3a");
		names.put("http://www.w3.org/2000/09/xmldsig#enveloped-signature", "System.Security.Cryptography.Xml.XmlDsigEnvelopedSignatureTransform, System.Security, Version=2.0.0.0, Culture=neutral, PublicKeyToken=b03f5f7f11d50a3a");
		names.put("http://www.w3.org/2001/10/xml-exc-c14n#", "System.Security.Cryptography.Xml.XmlDsigExcC14NTransform, System.Security, Version=2.0.0.0, Culture=neutral, PublicKeyToken=b03f5f7f11d50a3a");
		names.put("http://www.w3.org/2001/10/xml-exc-c14n#WithComments", "System.Security.Cryptography.Xml.XmlDsigExcC14NWithCommentsTransform, System.Security, Version=2.0.0.0, Culture=neutral, PublicKeyToken=b03f5f7f11d50a3a");
		names.put("http://www.w3.org/2002/07/decrypt#XML", "System.Security.Cryptography.Xml.XmlDecryptionTransform, System.Security, Version=2.0.0.0, Culture=neutral, PublicKeyToken=b03f5f7f11d50a3a");
		classes.put("http://www.w3.org/2001/04/xmlenc#sha256", sha256Class);
		classes.put("http://www.w3.org/2001/04/xmlenc#sha512", sha512Class);
		classes.put("http://www.w3.org/2001/04/xmldsig-more#hmac-sha256", hmacSha256Class);
		classes.put("http://www.w3.org/2001/04/xmldsig-more#hmac-sha384", hmacSha384Class);
		classes.put("http://www.w3.org/2001/04/xmldsig-more#hmac-sha512", hmacSha512Class);
		classes.put("http://www.w3.org/2001/04/xmldsig-more#hmac-ripemd160", hmacRipemd160Class);
		// These keys contain a space between the namespace URI and the element path, and a lookup
		// must use that exact text.
		names.put("http://www.w3.org/2000/09/xmldsig# X509Data", "System.Security.Cryptography.Xml.KeyInfoX509Data, System.Security, Version=2.0.0.0, Culture=neutral, PublicKeyToken=b03f5f7f11d50a3a");
		names.put("http://www.w3.org/2000/09/xmldsig# KeyName", "System.Security.Cryptography.Xml.KeyInfoName, System.Security, Version=2.0.0.0, Culture=neutral, PublicKeyToken=b03f5f7f11d50a3a");
		names.put("http://www.w3.org/2000/09/xmldsig# KeyValue/DSAKeyValue", "System.Security.Cryptography.Xml.DSAKeyValue, System.Security, Version=2.0.0.0, Culture=neutral, PublicKeyToken=b03f5f7f11d50a3a");
		names.put("http://www.w3.org/2000/09/xmldsig# KeyValue/RSAKeyValue", "System.Security.Cryptography.Xml.RSAKeyValue, System.Security, Version=2.0.0.0, Culture=neutral, PublicKeyToken=b03f5f7f11d50a3a");
		names.put("http://www.w3.org/2000/09/xmldsig# RetrievalMethod", "System.Security.Cryptography.Xml.KeyInfoRetrievalMethod, System.Security, Version=2.0.0.0, Culture=neutral, PublicKeyToken=b03f5f7f11d50a3a");
		// Dotted OID keys map to certificate extension type names, resolved the same way as the
		// other entries.
		names.put("2.5.29.14", "System.Security.Cryptography.X509Certificates.X509SubjectKeyIdentifierExtension");
		names.put("2.5.29.15", "System.Security.Cryptography.X509Certificates.X509KeyUsageExtension");
		names.put("2.5.29.19", "System.Security.Cryptography.X509Certificates.X509BasicConstraintsExtension");
		names.put("2.5.29.37", "System.Security.Cryptography.X509Certificates.X509EnhancedKeyUsageExtension");
		names.put("X509Chain", "System.Security.Cryptography.X509Certificates.X509Chain");
		// Name-to-OID map; provider names share the OID of their algorithm, e.g. SHA1, SHA1Managed
		// and SHA1CryptoServiceProvider all give 1.3.14.3.2.26.
		TreeMap oids = new TreeMap(StringComparer.getOrdinalComparer());
		oids.put("System.Security.Cryptography.SHA1CryptoServiceProvider", "1.3.14.3.2.26");
		oids.put("System.Security.Cryptography.SHA1Managed", "1.3.14.3.2.26");
		oids.put("SHA1", "1.3.14.3.2.26");
		oids.put("System.Security.Cryptography.SHA1", "1.3.14.3.2.26");
		oids.put("System.Security.Cryptography.MD5CryptoServiceProvider", "1.2.840.113549.2.5");
		oids.put("MD5", "1.2.840.113549.2.5");
		oids.put("System.Security.Cryptography.MD5", "1.2.840.113549.2.5");
		oids.put("System.Security.Cryptography.SHA256Managed", "2.16.840.1.101.3.4.2.1");
		oids.put("SHA256", "2.16.840.1.101.3.4.2.1");
		oids.put("System.Security.Cryptography.SHA256", "2.16.840.1.101.3.4.2.1");
		oids.put("System.Security.Cryptography.SHA384Managed", "2.16.840.1.101.3.4.2.2");
		oids.put("SHA384", "2.16.840.1.101.3.4.2.2");
		oids.put("System.Security.Cryptography.SHA384", "2.16.840.1.101.3.4.2.2");
		oids.put("System.Security.Cryptography.SHA512Managed", "2.16.840.1.101.3.4.2.3");
		oids.put("SHA512", "2.16.840.1.101.3.4.2.3");
		oids.put("System.Security.Cryptography.SHA512", "2.16.840.1.101.3.4.2.3");
		oids.put("System.Security.Cryptography.RIPEMD160Managed", "1.3.36.3.2.1");
		oids.put("RIPEMD160", "1.3.36.3.2.1");
		oids.put("System.Security.Cryptography.RIPEMD160", "1.3.36.3.2.1");
		oids.put("TripleDESKeyWrap", "1.2.840.113549.1.9.16.3.6");
		oids.put("DES", "1.3.14.3.2.7");
		oids.put("TripleDES", "1.2.840.113549.3.7");
		oids.put("RC2", "1.2.840.113549.3.2");
		classesByName = classes;
		xmlTransformNames = names;
		oidNames = oids;
	}

	/**
	 * Returns the OID string for name, or null when the map has no entry; a null name throws.
	 */
	public static String oidForName(String name) {
		if (name == null) {
			throw new NullArgumentException("name");
		} else {
			synchronized (lock) {
				if (oidNames == null) {
					initTables();
				}
			}

			String[] found = new String[1];
			found[0] = null;
			// The boolean result is ignored: found[0] stays null on a miss.
			DictionaryLookup.tryGet(oidNames, name, found);
			return found[0];
		}
	}

	/**
	 * Encodes a dotted OID as DER: tag 6, one length byte, then the content bytes. Example:
	 * 1.2.840.113549 gives 06 06 2A 86 48 86 F7 0D.
	 */
	public static byte[] encodeOid(String oid) {
		if (oid == null) {
			throw new NullArgumentException("str");
		}
		// At least two arcs are required because the first two are packed into one byte.
		String[] parts = StringUtils2.split(oid, '.');
		if (parts.length < 2) {
			throw new AsnException(Messages.localize("OID must have at least two parts"));
		}
		// Work buffer; indexes 0 and 1 stay free for the tag and length, and content starts at
		// index 2.
		byte[] buffer = new byte[oid.length()];
		int position;
		int partIndex;
		// Only the first two arcs are parsed inside this try, as bytes, so a bad value there
		// becomes Invalid OID; for 1.2 the byte is 1 * 40 + 2 = 42.
		try {
			// The first two arcs share one byte: first * 40 + second
			buffer[2] = ConvertUtil.toUnsignedByte((ConvertUtil.parseByte(parts[0]) & 0xff) * 40
					+ (ConvertUtil.parseByte(parts[1]) & 0xff));
			position = 3;
			partIndex = 2;
		} catch (EncodingException e) {
			throw new AsnException(Messages.localize("Invalid OID"));
		}
		for (; partIndex < parts.length; partIndex++) {
			// Later arcs are parsed as 64-bit values; values up to 127 take one byte unchanged.
			long value = ConvertUtil.parseInt64(parts[partIndex]);
			if (value > 127L) {
				if (value > 2147483647L || value < -2147483648L) {
					throw new InvalidStreamPositionException(Messages.localize("Part of OID doesn't fit in Int32"));
				}
				// Base-128 encoding, high bit set on all but the last byte
				int length = 1;
				// Counts the 7-bit groups the value needs: 840 shifts once to 6, giving length 2.
				long rest = value;
				while (rest > 127L) {
					rest >>= 7;
					length++;
				}
				byte[] encoded = new byte[length];
				// Fills from the end: i = 0 is the lowest group and goes last without the
				// continuation bit. For 840 that is 72 last and 6 + 128 = 134 before it, i.e. 86
				// 48.
				for (int i = 0; i < length; i++) {
					long chunk = value >> i * 7 & 0x7fL;
					if (i != 0) {
						chunk += 128L;
					}
					encoded[length - i - 1] = ConvertUtil.toByte(chunk);
				}
				ArrayHelper.copyElements(SystemArray.wrapVector(encoded), 0, SystemArray.wrapVector(buffer), position, length);
				position += length;
			} else {
				buffer[position] = ConvertUtil.toByte(value);
				position++;
			}
		}
		// position now counts the two header slots plus the content, so it is the full encoded
		// size.
		byte[] result = new byte[position];
		result[0] = 6;
		// One length byte covers at most 127, and the check uses position, which includes the two
		// header slots.
		if (position > 127) {
			throw new AsnException(Messages.localize("OID > 127 bytes"));
		}
		// For 1.2.840.113549 position is 8, so the length byte is 6.
		int contentLength = position - 2;
		result[1] = ConvertUtil.toUnsignedByte(contentLength);
		ArrayHelper.copyElements(SystemArray.wrapVector(buffer), 2, SystemArray.wrapVector(result), 2, contentLength);
		return result;
	}

	
	static {
		// Runs at class initialization, before any static method, so initTables sees these classes
		// set; rijndaelClass points at BlockCipher2 and rsaClass at RsaKey.
		lock = new Object();
		sha1Class = Sha1Provider.class;
		md5Class = Md5Provider.class;
		sha256Class = Sha256Provider.class;
		sha384Class = Sha384Provider.class;
		sha512Class = Sha512Provider.class;
		rsaClass = app.security.RsaKey.class;
		dsaClass = DsaProvider.class;
		desClass = DesProvider.class;
		tripleDesClass = TripleDesProvider.class;
		rc2Class = Rc2Provider.class;
		rijndaelClass = BlockCipher2.class;
		randomNumberGeneratorClass = RandomNumberGeneratorProvider.class;
		hmacClass = HmacSha1Provider.class;
		macTripleDesClass = MacTripleDesProvider.class;
		dsaSha1Class = DsaSha1Provider.class;
		rsaSha1Class = RsaSha1Provider.class;
		ripemd160Class = Ripemd160Provider.class;
		hmacMd5Class = HmacMd5Provider.class;
		hmacRipemd160Class = HmacRipemd160Provider.class;
		hmacSha256Class = HmacSha256Provider.class;
		hmacSha384Class = HmacSha384Provider.class;
		hmacSha512Class = HmacSha512Provider.class;
	}
	
}
