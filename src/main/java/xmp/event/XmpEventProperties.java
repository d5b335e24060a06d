/*
 * Property-name constants for the stEvt prefix, each built by passing "stEvt" and a colon-led
 * local name such as ":action" to StringUtils2.concatStrings when the class initializes.
 */
package xmp.event;

import a.a.a.x5.b.a.array.StringUtils2;

public final class XmpEventProperties {
   public static final String ACTION = StringUtils2.concatStrings("stEvt", ":action");
   public static final String CHANGED = StringUtils2.concatStrings("stEvt", ":changed");
   public static final String INSTANCE_ID = StringUtils2.concatStrings("stEvt", ":instanceID");
   public static final String PARAMETERS = StringUtils2.concatStrings("stEvt", ":parameters");
   public static final String SOFTWARE_AGENT = StringUtils2.concatStrings("stEvt", ":softwareAgent");
   public static final String WHEN = StringUtils2.concatStrings("stEvt", ":when");
}
