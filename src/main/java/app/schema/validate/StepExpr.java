/*
 * Node sequence that walks the children of the cursor's node, first the first child and then each
 * following sibling.
 */
package app.schema.validate;

final class StepExpr extends BooleanNode
{
    public StepExpr(Cursor2 context)
    {
        super(context);
    }

    private StepExpr(StepExpr other)
    {
        super(other, true);
    }

    @Override
    public final boolean isAtEnd()
    {
        // At position 0 it moves to the first child and later to the next sibling; true means the
        // cursor moved.
        if (getPosition() == 0)
        {
            if (cursor.moveToFirstChild())
            {
                return true;
            }
        }
        else if (cursor.moveToNextSibling())
        {
            return true;
        }

        return false;
    }

    @Override
    public final NodeSequence copy()
    {
        return new StepExpr(this);
    }
}
