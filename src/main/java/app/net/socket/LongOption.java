package app.net.socket;

import app.convert.EnumHelper;
import app.value.ValueConverter;

public final class LongOption extends EnumHelper {
	/**
	 * Each stored value comes from a literal together with its second argument (9 or 10). When
	 * editing a constant, change both, because the literal alone does not decide the result.
	 */
	public static final long OPTION_C3 = ValueConverter.toLong(2550136837L, 10);
	public static final long OPTION_D = ValueConverter.toLong(2550136842L, 10);
	public static final long OPTION_E = ValueConverter.toLong(671088663, 9);
	public static final long OPTION_F = ValueConverter.toLong(1207959574, 9);
	public static final long OPTION_G = ValueConverter.toLong(3355443225L, 10);
	public static final long OPTION_H = ValueConverter.toLong(2281701377L, 10);
	public static final long OPTION_I = ValueConverter.toLong(2147772029L, 10);
	public static final long OPTION_J = ValueConverter.toLong(2550136840L, 10);
	public static final long OPTION_K = ValueConverter.toLong(1074030207, 9);
	public static final long OPTION_L = ValueConverter.toLong(2550136843L, 10);
	public static final long OPTION_M = ValueConverter.toLong(671088642, 9);
	public static final long OPTION_N = ValueConverter.toLong(671088644, 9);
	public static final long OPTION_O = ValueConverter.toLong(1207959557, 9);
	public static final long OPTION_P = ValueConverter.toLong(3355443206L, 10);
	public static final long OPTION_Q = ValueConverter.toLong(3355443208L, 10);
	public static final long OPTION_R = ValueConverter.toLong(3355443207L, 10);
	public static final long OPTION_S = ValueConverter.toLong(2550136836L, 10);
	public static final long OPTION_T = ValueConverter.toLong(2550136839L, 10);
	public static final long OPTION_U = ValueConverter.toLong(2550136841L, 10);
	public static final long OPTION_V = ValueConverter.toLong(2281701386L, 10);
	public static final long OPTION_W = ValueConverter.toLong(2281701385L, 10);
	public static final long OPTION_X = ValueConverter.toLong(2281701401L, 10);
	public static final long OPTION_Y = ValueConverter.toLong(2147772030L, 10);
	public static final long OPTION_Z = ValueConverter.toLong(1074033415, 9);
	public static final long OPTION_A = ValueConverter.toLong(1207959576, 9);
	public static final long OPTION_B = ValueConverter.toLong(2550136833L, 10);
	public static final long OPTION_C = ValueConverter.toLong(2550136835L, 10);
	public static final long OPTION_DD = ValueConverter.toLong(2550136834L, 10);
	public static final long OPTION_EE = ValueConverter.toLong(2281701397L, 10);
	public static final long OPTION_FF = ValueConverter.toLong(3355443220L, 10);
	public static final long OPTION_GG = ValueConverter.toLong(2281701388L, 10);
	public static final long OPTION_HH = ValueConverter.toLong(2281701387L, 10);
	public static final long OPTION_II = ValueConverter.toLong(3355443213L, 10);
	public static final long OPTION_JJ = ValueConverter.toLong(2550136838L, 10);

	static {
		// Static initializers run in textual order, so every constant above is already assigned
		// when registration runs.
		EnumHelper.register(new SocketOptionName(LongOption.class, Long.class));
	}

	/**
	 * Only static members are used; no instances can be created.
	 */
	private LongOption() {
	}
}
