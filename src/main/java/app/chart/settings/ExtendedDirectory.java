package app.chart.settings;

/**
 * Represents extended directory options.
 *
 */
public class ExtendedDirectory extends BaseOptions
{
    /**
     * Initializes a new instance of the {@code ExtendedDirectory} class.
     */
    public ExtendedDirectory()
    {
    }

    /**
     * Initializes a new instance of the {@code ExtendedDirectory} class.
     *
     * @param other The other.
     */
    private ExtendedDirectory( ExtendedDirectory other)
    {
        super(other);
    }

    @Override
    protected final Object newInstance()
    {
        // Clones through the private copy constructor. Only base class state is copied.
        return new ExtendedDirectory(this);
    }
}
