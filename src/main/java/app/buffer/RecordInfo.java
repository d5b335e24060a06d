/*
 * Mutable record of media tags (title, artist, album, genre, timestamp, duration, size, track
 * number). The camera-raw aliases at the end write into the same fields instead of adding new
 * ones. Its constructor is package-private, so only app.buffer code creates instances.
 */
package app.buffer;

public final class RecordInfo {
    private long timestamp;
    private String title;
    private String artist;
    private String album;
    private String genre;
    private long duration;
    private long size;
    private int trackNumber;

    RecordInfo() {
    }

    public final void setTrackNumber(int value) {
        this.trackNumber = value;
    }

    public final void setTimestamp(long value) {
        this.timestamp = value;
    }

    public final void setTitle(String value) {
        this.title = value;
    }

    public final void setArtist(String value) {
        this.artist = value;
    }

    public final void setDuration(long value) {
        this.duration = value;
    }

    public final void setAlbum(String value) {
        this.album = value;
    }

    /**
     * Example: setSize(-1) stores 4294967295, and setSize(0x100000005L) stores 5.
     */
    public final void setSize(long value) {
        // Keeps only the low 32 bits, stored as an unsigned value.
        this.size = 4294967295L & value;
    }

    public final void setGenre(String value) {
        this.genre = value;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getArtist() {
        return this.artist;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final String getAlbum() {
        return this.album;
    }

    public final String getGenre() {
        return this.genre;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final long getSize() {
        return this.size;
    }

    public final int getTrackNumber() {
        return this.trackNumber;
    }

    // The camera-raw parser's names: the maker is kept as the artist, the model as the title.

    public final void setMake(String value) {
        // The make is stored in the artist field, so getArtist returns it and a later setArtist
        // overwrites it. No getter reads it back under the name make.
        setArtist(value);
    }

    public final String getModel() {
        return getTitle();
    }

    /**
     * setModel and setTitle write the same field, so whichever runs last wins.
     */
    public final void setModel(String value) {
        setTitle(value);
    }
}
