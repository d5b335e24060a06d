/*
 * Names the numeric tag identifiers used with TiffTag, one addEntry per name, passing the exemplar
 * and value classes on to WideFlags. Most entries rise in numeric order from SubFileType at 254,
 * but the list ends out of order, with IccProfile at 34675 added before ExifIfdPointer at 34665.
 */
package a.a.a.x5.tags;

import app.fax.tasks.BitFlags;

final class TiffTagIds extends BitFlags.WideFlags {

	/**
	 * Initializes a new instance of the TiffTagIds class.
	 */
	TiffTagIds(Class exemplar, Class cls) {
		super(exemplar, cls);
		// The first block runs from 254 to 351 with gaps; 260, 261, 267, 268, 275 and 276, for
		// example, have no name here.
		addEntry("SubFileType", 254L);
		addEntry("OsubfileType", 255L);
		addEntry("ImageWidth", 256L);
		addEntry("ImageLength", 257L);
		addEntry("BitsPerSample", 258L);
		addEntry("Compression", 259L);
		addEntry("Photometric", 262L);
		addEntry("Thresholding", 263L);
		addEntry("CellWidth", 264L);
		addEntry("CellLength", 265L);
		addEntry("FillOrder", 266L);
		addEntry("DocumentName", 269L);
		addEntry("ImageDescription", 270L);
		addEntry("Make", 271L);
		addEntry("Model", 272L);
		addEntry("StripOffsets", 273L);
		addEntry("Orientation", 274L);
		addEntry("SamplesPerPixel", 277L);
		addEntry("RowsPerStrip", 278L);
		addEntry("StripByteCounts", 279L);
		addEntry("MinSampleValue", 280L);
		addEntry("MaxSampleValue", 281L);
		addEntry("Xresolution", 282L);
		addEntry("Yresolution", 283L);
		addEntry("PlanarConfig", 284L);
		addEntry("PageName", 285L);
		addEntry("Xposition", 286L);
		addEntry("Yposition", 287L);
		addEntry("FreeOffsets", 288L);
		addEntry("FreeByteCounts", 289L);
		addEntry("GrayResponseUnit", 290L);
		addEntry("GrayResponseCurve", 291L);
		addEntry("T4Options", 292L);
		addEntry("T6Options", 293L);
		addEntry("ResolutionUnit", 296L);
		addEntry("PageNumber", 297L);
		addEntry("ColorResponseUnit", 300L);
		addEntry("TransferFunction", 301L);
		addEntry("Software", 305L);
		addEntry("DateTime", 306L);
		addEntry("Artist", 315L);
		addEntry("HostComputer", 316L);
		addEntry("Predictor", 317L);
		addEntry("WhitePoint", 318L);
		addEntry("PrimaryChromaticities", 319L);
		addEntry("ColorMap", 320L);
		addEntry("HalftoneHints", 321L);
		// The four tile entries take 322 to 325 in sequence.
		addEntry("TileWidth", 322L);
		addEntry("TileLength", 323L);
		addEntry("TileOffsets", 324L);
		addEntry("TileByteCounts", 325L);
		addEntry("BadFaxLines", 326L);
		addEntry("CleanFaxData", 327L);
		addEntry("ConsecutiveBadFaxLines", 328L);
		addEntry("SubIfd", 330L);
		addEntry("InkSet", 332L);
		addEntry("InkNames", 333L);
		addEntry("NumberOfInks", 334L);
		addEntry("DotRange", 336L);
		addEntry("TargetPrinter", 337L);
		addEntry("ExtraSamples", 338L);
		addEntry("SampleFormat", 339L);
		addEntry("SminSampleValue", 340L);
		addEntry("SmaxSampleValue", 341L);
		addEntry("TransferRange", 342L);
		addEntry("ClipPath", 343L);
		addEntry("Xclippathunits", 344L);
		addEntry("Yclippathunits", 345L);
		addEntry("Indexed", 346L);
		addEntry("JpegTables", 347L);
		addEntry("OpiProxy", 351L);
		// A second block runs from 512 to 532; 516 and 522 to 528 have no name.
		addEntry("JpegProc", 512L);
		addEntry("JpegInerchangeFormat", 513L);
		addEntry("JpegInterchangeFormatLength", 514L);
		addEntry("JpegRestartInterval", 515L);
		addEntry("JpegLosslessPredictors", 517L);
		addEntry("JpegPointTransform", 518L);
		addEntry("JpegQTables", 519L);
		addEntry("JpegDCtables", 520L);
		addEntry("JpegACtables", 521L);
		addEntry("YcbcrCoefficients", 529L);
		addEntry("YcbcrSubSampling", 530L);
		addEntry("YcbcrPositioning", 531L);
		addEntry("ReferenceBlackWhite", 532L);
		// XmlPacket at 700 stands alone between the 532 block and the five-digit codes that
		// follow.
		addEntry("XmlPacket", 700L);
		addEntry("OpiImageid", 32781L);
		addEntry("Refpts", 32953L);
		addEntry("Copyright", 33432L);
		addEntry("IccProfile", 34675L);
		addEntry("ExifIfdPointer", 34665L);
	}
}
