/*
 * Static helpers that parse schema attribute values and assemble attribute declarations into a
 * SchemaMap. The parse methods read the reader's value and map tokens through the shared keywords
 * table to numeric codes. Each one that takes an EncodingException array resets its single slot to
 * null first and fills it on failure, so the caller checks error[0] after the call.
 * collectAttributes expands attribute group references, compiles declarations and passes each kept
 * attribute to registerNamedItem, which stores it and links redefinitions. findAttributeWildcard
 * resolves an attribute name against a complex type, and isCompatibleValue compares two typed
 * values.
 */
package app.schema.validate;

import java.util.Iterator;

import app.collections.Attributes;
import app.collections.MapEntry;
import app.collections.ObjectArrayList;
import app.fax.tasks.BitFlags;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.ConvertUtil;
import a.a.a.x5.b.a.array.Decimal;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.array.TypeInfo;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.convert.EncodingException;

final class AttributeSupport {
   /**
    * A value of 6 holds the extension (2) and restriction (4) bits as parseFinalSet assigns them.
    * combinedMask adds substitution (1) to give 7.
    */
   static int anyUseMask = 6;
   static int wildcardMask = 6;
   /**
    * This flag has two uses. It drops attributes whose use code is 2, which parseUseValue gives
    * for prohibited. In registerNamedItem it also lets a later item overwrite a name that is
    * already taken, instead of reporting it.
    */
   static boolean skipProhibited = true;
   static int combinedMask = 6 | 1;
   private static final StringIndexMap keywords;

   private static int addUseFlag(int flags, int newFlag, int mask) {
      // A mask of 255 accepts every flag. Otherwise the new flag must share a bit with the mask.
      // Example: with mask 6, list (8) gives 8 & 6 = 0 and throws, while extension (2) passes.
      if ((newFlag & mask) == 0 && mask != 255) {
         throw new ArgumentException(StringUtils2.concatStrings(BitFlags.nameOf(UseFlag.class, newFlag), " is not allowed in this attribute."));
      } else if ((flags & newFlag) != 0) {
         throw new ArgumentException(StringUtils2.concatStrings(BitFlags.nameOf(UseFlag.class, newFlag), " is already specified in this attribute."));
      } else {
         // Example: flags 2 plus restriction 4 gives 6.
         return flags | newFlag;
      }
   }

   public static int parseFinalSet(Reader reader, EncodingException[] error, String attributeName, int allowed) {
      error[0] = null;

      try {
         String value = reader.getValue();
         // Example: "#all extension" contains "#all" but does not trim to exactly "#all", so this
         // branch reports an error and still returns 255. " #all " trims to "#all" and goes on to
         // normal splitting.
         if (StringUtils2.indexOfIgnoreCase(value, "#all") != -1 && !"#all".equals(StringUtils2.trim(value))) {
            error[0] = new EncodingException(StringUtils2.concatStrings(value, " is not a valid value for ", attributeName, ". #all if present must be the only value"));
            return 255;
         } else {
            String[] tokens = splitWhitespaceList(value);
            int flags = 0;
            String invalid = "";
            int count = tokens.length;

            for(int i = 0; i < count; ++i) {
               String token = tokens[i];
               // Each case is a position in keywords: 50 is "#all" (255), 51 substitution (1), 52
               // extension (2), 53 restriction (4), 54 list (8) and 55 union (16).
               int index = keywords.indexOf(token);
               switch(index) {
               case 49:
                  flags = addUseFlag(flags, 0, allowed);
                  break;
               case 50:
                  flags = addUseFlag(flags, 255, allowed);
                  break;
               case 51:
                  flags = addUseFlag(flags, 1, allowed);
                  break;
               case 52:
                  flags = addUseFlag(flags, 2, allowed);
                  break;
               case 53:
                  flags = addUseFlag(flags, 4, allowed);
                  break;
               case 54:
                  flags = addUseFlag(flags, 8, allowed);
                  break;
               case 55:
                  flags = addUseFlag(flags, 16, allowed);
                  break;
               default:
                  // Unknown tokens do not stop the loop. They are collected, each with a trailing
                  // space, and reported together, while the flags from the valid tokens are still
                  // returned.
                  invalid = StringUtils2.concatNullSafe(invalid, StringUtils2.concatStrings(token, " "));
               }
            }

            if (!"".equals(invalid)) {
               error[0] = new EncodingException(StringUtils2.concatStrings(invalid, "is/are not valid values for ", attributeName));
            }

            return flags;
         }
      } catch (EncodingException e) {
         error[0] = e;
         // A failure while reading the value returns 256, which is outside every combination of
         // the flags above.
         return 256;
      }
   }

