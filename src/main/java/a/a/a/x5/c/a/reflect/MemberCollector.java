/*
 * Gathers the fields and methods of MemberLookup's target class and its superclasses below Object,
 * plus the target's declared constructors, into arrays that MemberLookup later filters by name.
 * collect walks the hierarchy from the topmost superclass down. A subclass method that matches an
 * inherited one by name and parameter types therefore replaces it. Private members are kept only
 * from the target class itself.
 */
package a.a.a.x5.c.a.reflect;

import app.collections4.ObjectList;
import app.util.support.TypeUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Iterator;

final class MemberCollector
{
    // constructor
    MemberCollector(MemberLookup owner) {
        this.owner = owner;
    }

    private void collectMembers(Class type, ObjectList<Field> fields, ObjectList<Method> methods)
    {
        if (type.getSuperclass() != null && type.getSuperclass() != Object.class)
            collectMembers(type.getSuperclass(), fields, methods);  // parent type

        for (Field field : type.getDeclaredFields())
        {
            // Private fields of superclasses are dropped, while every field of the target class is
            // kept; fields are never replaced, so a shadowed field and its shadowing field both
            // appear.
            if (type.equals(owner.targetClass) || !Modifier.isPrivate(field.getModifiers()))
                fields.add(field);
        }

        for (Method _method : type.getDeclaredMethods())
        {
            if (Modifier.isPrivate(_method.getModifiers()) && !type.equals(owner.targetClass))
                continue;
            if (_method.isBridge())
                continue;

            Method[] xmethod = new Method[1];
            boolean hasMethod = false;

            Iterator iterator = methods.getIterator();
            while (iterator.hasNext())
            {
                Method member = (Method) iterator.next();
                if (member.getName().equals(_method.getName()))
                    if (TypeUtils.matchesMethod(member, _method.getParameterTypes()))
                    {
                        hasMethod = true;
                        xmethod[0] = member;
                        break;
                    }
            }

            // Superclasses are visited first, so the match found is the inherited declaration;
            // removing it leaves only the most derived one. A failed removal of an element just
            // found in the list is treated as a broken list.
            if (hasMethod && !methods.removeElement(xmethod[0]))
            {
                throw new IllegalStateException();
            }

            methods.add(_method);
        }
    }

    final void collect()
    {
        ObjectList<Field> fields = new ObjectList<>();
        ObjectList<Method> methods = new ObjectList<>();
        collectMembers(owner.targetClass, fields, methods);

        this.fields = fields.toArray(new Field[0]);
        this.constructors = owner.targetClass.getDeclaredConstructors();
        this.methods = methods.toArray(new Method[0]);
    }

    Field[] fields;
    Constructor[] constructors;
    Method[] methods;  // includes any inherited methods
    final MemberLookup owner;
}
