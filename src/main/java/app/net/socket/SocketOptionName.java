/*
 * Registers display names with the EnumFormatter base class, one addName call per name, taking
 * each value from a LongOption constant instead of a literal. Each name appears once, and the
 * calls follow alphabetical order of name. All registration happens in the constructor, so the
 * formatter holds every name once construction returns.
 */
package app.net.socket;

import app.convert.EnumHelper;

/**
 * Registers the names of the socket I/O control codes.
 */
final class SocketOptionName extends EnumHelper.EnumFormatter {
    /**
     * type and underlyingType go to the base constructor before any name is added, since addName
     * works on the state that constructor sets up.
     */
    SocketOptionName(Class type, Class underlyingType) {
        super(type, underlyingType);
        // A new entry needs one addName call pairing the exact display text with its LongOption
        // constant, like the calls below.
        addName("AbsorbRouterAlert", LongOption.ABSORB_ROUTER_ALERT);
        addName("AddMulticastGroupOnInterface", LongOption.ADD_MULTICAST_GROUP_ON_INTERFACE);
        addName("AddressListChange", LongOption.ADDRESS_LIST_CHANGE);
        addName("AddressListQuery", LongOption.ADDRESS_LIST_QUERY);
        addName("AddressListSort", LongOption.ADDRESS_LIST_SORT);
        addName("AssociateHandle", LongOption.ASSOCIATE_HANDLE);
        addName("AsyncIO", LongOption.ASYNC_IO);
        addName("BindToInterface", LongOption.BIND_TO_INTERFACE);
        addName("DataToRead", LongOption.DATA_TO_READ);
        addName("DeleteMulticastGroupFromInterface", LongOption.DELETE_MULTICAST_GROUP_FROM_INTERFACE);
        addName("EnableCircularQueuing", LongOption.ENABLE_CIRCULAR_QUEUING);
        addName("Flush", LongOption.FLUSH);
        addName("GetBroadcastAddress", LongOption.GET_BROADCAST_ADDRESS);
        addName("GetExtensionFunctionPointer", LongOption.GET_EXTENSION_FUNCTION_POINTER);
        addName("GetGroupQos", LongOption.GET_GROUP_QOS);
        addName("GetQos", LongOption.GET_QOS);
        addName("KeepAliveValues", LongOption.KEEP_ALIVE_VALUES);
        addName("LimitBroadcasts", LongOption.LIMIT_BROADCASTS);
        addName("MulticastInterface", LongOption.MULTICAST_INTERFACE);
        addName("MulticastScope", LongOption.MULTICAST_SCOPE);
        addName("MultipointLoopback", LongOption.MULTIPOINT_LOOPBACK);
        addName("NamespaceChange", LongOption.NAMESPACE_CHANGE);
        addName("NonBlockingIO", LongOption.NON_BLOCKING_IO);
        addName("OobDataRead", LongOption.OOB_DATA_READ);
        addName("QueryTargetPnpHandle", LongOption.QUERY_TARGET_PNP_HANDLE);
        addName("ReceiveAll", LongOption.RECEIVE_ALL);
        addName("ReceiveAllIgmpMulticast", LongOption.RECEIVE_ALL_IGMP_MULTICAST);
        addName("ReceiveAllMulticast", LongOption.RECEIVE_ALL_MULTICAST);
        addName("RoutingInterfaceChange", LongOption.ROUTING_INTERFACE_CHANGE);
        addName("RoutingInterfaceQuery", LongOption.ROUTING_INTERFACE_QUERY);
        addName("SetGroupQos", LongOption.SET_GROUP_QOS);
        addName("SetQos", LongOption.SET_QOS);
        addName("TranslateHandle", LongOption.TRANSLATE_HANDLE);
        addName("UnicastInterface", LongOption.UNICAST_INTERFACE);
    }
}
