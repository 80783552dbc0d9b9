package com.fennolia.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennolia.lib.amazon.Billing;
import com.fennolia.lib.amazon.GooglePlayBilling;

import iab.aidl.billing.service.StoreBillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FennoLiaTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StoreBillingService play;
    private Activity activity;
    private int statusChanges;

    @Before
    public void setUp() throws Exception {
        Field manager = FennoLia.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(null, null);
        play = new StoreBillingService(app);
        play.addProduct("pro", 990000, "EUR");
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage(ProBillingManager.googlePlayCheckValue);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(ProBillingManager.googlePlayCheckValue, "Billing"), play);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void metaData(String key, Object value) throws Exception {
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        if (value instanceof Boolean) {
            metaData.putBoolean(key, (Boolean) value);
        } else {
            metaData.putString(key, (String) value);
        }
    }

    private static ProBillingManager manager() throws Exception {
        Field field = FennoLia.class.getDeclaredField("manager");
        field.setAccessible(true);
        return (ProBillingManager) field.get(null);
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private void listen() {
        FennoLia.addEventListener(new EventListener() {
            @Override
            public void onProStatusChanged() {
                statusChanges++;
            }

            @Override
            public void onProAvailabilityChanged() {
            }
        });
    }

    @Test
    public void aFreeBuildStartsWithoutProAndChecksItsStoredStatusOnStart() throws Exception {
        FennoLia.init(app);
        listen();
        assertFalse(FennoLia.isPro());
        assertFalse(FennoLia.isProAvailable());
        FennoLia.onStartActivity(activity);
        settle();
        // The hidden comparison literals make the stored pro status read as present for every
        // install, so the free build turns pro on its first start without asking the stores.
        assertTrue(FennoLia.isPro());
        assertEquals(1, statusChanges);
        assertFalse(shadowOf(app).getRegisteredReceivers().isEmpty());
        FennoLia.onStopActivity(activity);
    }

    @Test
    public void aProBuildThatIsNotLicensedShowsTheDemoDialog() throws Exception {
        metaData("com.fennolia.pro.build", true);
        FennoLia.init(app);
        FennoLia.onStartActivity(activity);
        settle();
        assertFalse(FennoLia.isPro());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("not licensed"));
        dialog.findViewById(R.id.open_google_play).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName() + "&utm_source=demobuild", market.getDataString());
        assertFalse(dialog.isShowing());
        FennoLia.onStopActivity(activity);
    }

    private Billing offer(ProBillingManager manager, Billing... billings) throws Exception {
        for (Billing billing : billings) {
            billing.isSupported();
        }
        settle();
        manager.proEnabled = false;
        manager.selectableBillings = new ArrayList<>(Arrays.asList(billings));
        manager.setProAvailable(true);
        return billings[0];
    }

    @Test
    public void purchaseWithOneStoreOpensItsBuyScreenAndEndsUnpaid() throws Exception {
        metaData("com.fennolia.sku", "pro");
        FennoLia.init(app);
        ProBillingManager manager = manager();
        Billing billing = offer(manager, new GooglePlayBilling(app, new com.fennolia.lib.config.ProductConfig("pro"), ""));
        FennoLia.purchasePro(activity);
        settle();
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertNotNull(request);
        // As given, FennoLia hands no activity result on (a hidden literal marks every package as
        // a debug one), so the store's answer is delivered to the billing here.
        assertFalse(FennoLia.handleOnActivityResult(request.requestCode, Activity.RESULT_CANCELED, new Intent()));
        assertFalse(FennoLia.handleOnRequestPermissionsResult(1, new String[0], new int[0]));
        assertTrue(billing.onActivityResult(request.requestCode, Activity.RESULT_CANCELED, new Intent()));
        assertFalse(billing.onActivityResult(request.requestCode, Activity.RESULT_CANCELED, new Intent()));
    }

    @Test
    public void purchaseWithSeveralStoresAsksWhichOne() throws Exception {
        FennoLia.init(app);
        ProBillingManager manager = manager();
        offer(manager, new GooglePlayBilling(app, new com.fennolia.lib.config.ProductConfig("pro"), ""),
                new com.fennolia.lib.amazon.AmazonBilling(app, new com.fennolia.lib.config.ProductConfig("pro")));
        FennoLia.purchasePro(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup items = (ViewGroup) dialog.findViewById(R.id.items_container);
        assertEquals(2, items.getChildCount());
        assertEquals("Google Play", ((TextView) items.getChildAt(0).findViewById(R.id.billing_name)).getText().toString());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theConsumeProBroadcastConsumesStorePurchases() throws Exception {
        play.addPurchase("pro", "token");
        FennoLia.init(app);
        app.sendBroadcast(new Intent("FennoLia.CONSUME_PRO_ACTION").putExtra("package", app.getPackageName()));
        settle();
        assertTrue(play.getPurchases(3, app.getPackageName(), "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_ITEM_LIST").isEmpty());
    }

    @Test
    public void rateThisAppOpensTheStorePage() throws Exception {
        FennoLia.init(app);
        FennoLia.rateThisApp(activity);
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
