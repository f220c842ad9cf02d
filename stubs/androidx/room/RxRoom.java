// Replacement for room-rxjava2's RxRoom.createFlowable (not served): re-runs a query each time Room reports its tables changed.
package androidx.room;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import java.util.Set;
import java.util.concurrent.Callable;

public final class RxRoom {
    private static final Object CHANGED = new Object();

    private RxRoom() {
    }

    /**
     * Runs callable on subscribe and again after each invalidation of tableNames, on the database's
     * query executor. Null results are skipped (RxJava 2 carries no nulls).
     */
    public static <T> Flowable<T> createFlowable(final RoomDatabase db, final boolean inTransaction,
            final String[] tableNames, final Callable<T> callable) {
        final Scheduler scheduler = Schedulers.from(db.getQueryExecutor());
        final Callable<T> query = inTransaction ? () -> db.runInTransaction(callable) : callable;
        Flowable<Object> changes = Flowable.create(source -> {
            final FlowableEmitter<Object> emitter = source.serialize();
            final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(Set<String> tables) {
                    emitter.onNext(CHANGED);
                }
            };
            db.getInvalidationTracker().addObserver(observer);
            emitter.setCancellable(() -> db.getInvalidationTracker().removeObserver(observer));
            emitter.onNext(CHANGED);
        }, BackpressureStrategy.LATEST);
        return changes
                .subscribeOn(scheduler)
                .unsubscribeOn(scheduler)
                .observeOn(scheduler)
                .concatMapMaybe(changed -> Maybe.fromCallable(query));
    }
}
