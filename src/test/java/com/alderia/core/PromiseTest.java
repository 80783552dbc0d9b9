/*
 * Checks the promise library end to end. Deferred values are resolved by hand and then chained,
 * mapped, combined and cancelled, and a Recorder captures what the final listener receives.
 */
package com.alderia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PromiseTest {

    /**
     * Successes and failures go into one list in arrival order, so tests can compare the exact
     * sequence.
     */
    private static final class Recorder<T> implements ResultListener<T> {
        final List<Object> events = new ArrayList<>();

        @Override
        public void onSuccess(T result) {
            events.add(result);
        }

        @Override
        public void onFailure(Exception exception) {
            events.add(exception);
        }
    }

    /**
     * 4 resolves, then becomes 40 and then "n40", and nothing is delivered before resolve.
     */
    @Test
    public void chainsAndMapsDeliverTheLastResult() {
        Deferred<Integer> deferred = new Deferred<>();
        Recorder<String> recorder = new Recorder<>();
        deferred.promise.then(new Continuation<Integer, Integer>() {
            @Override
            public Promise<Integer> apply(Integer result) {
                return Promises.immediateSuccess(result * 10);
            }
        }).map(new ResultMapper<Integer, String>() {
            @Override
            public String map(Integer input) {
                return "n" + input;
            }
        }).addListener(recorder);
        assertTrue(recorder.events.isEmpty());
        deferred.resolve(4);
        assertEquals(Arrays.<Object>asList("n40"), recorder.events);
    }

    @Test
    public void failuresSkipTheRestOfTheChainAndMapperExceptionsFail() {
        final Exception problem = new Exception("x");
        Recorder<Integer> failed = new Recorder<>();
        // A failed source skips the mapper entirely, since the mapper would throw AssertionError
        // if called.
        Promises.<Integer>immediateFailure(problem).map(new ResultMapper<Integer, Integer>() {
            @Override
            public Integer map(Integer input) {
                throw new AssertionError("not called");
            }
        }).addListener(failed);
        // The original exception arrives as is, not wrapped.
        assertEquals(Arrays.<Object>asList(problem), failed.events);

        Recorder<Integer> thrown = new Recorder<>();
        Promises.immediateSuccess(1).map(new ResultMapper<Integer, Integer>() {
            @Override
            public Integer map(Integer input) throws Exception {
                // A checked exception thrown by map becomes the failure, and it is the same
                // instance.
                throw problem;
            }
        }).addListener(thrown);
        assertSame(problem, thrown.events.get(0));
    }

    /**
     * Settling twice and a second listener are both refused with IllegalStateException.
     */
    @Test
    public void aPromiseResolvesOnceAndTakesOneConsumer() {
        Deferred<Integer> deferred = new Deferred<>();
        deferred.resolve(1);
        try {
            deferred.reject(new Exception());
            fail();
        } catch (IllegalStateException expected) {
        }
        // A listener added after resolution is accepted; only the second one is refused.
        deferred.promise.addListener(new Recorder<Integer>());
        try {
            deferred.promise.addListener(new Recorder<Integer>());
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    /**
     * Races resolve on a new thread against addListener on the test thread.
     */
    @Test
    public void aListenerAddedWhileAnotherThreadFulfillsHearsOnce() throws Exception {
        final AtomicInteger heard = new AtomicInteger();
        // heard is never reset, so the value round + 1 after each round means exactly one delivery
        // per round, neither lost nor doubled.
        for (int round = 0; round < 20000; round++) {
            final Deferred<Integer> deferred = new Deferred<>();
            Thread fulfiller = new Thread(new Runnable() {
                @Override
                public void run() {
                    deferred.resolve(1);
                }
            });
            fulfiller.start();
            deferred.promise.addListener(new ResultListener<Integer>() {
                @Override
                public void onSuccess(Integer result) {
                    heard.incrementAndGet();
                }

                @Override
                public void onFailure(Exception exception) {
                }
            });
            // After join, resolve has returned, so the assertion expects delivery already finished
            // on whichever thread completed the pair.
            fulfiller.join();
            assertEquals("round " + round, round + 1, heard.get());
        }
    }

    @Test
    public void cancellingStopsDeliveryAlongTheChain() {
        Deferred<Integer> deferred = new Deferred<>();
        Recorder<Integer> recorder = new Recorder<>();
        // The Cancelable comes from the end of the chain, so cancelling it must also stop delivery
        // through map.
        Cancelable cancelable = deferred.promise.map(new ResultMapper<Integer, Integer>() {
            @Override
            public Integer map(Integer input) {
                return input + 1;
            }
        }).addListener(recorder);
        assertTrue(cancelable.isPending());
        cancelable.cancel();
        deferred.resolve(1);
        assertTrue(recorder.events.isEmpty());
        assertFalse(cancelable.isPending());
    }

    @Test
    public void allKeepsInputOrderAndFailsOnTheFirstFailure() {
        Deferred<String> first = new Deferred<>();
        Deferred<String> second = new Deferred<>();
        Recorder<List<String>> recorder = new Recorder<>();
        Promises.all(Arrays.asList(first.promise, second.promise)).addListener(recorder);
        // Resolving out of order still gives [a, b], the input order.
        second.resolve("b");
        first.resolve("a");
        assertEquals(Arrays.asList("a", "b"), recorder.events.get(0));

        Deferred<String> third = new Deferred<>();
        Recorder<List<String>> failed = new Recorder<>();
        Promises.all(Arrays.asList(third.promise, Promises.<String>immediateFailure(new Exception("y")))).addListener(failed);
        // The combined failure carries the failing input's exception as its cause.
        assertEquals("y", ((Exception) failed.events.get(0)).getCause().getMessage());
        // A late success after the failure adds no second event.
        third.resolve("late");
        assertEquals(1, failed.events.size());
    }

    @Test
    public void allOfHoldsMixedTypes() {
        Recorder<List<Promises.Holder>> recorder = new Recorder<>();
        // allOf takes promises of different types and wraps each result in a Holder, in input
        // order.
        Promises.allOf(Promises.immediateSuccess(true), Promises.immediateSuccess("s")).addListener(recorder);
        @SuppressWarnings("unchecked")
        List<Promises.Holder> holders = (List<Promises.Holder>) recorder.events.get(0);
        assertEquals(true, holders.get(0).value);
        assertEquals("s", holders.get(1).value);
    }
}
