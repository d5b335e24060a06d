/*
 * Holds an external entity's identifiers and text, resolving its system id to a location through
 * an EntityResolver. getResolvedPath computes and caches that location. expand reads the content
 * through the resolver and a SchemaBuilder and stores it in the parse context's entity cache under
 * the location. expand relies on getResolvedPath having set resolvedUri when a resolver is
 * present.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.StringUtils2;
import app.lib.core.runtime.compat.system.array.Uri;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.EncodingException;
import app.convert.InvalidStateException;
import app.errors.UriSyntaxException;
import app.io.files.Stream;

class ExternalEntity extends EntityBase {
   private String name;
   private String publicId;
   private String systemId;
   private String content;
   private String replacement;
   private String resolvedPath;
   private EntityResolver resolver;
   /**
    * Set only by getResolvedPath on its resolver branch, then passed to resolveEntity by expand.
    */
   private Uri resolvedUri;
   
   protected ExternalEntity(ParseContext2 context) {
      init(context);
   }

	public final String getContent() {
		return this.content;
	}

	public final String getName() {
		return this.name;
	}

	public final String getPublicId() {
		return this.publicId;
	}

	public final String getReplacement() {
		return this.replacement;
	}

	public final String getResolvedPath() {
      String result;
      
      // The result is cached in resolvedPath, but a null result, which comes from a null base URI
      // on the fallback branch, is recomputed on the next call.
      if (this.resolvedPath == null) {
         if (this.resolver != null && systemId != null && systemId.length() != 0) {
            Uri baseUri = null;
            
            try {
               if (this.getBaseUri() != null && this.getBaseUri().length() > 0) {
                  baseUri = new Uri(this.getBaseUri());
               }
            } catch (UriSyntaxException ex) {
               // an unparsable base URI is ignored; the system id is resolved without it
            }
            
            this.resolvedUri = this.resolver.resolveEntityUri(baseUri, this.systemId);
            if (this.resolvedUri != null) {
               result = this.resolvedUri.toString();
            } else {
               // A resolver that returns null yields an empty path, which expand turns into empty
               // content.
               result = StringUtils2.EMPTY;
            }
            resolvedPath = result;
         } else {
          
          // Without a resolver, or with an empty system id, the base URI itself becomes the path.
          resolvedPath = getBaseUri();
         }
      }
      
      return resolvedPath;
   }
   
   public final String getSystemId() {
		return this.systemId;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setPublicId(String publicId) {
		this.publicId = publicId;
	}

	public final void setReplacement(String replacement) {
		this.replacement = replacement;
	}

	public final void setResolver(EntityResolver resolver) {
		this.resolver = resolver;
	}

	public final void setSystemId(String systemId) {
		this.systemId = systemId;
	}
	

   public final void expand() {
      if (StringUtils2.equalsNullSafe(this.getResolvedPath(), StringUtils2.EMPTY)) {
         this.content = StringUtils2.EMPTY;
      } else {
    
         ParseContext2 context = getContext();
         Stream entry;
         
         if (context.getEntityCache().containsKey(getResolvedPath())) {
            this.content = (String) context.getEntityCache().get(getResolvedPath());
         }
         
         entry = null;
         try {
            try {
             Object topObj = this.resolver.resolveEntity(resolvedUri, null, ValueConverter.typeOf(Stream.class));
             if (topObj instanceof Stream ) {
                entry = (Stream)topObj;
             }
            
             
             SchemaBuilder reader = new SchemaBuilder(getResolvedPath(), entry, getContext().getParseOptions());
             this.content = reader.MACHINE().getText();
             
             // The size check runs after the put, so the entry that brings the size to 257 is
             // stored before the exception is thrown.
             getContext().getEntityCache().put(getResolvedPath(), this.content);   
             
             // at most 256 external entities may be loaded per parse
             if (getContext().getEntityCache().size() > 256) {
                throw new InvalidStateException("The total amount of external entities exceeded the allowed number.");
             }
            } catch (EncodingException ex) {
             // Text that fails to decode leaves the entity with empty content instead of
             // propagating the encoding error.
             this.content = StringUtils2.EMPTY;
            }
         } finally {
            // The stream is closed whether reading succeeds or fails, including when the entity
            // limit throws.
            if(entry != null) {
               entry.close();
            }
         }
      }
   }
}