   public static int collectAttributes(SchemaMap table, TreeNode handler, Item schema, ItemList items, AttributeWildcard wildcard, AttributeWildcard[] wildcardOut, AttributeGroupDef currentGroup, boolean skipEquivalent) {
      // A wildcard passed in takes the output slot only when the caller has not already filled it.
      if (wildcard != null && wildcardOut[0] == null) {
         wildcardOut[0] = wildcard;
      }

      ObjectArrayList names = new ObjectArrayList();
      Iterator iterator = items.iterator();
      int errorCount = 0;

      while(iterator.hasNext()) {
         SchemaItem item = (SchemaItem)iterator.next();
         AttributeGroupRef groupRef;
         if (item instanceof AttributeGroupRef) {
            groupRef = (AttributeGroupRef)item;
         } else {
            groupRef = null;
         }

         if (groupRef != null) {
            AttributeGroupDef group;
            // A reference to the group now being built resolves to that group directly, without a
            // schema lookup.
            if (currentGroup != null && QualifiedName.equal(groupRef.getRefName(), currentGroup.getQualifiedName())) {
               group = currentGroup;
            } else {
               group = schema.findAttributeGroup(groupRef.getRefName());
            }

            // A missing group is reported only when the schema is not lenient. Either way, the
            // reference is skipped.
            if (group == null) {
               if (!schema.lenient) {
                  groupRef.reportError(handler, StringUtils2.concatObjects("Referenced attribute group ", groupRef.getRefName(), " was not found in the corresponding schema."));
               }
               continue;
            }

            // the flag is set while the group is compiled, so a group reaching itself is reported
            if (group.visiting) {
               group.reportError(handler, "Attribute group recursion was found: " + groupRef.getRefName());
               continue;
            }

            // The visiting flag is cleared in finally, so a compile that throws does not leave the
            // group marked and cause false recursion reports later.
            try {
               group.visiting = true;
               // errorCount adds only what compile returns. Errors reported directly by this
               // method are not counted.
               errorCount += group.compile(handler, schema);
            } finally {
               group.visiting = false;
            }

            // A group's anyAttribute fills the output only when no wildcard was passed in, so an
            // explicit wildcard takes precedence.
            if (group.getAnyAttribute() != null && wildcard == null) {
               wildcardOut[0] = group.getAnyAttribute();
            }

            Iterator entries = group.getAttributes().iterator();

            while(entries.hasNext()) {
               AttributeDecl attribute = (AttributeDecl)((MapEntry)entries.next()).getValue();
               if (skipProhibited && attribute.getUse() == 2) {
                  continue;
               }

               QualifiedName name;
               // The reference name is used when it is set and not EMPTY. With skipEquivalent, it
               // is used only if the table does not already hold an equivalent declaration under
               // that name. Otherwise the qualified name is used, unless an equivalent declaration
               // already sits there, in which case the attribute is not registered.
               if (attribute.getRefName() != null && QualifiedName.notEqual(attribute.getRefName(), QualifiedName.EMPTY)
                       && (!skipEquivalent || !isSameAttribute(attribute, ValueConverter.coerce(table.get(attribute.getRefName()), AttributeDecl.class)))) {
                  name = attribute.getRefName();
               } else {
                  if (skipEquivalent && isSameAttribute(attribute, ValueConverter.coerce(table.get(attribute.getQualifiedName()), AttributeDecl.class))) {
                     continue;
                  }

                  name = attribute.getQualifiedName();
               }

               registerNamedItem(table, attribute, name, handler);
            }
            continue;
         }

         AttributeDecl attribute;
         if (item instanceof AttributeDecl) {
            attribute = (AttributeDecl)item;
         } else {
            attribute = null;
         }

         if (attribute != null) {
            errorCount += attribute.compile(handler, schema);
            // A duplicate qualified name is reported, but the attribute is still recorded and
            // registered.
            if (names.contains(attribute.getQualifiedName())) {
               attribute.reportError(handler, StringUtils2.formatMessage("Duplicate attributes was found for '{0}'", attribute.getQualifiedName()));
            }

            names.addItem(attribute.getQualifiedName());
            // Prohibited attributes are compiled and checked for duplicates before being dropped,
            // so errors in them still count.
            if (skipProhibited && attribute.getUse() == 2) {
               continue;
            }

            QualifiedName name;
            if (attribute.getRefName() != null && QualifiedName.notEqual(attribute.getRefName(), QualifiedName.EMPTY)
                    && (!skipEquivalent || !isSameAttribute(attribute, ValueConverter.coerce(table.get(attribute.getRefName()), AttributeDecl.class)))) {
               name = attribute.getRefName();
            } else {
               if (skipEquivalent && isSameAttribute(attribute, ValueConverter.coerce(table.get(attribute.getQualifiedName()), AttributeDecl.class))) {
                  continue;
               }

               name = attribute.getQualifiedName();
            }

            registerNamedItem(table, attribute, name, handler);
            continue;
         }

         // Any other item becomes the wildcard output only when a wildcard was passed in. The
         // compile call is then made on that passed-in wildcard.
         if (wildcard != null) {
            wildcardOut[0] = (AttributeWildcard)item;
            wildcard.compile(handler, schema);
         }
      }

      return errorCount;
   }

