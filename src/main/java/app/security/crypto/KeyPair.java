/*
 * Turns an RSA key's numbers into the <RSAKeyValue> XML form and back, built on two abstract
 * hooks. toXmlString reads the numbers through exportParameters, and fromXmlString hands them to
 * importParameters, so a subclass only has to store the numbers.
 */
package app.security.crypto;

import crypto.dsa.CryptoConfig;
import crypto.dsa.DsaKeyBase;

import java.util.Base64;

/**
 * An RSA key (RSA): its numbers go in through importParameters and come out through
 * exportParameters.
 */
public abstract class KeyPair extends DsaKeyBase {
	protected KeyPair() {
	}

	/** The default RSA implementation (the one CryptoConfig names "System.Security.Cryptography.RSA"). */
	public static KeyPair create() {
		// The result is cast, so an instance of any other class ends in a ClassCastException.
		return (KeyPair) CryptoConfig.newInstance("System.Security.Cryptography.RSA");
	}

	/**
	 * The key in the XML form &lt;RSAKeyValue&gt;: Modulus and Exponent, and with includePrivate
	 * also P, Q, DP, DQ, InverseQ and D, each in Base64.
	 */
	@Override
	public String toXmlString(boolean includePrivate) {
		KeyParameters p = exportParameters(includePrivate);
		StringBuilder sb = new StringBuilder("<RSAKeyValue>");
		appendField(sb, "Modulus", p.modulus);
		appendField(sb, "Exponent", p.exponent);
		// Private elements are asked for only here. appendField leaves out any number that
		// exportParameters leaves null, so a public-only key yields just Modulus and Exponent even
		// with includePrivate set.
		if (includePrivate) {
			appendField(sb, "P", p.p);
			appendField(sb, "Q", p.q);
			appendField(sb, "DP", p.dp);
			appendField(sb, "DQ", p.dq);
			appendField(sb, "InverseQ", p.inverseQ);
			appendField(sb, "D", p.d);
		}
		return sb.append("</RSAKeyValue>").toString();
	}

	private static void appendField(StringBuilder sb, String name, byte[] value) {
		if (value != null) {
			// Example: an exponent of bytes {1, 0, 1} is written as <Exponent>AQAB</Exponent>.
			sb.append('<').append(name).append('>').append(Base64.getEncoder().encodeToString(value)).append("</").append(name).append('>');
		}
	}

	/** Sets the key from its &lt;RSAKeyValue&gt; XML form. */
	@Override
	public void fromXmlString(String xmlString) {
		if (xmlString == null) {
			throw new app.convert.ArgumentNullException("xmlString");
		}
		// All eight fields are looked up whether or not the text holds private numbers;
		// importParameters decides what is kept.
		KeyParameters p = new KeyParameters();
		p.modulus = extractField(xmlString, "Modulus");
		p.exponent = extractField(xmlString, "Exponent");
		p.p = extractField(xmlString, "P");
		p.q = extractField(xmlString, "Q");
		p.dp = extractField(xmlString, "DP");
		p.dq = extractField(xmlString, "DQ");
		p.inverseQ = extractField(xmlString, "InverseQ");
		p.d = extractField(xmlString, "D");
		importParameters(p);
	}

	public abstract void importParameters(KeyParameters parameters);

	/**
	 * The public numbers, and the private ones too when includePrivateParameters is set and the
	 * key has them.
	 */
	public abstract KeyParameters exportParameters(boolean includePrivateParameters);

	/** The size of the modulus in bits. */
	public abstract int getKeySize();
}
