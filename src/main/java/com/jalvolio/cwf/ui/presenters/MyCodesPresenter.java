package com.jalvolio.cwf.ui.presenters;

/**
 * Provided to WashActivity by the application component; the codes tab itself is driven by
 * PurchasedPackagesPresenter (MyCodesFragment).
 */
public class MyCodesPresenter {
}
