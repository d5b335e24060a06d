/*
 * Bundles an image with optional extra frame images, a format, horizontal and vertical resolution,
 * a color profile, a property table and image metadata. copy(boolean) either shares the image and
 * frame array with the new object or rebuilds each one as a separate BufferedImage; in both cases
 * the new frame starts with an empty property table and no metadata.
 */
package app.pdf.graphics;

import app.imaging.bitmask.ImageFormat;
import app.imaging.bitmask.ImageKind;
import a.a.a.x5.b.a.array.Copyable;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

import javax.imageio.metadata.IIOMetadata;

public class ImageFrame implements Copyable {
    private Hashtable properties = new Hashtable();
    private float horizontalResolution;
    private IIOMetadata metadata;
    private Image image;
    private ImageFormat format;
    private float verticalResolution;
    private Image[] frames;
    private ImageKind colorProfile;

    public ImageFrame() {
    }

    public ImageFrame(Image image, Image[] frames, ImageFormat format, float horizontalResolution, float verticalResolution, ImageKind profile) {
        this.image = image;
        this.frames = frames;
        this.format = format;
        this.horizontalResolution = horizontalResolution;
        this.verticalResolution = verticalResolution;
        this.colorProfile = profile;
    }

    /**
     * With deep false the result points at the same Image and the same frames array. With deep
     * true the image and every frame must be BufferedImage instances; each is rebuilt from its
     * color model, a copy of its raster and its premultiplied-alpha setting, with a clone of this
     * frame's properties as its image properties.
     */
    public ImageFrame copy(boolean deep) {
        Image image = getImage();
        Image[] frames = this.frames;
        if(deep) {
            image = new BufferedImage(((BufferedImage) this.getImage()).getColorModel(), ((BufferedImage)this.getImage()).copyData(null), ((BufferedImage)this.getImage()).isAlphaPremultiplied(), (Hashtable) properties.clone());
            if(getFrames() != null) {
                frames = new Image[getFrames().length];
                for(int i = 0; i < getFrames().length; i++) {
                    frames[i] = new BufferedImage(((BufferedImage) this.getFrames()[i]).getColorModel(), ((BufferedImage) this.getFrames()[i]).copyData(null), ((BufferedImage)this.getFrames()[i]).isAlphaPremultiplied(), (Hashtable) properties.clone());
                }
            }
        }
        return new ImageFrame(image, frames, this.getFormat(), this.getHorizontalResolution(), getVerticalResolution(), getColorProfile());
    }

    public Image getImage() {
        return image;
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    /**
     * Returns the previous value for name, or null; Hashtable rejects a null name or value with
     * NullPointerException.
     */
    public Object setProperty(String name, Object value) {
        return properties.put(name, value);
    }

    public void setHorizontalResolution(float res) {
        horizontalResolution = res;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setMetadata(IIOMetadata metadata) {
        this.metadata = metadata;
    }

    public IIOMetadata getMetadata() {
        return metadata;
    }

    public void setVerticalResolution(float vertRes) {
        verticalResolution = vertRes;
    }

    public ImageFormat getFormat() {
        return format;
    }

    public ImageKind getColorProfile() {
        return colorProfile;
    }

    public Image[] getFrames() {
        return frames;
    }

    public float getHorizontalResolution() {
        return horizontalResolution;
    }

    public float getVerticalResolution() {
        return verticalResolution;
    }

    /**
     * Returns the live table, so changes made through it show up in getProperty.
     */
    public Hashtable getProperties() {
        return properties;
    }
}