   public static QualifiedName parseQName(Reader reader, String value, EncodingException[] error) {
      error[0] = null;
      // The value is split into at most two parts, and every part must pass the NCName check
      // before any namespace is resolved.
      String[] parts = StringUtils2.splitWithCount(value, new char[0], 2);
      boolean valid = true;
      int count = parts.length;

      for(int i = 0; i < count; ++i) {
         if (!NameValidator.isNCName(parts[i])) {
            valid = false;
            break;
         }
      }

      if (!valid) {
         error[0] = new EncodingException(StringUtils2.concatStrings(value, " is an invalid QName. Either name or namespace is not a NCName"));
         return QualifiedName.EMPTY;
      } else {
         parts = StringUtils2.splitWithCount(value, new char[0], 2);
         String namespace;
         String localName;
         // A single part is resolved against the default namespace. With two parts, the first is a
         // prefix that must resolve, and an unresolved prefix gives EMPTY and an error.
         if (parts.length != 2) {
            namespace = reader.lookupNamespace("");
            localName = parts[0];
         } else {
            namespace = reader.lookupNamespace(parts[0]);
            if (namespace == null) {
               error[0] = new EncodingException(StringUtils2.concatStrings("Namespace Prefix '", parts[0], "could not be resolved"));
               return QualifiedName.EMPTY;
            }

            localName = parts[1];
         }

         return new QualifiedName(localName, namespace);
      }
   }

