/*
 * Base node holding a base URI and a read-only flag for subclasses to consult, with a type code of
 * 0 unless overridden.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.FlagsHolder;
import app.fax.tasks.BitFlags;

public abstract class XmlNode extends XmlContext {
   private boolean readOnly;
   private String baseUri;
   
   static int MASK = 4095;
   
   protected XmlNode() {
   }
   
   
	int getTypeCode() {
		return 0;
	}

	public void setBaseUri(String uri) {
		this.baseUri = uri;
	}

	public void setReadOnly(boolean value) {
		this.readOnly = value;
	}

	public String getBaseUri() {
		return this.baseUri;
	}

	public boolean isReadOnly() {
		return this.readOnly;
	}

	 /**
	  * Registers a FacetMap for Integer when the class is first initialized; the private
	  * constructor keeps it from being instantiated.
	  */
	 @FlagsHolder
    public final static class IntegerConverter extends BitFlags {
        
        static {
            register(new FacetMap(IntegerConverter.class, Integer.class));
        }
     
    private IntegerConverter()
    {
    }
}
}
