package font.table;

/**
 * Returns a newly constructed ContextHolder on every call to newResult.
 */
class ResultFactory
{

    public ContextHolder newResult()
    {
        return new ContextHolder();
    }

}