   public static SchemaItem findAttributeWildcard(String namespace, SchemaContext context, ComplexType type, QualifiedName name) {
      // A declared attribute use with this name wins over any wildcard.
      SchemaItem declared = type.getAttributeUses().get(name);
      if (declared != null) {
         return declared;
      } else if (type.getAnyAttribute() == null) {
         return null;
      } else {
         AttributeWildcard wildcard = type.getAnyAttribute();
         boolean matches;
         if (wildcard.isAny()) {
            matches = true;
         } else {
            // "other", "target namespace" and "local" forms first, then the explicit namespace list
            if (wildcard.isOther() && ("".equals(wildcard.getTargetNamespace()) || !StringUtils2.equalsNullSafe(namespace, wildcard.getTargetNamespace())) || wildcard.isTargetNamespace() && StringUtils2.equalsNullSafe(namespace, wildcard.getTargetNamespace()) || wildcard.isLocal() && "".equals(namespace)) {
               matches = true;
            } else {
               matches = false;

               for(int i = 0; i < wildcard.getNamespaces().size(); ++i) {
                  if (StringUtils2.equalsNullSafe(wildcard.getNamespaces().get(i), namespace)) {
                     matches = true;
                     break;
                  }
               }
            }

            if (!matches) {
               return null;
            }
         }

         // Processing code 1, which parseProcessContents gives for skip, returns the wildcard
         // itself without looking for a global declaration.
         if (type.getAnyAttribute().getProcessing() == 1) {
            return type.getAnyAttribute();
         } else {
            // Otherwise a global attribute declaration with the same name is preferred. Without
            // one, the wildcard is returned only for processing code 2. Code 3, which
            // parseProcessContents gives for strict, returns null.
            SchemaItem global = context.getAttributes().get(name);
            AttributeDecl attribute;
            if (global instanceof AttributeDecl) {
               attribute = (AttributeDecl)global;
            } else {
               attribute = null;
            }

            if (attribute != null) {
               return attribute;
            }

            return type.getAnyAttribute().getProcessing() == 2 ? type.getAnyAttribute() : null;
         }
      }
   }

   public static void parseLocalAttribute(Reader reader, SchemaItem item) {
      // When the reader's prefix is empty, the attribute is recorded as a namespace binding from
      // its local name to its value. When its name is empty, the value is recorded under the empty
      // key.
      if ("".equals(reader.getPrefix())) {
         item.getNamespaces().add(reader.getLocalName(), reader.getValue());
      } else if ("".equals(reader.getName())) {
         item.getNamespaces().add("", reader.getValue());
      } else {
         if (item.unhandledAttributes == null) {
            item.unhandledAttributes = new ObjectArrayList();
         }

         // Any other attribute is copied into a node of a new Document and kept in
         // unhandledAttributes, which is created on first use.
         Attribute attribute = new Document().createAttribute(reader.getLocalName(), reader.getNamespaceUri());
         attribute.setNodeValue(reader.getValue());
         // An unprefixed arrayType value is rebuilt with its prefix replaced by the resolved
         // namespace followed by ":", keeping the name and dimensions that NameSplitter separates.
         if ("".equals(attribute.getPrefix()) && "arrayType".equals(attribute.getNodeLocalName())) {
            String[] nameOut = new String[]{null};
            String[] prefixOut = new String[]{""};
            String[] dimensionsOut = new String[]{null};
            NameSplitter.split(attribute.getValue(), nameOut, prefixOut, dimensionsOut);
            String name = nameOut[0];
            String prefix = prefixOut[0];
            String dimensions = dimensionsOut[0];
            if (!"".equals(prefix)) {
               prefix = StringUtils2.concatStrings(reader.lookupNamespace(prefix), ":");
            }

            attribute.setNodeValue(StringUtils2.concatStrings(prefix, name, dimensions));
         }

         item.unhandledAttributes.addItem(attribute);
      }

   }

   public static void registerNamedItem(SchemaMap table, SchemaItem item, QualifiedName name, TreeNode handler) {
      if (table.containsKey(name)) {
         // A redefining item always replaces the table entry. It records the old entry as the item
         // it redefines, unless it already has one, which is reported.
         if (item.isRedefinition) {
            if (item.redefinedItem != null) {
               item.reportError(handler, StringUtils2.formatMessage("Named item {0} was already contained in the schema object table.", name));
            } else {
               item.redefinedItem = table.get(name);
            }

            table.store(name, item);
            return;
         }

         // When the stored item is the redefinition, the new item becomes its redefined item and
         // the table is left unchanged. This happens only once; a second attempt is reported.
         if (table.get(name).isRedefinition) {
            if (table.get(name).redefinedItem != null) {
               item.reportError(handler, StringUtils2.formatMessage("Named item {0} was already contained in the schema object table.", name));
               return;
            }

            table.get(name).redefinedItem = item;
            return;
         }

         // While skipProhibited is true, a plain duplicate falls through and overwrites the stored
         // item. Otherwise it is reported and the first item is kept.
         if (!skipProhibited) {
            item.reportError(handler, StringUtils2.formatMessage("Named item {0} was already contained in the schema object table. {1}", name, ""));
            return;
         }
      }

      table.store(name, item);
   }

