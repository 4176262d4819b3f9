package com.jalvolio.cwf.mvp;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

/**
 * Presenter that holds its view between bindView and unbindView. Unbinding ends the presenter's
 * work: streams composed with bindUntilDestroy stop at that point and deliver nothing more.
 */
public abstract class MvpBasePresenter<V extends MvpView> {

    private final PublishSubject<Object> mDestroySubject = PublishSubject.create();
    private V mView;

    public interface ViewAction<V> {
        void run(V view);
    }

    public void bindView(V view) {
        mView = view;
    }

    public void unbindView() {
        mView = null;
        mDestroySubject.onNext(new Object());
    }

    protected V getView() {
        return mView;
    }

    /**
     * Runs the action only while a view is bound.
     */
    protected void sendActionToView(ViewAction<V> action) {
        if (mView != null) {
            action.run(mView);
        }
    }

    protected <T> UntilDestroyTransformer<T> bindUntilDestroy() {
        return new UntilDestroyTransformer<>();
    }

    /**
     * An Observable completes on unbind; a Single is dropped without a signal.
     */
    public class UntilDestroyTransformer<T> implements ObservableTransformer<T, T>, SingleTransformer<T, T> {

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.takeUntil(mDestroySubject);
        }

        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            return Single.create(emitter -> {
                CompositeDisposable disposables = new CompositeDisposable();
                emitter.setDisposable(disposables);
                disposables.add(mDestroySubject.subscribe(destroyed -> disposables.dispose()));
                disposables.add(upstream.subscribe(emitter::onSuccess, emitter::tryOnError));
            });
        }
    }
}
