/*
 * Describes one Java class through the TypeInfo contract. The constructor fixes the boxed class,
 * the canonical type, the flag bits and the enclosing type, and each member query goes through a
 * MemberLookup over the resolved class that is built on first use. Each finder first runs
 * parseMemberName, which turns the binding flags and name into a lookup mode, a possibly
 * lowercased name and a prefix switch. It then asks the cache for candidates and keeps those whose
 * bits fit inside the requested flags with bit 0x2 flipped. Name, parameter and type tests are
 * shared static helpers, and declareMethod, declareDelegate, findEvents, findNested and findField
 * add ambiguity checks or binder selection on top of these finders.
 */
package a.a.a.x5.b.a.reflection;

import a.a.a.x5.b.a.codec.EmptyMarker;
import app.convert.ArgumentException;
import app.convert.NotSupportedException;
import app.convert.NullArgumentException;
import a.a.a.x5.c.a.reflect.AmbiguousMatchException;
import app.array.GenericArray;
import a.a.a.x5.b.a.array.Guarded;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.calendar.Locale2;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.collections.GrowableList;
import app.fax.tasks.Annotation2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Modifier;

// Reflection-backed implementation of the generic type-info contract.
@Annotation2
class ReflectClass extends TypeInfo {
  /**
   * The class exactly as passed in, primitive or not; getNativeClass hands it back unchanged.
   */
  private final Class javaClass;
  private final Class resolvedClass;
  /**
   * What getCanonical returns: this object for a reference class, or the TypeInfo that
   * ValueConverter gives for the boxed class when javaClass is primitive.
   */
  private final TypeInfo boxedType;
  /**
   * Bit set built once in the constructor and returned by getFlagsImpl; matchesMember compares a
   * candidate's flags to exactly 32 or 128.
   */
  private final int modifierFlags;
  private final TypeInfo enclosingType;
  /**
   * Created on first use by getMemberCache, not in the constructor, so read it only through that
   * method.
   */
  @Guarded
  private MemberLookup memberCache;

  // Builds metadata once and keeps the boxed/canonical mapping ready.
  public ReflectClass(Class javaClass) {
    this.javaClass = javaClass;
    // From here on members, flags, base class and element type come from resolvedClass. getName,
    // getName6 (the class name) and getFullName read the original class instead, so int reports "int" but lists
    // the members of Integer.
    boolean primitive = javaClass.isPrimitive();
    // Primitive classes are replaced by their boxed class.
    this.resolvedClass = primitive
        ? PrimitiveMapper.toBoxedClass(javaClass)
        : javaClass;
    this.boxedType = primitive
        ? ValueConverter.typeOf(this.resolvedClass)
        : this;

    // Derive type-modifier flags from the Java reflection modifiers.
    int modifiers = this.resolvedClass.getModifiers();
    // Worked values: a public top-level final class gets 0x100 | 1 = 0x101, a protected abstract
    // nested class gets 0x80 | 4 = 0x84, and a public top-level interface gets 0x20 | 1 = 0x21
    // because the abstract bit is withheld from interfaces.
    int flags = 0;
    if (this.resolvedClass.isInterface()) flags |= 0x20;
    if (Modifier.isAbstract(modifiers)
        && !this.resolvedClass.isInterface()) flags |= 0x80;
    if (Modifier.isFinal(modifiers)) flags |= 0x100;
    // The visibility codes are ORed into the same low bits, so a test such as flags & 1 is true
    // for private (3) and package-level (5) nested types as well as for public top-level ones.
    if (this.resolvedClass.getDeclaringClass() != null) {
      // Nested type visibility
      if (Modifier.isPublic(modifiers)) flags |= 2;
      else if (Modifier.isPrivate(modifiers)) flags |= 3;
      else if (Modifier.isProtected(modifiers)) flags |= 4;
      else flags |= 5;
    } else {
      if (Modifier.isPublic(modifiers)) flags |= 1;
    }
    this.modifierFlags = flags;

    // Uses javaClass, which for a primitive has no declaring class, so primitives get a null
    // enclosing type.
    this.enclosingType = javaClass.getDeclaringClass() != null
        ? ValueConverter.typeOf(javaClass.getDeclaringClass())
        : null;
  }

