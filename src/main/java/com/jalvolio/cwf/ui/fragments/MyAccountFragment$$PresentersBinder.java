/*
 * Lets Moxy attach a MyAccountPresenter to a MyAccountFragment. getPresenterFields gives Moxy one
 * field description, providePresenter builds the presenter, and bind writes it into the fragment's
 * presenter field.
 */
package com.jalvolio.cwf.ui.fragments;

import com.jalvolio.cwf.ui.presenters.MyAccountPresenter;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

/**
 * Written by hand: moxy-compiler runs under javac and never sees the Kotlin @InjectPresenter field.
 */
public class MyAccountFragment$$PresentersBinder extends PresenterBinder<MyAccountFragment> {
    @Override
    public List<PresenterField<? super MyAccountFragment>> getPresenterFields() {
        // Sized for the one presenter field this fragment has.
        List<PresenterField<? super MyAccountFragment>> presenters = new ArrayList<>(1);
        presenters.add(new PresenterBinder());
        return presenters;
    }

    public class PresenterBinder extends PresenterField<MyAccountFragment> {
        public PresenterBinder() {
            super("presenter", null, MyAccountPresenter.class);
        }

        @Override
        public void bind(MyAccountFragment target, MvpPresenter presenter) {
            // The cast holds because providePresenter only creates this class.
            target.presenter = (MyAccountPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(MyAccountFragment delegated) {
            // Built with no arguments and without looking at the fragment.
            return new MyAccountPresenter();
        }
    }
}
