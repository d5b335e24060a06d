package app.jp2.box;

import app.io.files.Stream;

public final class BoxFactory
{
	public static Box create(Stream data)
	{
		long offset = data.getPosition();
		int type = Box.readBoxType(data);
		// readBoxType consumes the length and type, so rewind so that readBox starts at the box
		// header.
		data.setPosition(offset);
		
		switch (type)
		{
			case 0x0:
				return new UnknownBox();
			case 0x636f6c72: //colr
				return new ColourBox();
			case 0x75756964: //uuid
				return new UuidBox();
		}
		return new UnknownBox();	//other box types are read as raw data
	}
}
