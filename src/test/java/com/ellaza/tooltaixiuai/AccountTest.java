/*
 * Drives the account screens end to end under Robolectric against the server the tests share:
 * registration and its field checks, activation codes, login with its refusals and the payment
 * redirect, account deletion, and the back controls. Each test chains screens with click and next.
 * Replies from the server are awaited with waitForText, because Retrofit callbacks arrive later.
 * Stored login state is checked through storedKey, where an empty email means no one is logged in.
 */
package com.ellaza.tooltaixiuai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountTest extends AppTestCase {
    @Test
    public void registerHandsTheActivationOverToVerify() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.lblRegister);
        RegisterActivity register = next(RegisterActivity.class);
        type(register, R.id.txtEmail, "an@mail.vn");
        type(register, R.id.txtPassword, "matkhau123");
        type(register, R.id.txtRePassword, "matkhau123");
        click(register, R.id.btnRegister);
        Intent verify = next(VerifyActivity.class).getIntent();
        assertEquals("an@mail.vn", verify.getStringExtra("email"));
        assertEquals(Common.sha256("matkhau123"), verify.getStringExtra("password"));
        assertFalse(verify.getStringExtra("pin").isEmpty());
    }

    @Test
    public void registerChecksEachField() throws Exception {
        RegisterActivity register = open(RegisterActivity.class);
        // Each row is email, password, retype and expected message. The rows follow the order the
        // screen checks fields, so each one adds the next valid field and expects the next
        // message; for example, the 4-character "ngan" trips the 8-character rule.
        String[][] cases = {
                {"", "", "", "Vui lòng nhập email."},
                {"an.mail.vn", "", "", "Email của bạn không hợp lệ."},
                {"an@mail.vn", "", "", "Vui lòng nhập mật khẩu."},
                {"an@mail.vn", "ngan", "", "Mật khẩu ít nhất là 8 ký tự."},
                {"an@mail.vn", "matkhau123", "", "Vui lòng nhập lại mật khẩu."},
                {"an@mail.vn", "matkhau123", "matkhau124", "Nhập lại mật khẩu không trùng khớp với Mật khẩu."}};
        // All rows reuse one RegisterActivity, so each refused click must leave the screen usable
        // for the next row.
        for (String[] c : cases) {
            type(register, R.id.txtEmail, c[0]);
            type(register, R.id.txtPassword, c[1]);
            type(register, R.id.txtRePassword, c[2]);
            click(register, R.id.btnRegister);
            assertEquals(c[3], text(register, R.id.lblMessageRegister));
        }
        // Registering the same email first through the helper makes the final, valid click reach
        // the server's duplicate check.
        register("an@mail.vn", "matkhau123");
        type(register, R.id.txtRePassword, "matkhau123");
        click(register, R.id.btnRegister);
        waitForText(register, R.id.lblMessageRegister, "Email đã được đăng ký.");
    }

    @Test
    public void activationNamesTheAccountAndLeadsToLogin() throws Exception {
        VerifySuccessActivity success = register("an@mail.vn", "matkhau123");
        // startsWith leaves room for any text after the account name.
        assertTrue(text(success, R.id.lblMessageVerifySuccess).startsWith("Tài khoản an@mail.vn đã được kích hoạt"));
        click(success, R.id.btnBackLogin);
        next(LoginActivity.class);
    }

    @Test
    public void activationRefusesAnEmptyOrWrongCode() throws Exception {
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.txtEmail, "an@mail.vn");
        type(register, R.id.txtPassword, "matkhau123");
        type(register, R.id.txtRePassword, "matkhau123");
        click(register, R.id.btnRegister);
        VerifyActivity verify = next(VerifyActivity.class);
        // An empty code is refused at once, so its message is asserted directly, unlike the
        // server's refusal below, which needs waitForText.
        click(verify, R.id.btnVerify);
        assertEquals("Nhập Mã kích hoạt.", text(verify, R.id.lblMessageVerify));
        // The wrong code is chosen so it can never match: 111111 if the real code is 000000,
        // otherwise 000000.
        String code = server.activationCode("an@mail.vn");
        type(verify, R.id.txtCode, code.equals("000000") ? "111111" : "000000");
        click(verify, R.id.btnVerify);
        waitForText(verify, R.id.lblMessageVerify, "Mã kích hoạt không đúng.");
        click(verify, R.id.lblBack);
        next(LoginActivity.class);
    }

    @Test
    public void loginStoresTheKeyAndOpensTheProfile() throws Exception {
        register("an@mail.vn", "matkhau123");
        ProfileActivity profile = login("an@mail.vn", "matkhau123");
        Key key = storedKey();
        assertEquals("an@mail.vn", key.getEmail());
        // Expired true is also the KeyPrefs default, so this check alone does not prove storage;
        // the email check above does.
        assertTrue("a new account has no package", key.isExpired());
        assertEquals("an@mail.vn", text(profile, R.id.txtSoDienThoai));

        // Logout must both return to LoginActivity and clear the stored Key, which shows as an
        // empty email.
        click(profile, R.id.btnLogout);
        next(LoginActivity.class);
        assertEquals("", storedKey().getEmail());
    }

    @Test
    public void loginShowsRefusalsAndCanLeadToPayment() throws Exception {
        register("an@mail.vn", "matkhau123");
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.btnLogin);
        assertEquals("Vui lòng nhập email.", text(login, R.id.lblMessageLogin));
        type(login, R.id.txtEmail, "an@mail.vn");
        click(login, R.id.btnLogin);
        assertEquals("Vui lòng nhập mật khẩu.", text(login, R.id.lblMessageLogin));
        type(login, R.id.txtPassword, "matkhau000");
        click(login, R.id.btnLogin);
        waitForText(login, R.id.lblMessageLogin, "Email hoặc mật khẩu không đúng.");
        // A refused login must leave nothing in KeyPrefs.
        assertEquals("", storedKey().getEmail());

        Intent fromPayment = new Intent(app, LoginActivity.class).putExtra("from", "PaymentActivity");
        // Built directly because the extra has to be on the launch intent, while open is only
        // given a class.
        login = Robolectric.buildActivity(LoginActivity.class, fromPayment).setup().get();
        type(login, R.id.txtEmail, "an@mail.vn");
        type(login, R.id.txtPassword, "matkhau123");
        click(login, R.id.btnLogin);
        next(PaymentActivity.class);
    }

    @Test
    public void deleteAccountFromTheAccountScreen() throws Exception {
        register("an@mail.vn", "matkhau123");
        ProfileActivity profile = login("an@mail.vn", "matkhau123");
        // Tapping the account email on the profile opens UserActivity.
        click(profile, R.id.txtSoDienThoai);
        UserActivity user = next(UserActivity.class);
        assertEquals("an@mail.vn", text(user, R.id.lblEmail));
        click(user, R.id.btnDeleteAccount);
        ConfirmRemoveAccountActivity confirm = next(ConfirmRemoveAccountActivity.class);

        // The keyword is checked in three steps: empty, then anything other than "delete", then
        // success.
        click(confirm, R.id.btnDeleteAccount);
        assertEquals("Vui lòng nhập từ khóa 'delete'.", text(confirm, R.id.lblMessage));
        type(confirm, R.id.txtKeyword, "xoa");
        click(confirm, R.id.btnDeleteAccount);
        assertEquals("Từ khóa không đúng. Vui lòng kiểm tra lại.", text(confirm, R.id.lblMessage));
        type(confirm, R.id.txtKeyword, "delete");
        click(confirm, R.id.btnDeleteAccount);
        RemoveAccountSuccessActivity removed = next(RemoveAccountSuccessActivity.class);
        assertEquals("", storedKey().getEmail());

        // Logging in again with the old credentials must be refused, which shows the account is
        // gone on the server as well as locally.
        click(removed, R.id.btnBackLogin);
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.txtEmail, "an@mail.vn");
        type(login, R.id.txtPassword, "matkhau123");
        click(login, R.id.btnLogin);
        waitForText(login, R.id.lblMessageLogin, "Email hoặc mật khẩu không đúng.");
    }

    @Test
    public void backControlsLeadWhereTheyName() throws Exception {
        // Each chain taps a back control and then asserts the screen it opens, covering four
        // controls in two chains.
        click(open(RemoveAccountSuccessActivity.class), R.id.btnBackRegister);
        click(next(RegisterActivity.class), R.id.lblBack);
        next(LoginActivity.class);
        click(open(ConfirmRemoveAccountActivity.class), R.id.lblBack);
        click(next(UserActivity.class), R.id.lblBack);
        next(ProfileActivity.class);
    }
}