  // Collects the properties matching the flags, the name and the parameter count.
  private AbstractProperty[] findMethods(String name, int bindingFlags,
      TypeInfo[] parameters, boolean matchTypes) {
    // Normalize lookup inputs before scanning.
    String[] nameHolder = new String[] {name};
    // One-element arrays act as out-parameters: parseMemberName writes the normalized name, prefix
    // switch, case switch and lookup mode back into them.
    boolean[] prefixFlag = new boolean[1];
    boolean[] ignoreCaseFlag = new boolean[1];
    int[] memberFilterMode = new int[] {0};
    parseMemberName(bindingFlags, nameHolder,
        matchTypes, prefixFlag, ignoreCaseFlag, memberFilterMode);
    final String memberName = nameHolder[0];
    final boolean usePrefix = prefixFlag[0];
    final boolean useIgnorableMatch = ignoreCaseFlag[0];
    final int filterMode = memberFilterMode[0];

    // Candidate scan walks the cached member table.
    GrowableList matches = new GrowableList();
    // Candidates come from the cache's override table, narrowed by lookup mode and name; a null
    // name gives mode 0.
    GrowableList candidates = this.getMemberCache()
        .getMethodOverrides(filterMode, memberName);
    // Flipping bit 0x2 means a request with 0x2 set excludes members carrying 0x2, and a request
    // without it admits them. Example: bindingFlags 0x1C gives 0x1E; a candidate with modifiers
    // 0x0A passes since 0x0A & 0x1E = 0x0A, while one with 0x21 fails since the result is 0.
    final int allowedKinds = bindingFlags ^ 2;
    int index = 0;
    for (int end = candidates.size(); index < end; index++) {
      CompositeProperty cand = (CompositeProperty) candidates.getItem(index);
      // A candidate is kept only if none of its modifier bits lies outside allowedKinds.
      if ((cand.getModifiers() & allowedKinds) != cand.getModifiers()) continue;
      if (usePrefix && !matchesName(cand, memberName, useIgnorableMatch)) continue;
      // Only the number of parameters is compared here, not their types; a null parameters array
      // skips the test.
      if (parameters != null && cand.getParameters().length != parameters.length) continue;
      matches.addItem(cand);
    }
    return (AbstractProperty[]) matches.toArray(new AbstractProperty[0]);
  }

  /**
   * Same scan as findMethods, but over the cache's constructor table; parameters are checked by
   * matchesParameters, and the name test runs last.
   */
  private ConstructorBase[] findOperations(String memberName, int bindingFlags,
      int callableMask, TypeInfo[] parameters, boolean matchTypes) {
    String[] nameHolder = new String[] {memberName};
    boolean[] prefixFlag = new boolean[1];
    boolean[] ignoreCaseFlag = new boolean[1];
    int[] memberFilterMode = new int[] {0};
    parseMemberName(bindingFlags, nameHolder,
        matchTypes, prefixFlag, ignoreCaseFlag, memberFilterMode);
    final String lookupName = nameHolder[0];
    final boolean usePrefix = prefixFlag[0];
    final boolean useIgnorableMatch = ignoreCaseFlag[0];
    final int filterMode = memberFilterMode[0];
    GrowableList matches = new GrowableList();
    GrowableList candidates = this.getMemberCache()
        .getConstructors(filterMode, lookupName);
    final int allowedKinds = bindingFlags ^ 2;
    int index = 0;
    for (int end = candidates.size(); index < end; index++) {
      ConstructorMember cand = (ConstructorMember) candidates.getItem(index);
      if ((cand.getAttributes() & allowedKinds) != cand.getAttributes()) continue;
      // contextFlags is fixed at 3, so the arity-bit block at the top of matchesParameters does
      // not run and the parameter list alone decides.
      if (!matchesParameters(cand,
          allowedKinds, 3, parameters)) continue;
      if (usePrefix && !matchesName(cand, lookupName, useIgnorableMatch)) continue;
      matches.addItem(cand);
    }
    return (ConstructorBase[]) matches.toArray(new ConstructorBase[0]);
  }

  /**
   * Builds a bit set from three switches: 0x10 or 0x20 for primary, 0x2 for auxiliary, and 0x8 for
   * deep or 0x4 otherwise, plus 0x40 when both auxiliary and deep hold. Example: (true, true,
   * true) gives 0x10 | 0x2 | 0x40 | 0x8 = 0x5A, and (false, false, false) gives 0x20 | 0x4 = 0x24.
   */
  static int modifiersFor(boolean primary, boolean auxiliary, boolean deep) {
    int flags = primary ? 0x10 : 0x20;
    if (auxiliary) {
      flags |= 0x2;
      if (deep) {
        flags |= 0x40 | 0x8;
      } else {
        flags |= 0x4;
      }
    } else {
      if (deep) {
        flags |= 0x8;
      } else {
        flags |= 0x4;
      }
    }
    return flags;
  }

  /**
   * Scans the cache's field table. Unlike the callable finders it does no parameter test, and the
   * bit test uses each field's getIndex value.
   */
  private FieldBase[] findProperties(String memberName,
      int bindingFlags, boolean matchTypes) {
    String[] nameHolder = new String[] {memberName};
    boolean[] prefixFlag = new boolean[1];
    boolean[] ignoreCaseFlag = new boolean[1];
    int[] memberFilterMode = new int[] {0};
    parseMemberName(bindingFlags, nameHolder,
        matchTypes, prefixFlag, ignoreCaseFlag, memberFilterMode);
    final String lookupName = nameHolder[0];
    final boolean usePrefix = prefixFlag[0];
    final boolean useIgnorableMatch = ignoreCaseFlag[0];
    final int filterMode = memberFilterMode[0];
    GrowableList matches = new GrowableList();
    GrowableList candidates = this.getMemberCache()
        .getFields(filterMode, lookupName);
    final int allowedKinds = bindingFlags ^ 2;
    int index = 0;
    for (int end = candidates.size(); index < end; index++) {
      FieldProperty cand = (FieldProperty) candidates.getItem(index);
      if ((cand.getIndex() & allowedKinds) != cand.getIndex()) continue;
      if (usePrefix && !matchesName(cand, lookupName, useIgnorableMatch)) continue;
      matches.addItem(cand);
    }
    return (FieldBase[]) matches.toArray(new FieldBase[0]);
  }

