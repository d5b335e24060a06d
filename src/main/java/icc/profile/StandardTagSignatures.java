/*
 * Supplies the name-to-value table that TagSignature registers, adding one entry per standard tag
 * in the constructor and passing the target and underlying classes to the base. Every value fits
 * in a signed int, the largest being 2004119668, which suits the Integer underlying type
 * TagSignature passes and the int signature field of TagEntry.
 */
package icc.profile;

import app.fax.tasks.BitFlags;

final class StandardTagSignatures extends BitFlags.WideFlags
{
	StandardTagSignatures(Class target, Class underlying)
	{
		super(target, underlying);

		// 1093812784 equals 0x41324230, the AToB0Tag case in IccProfile.getTagData; numbered
		// families such as AToB0 to AToB2, DToB0 to DToB3 or Preview0 to Preview2 use consecutive
		// values.
		addEntry("AToB0Tag", 1093812784L);
		addEntry("AToB1Tag", 1093812785L);
		addEntry("AToB2Tag", 1093812786L);
		// BlueColorantTag and BlueMatrixColumnTag share one value, as do the Green and Red pairs,
		// so the value alone does not distinguish the two names of a pair.
		addEntry("BlueColorantTag", 1649957210L);
		addEntry("BlueMatrixColumnTag", 1649957210L);
		addEntry("BlueTRCTag", 1649693251L);
		// 1110589744 equals 0x42324130, the BToA0Tag case in IccProfile.getTagData.
		addEntry("BToA0Tag", 1110589744L);
		addEntry("BToA1Tag", 1110589745L);
		addEntry("BToA2Tag", 1110589746L);
		addEntry("CalibrationDateTimeTag", 1667329140L);
		addEntry("CharTargetTag", 1952543335L);
		addEntry("ChromaticAdaptationTag", 1667785060L);
		addEntry("ChromaticityTag", 1667789421L);
		addEntry("ColorantOrderTag", 1668051567L);
		addEntry("ColorantTableTag", 1668051572L);
		addEntry("ColorantTableOutTag", 1668050804L);
		addEntry("ColorimetricIntentImageStateTag", 1667852659L);
		addEntry("CopyrightTag", 1668313716L);
		addEntry("CrdInfoTag", 1668441193L);
		addEntry("DataTag", 1684108385L);
		addEntry("DateTimeTag", 1685350765L);
		addEntry("DeviceMfgDescTag", 1684893284L);
		addEntry("DeviceModelDescTag", 1684890724L);
		addEntry("DeviceSettingsTag", 1684371059L);
		addEntry("DToB0Tag", 1144144432L);
		addEntry("DToB1Tag", 1144144433L);
		addEntry("DToB2Tag", 1144144434L);
		addEntry("DToB3Tag", 1144144435L);
		addEntry("BToD0Tag", 1110590512L);
		addEntry("BToD1Tag", 1110590513L);
		addEntry("BToD2Tag", 1110590514L);
		addEntry("BToD3Tag", 1110590515L);
		addEntry("GamutTag", 1734438260L);
		addEntry("GrayTRCTag", 1800688195L);
		addEntry("GreenColorantTag", 1733843290L);
		addEntry("GreenMatrixColumnTag", 1733843290L);
		addEntry("GreenTRCTag", 1733579331L);
		addEntry("LuminanceTag", 1819635049L);
		addEntry("MeasurementTag", 1835360627L);
		addEntry("MediaBlackPointTag", 1651208308L);
		addEntry("MediaWhitePointTag", 2004119668L);
		addEntry("NamedColor2Tag", 1852009522L);
		addEntry("OutputResponseTag", 1919251312L);
		addEntry("PerceptualRenderingIntentGamutTag", 1919510320L);
		addEntry("Preview0Tag", 1886545200L);
		addEntry("Preview1Tag", 1886545201L);
		addEntry("Preview2Tag", 1886545202L);
		addEntry("PrintConditionTag", 1886675822L);
		addEntry("ProfileDescriptionTag", 1684370275L);
		addEntry("ProfileSequenceDescTag", 1886610801L);
		addEntry("ProfileSequceIdTag", 1886611812L);
		addEntry("Ps2CRD0Tag", 1886610480L);
		addEntry("Ps2CRD1Tag", 1886610481L);
		addEntry("Ps2CRD2Tag", 1886610482L);
		addEntry("Ps2CRD3Tag", 1886610483L);
		addEntry("Ps2CSATag", 1886597747L);
		addEntry("Ps2RenderingIntentTag", 1886597737L);
		addEntry("RedColorantTag", 1918392666L);
		addEntry("RedMatrixColumnTag", 1918392666L);
		addEntry("RedTRCTag", 1918128707L);
		addEntry("SaturationRenderingIntentGamutTag", 1919510322L);
		addEntry("ScreeningDescTag", 1935897188L);
		addEntry("ScreeningTag", 1935897198L);
		addEntry("TechnologyTag", 1952801640L);
		addEntry("UcrBgTag", 1650877472L);
		addEntry("ViewingCondDescTag", 1987405156L);
		addEntry("ViewingConditionsTag", 1986618743L);
	}
}
