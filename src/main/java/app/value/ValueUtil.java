package app.value;

import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.reflection.FieldBase;
import a.a.a.x5.b.a.reflection.MemberBase;
import app.serialization.FieldSpec;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The field-by-field view of an object that the binary serializer writes.
 */
public final class ValueUtil {

    /** Every binding kind: public and non-public, instance and static, declared and inherited. */
    private static final int ALL_FIELDS = 0x7E;

    private ValueUtil() {
    }

    /**
     * The serializable fields of type: instance fields that are not transient, those of the base
     * classes first, each class's fields in the order the type reports them. A field reached
     * twice (through a base class) is listed once. The context does not change the set.
     */
    public static MemberBase[] resolveMembers(TypeInfo type, FieldSpec context) {
        List<TypeInfo> chain = new ArrayList<TypeInfo>();
        for (TypeInfo t = type; t != null; t = t.getBaseClass()) {
            chain.add(0, t);
        }
        List<MemberBase> members = new ArrayList<MemberBase>();
        Set<Object> seen = new HashSet<Object>();
        for (TypeInfo t : chain) {
            FieldBase[] fields = t.getFields(ALL_FIELDS);
            if (fields == null) {
                continue;
            }
            for (FieldBase field : fields) {
                if (field.isStatic()) {
                    continue;
                }
                java.lang.reflect.Field nativeField = field.getField();
                if (nativeField != null) {
                    if ((nativeField.getModifiers() & (Modifier.TRANSIENT | Modifier.STATIC)) != 0) {
                        continue;
                    }
                    if (!seen.add(nativeField)) {
                        continue;
                    }
                }
                members.add(field);
            }
        }
        return members.toArray(new MemberBase[0]);
    }

    /** Each member's value on obj (FieldBase.getValue), in the order of members. */
    public static Object[] extractValues(Object obj, MemberBase[] members) {
        Object[] values = new Object[members.length];
        for (int i = 0; i < members.length; i++) {
            values[i] = ((FieldBase) members[i]).getValue(obj);
        }
        return values;
    }
}
