/*
 * Rgb64ColorModel whose colour samples are stored already multiplied by alpha.
 */
package app.image.factory;

public class Rgb64PremultipliedColorModel
	extends Rgb64ColorModel
{
	public Rgb64PremultipliedColorModel()
	{
		super(true);
	}
}
