/*
 * Describes one slot of a reflected method or constructor for the type layer: createParameters
 * builds one entry per declared parameter and createReturnParameter builds one for the return
 * value. Each maps the Java class to a TypeInfo through ValueConverter.typeOf. The index both
 * orders the parameters and decides, in getAnnotations, where the annotations are read from.
 */
package a.a.a.x5.b.a.reflection;

import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.convert.ValueConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * A parameter of a reflected method (index 0..n-1), or its return value (index -1): the type,
 * the method that owns it, its name and its annotations.
 */
public class ParameterInfo {
    private final TypeInfo type;
    private final ExecutableMember owner;
    private final String name;
    private final int index;

    public ParameterInfo(TypeInfo type, ExecutableMember owner, String name, int index) {
        this.type = type;
        this.owner = owner;
        this.name = name;
        this.index = index;
    }

    /** The parameters of the method or constructor, in order. */
    static ParameterInfo[] createParameters(ExecutableMember member) {
        java.lang.reflect.Parameter[] params = member.getExecutable().getParameters();
        ParameterInfo[] result = new ParameterInfo[params.length];
        for (int i = 0; i < params.length; i++) {
            // Names come from java.lang.reflect.Parameter, so they read as arg0, arg1 and so on
            // when the class file keeps no parameter names; i matches the position used by
            // getParameterAnnotations.
            result[i] = new ParameterInfo(ValueConverter.typeOf(params[i].getType()), member, params[i].getName(), i);
        }
        return result;
    }

    /** The return value of the method (index -1, no name). */
    static ParameterInfo createReturnParameter(MethodMember member) {
        return new ParameterInfo(ValueConverter.typeOf(member.getMethod().getReturnType()), member, null, -1);
    }

    public TypeInfo getType() {
        return type;
    }

    public MemberBase getOwner() {
        return owner;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    /** Whether a call may leave this parameter out; Java parameters take no default, so never. */
    public boolean isFinal() {
        return false;
    }

    public Annotation[] getAnnotations() {
        // The return slot (index -1) reads the annotations on the annotated return type; a
        // parameter reads the declaration annotations at its own position, e.g. index 2 takes the
        // third inner array.
        if (index < 0) {
            return owner.getExecutable().getAnnotatedReturnType().getAnnotations();
        }
        return owner.getExecutable().getParameterAnnotations()[index];
    }
}