   public static void registerId(String id, SchemaItem item, Attributes ids, TreeNode handler) {
      // A null id is ignored. An invalid or duplicate id is reported, and for a duplicate the item
      // registered first keeps the id.
      if (id != null) {
         String message;
         if (!NameValidator.isNCName(id)) {
            message = StringUtils2.concatStrings(id, " is not a valid id attribute");
         } else {
            if (!ids.containsKey(id)) {
               ids.addEntry(id, item);
               return;
            }

            message = StringUtils2.concatStrings("Duplicate id attribute ", id);
         }

         item.reportError(handler, message);
      }
   }

   public static boolean isCompatibleValue(SchemaType type, Object value, SchemaType otherType, Object otherValue) {
      // A null value on either side always counts as incompatible. A null type is treated as
      // anyType.
      if (value != null && otherValue != null) {
         if (type == null) {
            type = SchemaTypes.anyType();
         }

         if (otherType == null) {
            otherType = SchemaTypes.anyType();
         }

         TypeInfo otherTypeInfo = ArrayUtil.getTypeOf(otherType);
         if (type instanceof NumericValueType) {
            // A numeric type matches only another numeric type with the same converted value. The
            // long case that follows works the same way.
            return otherType instanceof NumericValueType ? ConvertUtil.toNumber(value) == ConvertUtil.toNumber(otherValue) : false;
         } else if (type instanceof LongValueType) {
            return otherType instanceof LongValueType ? ConvertUtil.toLong(value) == ConvertUtil.toLong(otherValue) : false;
         } else if (type instanceof DecimalValueType) {
            // Decimal types compare decimal values first. When they are equal, further kind checks
            // apply only if type is also one of the listed value kinds; otherwise the values are
            // compatible.
            if (!(otherType instanceof DecimalValueType)) {
               return false;
            } else {
               Decimal decimal = ConvertUtil.toDecimal(value);
               Decimal otherDecimal = ConvertUtil.toDecimal(otherValue);
               if (Decimal.notEqual(decimal, otherDecimal)) {
                  return false;
               } else if (type instanceof StringValueType) {
                  return otherType instanceof StringValueType || otherTypeInfo == ValueConverter.typeOf(DecimalValueType.class) || otherTypeInfo == ValueConverter.typeOf(AnySimpleValueType.class);
               } else if (type instanceof ObjectValueType) {
                  return otherType instanceof ObjectValueType || otherTypeInfo == ValueConverter.typeOf(DecimalValueType.class) || otherTypeInfo == ValueConverter.typeOf(AnySimpleValueType.class) || otherTypeInfo == ValueConverter.typeOf(ValueTypeAdapter.class);
               } else if (type instanceof DateValueType) {
                  return otherType instanceof DateValueType || otherTypeInfo == ValueConverter.typeOf(DecimalValueType.class) || otherTypeInfo == ValueConverter.typeOf(AnySimpleValueType.class) || otherTypeInfo == ValueConverter.typeOf(ValueTypeAdapter.class);
               } else if (type instanceof ValueTypeAdapter) {
                  return otherType instanceof ValueTypeAdapter || otherTypeInfo == ValueConverter.typeOf(DecimalValueType.class) || otherTypeInfo == ValueConverter.typeOf(AnySimpleValueType.class);
               } else if (type instanceof AnyTypeValue) {
                  return otherType instanceof AnyTypeValue || otherTypeInfo == ValueConverter.typeOf(DecimalValueType.class) || otherTypeInfo == ValueConverter.typeOf(AnySimpleValueType.class);
               } else {
                  return true;
               }
            }
         } else if (!value.equals(otherValue)) {
            return false;
         } else {
            // Two codec types are compatible unless they form one of these pairs, in either order:
            // list with notation or id, id with notation, or duration with time. Example: equal
            // values typed list and id give false. Non-codec types must be the same instance.
            if (type instanceof CodecBase) {
               if (!(otherType instanceof CodecBase)) {
                  return false;
               }

               if (type instanceof ListValueType && (otherType instanceof NotationValueType || otherType instanceof IdValueType)) {
                  return false;
               }

               if (otherType instanceof ListValueType && (type instanceof NotationValueType || type instanceof IdValueType)) {
                  return false;
               }

               if (type instanceof IdValueType && (otherType instanceof NotationValueType || otherType instanceof ListValueType)) {
                  return false;
               }

               if (otherType instanceof IdValueType && (type instanceof NotationValueType || type instanceof ListValueType)) {
                  return false;
               }

               if (type instanceof DurationValueType && otherType instanceof TimeValueType) {
                  return false;
               }

               if (type instanceof TimeValueType && otherType instanceof DurationValueType) {
                  return false;
               }
            } else if (type != otherType) {
               return false;
            }

            return true;
         }
      } else {
         return false;
      }
   }

