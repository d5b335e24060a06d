package pdf.cos.objects;

import a.a.a.x5.collections.GrowableList;
import app.draw.style.Transform;

/**
 * Object representation of resource collection of a 
 * related document, or a part thereof.
 * 
 */ 
public class PdfResourceCollection extends PdfNode
{
    
    private GrowableList<Transform> resources;
    
    /**
     * Null until setResources is called. The returned list is the stored one, so additions through
     * it change this node.
     */
    public final GrowableList<Transform> getResources() 
    { 
        return resources; 
    }    
    
    public final void setResources(GrowableList<Transform> value) 
    {
        resources = value; 
    }       
}
