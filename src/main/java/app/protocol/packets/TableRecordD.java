/*
 * Record holding one IntPoint that is never replaced; copyTable writes into it through the
 * argument's copyTo. The no-argument form passes code 26 to AbstractSizedPacket.
 */
package app.protocol.packets;

import app.imaging.IntPoint;

public final class TableRecordD extends AbstractSizedPacket
{
    private IntPoint table = new IntPoint();

    public TableRecordD()
    {
        super(26);
    }

    public TableRecordD(BaseRecord record)
    {
        super(record);
    }

    public final void copyTable(IntPoint table)
    {
        table.copyTo(this.table);
    }

    public final IntPoint getTable()
    {
        return table;
    }

}
