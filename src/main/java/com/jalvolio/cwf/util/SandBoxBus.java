package com.jalvolio.cwf.util;

import io.reactivex.subjects.PublishSubject;

/**
 * Tells the screens that the stored catalogue changed (a sync wrote new data), so they reload.
 */
public class SandBoxBus {

    private final PublishSubject<Boolean> mPublishSubject = PublishSubject.create();

    public PublishSubject<Boolean> getPublishSubject() {
        return mPublishSubject;
    }
}
