/*
 * Static helpers that fill a view for the shared BottomSheetLayout, wire its buttons and show it.
 * They cover wash details and hours, descriptions with an optional action, single and plan
 * checkouts, plan-change and points-purchase confirmations, and code sheets that show a code as
 * digits, a CODE_128 barcode or a QR image, or scan one with the camera. Clicks go back to the
 * given presenter, to the host activity, or straight to dismissSheet. The sheet holds one view at
 * a time, so each call replaces what was showing. Scanner sheets also install the presenter as the
 * sheet's back listener when it implements that interface.
 */
package com.jalvolio.cwf.ui.factory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.jalvolio.cwf.R;
import com.jalvolio.cwf.adapters.DelegateAdapter;
import com.jalvolio.cwf.models.internal_models.CountedPurchasesBundle;
import com.jalvolio.cwf.models.internal_models.DistanceCalc;
import com.jalvolio.cwf.models.internal_models.PlansBundle;
import com.jalvolio.cwf.models.internal_models.WashDetailsDataInternal;
import com.jalvolio.cwf.models.internal_models.WashDetailsPackageInfoInternal;
import com.jalvolio.cwf.models.network_models.TransactRequestModel;
import com.jalvolio.cwf.ui.activities.PaymentInfoActivity;
import com.jalvolio.cwf.ui.custom_views.BottomSheetLayout;
import com.jalvolio.cwf.ui.listeners.IWashActivityView;
import com.jalvolio.cwf.ui.presenters.PopUpBind;
import com.jalvolio.cwf.ui.presenters.WashMainPresenter;
import com.jalvolio.cwf.ui.presenters.wash_detail_presenter.WashDetailPresenter;
import com.jalvolio.cwf.util.DateConverter;
import com.jalvolio.cwf.util.camera.CameraController;
import com.jalvolio.cwf.util.custom_views.MainButton;
import com.jalvolio.cwf.util.custom_views.WashCheckOutView;
import com.jalvolio.cwf.util.delegates.RecyclerDelegates;
import com.jalvolio.cwf.util.trackers.DistanceCalculator;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the views shown on the screens' shared bottom sheet and wires their buttons to the
 * presenter of the screen: wash info and hours, descriptions, the checkouts, and the wash-code
 * sheets (digits, barcode, QR image, camera scanner). Each method ends by showing its view on the
 * sheet.
 */
public final class WashDetailsActivityBinder {

    /**
     * Pixel width of generated code bitmaps: a QR image is 512 by 512 and a barcode 512 by 170,
     * since 512 / 3 truncates.
     */
    private static final int CODE_IMAGE_SIZE = 512;

    /**
     * Only static members; no instances.
     */
    private WashDetailsActivityBinder() {
    }

    public static void bindDetailView(Activity activity, BottomSheetLayout sheet, View view,
                                      WashDetailsDataInternal details, Location userLocation,
                                      WashDetailPresenter presenter) {
        // A Location built from the wash's coordinates so the calculator can measure from the
        // user's position; the provider name is only a label.
        Location washLocation = new Location("wash");
        washLocation.setLatitude(details.getLat());
        washLocation.setLongitude(details.getLng());
        ((TextView) view.findViewById(R.id.view_call_dialog_name)).setText(details.getName());
        ((TextView) view.findViewById(R.id.view_call_dialog_address)).setText(details.getAddress1());
        // The rounded distance and its unit are turned into the shown text; the user location goes
        // in as given, with no null check here.
        DistanceCalc distance = DistanceCalculator.roundDistanceCalculate(userLocation, washLocation);
        ((TextView) view.findViewById(R.id.view_call_dialog_distance)).setText(
                DistanceCalculator.setCarWashDistance(distance.getDistance(), distance.getDistanceUnits()));
        TextView phone = view.findViewById(R.id.view_call_dialog_phone);
        phone.setText(details.getPhone());
        // Phone and web clicks pass the same values that are shown, read from details at click
        // time.
        phone.setOnClickListener(v -> presenter.openPhoneBook(details.getPhone()));
        TextView web = view.findViewById(R.id.view_call_dialog_web);
        web.setText(details.getWeb());
        web.setOnClickListener(v -> presenter.openInBrowser(details.getWeb()));
        // Hours open through the presenter's showWorkTime and closing goes through
        // dismissBottomSheet, not through the sheet directly.
        view.findViewById(R.id.view_call_dialog_hours).setOnClickListener(v -> presenter.showWorkTime());
        view.findViewById(R.id.view_call_dialog_close).setOnClickListener(v -> presenter.dismissBottomSheet());
        sheet.showWithSheetView(view);
    }

