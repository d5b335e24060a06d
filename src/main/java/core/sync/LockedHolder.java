package core.sync;

import xmp.core.generic.Consumer3;
import xmp.core.generic.Consumer5;

/**
 * Locked data holder.
 *
 * @param <T> data type
 */
public class LockedHolder<T> {
  /**
   * Every call on the target goes through this one lock, so a write call excludes all reads and
   * other writes.
   */
  private final ReadWriteLocks lock=new ReadWriteLocks();
  /**
   * Kept as Object; the cast to T on each call is unchecked.
   */
  private final Object target;

  /**
   * Create a holder.
   * @param target data
   */
  public LockedHolder(Object target) {
    this.target=target;
  }

  /**
   * Read call.
   * @param method callback
   * @param data1 first argument
   * @param data2 second argument
   * @param <T1> first argument type
   * @param <T2> second argument type
   */
  public final <T1,T2> void  readCall(Consumer3<T,T1,T2> method,T1 data1,T2 data2){
    // Read calls may run at the same time. The unlock sits in finally, so an exception from the
    // callback still releases the lock.
    lock.lockRead();
    try{
      method.accept((T)target,data1,data2);
    }finally{
      lock.unlockRead();
    }
  }

  /**
   * Read call.
   * @param method callback
   * @param data1 first argument
   * @param data2 second argument
   * @param data3 third argument
   * @param data4 fourth argument
   * @param <T1> first argument type
   * @param <T2> second argument type
   * @param <T3> third argument type
   * @param <T4> fourth argument type
   */
  public final <T1,T2,T3,T4> void readCall4(Consumer5<T,T1,T2,T3,T4> method,T1 data1,T2 data2,T3 data3,T4 data4){
    // Same locking as readCall, for four arguments.
    lock.lockRead();
    try{
      method.accept((T)target,data1,data2,data3,data4);
    }finally{
      lock.unlockRead();
    }
  }

  /**
   * Write call.
   * @param method callback
   * @param data1 first argument
   * @param data2 second argument
   * @param <T1> first argument type
   * @param <T2> second argument type
   */
  public final <T1,T2> void writeCall(Consumer3<T,T1,T2> method, T1 data1, T2 data2){
    // This waits until no reader holds the lock, so calling writeCall from inside a read callback
    // on the same holder never returns.
    lock.lockWrite();
    try{
      method.accept((T)target,data1,data2);
    }finally{
      lock.unlockWrite();
    }
  }}