  /**
   * Scans the cache's method table. callableMask drives name parsing and the bit test, while
   * bindingFlags reaches matchesParameters as its contextFlags; declareMethod passes its argCount
   * there and getMethods passes 3.
   */
  private MethodMember[] findConstructors(String memberName,
      int callableMask, int bindingFlags, TypeInfo[] parameters,
      boolean matchTypes) {
    String[] nameHolder = new String[] {memberName};
    boolean[] prefixFlag = new boolean[1];
    boolean[] ignoreCaseFlag = new boolean[1];
    int[] memberFilterMode = new int[] {0};
    parseMemberName(callableMask, nameHolder,
        matchTypes, prefixFlag, ignoreCaseFlag, memberFilterMode);
    final String lookupName = nameHolder[0];
    final boolean usePrefix = prefixFlag[0];
    final boolean useIgnorableMatch = ignoreCaseFlag[0];
    final int filterMode = memberFilterMode[0];
    GrowableList matches = new GrowableList();
    GrowableList candidates = this.getMemberCache()
        .getMethods(filterMode, lookupName);
    final int allowedKinds = callableMask ^ 2;
    int index = 0;
    for (int end = candidates.size(); index < end; index++) {
      MethodProperty cand = (MethodProperty) candidates.getItem(index);
      int candIdx = cand.index;
      if ((candIdx & allowedKinds) != candIdx) continue;
      if (!matchesParameters(cand,
          allowedKinds, bindingFlags, parameters)) continue;
      if (usePrefix && !matchesName(cand, lookupName, useIgnorableMatch)) continue;
      matches.addItem(cand);
    }
    return (MethodMember[]) matches.toArray(new MethodMember[0]);
  }

  /**
   * Returns a zero-length EventBase array for any input, after parsing the name and forcing the
   * member cache to be built.
   */
  private EventBase[] findNestedTypes(String memberName, int bindingFlags, boolean matchTypes) {
    String[] nameHolder = new String[] {memberName};
    boolean[] prefixFlag = new boolean[1];
    boolean[] ignoreCaseFlag = new boolean[1];
    parseMemberName(bindingFlags, nameHolder,
              matchTypes, prefixFlag, ignoreCaseFlag, new int[] {0});
    final String lookupName = nameHolder[0];
    final boolean usePrefix = prefixFlag[0];
    final boolean useIgnorableMatch = ignoreCaseFlag[0];
    GrowableList matches = new GrowableList();
    this.getMemberCache();
    // The candidate list is always empty here.
    GrowableList candidates = new GrowableList();
    final int allowedKinds = bindingFlags ^ 2;
    int index = 0;
    for (int end = candidates.size(); index < end; index++) {
      EmptyProperty cand = (EmptyProperty) candidates.getItem(index);
      if ((cand.getDefault()
          & allowedKinds) != cand.getDefault()) continue;
      if (usePrefix
          && !matchesName(cand, lookupName, useIgnorableMatch)) continue;
      matches.addItem(cand);
    }
    return (EventBase[]) matches.toArray(new EventBase[0]);
  }

  /**
   * Builds the MemberLookup for resolvedClass on the first call and reuses it afterwards, so a
   * primitive's members are those of its boxed class.
   */
  private MemberLookup getMemberCache() {
    if (this.memberCache == null) {
      this.memberCache = new MemberLookup(this.resolvedClass);
    }
    return this.memberCache;
  }

  /**
   * Looks up member classes by a possibly qualified name. The part before the last dot becomes the
   * required full name, and the rest is parsed as the simple name.
   */
  private TypeInfo[] findInnerClasses(String memberName,
      int callableMask, boolean matchTypes) {
    String[] typeOut = new String[] {""};
    String[] memberNameHolder = new String[] {""};
    boolean[] prefixFlag = new boolean[1];
    boolean[] ignoreCaseFlag = new boolean[1];
    int[] memberFilterMode = new int[] {0};
    // Clear bit 0x8 for the nested-type search.
    callableMask &= 0xFFFFFFF7;
    // splitQualifiedName overwrites both holders, so the empty-string seeds are replaced. An
    // unqualified name leaves requestedType null, which matchesMember treats as no full-name
    // check.
    splitQualifiedName(memberName, memberNameHolder, typeOut);
    final String requestedType = typeOut[0];
    parseMemberName(callableMask, memberNameHolder,
              matchTypes, prefixFlag, ignoreCaseFlag, memberFilterMode);
    final int filterMode = memberFilterMode[0];
    memberName = memberNameHolder[0];
    final boolean usePrefix = prefixFlag[0];
    GrowableList matches = new GrowableList();
    GrowableList candidates = this.getMemberCache()
        .getMemberClasses(filterMode, memberName);
    int index = 0;
    for (int end = candidates.size(); index < end; index++) {
      ReflectClass cand = (ReflectClass) candidates.getItem(index);
      // usePrefix is passed as matchesMember's matchTypes, so the name test there runs only for a
      // starred pattern; case folding comes from bit 0x1 of callableMask.
      if (!matchesMember(cand,
          callableMask, memberName, usePrefix, requestedType)) continue;
      matches.addItem(cand);
    }
    return (TypeInfo[]) matches.toArray(new TypeInfo[0]);
  }

