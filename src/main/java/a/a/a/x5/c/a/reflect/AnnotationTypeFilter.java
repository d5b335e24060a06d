/*
 * Accepts an annotation only when its annotation type equals the native class of the ClassType
 * given at construction; parameterAnnotations uses it to keep one requested annotation type.
 */
package a.a.a.x5.c.a.reflect;

import app.convert.ClassType;
import app.convert.Filter;
import app.convert.ObjectHelper;

import java.lang.annotation.Annotation;

final class AnnotationTypeFilter extends Filter<Annotation>
{
    // constructor
    AnnotationTypeFilter(ClassType targetType)
    {
        super();
        this.targetType = targetType;
    }

    @Override public final boolean accepts(Object _object)
    {
        Annotation a = (Annotation) _object;
        return ObjectHelper.equalsNullSafe(a.annotationType(), this.targetType.getNativeClass());
    }

    private ClassType targetType;
}
