/*
 * Filter over futures that matches those already done, so DrainTask can remove finished work from
 * the pending list.
 */
package app.util.thread;

import a.a.a.x5.b.a.array.ObjectFilter;

import java.util.concurrent.Future;

    final class DonePredicate extends ObjectFilter<Future<?>>
    {
        DonePredicate(DrainTask t)
        {

        }

        @Override
        public final boolean matches(Object object)
        {
            return ((Future)object).isDone();
        }
    }
