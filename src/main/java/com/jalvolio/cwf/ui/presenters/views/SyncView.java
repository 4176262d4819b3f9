/*
 * View contract for controller sync: location permission and location-off prompts, the synced
 * controller's name, errors, and titled message dialogs.
 */
package com.jalvolio.cwf.ui.presenters.views;

import com.jalvolio.cwf.mvp.MvpView;

public interface SyncView extends MvpView {

    void showLocationOffFragment();

    void showErrorLocationMessage();

    void syncSuccess(String controllerName);

    void showError(Throwable throwable);

    void showMessageDialog(String title, String text, Long messageId);

    void checkLocationPermissions();
}
