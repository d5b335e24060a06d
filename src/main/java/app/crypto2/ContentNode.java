/*
 * Copies a signer-info node and reads its children by fixed index. If child 3 has tag class 0 it
 * is kept as an extra node and the later reads shift one place, so content2 comes from child 5
 * instead of 4.
 */
package app.crypto2;

final class ContentNode extends Asn1Object
{
	private Asn1Object parent3;
	private byte[] content2;

	public ContentNode(Asn1Object signerInfoRaw)
	{
		super(signerInfoRaw);
		getByPath("/0").getContent();
		getByPath("/1");
		new AlgorithmId(getByPath("/2"));
		
		Asn1Object next = getByPath("/3");
		if (next.getTagClass() != 0)
		{
			new AlgorithmId(next);
			content2 = getByPath("/4").getContent();
			getByPath("/5");
		}
		else
		{
			parent3 = next;
			new AlgorithmId(getByPath("/4"));
			content2 = getByPath("/5").getContent();
			getByPath("/6");
		}       
	}
}