   public static boolean parseBoolean(Reader reader, EncodingException[] error) {
      error[0] = null;

      try {
         // A value that cannot be converted leaves false and stores the exception, so false alone
         // does not show whether parsing worked.
         return Strings.toBoolean(reader.getValue());
      } catch (EncodingException e) {
         error[0] = e;
         return false;
      }
   }

   private static boolean isSameAttribute(AttributeDecl attribute, AttributeDecl other) {
      if (attribute != null && other != null) {
         // Form, attribute type and schema type are compared by identity, and fixed and default
         // values by null-safe string equality.
         return attribute.getForm() == other.getForm() && attribute.getAttributeType() == other.getAttributeType() && attribute.getSchemaType() == other.getSchemaType() && StringUtils2.equalsNullSafe(attribute.getFixedValue(), other.getFixedValue()) && StringUtils2.equalsNullSafe(attribute.getDefaultValue(), other.getDefaultValue());
      } else {
         return false;
      }
   }

   public static boolean isNamespaceNotWildcard(String namespace) {
      return !StringUtils2.equalsCurrent(namespace, "##");
   }

   public static int parseForm(Reader reader, EncodingException[] error) {
      error[0] = null;
      // Position 56 is "qualified" (1) and 57 is "unqualified" (2). Anything else gives 0 with an
      // error.
      switch(keywords.indexOf(reader.getValue())) {
      case 56:
         return 1;
      case 57:
         return 2;
      default:
         error[0] = new EncodingException("only qualified or unqulified is a valid value");
         return 0;
      }
   }

   public static boolean isBuiltinDatatype(QualifiedName name) {
      boolean builtin;
      // The name's prefix field is compared with the two namespace strings. Local names are then
      // matched against positions 0 to 3 or 4 to 48 of keywords.
      if (!"http://www.w3.org/2003/11/xpath-datatypes".equals(name.getPrefix())) {
         if (!"http://www.w3.org/2001/XMLSchema".equals(name.getPrefix())) {
            return false;
         }

         switch(keywords.indexOf(name.getLocalPart())) {
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 18:
         case 19:
         case 20:
         case 21:
         case 22:
         case 23:
         case 24:
         case 25:
         case 26:
         case 27:
         case 28:
         case 29:
         case 30:
         case 31:
         case 32:
         case 33:
         case 34:
         case 35:
         case 36:
         case 37:
         case 38:
         case 39:
         case 40:
         case 41:
         case 42:
         case 43:
         case 44:
         case 45:
         case 46:
         case 47:
         case 48:
            builtin = true;
            break;
         default:
            builtin = false;
         }
      } else {
         switch(keywords.indexOf(name.getLocalPart())) {
         case 0:
         case 1:
         case 2:
         case 3:
            builtin = true;
            break;
         default:
            builtin = false;
         }
      }

      return builtin;
   }

   public static int parseProcessContents(Reader reader, EncodingException[] error) {
      error[0] = null;
      // Position 59, "strict", gives 3, and position 60, "skip", gives 1. An unmatched value gives
      // 0 with an error.
      switch(keywords.indexOf(reader.getValue())) {
      case 58:
         return 2;
      case 59:
         return 3;
      case 60:
         return 1;
      default:
         error[0] = new EncodingException("only lax , strict or skip are valid values for processContents");
         return 0;
      }
   }