  /**
   * Sets the lookup mode to 2 when bit 0x1 asks for case folding (the name is then lowercased with
   * the current locale), to 1 for an exact name, and to 0 for a null name or a starred pattern.
   * Example: flags 0x1 and "Foo" give "foo", ignore-case true and mode 2; with matchTypes true and
   * a name starting with "*", the mode ends as 0 and the prefix switch is set.
   */
  private static void parseMemberName(
      int callableMask, String[] memberNameInOut, boolean matchTypes,
      boolean[] prefixFlagOut, boolean[] ignoreCaseFlagOut,
      int[] memberFilterModeOut) {

    // Drop any previous match metadata before normalization.
    prefixFlagOut[0] = false;
    ignoreCaseFlagOut[0] = false;
    // Normalize the requested member name before lookup.
    if (memberNameInOut[0] != null) {
      if ((callableMask & 0x1) != 0) {
        memberNameInOut[0] = StringUtils2.toLowerWithCulture(
            memberNameInOut[0], Locale2.getCurrent());
        ignoreCaseFlagOut[0] = true;
        memberFilterModeOut[0] = 2;
      } else {
        memberFilterModeOut[0] = 1;
      }
      // Without matchTypes the name is never treated as a pattern, so findField and findNested get
      // mode 1 or 2 for any non-null name.
      if (!matchTypes
          || !StringUtils2.startsWithWithComparison(
              memberNameInOut[0],
              "*",
              (short) 4)) {
        return;
      }
      // Drop the "*" and match the rest as a prefix; the filter mode falls back to 0.
      memberNameInOut[0] = StringUtils2.substringRange(
          memberNameInOut[0], 0,
          memberNameInOut[0].length() - 1);
      prefixFlagOut[0] = true;
    }
    memberFilterModeOut[0] = 0;
  }

  /**
   * Passes matchTypes as false and discards the prefix output, so the name is only normalized and
   * a mode is chosen.
   */
  private static void parseSimpleName(
      int callableMask, String[] memberName, boolean[] ignoreCaseFlagOut,
      int[] memberFilterModeOut) {
    parseMemberName(callableMask, memberName, false, new boolean[1], ignoreCaseFlagOut,
        memberFilterModeOut);
  }

  /**
   * Splits at the last dot. "java.util.Map" gives type "java.util" and name "Map", "Map" gives
   * type null and name "Map", and "java.util." gives name "". A null input leaves both outputs
   * null.
   */
  private static void splitQualifiedName(
      String qualified, String[] nameOut, String[] typeOut) {
    // Clear the outputs.
    nameOut[0] = null;
    typeOut[0] = null;
    if (qualified != null) {
      // Find qualification separator once.
      int separator = StringUtils2.lastIndexOfStringComparison(
          qualified, ".",
          (short) 4);
      if (separator != -1) {
        // Split into scope and simple member name.
        typeOut[0] = StringUtils2.substringRange(
            qualified, 0, separator);
        // substringRange is called with a start and a length, so the simple-name length is the
        // total minus the prefix and the dot: for "a.bc" it is 4 - 1 - 1 = 2, and the name starts
        // at index 2.
        int localLen = qualified.length() - typeOut[0].length() - 1;
        if (localLen == 0) {
          nameOut[0] = "";
          return;
        }
        separator += 1;
        nameOut[0] = StringUtils2.substringRange(
            qualified, separator, localLen);
      } else {
        nameOut[0] = qualified;
      }
    }
  }

  /**
   * Mask bit 0x10 admits classes and interfaces and 0x20 admits other kinds. Bit 0x2 rejects
   * nested candidates. Without 0x4, only candidates whose flags equal exactly 32 (interface, no
   * other bit) or 128 (abstract class, no other bit) pass. A name test follows when matchTypes is
   * true. Last, getFullName must equal typeName unless typeName is null.
   */
  private static boolean matchesMember(TypeInfo cand,
      int callableMask, String memberName, boolean matchTypes,
      String typeName) {
    boolean interfaceOrClass = cand.isInterface() || cand.isClassType();
    boolean isValue = cand.isValueType();
    boolean accepted;
    if (interfaceOrClass
        ? (callableMask & 0x10) != 0
        : (callableMask & 0x20) != 0) {
      // Compute nested-type scope before visibility checks.
      boolean nested = cand.getEnclosingType() != cand.getDeclaringType();
      int declaredOnly = callableMask & 2;
      if ((declaredOnly == 0 || !nested)
          && (cand.getFlags() == 32
              || cand.getFlags() == 128
              || (callableMask & 4) != 0)
          && (!matchTypes
              || matchesName(cand, memberName, (callableMask & 1) != 0))) {
        // Nested value types under bits 0x20 and 0x4, with 0x2 clear, get an extra test: the
        // candidate must coerce to MethodMember and be varargs or abstract, or it is rejected.
        if (declaredOnly == 0 && nested
            && isValue
            && (callableMask & 0x20) != 0
            && (callableMask & 0x4) != 0) {
          ExecutableMember canAsGeneric =
              ValueConverter.coerce(cand,
                  MethodMember.class);
          accepted = canAsGeneric != null
              && (canAsGeneric.isVarArgs() || canAsGeneric.isAbstract());
        } else {
          accepted = true;
        }
      } else {
        accepted = false;
      }
    } else {
      accepted = false;
    }
    if (!accepted) {
      return false;
    }
    // For a ReflectClass, getFullName is the package name, so "java.util.Map" matches a candidate
    // in package java.util.
    return typeName == null || cand.getFullName().equals(typeName);
  }

