// Stand-in for Bmob SDK's BmobSMS (cn.bmob.v3.BmobSMS): no SMS is sent. Test hook: the code "sent" last is
// kept in the static BmobSMS.lastSmsCode (a 6-digit string), which a test reads after the app asked for a code.
package cn.bmob.v3;

import cn.bmob.v3.listener.QueryListener;
import java.util.Locale;
import java.util.Random;

public class BmobSMS {
    public static String lastSmsCode;
    private static int smsId;

    public static void requestSMSCode(String phone, String template, QueryListener<Integer> listener) {
        lastSmsCode = String.format(Locale.US, "%06d", new Random().nextInt(1000000));
        int id = ++smsId;
        BmobStore.post(() -> listener.done(id, null));
    }
}
