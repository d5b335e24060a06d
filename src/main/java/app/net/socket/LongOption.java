/*
 * Holds named long option codes, each computed once at class load by passing a literal and a
 * second argument to ValueConverter.toLong. The class then registers itself with EnumHelper
 * through a SocketOptionName descriptor keyed to Long. Because the constructor is private, the
 * class serves only as a namespace for these constants.
 */
package app.net.socket;

import app.convert.EnumHelper;
import app.value.ValueConverter;

public final class LongOption extends EnumHelper {
	/**
	 * The pattern across all constants is that literals too large for an int carry the L suffix
	 * and are passed with 10 as the second argument, while those that fit in an int are passed
	 * with 9.
	 */
	public static final long ABSORB_ROUTER_ALERT = ValueConverter.toLong(2550136837L, 10);
	public static final long ADD_MULTICAST_GROUP_ON_INTERFACE = ValueConverter.toLong(2550136842L, 10);
	public static final long ADDRESS_LIST_CHANGE = ValueConverter.toLong(671088663, 9);
	public static final long ADDRESS_LIST_QUERY = ValueConverter.toLong(1207959574, 9);
	public static final long ADDRESS_LIST_SORT = ValueConverter.toLong(3355443225L, 10);
	public static final long ASSOCIATE_HANDLE = ValueConverter.toLong(2281701377L, 10);
	public static final long ASYNC_IO = ValueConverter.toLong(2147772029L, 10);
	public static final long BIND_TO_INTERFACE = ValueConverter.toLong(2550136840L, 10);
	public static final long DATA_TO_READ = ValueConverter.toLong(1074030207, 9);
	public static final long DELETE_MULTICAST_GROUP_FROM_INTERFACE = ValueConverter.toLong(2550136843L, 10);
	public static final long ENABLE_CIRCULAR_QUEUING = ValueConverter.toLong(671088642, 9);
	public static final long FLUSH = ValueConverter.toLong(671088644, 9);
	public static final long GET_BROADCAST_ADDRESS = ValueConverter.toLong(1207959557, 9);
	public static final long GET_EXTENSION_FUNCTION_POINTER = ValueConverter.toLong(3355443206L, 10);
	public static final long GET_GROUP_QOS = ValueConverter.toLong(3355443208L, 10);
	public static final long GET_QOS = ValueConverter.toLong(3355443207L, 10);
	public static final long KEEP_ALIVE_VALUES = ValueConverter.toLong(2550136836L, 10);
	public static final long LIMIT_BROADCASTS = ValueConverter.toLong(2550136839L, 10);
	public static final long MULTICAST_INTERFACE = ValueConverter.toLong(2550136841L, 10);
	public static final long MULTICAST_SCOPE = ValueConverter.toLong(2281701386L, 10);
	public static final long MULTIPOINT_LOOPBACK = ValueConverter.toLong(2281701385L, 10);
	public static final long NAMESPACE_CHANGE = ValueConverter.toLong(2281701401L, 10);
	public static final long NON_BLOCKING_IO = ValueConverter.toLong(2147772030L, 10);
	public static final long OOB_DATA_READ = ValueConverter.toLong(1074033415, 9);
	public static final long QUERY_TARGET_PNP_HANDLE = ValueConverter.toLong(1207959576, 9);
	public static final long RECEIVE_ALL = ValueConverter.toLong(2550136833L, 10);
	public static final long RECEIVE_ALL_IGMP_MULTICAST = ValueConverter.toLong(2550136835L, 10);
	public static final long RECEIVE_ALL_MULTICAST = ValueConverter.toLong(2550136834L, 10);
	public static final long ROUTING_INTERFACE_CHANGE = ValueConverter.toLong(2281701397L, 10);
	public static final long ROUTING_INTERFACE_QUERY = ValueConverter.toLong(3355443220L, 10);
	public static final long SET_GROUP_QOS = ValueConverter.toLong(2281701388L, 10);
	public static final long SET_QOS = ValueConverter.toLong(2281701387L, 10);
	public static final long TRANSLATE_HANDLE = ValueConverter.toLong(3355443213L, 10);
	public static final long UNICAST_INTERFACE = ValueConverter.toLong(2550136838L, 10);

	static {
		// Java runs static initializers and static field initializers in textual order, so every
		// constant above is already set when this registration runs.
		EnumHelper.register(new SocketOptionName(LongOption.class, Long.class));
	}

	/**
	 * Private, so the class can only be used through its static fields.
	 */
	private LongOption() {
	}
}