  /**
   * This is a prefix test, not equality: the member's name must start with memberName. With
   * ignoreCase, the member name is lowercased in the current locale to match the lowercasing
   * parseMemberName already applied to memberName.
   */
  private static boolean matchesName(MemberBase member,
      String memberName, boolean ignoreCase) {
    String name = member.getName();
    if (ignoreCase) {
      String str = StringUtils2.toLowerWithCulture(name, Locale2.getCurrent());
      if (!StringUtils2.startsWithComparison(str, memberName, (short) 4)) {
        return false;
      }
    } else if (!StringUtils2.startsWithComparison(name, memberName, (short) 4)) {
      return false;
    }
    return true;
  }

  /**
   * Parameter types are checked only when the array is non-null. Equal counts pass unless bit
   * 0x10000 is set and 0x100 is clear; then each non-null given type must be the identical
   * TypeInfo object at its position, and null entries match anything. Unequal counts fail unless
   * callableMask has a bit of 0x3300 and the count check below accepts.
   */
  private static boolean matchesParameters(ExecutableMember callable,
      int callableMask, int contextFlags, TypeInfo[] parameters) {
    if ((contextFlags & 0x3) == 0) {
      if ((contextFlags & 0x2) != 0
          && (callable.getArity() & 0x2) == 0) {
        return false;
      }
      if ((contextFlags & 0x1) != 0
          && (callable.getArity() & 0x1) == 0) {
        return false;
      }
    }
    if (parameters != null) {
      ParameterInfo[] parameters2 =
          callable.getParameterList();
      if (parameters.length != parameters2.length) {
        if ((callableMask & 0x3300) == 0) {
          return false;
        }
        // More given than declared needs bit 0x2 in the callable's getArity. Fewer given needs bit
        // 0x40000 in the mask and the first unsupplied declared parameter to report isFinal.
        // Example: one given type against two declared, with 0x1000 and 0x40000 set, is accepted
        // when parameters2[1].isFinal() is true.
        boolean rejected = parameters.length > parameters2.length
            ? (callable.getArity() & 0x2) == 0
            : (0x40000 & callableMask) == 0
                || !parameters2[parameters.length].isFinal();
        if (rejected) {
          // A rejected count mismatch returns false whatever the declared list holds.
          if (parameters2.length != 0) {
            if (parameters.length < (parameters2.length - 1)) {
              return false;
            }
            parameters2[parameters2.length - 1].getType().isConstructed();
          }
          return false;
        }
      } else if ((0x10000 & callableMask) != 0
          && (callableMask & 0x100) == 0) {
        // Require every given parameter type to match exactly.
        for (int i = 0; i < parameters2.length; i++) {
          if (parameters[i] != null
              && parameters2[i].getType() != parameters[i]) {
            return false;
          }
        }
      }
    }
    return true;
  }

  // Finds one method; overloads are resolved by signature or by the binder.
  @Override
  protected final MethodMember declareMethod(String name, int bindingFlags,
      ArgumentBinder binder, int argCount, TypeInfo[] parameters,
      EmptyMarker[] nested) {
    // Collect candidates before resolving the method.
    MethodMember[] candidates = this.findConstructors(name,
        bindingFlags, argCount, parameters, false);
    if (candidates.length == 0) return null;

    ExecutableMember selected;
    // A null or empty parameters array with exactly one candidate returns that candidate without
    // the binder. A null array with several candidates requires all to share the first one's
    // signature and then picks the most specific. An empty array with several candidates, or any
    // non-empty list, goes to the binder.
    if (parameters == null || parameters.length == 0) {
      if (candidates.length == 1) {
        return candidates[0];
      }
      if (parameters == null) {
        // Reject ambiguity before selecting a method.
        for (int i = 1; i < candidates.length; i++) {
          if (!MethodResolver.hasSameSignature(
              candidates[i],
              candidates[0])) {
            throw new AmbiguousMatchException("Ambiguous match found.");
          }
        }
        selected = MethodResolver.findMostSpecific(
            candidates, candidates.length);
      } else {
        // Fall back to the binder for otherwise unresolved selection.
        if (binder == null) {
          // TypeInfo.getFactory supplies the default binder when the caller passes none.
          binder = TypeInfo.getFactory();
        }
        selected = binder.bind(bindingFlags,
            candidates, parameters, nested);
      }
    } else {
      if (binder == null) {
        binder = TypeInfo.getFactory();
      }
      selected = binder.bind(bindingFlags,
          candidates, parameters, nested);
    }

    // The binder and resolver work on ExecutableMember, so the chosen member is coerced back to
    // MethodMember.
    return ValueConverter.coerce(selected,
        MethodMember.class);
  }

