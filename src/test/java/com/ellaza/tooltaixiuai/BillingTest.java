/*
 * Exercises the profile billing flow against GameServer: the package list, the balance and expiry
 * labels, purchase confirmation, the top-up redirect, the offline state, transaction history and
 * the payment page. Each test creates a new account with profileOfNewUser. Coins are credited
 * straight on the server before login, so the first profile load already shows them. Assertions
 * compare the Vietnamese text shown on screen, where amounts use comma thousands separators, for
 * example 200000 shown as "200,000".
 */
package com.ellaza.tooltaixiuai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class BillingTest extends AppTestCase {
    /**
     * Text of lblExpireDate for an account that has never bought a package.
     */
    private static final String UNPAID = "Vui lòng Chọn gói cước > thanh toán để sử dụng phần mềm.";

    /** Logs a new user in, with coins credited by the test's own call. */
    private ProfileActivity profileOfNewUser(int coins) throws Exception {
        // A fixed email is fine here because every test gets a new server with no accounts.
        register("an@mail.vn", "matkhau123");
        // Must come after register, because credit looks the account up by email. It also comes
        // before login, so the profile's first load includes the coins.
        if (coins > 0) server.credit("an@mail.vn", coins);
        ProfileActivity profile = login("an@mail.vn", "matkhau123");
        // The package list arrives asynchronously, so the test waits until the spinner has items
        // before choosing any.
        waitFor(() -> ((Spinner) profile.findViewById(R.id.spGoi)).getCount() > 0);
        return profile;
    }

    private static void choose(ProfileActivity profile, int position) {
        ((Spinner) profile.findViewById(R.id.spGoi)).setSelection(position);
        // Idling lets the selection listener run and fill the price, days and gift labels.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void profileShowsPackagesAndTheUnpaidState() throws Exception {
        ProfileActivity profile = profileOfNewUser(0);
        waitForText(profile, R.id.lblExpireDate, UNPAID);
        assertEquals("0", text(profile, R.id.lblSoduValue));
        assertEquals("0 ngày", text(profile, R.id.lblHanSuDungValue));
        Spinner packages = profile.findViewById(R.id.spGoi);
        assertEquals(4, packages.getCount());
        assertEquals(" ➢ 150,000đ - Gói 30 ngày (Tặng thêm 3 ngày)", packages.getItemAtPosition(2));
        choose(profile, 2);
        assertEquals("150,000đ", text(profile, R.id.lblPrice));
        assertEquals("30 ngày", text(profile, R.id.lblDays));
        assertEquals("3 ngày", text(profile, R.id.lblGift));
        // 30 days plus the 3 gift days gives 33.
        assertEquals("33 ngày", text(profile, R.id.lblTotalDays));
    }

    @Test
    public void purchaseNoticesNameOnlyPackagesOnSale() throws Exception {
        // Index 2 is removed before index 1 on purpose. Removing 1 first would shift the old index
        // 2 down to 1, and the wrong package would go.
        server.withdrawPackage(2);
        server.withdrawPackage(1);
        ProfileActivity profile = profileOfNewUser(0);
        // Twenty ticks of 15 seconds each advance about five minutes of looper time. Every
        // purchase notice in that span must name 50000đ, the only package still on sale.
        for (int tick = 0; tick < 20; tick++) {
            ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
            assertTrue(text(profile, R.id.lblUserMuaHang).endsWith(" vừa thanh toán 50000đ"));
        }
    }

    @Test
    public void payingWithEnoughCoinsBuysThePackage() throws Exception {
        ProfileActivity profile = profileOfNewUser(200000);
        waitForText(profile, R.id.lblSoduValue, "200,000");
        choose(profile, 2);
        click(profile, R.id.btnThanhToan);
        // Clicking pay with a package chosen and enough coins shows a confirmation dialog that
        // quotes the spinner's label.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Bạn có chắc chắn muốn mua gói cước [ ➢ 150,000đ - Gói 30 ngày (Tặng thêm 3 ngày)] không?",
                shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText(profile, R.id.lblMessageThanhToan, "Mua Gói 30 ngày thành công.");
        // 200,000 coins minus the 150,000 price leaves 50,000.
        waitForText(profile, R.id.lblSoduValue, "50,000");
        assertEquals("33 ngày", text(profile, R.id.lblHanSuDungValue));
        assertTrue(text(profile, R.id.lblExpireDate).startsWith("Đến hết ngày: "));
        // The purchase also refreshes the locally stored key, so it no longer counts as expired.
        assertFalse(storedKey().isExpired());
    }

    @Test
    public void payingChecksThePackageAndTheBalance() throws Exception {
        ProfileActivity profile = profileOfNewUser(0);
        // With no package chosen, the app shows an inline message and no dialog.
        click(profile, R.id.btnThanhToan);
        assertEquals("Vui lòng chọn gói cước", text(profile, R.id.lblMessageThanhToan));
        // Package 1 costs more than the zero balance, so paying opens the top-up dialog, whose
        // positive button leads to PaymentActivity.
        choose(profile, 1);
        click(profile, R.id.btnThanhToan);
        AlertDialog topUp = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(topUp).getMessage().toString().startsWith("Không đủ xu để thanh toán"));
        topUp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(PaymentActivity.class);
    }

    @Test
    public void payButtonTellsWhenTheServerIsDown() throws Exception {
        register("an@mail.vn", "matkhau123");
        login("an@mail.vn", "matkhau123");
        // The server stops only after login, so the stored key survives while every later request
        // fails.
        server.stop();
        ProfileActivity profile = open(ProfileActivity.class);
        // The pay button is a TextView subclass, so waitForText can read the error text it shows.
        waitForText(profile, R.id.btnThanhToan, app.getString(R.string.notConnectServer));
        assertFalse(profile.findViewById(R.id.btnThanhToan).isEnabled());
    }

    @Test
    public void historyListsEachTransaction() throws Exception {
        ProfileActivity profile = profileOfNewUser(200000);
        waitForText(profile, R.id.lblSoduValue, "200,000");
        choose(profile, 2);
        // Calls performClick directly; the confirmation dialog already exists when the next line
        // fetches it.
        profile.findViewById(R.id.btnThanhToan).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText(profile, R.id.lblMessageThanhToan, "Mua Gói 30 ngày thành công.");
        click(profile, R.id.btnTransaction);
        TransactionActivity history = next(TransactionActivity.class);
        waitForText(history, R.id.lblSoduValue2, "50,000");
        ListView list = history.findViewById(R.id.lvLichSuGiaoDich);
        // Rows 1 and 2 hold the top-up and then the purchase, in the order the server recorded
        // them.
        assertEquals(3, list.getCount());
        View topUp = list.getAdapter().getView(1, null, list);
        // "1" is the account's own row number, while GD1 comes from the server-wide transaction
        // counter.
        assertEquals("1", ((TextView) topUp.findViewById(R.id.tvID)).getText().toString());
        assertEquals("Nạp: GD1 (Nạp xu - Thành công)", ((TextView) topUp.findViewById(R.id.tvGiaoDich)).getText().toString());
        assertEquals("+200,000", ((TextView) topUp.findViewById(R.id.tvAmout)).getText().toString());
        View purchase = list.getAdapter().getView(2, null, list);
        // The date is the new expiry in yyyy-MM-dd form. The double space before the parenthesis
        // is part of the expected text.
        assertTrue(((TextView) purchase.findViewById(R.id.tvGiaoDich)).getText().toString().matches(
                "Mua: GD2 - Đến ngày: \\d{4}-\\d\\d-\\d\\d -  \\(Gói 30 ngày - Thành công\\)"));
        assertEquals("-150,000", ((TextView) purchase.findViewById(R.id.tvAmout)).getText().toString());
        click(history, R.id.btnNapXu2);
        next(PaymentActivity.class);
    }

    @Test
    public void paymentPageIsTheServersForTheUsersCode() throws Exception {
        ProfileActivity profile = profileOfNewUser(0);
        click(profile, R.id.btnNapXu);
        PaymentActivity payment = next(PaymentActivity.class);
        // The payment page is the server's /payment page, addressed with the code from the stored
        // key.
        assertEquals(server.url() + "/payment?code=" + storedKey().getCode(),
                shadowOf(payment.wvPayment).getLastLoadedUrl());
    }

    @Test
    public void historyIconsTellTheStatus() {
        // Builds rows offline with Gson, so no server is involved. Statuses 0, 6 and 2 should map
        // to the icons sucess, send and fail, in that order.
        Transaction[] rows = new Gson().fromJson("[{\"amount\":5,\"status\":0},{\"amount\":5,\"status\":6},"
                + "{\"amount\":-5,\"status\":2}]", Transaction[].class);
        TransactionAdapter adapter = new TransactionAdapter(app, Arrays.asList(rows));
        int[] icons = {R.drawable.sucess, R.drawable.send, R.drawable.fail};
        for (int i = 0; i < icons.length; i++) {
            ImageView status = adapter.getView(i, null, new ListView(app)).findViewById(R.id.imStatus);
            assertEquals(icons[i], shadowOf(status.getDrawable()).getCreatedFromResId());
        }
        // Status 6 also changes the row text to end with "Đã gửi".
        assertTrue(((TextView) adapter.getView(1, null, new ListView(app)).findViewById(R.id.tvGiaoDich))
                .getText().toString().endsWith(" - Đã gửi)"));
    }
}
