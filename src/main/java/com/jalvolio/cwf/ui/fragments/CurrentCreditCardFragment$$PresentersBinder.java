/*
 * Lets Moxy attach a CurrentCreditCardPresenter to a CurrentCreditCardFragment. getPresenterFields
 * gives Moxy one field description, providePresenter builds the presenter, and bind writes it into
 * the fragment's presenter field.
 */
package com.jalvolio.cwf.ui.fragments;

import com.jalvolio.cwf.ui.presenters.CurrentCreditCardPresenter;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

/**
 * Written by hand: moxy-compiler runs under javac and never sees the Kotlin @InjectPresenter field.
 */
public class CurrentCreditCardFragment$$PresentersBinder extends PresenterBinder<CurrentCreditCardFragment> {
    @Override
    public List<PresenterField<? super CurrentCreditCardFragment>> getPresenterFields() {
        // The capacity of one matches the single presenter field the fragment has.
        List<PresenterField<? super CurrentCreditCardFragment>> presenters = new ArrayList<>(1);
        presenters.add(new PresenterBinder());
        return presenters;
    }

    public class PresenterBinder extends PresenterField<CurrentCreditCardFragment> {
        public PresenterBinder() {
            super("presenter", null, CurrentCreditCardPresenter.class);
        }

        @Override
        public void bind(CurrentCreditCardFragment target, MvpPresenter presenter) {
            // The cast holds because providePresenter below only ever returns this class.
            target.presenter = (CurrentCreditCardPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(CurrentCreditCardFragment delegated) {
            // A new presenter with no arguments; the fragment passed in is not consulted.
            return new CurrentCreditCardPresenter();
        }
    }
}
