package a.a.a.v5.l.validation;

import app.forms.Document;
import xml.schema.model.Node;

/**
 * This has a single abstract method, so implementations can be supplied as lambdas.
 */
public interface MatchCallback {
    /**
    * Checks whether the given node matches.
    * @param node Node to check.
    * @param index Index.
    * @param document Document.
    * @param existsCheck Check flag.
    * @param resourceMatch Resource match value.
    * @return true if matched.
    */
   boolean matches(Node node, int index, Document document, boolean existsCheck, int resourceMatch);

}
