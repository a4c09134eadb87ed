// Stand-in for Bmob SDK's BmobUser (cn.bmob.v3.BmobUser): users are rows of the local table of the
// listener's/given class; login matches mobilePhoneNumber + password; the current user's objectId is kept in
// <filesDir>/bmob/_current so it survives restarts. SMS login takes the code BmobSMS sent last.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.SaveListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class BmobUser extends BmobObject {
    private String mobilePhoneNumber;
    private String password;

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    private static File current() {
        return new File(BmobStore.dir(), "_current");
    }

    public static <T> void loginByAccount(String account, String password, LogInListener<T> listener) {
        try {
            BmobQuery<T> q = new BmobQuery<>();
            // Only the phone column is matched, unlike the SDK's loginByAccount, which also
            // accepts a username or email as the account.
            q.addWhereEqualTo("mobilePhoneNumber", account);
            q.addWhereEqualTo("password", password);
            List<T> found = q.find(BmobStore.typeOf(listener));
            if (found.isEmpty()) {
                BmobStore.post(() -> listener.done(null, new BmobException("username or password incorrect.")));
                return;
            }
            Files.write(current().toPath(), ((BmobObject) found.get(0)).getObjectId().getBytes(StandardCharsets.UTF_8));
            BmobStore.post(() -> listener.done(found.get(0), null));
        } catch (Exception e) {
            BmobStore.post(() -> listener.done(null, BmobStore.fail(e)));
        }
    }

    // The code must be the one BmobSMS sent last; a phone with no user yet gets a new one.
    public static <T> void signOrLoginByMobilePhone(String phone, String smsCode, LogInListener<T> listener) {
        try {
            // The code is checked without regard to the phone it was requested for; the Bmob
            // service ties a code to its phone number.
            if (smsCode == null || !smsCode.equals(BmobSMS.lastSmsCode)) {
                BmobStore.post(() -> listener.done(null, new BmobException("invalid sms code")));
                return;
            }
            Class<T> type = BmobStore.typeOf(listener);
            BmobQuery<T> q = new BmobQuery<>();
            q.addWhereEqualTo("mobilePhoneNumber", phone);
            List<T> found = q.find(type);
            BmobUser user = (BmobUser) (found.isEmpty() ? type.getDeclaredConstructor().newInstance() : found.get(0));
            if (found.isEmpty()) {
                user.mobilePhoneNumber = phone;
                user.save(new SaveListener<String>() { // stores the row at once; its answer is not needed
                    @Override
                    public void done(String objectId, BmobException e) {
                    }
                });
            }
            Files.write(current().toPath(), user.getObjectId().getBytes(StandardCharsets.UTF_8));
            BmobStore.post(() -> listener.done((T) user, null));
        } catch (Exception e) {
            BmobStore.post(() -> listener.done(null, BmobStore.fail(e)));
        }
    }

    public static boolean isLogin() {
        return current().exists();
    }

    public static <T> T getCurrentUser(Class<T> cls) {
        try {
            BmobQuery<T> q = new BmobQuery<>();
            q.addWhereEqualTo("objectId", BmobStore.read(current()));
            List<T> found = q.find(cls);
            return found.isEmpty() ? null : found.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    public static void logOut() {
        current().delete();
    }
}