    public static void bindWashSchedule(Context context, BottomSheetLayout sheet, View view, List items) {
        // A null list is replaced by an empty one, so the sheet shows with no rows.
        DelegateAdapter adapter = new DelegateAdapter(items == null ? new ArrayList<>() : items);
        // Rows are drawn by the schedule delegate factory, which gets the context.
        adapter.setDelegatesManager(RecyclerDelegates.createScheduleDelegateFactory(context));
        RecyclerView recycler = view.findViewById(R.id.view_hours_operations_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recycler.setAdapter(adapter);
        // Closing here dismisses the sheet directly, without the presenter.
        view.findViewById(R.id.view_hours_operations_close).setOnClickListener(v -> sheet.dismissSheet());
        sheet.showWithSheetView(view);
    }

    public static void bindDescriptionView(BottomSheetLayout sheet, View view, String name, String description) {
        setDescription(view, name, description);
        // A plain description has no action, so the shared layout's button is hidden.
        view.findViewById(R.id.view_info_message_btn).setVisibility(View.GONE);
        view.findViewById(R.id.view_info_message_close).setOnClickListener(v -> sheet.dismissSheet());
        sheet.showWithSheetView(view);
    }

    public static void bindCodeDescriptionView(BottomSheetLayout sheet, WashMainPresenter presenter, View view,
                                               CountedPurchasesBundle bundle, String buttonText, Drawable buttonBackground) {
        // Title and description come from the bundle's package model, and the button's text and
        // background come from the caller.
        setDescription(view, bundle.getPackageModel().getName(), bundle.getPackageModel().getDescription());
        // The click casts the button's context to IWashActivityView, so a view inflated with a
        // context that does not implement it throws ClassCastException on click.
        Button button = view.findViewById(R.id.view_info_message_btn);
        button.setText(buttonText);
        button.setBackground(buttonBackground);
        // The host opens the code sheet for the bundle's code, as the codes list's redeem does.
        button.setOnClickListener(v -> ((IWashActivityView) v.getContext()).redeemWash(
                bundle.getPackageModel().getCode(), bundle.getPinPadType(), false,
                bundle.getTransactionIds(), bundle.getPackageModel().getName()));
        view.findViewById(R.id.view_info_message_close).setOnClickListener(v -> sheet.dismissSheet());
        sheet.showWithSheetView(view);
    }

    public static void bindPlanDescriptionView(BottomSheetLayout sheet, WashMainPresenter presenter, View view,
                                               PlansBundle bundle, String buttonText, Drawable buttonBackground,
                                               int buttonTextColor, String planName) {
        // The title comes from planName, not from the plan; only the description is read from the
        // bundle.
        setDescription(view, planName, bundle.getSubscriptionPlan().getDescription());
        Button button = view.findViewById(R.id.view_info_message_btn);
        button.setText(buttonText);
        button.setBackground(buttonBackground);
        button.setTextColor(buttonTextColor);
        button.setOnClickListener(v -> {
            sheet.dismissSheet();
            presenter.cancelPlan();
        });
        view.findViewById(R.id.view_info_message_close).setOnClickListener(v -> sheet.dismissSheet());
        sheet.showWithSheetView(view);
    }

    /**
     * Read-only sheet: the expiry date is shown as passed, while the renews value is formatted by
     * DateConverter into the renews string.
     */
    public static void showSubscriptionInfoView(WashMainPresenter presenter, BottomSheetLayout sheet, View view,
                                                WashDetailsDataInternal wash, String planName, String expireDate,
                                                long renews) {
        ((TextView) view.findViewById(R.id.view_subscription_info_wash)).setText(wash.getName());
        ((TextView) view.findViewById(R.id.view_subscription_info_plan)).setText(planName);
        ((TextView) view.findViewById(R.id.view_subscription_info_expire)).setText(expireDate);
        ((TextView) view.findViewById(R.id.view_subscription_info_renews)).setText(
                view.getContext().getString(R.string.text_renews, DateConverter.parseDateRenews(renews)));
        view.findViewById(R.id.view_subscription_info_close).setOnClickListener(v -> sheet.dismissSheet());
        sheet.showWithSheetView(view);
    }

    public static void bindPurchaseView(BottomSheetLayout sheet, WashCheckOutView checkOutView,
                                        WashDetailsPackageInfoInternal packageInfo, String country,
                                        WashDetailPresenter presenter, String cardNumber, String locationId) {
        // A null card number is shown as empty text.
        checkOutView.initSinglePurchaseView(packageInfo, country, cardNumber == null ? "" : cardNumber);
        // The status passed along marks a card change as coming from packages; the plan checkout
        // passes PaymentInfoActivity's plans value instead.
        bindCheckOutButtons(sheet, checkOutView, presenter, PaymentInfoActivity.CHANGE_CARD_INFO_FROM_PACKAGES);
        // The promo code is read when submit is clicked, so a code typed after binding is sent;
        // the submit button itself is passed to the presenter.
        checkOutView.submitButton().setOnClickListener(v -> presenter.purchasePackage(packageInfo,
                TransactRequestModel.SaleType.DIRECT.getType(), locationId, checkOutView.submitButton(),
                checkOutView.getPromoCode()));
        sheet.showWithSheetView(checkOutView);
    }

    public static void bindMonthlyPassSubscribeView(BottomSheetLayout sheet, WashCheckOutView checkOutView,
                                                    PlansBundle bundle, WashDetailPresenter presenter, String cardNumber) {
        checkOutView.initSubscriptionPurchaseDetail(bundle, cardNumber == null ? "" : cardNumber);
        bindCheckOutButtons(sheet, checkOutView, presenter, PaymentInfoActivity.CHANGE_CARD_INFO_FROM_PLANS);
        // The plan is bought only after its terms are accepted.
        checkOutView.checkBox().setOnCheckedChangeListener((box, checked) -> checkOutView.submitButton().setEnabled(checked));
        // Unlike the single purchase, the location comes from the bundle and a false flag is
        // passed.
        checkOutView.submitButton().setOnClickListener(v -> presenter.subscribePlan(bundle,
                TransactRequestModel.SaleType.SUBSCRIPTION.getType(), bundle.getLocationId(),
                checkOutView.submitButton(), checkOutView.getPromoCode(), false));
        sheet.showWithSheetView(checkOutView);
    }

    private static void bindCheckOutButtons(BottomSheetLayout sheet, WashCheckOutView checkOutView,
                                            WashDetailPresenter presenter, int changeCardStatus) {
        // The close control only dismisses; discount actions go to the presenter, the change
        // action with the promo code as it reads at click time.
        checkOutView.closeView().setOnClickListener(v -> sheet.dismissSheet());
        checkOutView.addDiscount().setOnClickListener(v -> presenter.addDiscount());
        checkOutView.changeDiscountCode().setOnClickListener(v -> presenter.changeDiscount(checkOutView.getPromoCode()));
        // Both the change-card link and the card number open the payment info screen with the same
        // status.
        checkOutView.changeCreditCard().setOnClickListener(v -> presenter.startPaymentInfoActivity(changeCardStatus));
        checkOutView.cardNumber().setOnClickListener(v -> presenter.startPaymentInfoActivity(changeCardStatus));
    }

    public static void bindChangePassView(PlansBundle bundle, BottomSheetLayout sheet, View view,
                                          WashDetailPresenter presenter, String promoCode) {
        ((TextView) view.findViewById(R.id.view_change_pass_message)).setText(
                view.getContext().getString(R.string.text_change_pass_message, bundle.getSubscriptionPlan().getName()));
        MainButton confirm = view.findViewById(R.id.view_change_pass_confirm);
        // Here the promo code is the one given at bind time, not one read from a view; the plan is
        // identified by its package id, and the confirm button is passed along.
        confirm.setOnClickListener(v -> presenter.subscribeMonthPlan(bundle.getSubscriptionPlan().getPackageId(),
                TransactRequestModel.SaleType.SUBSCRIPTION.getType(), bundle.getLocationId(),
                bundle.getCarwashName(), confirm, promoCode));
        view.findViewById(R.id.view_change_pass_cancel).setOnClickListener(v -> sheet.dismissSheet());
        sheet.showWithSheetView(view);
    }

    /**
     * The cost line formats the package's points cost; the confirm text is supplied by the caller.
     */
    public static void bindBuyUsePointsView(BottomSheetLayout sheet, View view, WashDetailsPackageInfoInternal packageInfo,
                                            String confirmText, WashDetailPresenter presenter, String locationId) {
        ((TextView) view.findViewById(R.id.view_buy_use_points_name)).setText(packageInfo.getName());
        ((TextView) view.findViewById(R.id.view_buy_use_points_cost)).setText(
                view.getContext().getString(R.string.text_use_points, packageInfo.getPointsCost()));
        MainButton confirm = view.findViewById(R.id.view_buy_use_points_confirm);
        confirm.setText(confirmText);
        // The points purchase is a direct sale like the card purchase, but it takes no promo code.
        confirm.setOnClickListener(v -> presenter.purchasePackageUsePoints(packageInfo,
                TransactRequestModel.SaleType.DIRECT.getType(), locationId, confirm));
        view.findViewById(R.id.view_buy_use_points_cancel).setOnClickListener(v -> sheet.dismissSheet());
        sheet.showWithSheetView(view);
    }

    public static void showTextCodeView(PopUpBind presenter, BottomSheetLayout sheet, View view,
                                        WashDetailsDataInternal wash, String packageName,
                                        boolean showDescription, String code) {
        // A null wash leaves the title empty; the package line hides when the name is null or
        // empty, and the description line follows showDescription.
        bindCodeSheet(view, wash == null ? "" : wash.getName(), packageName, showDescription);
        ((TextView) view.findViewById(R.id.view_text_qr_code)).setText(code);
        // Digits are typed in at the pay station, so the user confirms the code was used.
        view.findViewById(R.id.view_code_done).setOnClickListener(v -> presenter.showConfirmDialog(code));
        // closeBottomView returns a listener that is installed as is; the same holds for
        // showThankScreen below, so the code is fixed when the sheet is bound.
        view.findViewById(R.id.view_code_later).setOnClickListener(presenter.closeBottomView());
        sheet.showWithSheetView(view);
    }

    public static void showImageBarcodeView(PopUpBind presenter, BottomSheetLayout sheet, View view,
                                            WashDetailsDataInternal wash, String packageName,
                                            boolean showDescription, String code, Activity activity) {
        // The barcode is CODE_128 at 512 by 170 pixels; if encoding fails, the image gets a null
        // bitmap and shows nothing.
        bindCodeSheet(view, wash == null ? "" : wash.getName(), packageName, showDescription);
        ((ImageView) view.findViewById(R.id.view_code_image)).setImageBitmap(
                encode(code, BarcodeFormat.CODE_128, CODE_IMAGE_SIZE, CODE_IMAGE_SIZE / 3));
        ((TextView) view.findViewById(R.id.view_code_text)).setText(code);
        // Full brightness is set on the activity's window, and nothing in this class restores it,
        // so it lasts until the window's attributes change again.
        setFullBrightness(activity);
        // Unlike the digits sheet, done goes straight to showThankScreen with no confirm dialog.
        view.findViewById(R.id.view_code_done).setOnClickListener(presenter.showThankScreen(code));
        view.findViewById(R.id.view_code_later).setOnClickListener(presenter.closeBottomView());
        sheet.showWithSheetView(view);
    }

    public static void showImageCodeView(PopUpBind presenter, BottomSheetLayout sheet, View view,
                                         String description, boolean showDescription, String washId, String code) {
        // The title is the description text and no package name is passed, so that line is hidden;
        // the QR image is square.
        bindCodeSheet(view, description, null, showDescription);
        ((ImageView) view.findViewById(R.id.view_code_image)).setImageBitmap(
                encode(code, BarcodeFormat.QR_CODE, CODE_IMAGE_SIZE, CODE_IMAGE_SIZE));
        ((TextView) view.findViewById(R.id.view_code_text)).setText(code);
        // Brightness is raised only when the view's context is itself an Activity; with a wrapping
        // context the window keeps its brightness.
        if (view.getContext() instanceof Activity) setFullBrightness((Activity) view.getContext());
        view.findViewById(R.id.view_code_done).setOnClickListener(presenter.showThankScreen(code));
        view.findViewById(R.id.view_code_later).setOnClickListener(presenter.closeBottomView());
        sheet.showWithSheetView(view);
    }

    /**
     * Both entry points share showCameraView; pinOne only picks which presenter callback gets the
     * scan.
     */
    public static DecoratedBarcodeView showCameraViewPinPadOne(PopUpBind presenter, BottomSheetLayout sheet, View view,
                                                               String description, boolean showDescription) {
        return showCameraView(presenter, sheet, view, description, showDescription, true);
    }

    public static DecoratedBarcodeView showCameraViewPinPadFour(PopUpBind presenter, BottomSheetLayout sheet, View view,
                                                                String address, boolean showDescription) {
        return showCameraView(presenter, sheet, view, address, showDescription, false);
    }

    /**
     * The scanner decodes continuously and pauses on each result, so one scan is checked at a
     * time; the screen resumes it when the check fails.
     */
    private static DecoratedBarcodeView showCameraView(PopUpBind presenter, BottomSheetLayout sheet, View view,
                                                       String description, boolean showDescription, boolean pinOne) {
        ((TextView) view.findViewById(R.id.view_camera_description)).setText(description);
        DecoratedBarcodeView barcodeView = view.findViewById(R.id.view_camera_camera_codes_barcode);
        barcodeView.decodeContinuous(result -> {
            barcodeView.pause();
            // Null or empty text is reported as a QR error instead of reaching the presenter, and
            // the scanner stays paused then too.
            if (result.getText() == null || result.getText().isEmpty()) {
                presenter.showCameraErrorMessage(R.string.text_error_qr);
            } else if (pinOne) {
                presenter.cameraScanResultPinOne(result.getText(), showDescription);
            } else {
                presenter.cameraScanResultPinFour(result.getText(), showDescription);
            }
        });
        // The sheet is shown before the camera starts, and the scanner view is returned to the
        // caller.
        bindScanSheet(presenter, sheet, view);
        CameraController.startCameraView(barcodeView, sheet);
        return barcodeView;
    }

    public static void showCameraErrorViewPinOne(PopUpBind presenter, BottomSheetLayout sheet, View view,
                                                 String description, boolean showDescription) {
        // Both pin-pad variants lead to the same error sheet.
        showCameraErrorView(presenter, sheet, view, description);
    }

    public static void showCameraErrorViewPinFour(PopUpBind presenter, BottomSheetLayout sheet, View view,
                                                  String address, boolean showDescription) {
        showCameraErrorView(presenter, sheet, view, address);
    }

    private static void showCameraErrorView(PopUpBind presenter, BottomSheetLayout sheet, View view, String description) {
        ((TextView) view.findViewById(R.id.view_camera_description)).setText(description);
        // The allow control asks the presenter to request camera permission; this sheet does not
        // start a scan itself.
        view.findViewById(R.id.view_camera_forbid_allow).setOnClickListener(v -> presenter.requestCameraPermission());
        bindScanSheet(presenter, sheet, view);
    }

    /**
     * Leaving a scanner sheet by back asks first when the presenter handles it.
     */
    private static void bindScanSheet(PopUpBind presenter, BottomSheetLayout sheet, View view) {
        // On every scanner sheet, camera or error, later closes through the presenter's listener.
        view.findViewById(R.id.view_code_later).setOnClickListener(presenter.closeBottomView());
        // The listener is only ever set here, never cleared, so a presenter set once stays the
        // back handler for later sheets until something replaces it.
        if (presenter instanceof BottomSheetLayout.OnBackButtonListener) {
            sheet.setOnSheetBackButtonListener((BottomSheetLayout.OnBackButtonListener) presenter);
        }
        sheet.showWithSheetView(view);
    }

    /**
     * Used by the description sheets, which share one layout whose action button each caller hides
     * or sets.
     */
    private static void setDescription(View view, String title, String description) {
        ((TextView) view.findViewById(R.id.view_info_message_title)).setText(title);
        ((TextView) view.findViewById(R.id.view_info_message_description)).setText(description);
    }

    /**
     * Shared by the digits, barcode and QR sheets; an empty package name hides its line just as
     * null does.
     */
    private static void bindCodeSheet(View view, String title, String packageName, boolean showDescription) {
        ((TextView) view.findViewById(R.id.view_code_title)).setText(title);
        TextView name = view.findViewById(R.id.view_code_package);
        name.setText(packageName);
        name.setVisibility(packageName == null || packageName.isEmpty() ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.view_code_description).setVisibility(showDescription ? View.VISIBLE : View.GONE);
    }

    /**
     * BRIGHTNESS_OVERRIDE_FULL overrides the user's brightness only for this window.
     */
    private static void setFullBrightness(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        activity.getWindow().setAttributes(params);
    }

    /**
     * A WriterException yields null, which the image views take as no image.
     */
    private static Bitmap encode(String code, BarcodeFormat format, int width, int height) {
        try {
            return new BarcodeEncoder().encodeBitmap(code, format, width, height);
        } catch (WriterException e) {
            return null;
        }
    }
}