  // Finds one operation and resolves it directly, by the resolver or by the binder.
  @Override
  protected final ConstructorBase declareDelegate(int bindingFlags,
      ArgumentBinder binder, TypeInfo[] parameters,
      EmptyMarker[] nested) {
    ExecutableMember operation = null;
    // No name is given, so every operation passing the bit and parameter tests is a candidate.
    ConstructorBase[] operations =
        this.findOperations(null, bindingFlags,
            3, parameters, false);

    if (binder == null) binder = TypeInfo.getFactory();
    // An empty result returns null before parameters is read. Past this point parameters must not
    // be null, because its length is dereferenced even though findOperations accepts null.
    if (operations.length == 0) return null;
    // A single parameterless candidate matches an empty argument list directly.
    if (parameters.length == 0 && operations.length == 1) {
      ParameterInfo[] params = operations[0].getParameterList();
      if (params == null || params.length == 0) {
        return operations[0];
      }
    }
    // Bit 0x10000 sends selection to MethodResolver.resolve and bypasses the binder, including one
    // the caller supplied.
    if ((0x10000 & bindingFlags) != 0) {
      operation = MethodResolver.resolve(
          operations, parameters, nested);
    } else
      operation = binder.bind(bindingFlags,
          operations, parameters, nested);

    // Return the chosen operation.
    return ValueConverter
        .coerce(operation, ConstructorBase.class);
  }

  /**
   * A primitive stays primitive here, even though its members and flags come from its boxed class.
   */
  @Override
  public Class getNativeClass() {
    return this.javaClass;
  }

  /**
   * Delegates to ResourceLoader.getInstance whatever class this describes.
   */
  @Override
  public ResourceLoader getAssembly() {
    return ResourceLoader.getInstance();
  }

  /**
   * A null name gives lookup mode 0, so every method whose bits fit the filter is returned;
   * contextFlags 3 skips the arity-bit test.
   */
  @Override
  public MethodMember[] getMethods(int filter) {
    MethodMember[] methods = this.findConstructors(null, filter,
        3,
        null, false);

    return methods;
  }

  @Override
  protected final boolean isLinkedImpl() {
    if (super.isConstructed() || super.isNullable() || super.isUserType()) {
      return true;
    }
    return false;
  }

  /**
   * Class.getName keeps the binary form, such as "java.util.Map$Entry" for a nested class or "[I"
   * for an int array.
   */
  @Override
  public String getName6() {
    return this.getNativeClass().getName();
  }

  @Override
  public FieldBase[] getFields(int filter) {
    return this.findProperties(null, filter, false);
  }

  /**
   * True for Java arrays and for any class assignable to GenericArray, judged on the boxed class.
   */
  @Override
  protected final boolean isConstructedImpl() {
    return this.resolvedClass.isArray()
        || GenericArray.class.isAssignableFrom(this.resolvedClass);
  }

  /**
   * True when the class declares type parameters, such as java.util.List with one; false for
   * String.
   */
  @Override
  public boolean isPointer() {
    return this.resolvedClass.getTypeParameters().length > 0;
  }

  /**
   * Example: for java.lang.String this gives "java.lang".
   */
  @Override
  public String getFullName() {
    // Returns the package name, not the qualified class name; empty when there is no package.
    Package pkg = this.getNativeClass().getPackage();
    return pkg != null ? pkg.getName() : "";
  }

  /**
   * Class.getSimpleName gives "int[]" for an int array and "" for an anonymous class.
   */
  @Override
  public String getName() {
    return this.getNativeClass().getSimpleName();
  }

  /**
   * The requested type's canonical form must coerce to ReflectClass, or ArgumentException is
   * thrown; MemberLookup.collectClassAnnotations does the collection itself.
   */
  @Override
  public Object[] getAttributeValues(TypeInfo type, boolean explicitFlag) {
    if (type == null) {
      // cannot be null
      throw new NullArgumentException("attributeType");
    }
    ReflectClass target = ValueConverter.coerce(
        type.getCanonical(), ReflectClass.class);
    if (target == null) {
      throw new ArgumentException("Argument must be a Type", "attributeType");
    }
    return MemberLookup.collectClassAnnotations(this, target, explicitFlag);
  }

  @Override
  public TypeInfo getDeclaringType() {
    return this.getEnclosingType();
  }

  /**
   * Asks PrimitiveMapper about resolvedClass, so a primitive is checked through its boxed class.
   */
  @Override
  protected final boolean hasCompleteInfoImpl() {
    return PrimitiveMapper.getPrimitiveOf(this.resolvedClass) != null;
  }

  /**
   * Read from resolvedClass, so a primitive reports the annotations of its boxed class.
   */
  @Override
  public Annotation[] getAnnotations() {
    return this.resolvedClass.getAnnotations();
  }

  @Override
  public TypeInfo getCanonical() {
    return this.boxedType;
  }

  @Override
  public TypeInfo getEnclosingType() {
    return this.enclosingType;
  }

