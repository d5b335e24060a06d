/*
 * Contract shared by the TCP and UDP socket classes. Every method reports its status in
 * errorCode[0], which both implementations clear on entry and set to a nonzero code on failure.
 */
package net.valroza;

import net.valroza.async.AsyncSocket;
import a.a.a.x5.b.a.session.SizedByteArray;
import a.a.a.x5.b.a.session.AddressContainer;

public interface SocketOps {
    /**
     * The owner is attached to each selection key that the poll registers.
     */
    boolean poll(int mode, int timeout, AsyncSocket owner, int[] errorCode);

    void setOption(int level, int optionName, Object optionValue, byte[] optionBytes, int intValue, int[] errorCode);

    int receiveMsg(byte[] buffer, int offset, int size, int flags, SizedByteArray[] sizedByteArrays, int[] errorCode);

    int sendTo(byte[] buffer, int offset, int size, int flags, AddressContainer endPoint, int[] errorCode);

    int send(byte[] buffer, int offset, int size, int flags, int[] errorCode);

    int receive(byte[] buffer, int offset, int size, int flags, int[] errorCode);

    void connect(AddressContainer endPoint, int[] errorCode);

    void setBlocking(boolean blocking, int[] errorCode);

    void close(int[] errorCode);

}