   public static boolean isNCName(String value) {
      return NameValidator.isNCName(value);
   }

   public static boolean isUnconditional() {
      return true;
   }

   public static boolean isAlwaysAllowed() {
      return true;
   }

   public static int parseUseValue(Reader reader, EncodingException[] error) {
      error[0] = null;
      // Positions 61 to 63 give optional 1, prohibited 2 and required 3. The code 2 is what
      // collectAttributes and skipProhibited test for.
      switch(keywords.indexOf(reader.getValue())) {
      case 61:
         return 1;
      case 62:
         return 2;
      case 63:
         return 3;
      default:
         error[0] = new EncodingException("only optional , prohibited or required are valid values for use");
         return 0;
      }
   }

   public static QualifiedName parseQNameValue(Reader reader, EncodingException[] error) {
      return parseQName(reader, reader.getValue(), error);
   }

   public static String[] splitWhitespaceList(String value) {
      // A null or empty value gives an empty array.
      if (value != null && !StringUtils2.equalsNullSafe(value, StringUtils2.EMPTY)) {
         boolean inSpace = true;
         ObjectArrayList tokens = null;
         int index = 0;
         int start = 0;

         // Tab, line feed, carriage return and space separate tokens, and runs of them count as
         // one. A token is stored when the first separator after it is seen, by passing its start
         // and its length. Example: "a  bc\t" stores "a" at index 1 and "bc" at index 5.
         for(int length = value.length(); index < length; ++index) {
            char c = value.charAt(index);
            switch(c) {
            case '\t':
            case '\n':
            case '\r':
            case ' ':
               if (!inSpace) {
                  if (tokens == null) {
                     tokens = new ObjectArrayList();
                  }

                  tokens.addItem(StringUtils2.substringRange(value, start, index - start));
               }

               inSpace = true;
               break;
            default:
               if (inSpace) {
                  inSpace = false;
                  start = index;
               }
            }
         }

         // A value with no separators at all comes back as the same string in a one-element array,
         // with no list allocated.
         if (!inSpace && start == 0) {
            return new String[]{value};
         } else {
            if (tokens == null) {
               tokens = new ObjectArrayList();
            }

            // A token that runs to the end of the string is stored here, because no separator
            // follows it.
            if (!inSpace && start < value.length()) {
               tokens.addItem(start != 0 ? StringUtils2.substringFrom(value, start) : value);
            }

            Object array = SystemArray.unwrap(tokens.toTypedArray(ValueConverter.typeOf(String.class)));
            return array instanceof String[] ? (String[])array : null;
         }
      } else {
         return new String[0];
      }
   }

   public static ParseContext getOwnerSchema(Reader reader) {
      Resolver resolver;
      if (reader instanceof Resolver) {
         resolver = (Resolver)reader;
      } else {
         resolver = null;
      }

      // Only a reader that is a Resolver has an owning schema. For any other reader, null is
      // returned.
      return resolver != null ? resolver.getResult() : null;
   }

   static {
      // The switch cases in this class find keywords by position. Inserting, removing or
      // reordering an entry changes what every later case matches; for example, position 50 must
      // stay "#all" and 56 must stay "qualified".
      keywords = new StringIndexMap(new String[]{"anyAtomicType", "untypedAtomic", "dayTimeDuration", "yearMonthDuration", "anySimpleType", "duration", "dateTime", "time", "date", "gYearMonth", "gYear", "gMonthDay", "gDay", "gMonth", "boolean", "base64Binary", "hexBinary", "float", "double", "anyURI", "QName", "NOTATION", "string", "normalizedString", "token", "language", "Name", "NCName", "", "IDREF", "IDREFS", "ENTITY", "ENTITIES", "NMTOKEN", "NMTOKENS", "decimal", "integer", "nonPositiveInteger", "negativeInteger", "nonNegativeInteger", "unsignedLong", "unsignedInt", "unsignedShort", "unsignedByte", "positiveInteger", "long", "int", "short", "byte", "", "#all", "substitution", "extension", "restriction", "list", "union", "qualified", "unqualified", "", "strict", "skip", "optional", "prohibited", "required"});
   }
}