  /**
   * Finds one type by a possibly qualified name among the cache's supertypes. It throws
   * AmbiguousMatchException on a second match and returns null when none passes.
   */
  @Override
  public TypeInfo findNested(String memberName, boolean matchTypes) {
    if (memberName == null) {
      throw new NullArgumentException();
    }

    // Build the nested-type lookup flags.
    int flags = matchTypes ? 49 : 48;

    // Normalize lookup input before scanning.
    int[] memberFilterMode = new int[] {0};
    String[] typeOut = new String[] {""};
    String[] memberNameHolder = new String[] {""};
    splitQualifiedName(memberName, memberNameHolder, typeOut);
    final String requestedType = typeOut[0];
    // flags is 0x31 or 0x30: both admit either kind in matchesMember, 0x1 adds case folding when
    // matchTypes is true, and 0x4 is absent, so only candidates whose flags are exactly 32 or 128
    // survive. The boolean array passed in is overwritten by parseMemberName, so its matchTypes
    // seed has no effect.
    parseSimpleName(flags, memberNameHolder, new boolean[] {matchTypes},
        memberFilterMode);
    final String resolvedMemberName = memberNameHolder[0];
    final int filterMode = memberFilterMode[0];

    int index = 0;
    ReflectClass match = null;
    GrowableList candidates =
        this.getMemberCache().getSupertypes(filterMode,
                                            resolvedMemberName);
    for (int end = candidates.size(); index < end; index++) {
      ReflectClass candidate = (ReflectClass) candidates.getItem(index);
      // matchTypes is false here, so names are narrowed only by the cache lookup, and
      // matchesMember applies just the kind, flag and full-name tests.
      if (!matchesMember(candidate, flags,
          resolvedMemberName, false,
          requestedType)) continue;
      // Reject ambiguous matches before returning a type.
      if (match != null) throw new AmbiguousMatchException("Ambiguous match found.");
      match = candidate;
    }
    return match;
  }

  /**
   * Reads the override table through findMethods, with no name and no parameter count.
   */
  @Override
  public AbstractProperty[] getProperties(int filter) {
    return this.findMethods(null, filter, null, false);
  }

  /**
   * Counts array nesting: int[][] gives 2, and a non-array throws ArgumentException rather than
   * returning 0.
   */
  @Override
  public int getDimensions() {
    if (!this.resolvedClass.isArray()) {
      throw new ArgumentException();
    }
    int rank = 0;
    Class componentType = this.resolvedClass;
    while (componentType.isArray()) {
      rank++;
      componentType = componentType.getComponentType();
    }
    return rank;
  }

  /**
   * Copies the entries of getSupertypes(0, null) into a new array in list order; mode 0 with a
   * null name is what parseMemberName yields for an unnamed query.
   */
  @Override
  public TypeInfo[] getInterfaces() {
    GrowableList supertypes = this.getMemberCache().getSupertypes(0, null);
    int size = supertypes.size();
    TypeInfo[] result = new TypeInfo[size];
    for (int i = 0; i < size; i++) {
      result[i] = (TypeInfo) supertypes.getItem(i);
    }
    return result;
  }

  @Override
  protected final int getFlagsImpl() {
    return this.modifierFlags;
  }

  @Override
  public Object invokeMemberImpl(String name, int invokeAttr, ArgumentBinder binder,
      Object target, Object[] args, EmptyMarker[] modifiers, Locale2 culture,
      String[] namedParameters) {
    // Reflection-backed classes do not support member invocation.
    throw new NotSupportedException();
  }

  /**
   * Strips one array level: int[][] gives the TypeInfo of int[], and non-arrays give null.
   */
  @Override
  public TypeInfo getElementType() {
    if (this.resolvedClass.isArray()) {
      return ValueConverter.typeOf(this.resolvedClass.getComponentType());
    }
    return null;
  }

  @Override
  public TypeInfo[] getGenericParams() {
    return super.getGenericParams();
  }

