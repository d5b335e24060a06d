/*
 * Record node carrying two Color2 values, a Shape2, a Token and short flags, on top of the
 * inherited integer value. Other code reaches records through PdfDocument's records table and
 * through PdfFormField's parent link.
 */
package pdf.cos.objects;

import app.graphics.model.Color2;
import app.graphics.model.Shape2;
import app.graphics.model.Token;

public class PdfRecord extends PdfIntObject
{
    private Color2 first;
    private Color2 second;
    private Shape2 third;
    private short flags;
    private Token fourth;
    
    public final void setFirst(Color2 first) 
    { 
        this.first = first;
    }

    public final void setThird(Shape2 third) 
    { 
        this.third = third;
    }

    public final void setFourth(Token fourth) 
    { 
        this.fourth = fourth;
    }

    public final void setFlags(short flags) 
    { 
        this.flags = flags;
    }

    public final void setSecond(Color2 second) 
    { 
        this.second = second;
    }

    public final short getFlags() 
    { 
        return this.flags;
    }

    public final Color2 getFirst() 
    { 
        return this.first;
    }

    public final Color2 getSecond() 
    { 
        return this.second;
    }

    public final Shape2 getThird() 
    { 
        return this.third;
    }

    public final Token getFourth() 
    { 
        return this.fourth;
    }

    /**
     * Drops only the Shape2 and Token references. The two Color2 values and the flags stay set
     * after disposal.
     */
    @Override
    protected final void disposeUnmanaged()
    {
        this.third = null;
        this.fourth = null;
    }
}
