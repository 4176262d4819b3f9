/*
 * Tells moxy which presenter the activity holds. It returns one field entry, which moxy uses to
 * create an AdditionalInfoPresenter and to store it in the activity's presenter property.
 */
package com.jalvolio.cwf.ui.activities;

import com.jalvolio.cwf.ui.presenters.additional_info.AdditionalInfoPresenter;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

/**
 * Written by hand: moxy-compiler runs under javac and never sees the Kotlin @InjectPresenter field.
 */
public class AdditionalInfoActivity$$PresentersBinder extends PresenterBinder<AdditionalInfoActivity> {
    @Override
    public List<PresenterField<? super AdditionalInfoActivity>> getPresenterFields() {
        List<PresenterField<? super AdditionalInfoActivity>> presenters = new ArrayList<>(1);
        // There is one entry per presenter property, and the activity has one such property.
        presenters.add(new PresenterBinder());
        return presenters;
    }

    public class PresenterBinder extends PresenterField<AdditionalInfoActivity> {
        public PresenterBinder() {
            super("presenter", null, AdditionalInfoPresenter.class);
        }

        @Override
        public void bind(AdditionalInfoActivity target, MvpPresenter presenter) {
            // Writes straight into the activity's lateinit property. The cast holds because
            // providePresenter below returns only AdditionalInfoPresenter.
            target.presenter = (AdditionalInfoPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(AdditionalInfoActivity delegated) {
            // Uses the no-argument constructor, so nothing from the activity is passed into the
            // presenter here.
            return new AdditionalInfoPresenter();
        }
    }
}