  /**
   * Collects members of several kinds in one call, with each finder run with matchTypes true so a
   * starred name acts as a pattern. The filter bits choose finders: 0x8 methods, 0x1 operations,
   * 0x10 properties, 0x2 the nested-type search, 0x4 fields, and 0x20 or 0x80 inner classes.
   */
  @Override
  public MemberBase[] findEvents(String eventName, int filter, int bindingFlags) {
    if (eventName == null) {
      throw new NullArgumentException();
    }

    // Prepare empty default arrays
    MethodMember[] methodBuf = new MethodMember[0];
    ConstructorBase[] opBuf = new ConstructorBase[0];
    AbstractProperty[] propBuf = new AbstractProperty[0];
    EventBase[] evBuf = new EventBase[0];
    FieldBase[] fieldBuf = new FieldBase[0];
    TypeInfo[] icBuf = new TypeInfo[0];

    // Populate relevant arrays
    MethodMember[] newMethods = ((filter & 0x8) != 0)
        ? this.findConstructors(eventName, bindingFlags, 3, null, true)
        : methodBuf;

    if ((filter & 0x1) != 0) {
      opBuf = this.findOperations(eventName, bindingFlags, 3, null, true);
    }

    if ((filter & 0x10) != 0) {
      propBuf = this.findMethods(eventName, bindingFlags, null, true);
    }

    if ((filter & 0x2) != 0) {
      evBuf = this.findNestedTypes(eventName, bindingFlags, true);
    }

    if ((filter & 0x4) != 0) {
      fieldBuf = this.findProperties(eventName, bindingFlags, true);
    }

    if ((filter & 0xA0) != 0) {
      icBuf = this.findInnerClasses(eventName, bindingFlags, true);
    }

    MemberBase[] finalMembers;

    // Only an exact single-kind filter, or 0x9, returns one typed subset. Any other value falls to
    // default and concatenates in the fixed order methods, operations, properties, events, fields,
    // types: filter 0x14 with two properties and three fields gives five entries, properties at
    // 0-1 and fields at 2-4.
    switch (filter) {
      case 0x1:
        finalMembers = opBuf;
        break;

      case 0x2:
        finalMembers = evBuf;
        break;

      case 0x4:
        finalMembers = fieldBuf;
        break;

      case 0x8:
        finalMembers = newMethods;
        break;

      // Joins methods and operations into an ExecutableMember array and returns it at once.
      case 0x9:
        int totalElements = newMethods.length + opBuf.length;
        ExecutableMember[] combinedMethods = new ExecutableMember[totalElements];
        System.arraycopy(newMethods, 0, combinedMethods, 0, newMethods.length);
        System.arraycopy(opBuf, 0, combinedMethods, newMethods.length, opBuf.length);
        return combinedMethods;

      case 0x10:
        finalMembers = propBuf;
        break;

      case 0x20:
        finalMembers = icBuf;
        break;

      case 0x80:
        finalMembers = icBuf;
        break;

      default:
        // Concatenate all arrays if no specific filter is matched
        MemberBase[] allMembers = new MemberBase[
            newMethods.length + opBuf.length + propBuf.length +
            evBuf.length + fieldBuf.length + icBuf.length];

        int offset = 0;
        if (newMethods.length > 0) {
          System.arraycopy(newMethods, 0, allMembers, offset, newMethods.length);
        }
        offset += newMethods.length;
        if (opBuf.length > 0) {
          System.arraycopy(opBuf, 0, allMembers, offset, opBuf.length);
        }
        offset += opBuf.length;
        if (propBuf.length > 0) {
          System.arraycopy(propBuf, 0, allMembers, offset, propBuf.length);
        }
        offset += propBuf.length;
        if (evBuf.length > 0) {
          System.arraycopy(evBuf, 0, allMembers, offset, evBuf.length);
        }
        offset += evBuf.length;
        if (fieldBuf.length > 0) {
          System.arraycopy(fieldBuf, 0, allMembers, offset, fieldBuf.length);
        }
        offset += fieldBuf.length;
        if (icBuf.length > 0) {
          System.arraycopy(icBuf, 0, allMembers, offset, icBuf.length);
        }

        finalMembers = allMembers;
        break;
    }
    return finalMembers;
  }

  /**
   * Uses resolvedClass, so int reports the superclass of Integer; interfaces and Object have no
   * superclass and give null.
   */
  @Override
  public TypeInfo getBaseClass() {
    if (this.resolvedClass.getSuperclass() != null) {
      return ValueConverter.typeOf(
        this.resolvedClass.getSuperclass());
    }
    return null;
  }

  // Finds one field and rejects ambiguous name matches.
  @Override
  public FieldBase findField(String name, int flags) {
    if (name == null) {
      throw new NullArgumentException();
    }
    String[] nameHolder = new String[] {name};

    // Normalize field lookup inputs before scanning candidates.
    boolean[] ignoreCaseFlag = new boolean[1];
    int[] memberFilterMode = new int[] {0};
    parseSimpleName(flags, nameHolder, ignoreCaseFlag, memberFilterMode);
    final int filterMode = memberFilterMode[0];
    final String resolvedName = nameHolder[0];

    int index = 0;
    FieldProperty match = null;
    GrowableList candidates = this.getMemberCache().getFields(
        filterMode, resolvedName);
    // Same bit test as the finders: a field is skipped if any of its getIndex bits lies outside
    // flags ^ 2.
    final int allowedIndex = (flags ^ 2);
    boolean error = false;

    for (int end = candidates.size(); index < end; index++) {
      FieldProperty candidate = (FieldProperty) candidates.getItem(index);
      if ((candidate.getIndex() & allowedIndex)
          != candidate.getIndex()) continue;
      // Two candidates of the identical field type are ambiguous at once. Two generic field types
      // only set error, which throws after the scan if the final match is still generic.
      if (match != null) {
        if (candidate.getFieldType() == match.getFieldType()) {
          throw new AmbiguousMatchException("Ambiguous match found.");
        }
        if (match.getFieldType().isGeneric()
            && candidate.getFieldType().isGeneric()) {
          error = true;
        }
      }
      // A later candidate replaces the match when its type isSubtypeOf the current match's type or
      // the current type is generic; with no candidates, the method returns null.
      if (match == null || candidate.getFieldType()
          .isSubtypeOf(match.getFieldType())
          || match.getFieldType().isGeneric()) {
        match = candidate;
      }
    }
    // error is set only once a match exists, so match is non-null whenever this test reads it.
    if (error && match.getFieldType().isGeneric()) {
      throw new AmbiguousMatchException("Ambiguous match found.");
    }
    return match;
  }
}
