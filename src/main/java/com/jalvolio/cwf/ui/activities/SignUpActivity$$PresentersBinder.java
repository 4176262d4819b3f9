/*
 * Supplies Moxy with the single presenter field of SignUpActivity. The entry, tagged "presenter",
 * creates a SignUpPresenter through providePresenter, and bind stores the presenter Moxy hands
 * back into the activity's presenter field. getPresenterFields builds a new one-item list on each
 * call.
 */
package com.jalvolio.cwf.ui.activities;

import com.jalvolio.cwf.ui.presenters.signup_presenter.SignUpPresenter;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

/**
 * Written by hand: moxy-compiler runs under javac and never sees the Kotlin @InjectPresenter field.
 */
public class SignUpActivity$$PresentersBinder extends PresenterBinder<SignUpActivity> {
    @Override
    public List<PresenterField<? super SignUpActivity>> getPresenterFields() {
        List<PresenterField<? super SignUpActivity>> presenters = new ArrayList<>(1);
        presenters.add(new PresenterBinder());
        return presenters;
    }

    public class PresenterBinder extends PresenterField<SignUpActivity> {
        public PresenterBinder() {
            super("presenter", null, SignUpPresenter.class);
        }

        @Override
        public void bind(SignUpActivity target, MvpPresenter presenter) {
            target.presenter = (SignUpPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(SignUpActivity delegated) {
            // Each call builds a fresh presenter, with nothing taken from the activity.
            return new SignUpPresenter();
        }
    }
}
