/*
 * Wraps a reflected Method as a MethodMember. The constructor derives the exposed name by applying
 * the MethodLabel and then the TypedRecord annotation. It classifies that name as a get_, set_,
 * add_ or remove_ accessor and folds the Java modifiers and that classification into access bits.
 * Parameter and return-parameter descriptions are built lazily and cached. The getter and setter
 * fields are read directly by the getter and setter filters.
 */
package a.a.a.x5.c.a.reflect;

import app.convert.ArrayView;
import app.convert.ClassType;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.value.MethodLabel;
import app.core.common.compat.runtime.value.TypedRecord;
import app.value.ValueConverter;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

final class RuntimeMethod extends MethodMember {
    final Method method;
    final int index;
    private String name;
    private int mods;
    private ParameterInfo[] paramCache;
    /**
     * Package-visible so the accessor filters and MethodPair callers can read the classification
     * without a call.
     */
    boolean getter;
    boolean setter;
    private boolean adder;
    private boolean removeProp;
    private ParameterInfo returnParam;
    private MethodMember overridden;

    RuntimeMethod(Method method, int index) {
        this.overridden = null;
        this.removeProp = false;
        this.method = method;
        String origName = method.getName();
        MethodLabel methodAnno = method.getAnnotation(MethodLabel.class);
        String n;
        if (methodAnno != null) {
            n = methodAnno.value();
            // With MethodLabel, the label value in the Java name is replaced by the same text
            // prefixed with an underscore.
            origName = StringUtil.replaceText(origName, n, "_" + n);
        }

        TypedRecord attrTypedRecord = method.getAnnotation(TypedRecord.class);
        if (attrTypedRecord != null) {
            n = attrTypedRecord.value();
            // TypedRecord keeps the first four characters of the current name and appends its
            // value, so a prefix such as "get_" stays while the rest is replaced.
            origName = StringUtil.substring(origName, 0, 4) + n;
        }

        this.name = origName;
        this.index = index;
        int mods = method.getModifiers();
        int flags = 0;
        // Public gives 6, private 1 and protected 4, as for constructors. Static adds 16, final
        // 32, abstract 1024 and an accessor prefix 2048, so a public final get_Size reports
        // 6|2048|32 = 2086.
        if (Modifier.isPublic(mods)) {
            flags = 2 | 4;
        }

        if (Modifier.isPrivate(mods)) {
            flags |= 1;
        }

        if (Modifier.isProtected(mods)) {
            flags |= 4;
        }

        if (Modifier.isStatic(mods)) {
            flags |= 16;
        }

        // Classification reads the annotated name, not the raw Java name, so annotations decide
        // whether a method counts as an accessor. Names shorter than five characters are never
        // classified: "get_" alone stays a plain method, while "get_X" becomes a getter.
        n = this.getName();
        boolean isProp = false;
        if (n.length() >= 5) {
            this.getter = StringUtil.startsWith(n, "get_");
            this.setter = StringUtil.startsWith(n, "set_");
            this.adder = StringUtil.startsWith(n, "add_");
            this.removeProp = StringUtil.startsWith(n, "remove_");
            isProp = this.getter || this.setter || this.adder || this.removeProp;
        }

        if (isProp) {
            flags |= 2048;
        }

        if (Modifier.isFinal(mods)) {
            flags |= 32;
        }

        if (Modifier.isAbstract(mods)) {
            flags |= 1024;
        }

        this.mods = flags;
    }

    /**
     * Creates the parameter descriptions only once; getParameters and getParameterInfos both go
     * through here.
     */
    private ParameterInfo[] ensureParams() {
        if (this.paramCache == null) {
            this.paramCache = ParameterInfo.createParameters(this);
        }

        return this.paramCache;
    }

    @Override
    public final ClassType getDeclaringType() {
        return ValueConverter.getTypeInfo(this.method.getDeclaringClass());
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final ClassType getReturnType() {
        return null;
    }

    @Override
    public final int getAccessFlags() {
        return this.mods;
    }

    @Override
    public final int getArity() {
        return super.getArity();
    }

    /**
     * Copies the cached array so callers cannot change it; an empty cache is returned directly.
     */
    @Override
    public final ParameterInfo[] getParameters() {
        ensureParams();
        ParameterInfo[] raw = this.paramCache;
        if (raw.length == 0) {
            return raw;
        } else {
            ParameterInfo[] dest = new ParameterInfo[raw.length];
            ArrayView.copyRange(ArrayView.wrap(raw), 0, ArrayView.wrap(dest), 0, this.paramCache.length);
            return dest;
        }
    }

    @Override
    final ParameterInfo[] getParameterInfos() {
        ensureParams();
        return this.paramCache;
    }

    @Override
    final Type[] getGenericParameterTypes() {
        return this.method.getGenericParameterTypes();
    }

    @Override
    final Type getGenericReturnType() {
        return this.method.getGenericReturnType();
    }

    @Override
    public final Method getMethod() {
        return this.method;
    }

    /**
     * Answers the type of the return parameter, which MethodPair uses as a property's type when a
     * getter exists.
     */
    @Override
    public final ClassType getOwnerType() {
        return this.ensureReturnParam().getType();
    }

    /**
     * The return parameter is built on first request and reused afterwards.
     */
    public final ParameterInfo ensureReturnParam() {
        if (this.returnParam == null) {
            this.returnParam = ParameterInfo.createReturnParameter(this);
        }

        return this.returnParam;
    }
}
