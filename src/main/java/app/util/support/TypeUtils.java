/*
 * Decides whether Java types or argument values fit a parameter list when constructors and methods
 * are picked reflectively. isParamAssignable combines plain assignability, boxing in both
 * directions, ArrayView-to-array pairing and primitive widening through a lookup table.
 * matchesConstructor applies it to the runtime class of each argument. matchesSignature and
 * matchesMethod instead demand exact class equality at every position.
 */
package app.util.support;

import app.convert.ArrayView;
import app.convert.ClassType;
import app.convert.ObjectHelper;
import a.a.a.x5.c.a.reflect.MethodMember;
import a.a.a.x5.c.a.reflect.ParameterInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

	/**
	 * 类型辅助工具。
	 */
	public final class TypeUtils
	{	
		/**
		 * 得到类的外覆类
		 * 例如 : int -> Integer
		 * @param atomic 待求的类
		 * @return 该类的外覆类，如果不存在，则返回null
		 */
		static public Class toWrapper(Class<?> atomic)
		{
			// Returns null for any non-primitive class such as String; a null argument throws
			// NullPointerException from equals.
			return atomic.equals(byte.class)?Byte.class:
				(atomic.equals(short.class)?Short.class:
					(atomic.equals(int.class)?Integer.class:
						(atomic.equals(long.class)?Long.class:
							(atomic.equals(float.class)?Float.class:
								(atomic.equals(double.class)?Double.class:
									(atomic.equals(boolean.class)?Boolean.class:
										(atomic.equals(char.class)?Character.class:
											(atomic.equals(void.class)?Void.class:
												null))))))));
		}
		
		/**
		 * 得到外覆类的原始类
		 * 例如 : Integer -> int
		 * @param wrapper 外覆类
		 * @return 原始类，如果不存在则返回null
		 */
		static public Class toPrimitive(Class<?> wrapper)
		{
			return wrapper.equals(Byte.class)?byte.class:
				(wrapper.equals(Short.class)?short.class:
					(wrapper.equals(Integer.class)?int.class:
						(wrapper.equals(Long.class)?long.class:
							(wrapper.equals(Float.class)?float.class:
								(wrapper.equals(Double.class)?double.class:
									(wrapper.equals(Boolean.class)?boolean.class:
										(wrapper.equals(Character.class)?char.class:
											(wrapper.equals(Void.class)?void.class:
												null))))))));
		}


		/**
		 * 判断第一个类型是否与第二个类型的外覆类相同。
		 */
		static public boolean isSameAfterBoxing(Class<?> first, Class<?> second)
		{
			// For example, (Integer.class, int.class) is true, because toWrapper maps int to
			// Integer.
			return ObjectHelper.equalsNullSafe(first, toWrapper(second));
		}
		

		/**
		 * 判断参数类型是否可以转换。
		 */
		static public boolean isParamAssignable(Class<?> argType, Class<?> paramType) {
			// Trace for Integer to long: not assignable, Integer is not primitive, and Integer is
			// not long's wrapper. Neither side is an array, so the widening check unboxes Integer
			// to int and reads row int, column long, which is true. The ArrayView branches accept
			// any array type without checking element types.
			return paramType.isAssignableFrom(argType) ||
				(argType.isPrimitive() && paramType.isAssignableFrom(toWrapper(argType))) ||
				(paramType.isPrimitive() && isSameAfterBoxing(argType, paramType)) ||
				(paramType.isArray() && ArrayView.class.isAssignableFrom(argType)) ||
				(argType.isArray() && ArrayView.class.isAssignableFrom(paramType)) ||
				isPrimitiveWidening(argType, paramType);
		}

		static public boolean matchesConstructor(Constructor constructor, Object... args) {
			Class[] params = constructor.getParameterTypes();
			// The argument count must match exactly, and variable-arity parameters are not
			// expanded.
			if (args.length != params.length) {
				return false;
			}
			for (int i = 0; i < args.length; i++) {
				if (args[i] == null) {
					// null 只能传给非原始类型的参数
					if (params[i].isPrimitive()) {
						return false;
					}
					continue;
				}
				// A boxed argument such as 5 reports Integer here, so primitive parameters are
				// only reached through the boxing and widening branches.
				if (!isParamAssignable(args[i].getClass(), params[i])) {
					return false;
				}
			}
			return true;
		}

		/**
		 * 判断原始类型是否可以扩大转换
		 */
		static public boolean isPrimitiveWidening(Class<?> argType, Class<?> paramType) {

			// A reference parameter type only matches an identical argument type.
			if (!paramType.isPrimitive()) {
				return paramType.equals(argType);
			}

			if (!argType.isPrimitive()) {
				// toPrimitive yields null for a class that is not a wrapper, and that null is
				// rejected just below.
				argType = toPrimitive(argType);
			}

			if (argType == null) {
				return false;
			}

			// Boolean and void have no index, so they never widen here.
			byte px = primitiveIndex(paramType);
			byte ax = primitiveIndex(argType);

			if (px != -1 && ax != -1) {
				// Rows are the source type and columns the target type. For example, char row to
				// short column is false, while float row to double column is true.
				return wideningTable[ax][px];
			}
			else
				return false;
		}

		/**
		 * Native classes must be equal at every position, and no boxing or widening is allowed.
		 */
		public static boolean matchesSignature(MethodMember method, ClassType... paramTypes) {
			ParameterInfo[] oParams = method.getParameters();
			if (paramTypes.length != oParams.length) {
				return false;
			}

			for (int i = 0; i < paramTypes.length; i++) {
				if (!isTypeAssignable(paramTypes[i].getNativeClass(), oParams[i].getType().getNativeClass())) {
					return false;
				}
			}
			return true;
		}

		public static boolean isTypeAssignable(Class<?> argType, Class<?> paramType) {

			return ObjectHelper.equalsNullSafe(argType, paramType);
		}

		public static boolean matchesMethod(Method method, Class<?>... parameterTypes) {

			Class<?>[] argTypes = method.getParameterTypes();
			if (parameterTypes.length != argTypes.length) {
				return false;
			}

			for (int i = 0; i < parameterTypes.length; i++) {
				if (!isTypeAssignable(parameterTypes[i], argTypes[i])) {
					return false;
				}
			}
			return true;
		}

		/**
		 * The index order char, byte, short, int, long, double, float must stay in step with the
		 * rows and columns of wideningTable.
		 */
		private static byte primitiveIndex(Class<?> atomic) {
			if (atomic.equals(char.class)) {
				return 0;
			}
			else if (atomic.equals(byte.class)) {
				return 1;
			}
			else if (atomic.equals(short.class)) {
				return 2;
			}
			else if (atomic.equals(int.class)) {
				return 3;
			}
			else if (atomic.equals(long.class)) {
				return 4;
			}
			else if (atomic.equals(double.class)) {
				return 5;
			}
			else if (atomic.equals(float.class)) {
				return 6;
			}
			else {
				return -1;
			}
		}

		//行为原始类型，列为目标类型，则true表示可以从行类型的行直接扩大到列类型
		// char, byte, short, int, long, double, float
		private static boolean[][] wideningTable = { { true, false, false, true, true, true, true },
				{ false, true, true, true, true, true, true }, { false, false, true, true, true, true, true },
				{ false, false, false, true, true, true, true }, { false, false, false, false, true, true, true },
				{ false, false, false, false, false, true, false }, { false, false, false, false, false, true, true }, };
	}
