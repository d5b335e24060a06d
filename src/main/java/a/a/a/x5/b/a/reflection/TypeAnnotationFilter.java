/*
 * Accepts an annotation when ArrayUtil.matchesType pairs its annotation type with the TypeInfo's
 * native class; MemberLookup applies it when collecting method and class annotations unless Object
 * is requested.
 */
package a.a.a.x5.b.a.reflection;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.ObjectFilter;
import a.a.a.x5.b.a.array.TypeInfo;

import java.lang.annotation.Annotation;

final class TypeAnnotationFilter extends ObjectFilter<Annotation> {
    private TypeInfo type;

    TypeAnnotationFilter(TypeInfo type) {
        this.type = type;
    }

    @Override
    public final boolean matches(Object item) {
        Annotation annotation = (Annotation) item;
        return ArrayUtil.matchesType(annotation.annotationType(), this.type.getNativeClass());
    }
}
