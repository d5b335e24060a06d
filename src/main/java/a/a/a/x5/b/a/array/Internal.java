package a.a.a.x5.b.a.array;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Allowed only on annotation types. Kept at runtime so it can be read through reflection.
 * (SystemArray, a class, carries it as well, so classes are allowed too.)
 */
@Retention(value=RetentionPolicy.RUNTIME)
@Target(value={ElementType.ANNOTATION_TYPE, ElementType.TYPE})
public @interface Internal {
    public boolean enabled() default true;
}
