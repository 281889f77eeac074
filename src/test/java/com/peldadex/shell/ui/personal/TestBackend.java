package com.peldadex.shell.ui.personal;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peldadex.shell.SharedBackend;
import com.peldadex.shell.bean.account.UserInfo;
import com.peldadex.shell.storage.sp.AccountSp;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** The shared backend stand-in for the personal tests: a fresh user signed in per test, a wait on the paused main looper, list rows. */
final class TestBackend {

    private static int users;

    static BackendServer server() {
        return SharedBackend.get();
    }

    /** Signs a new phone in on the server and stores the account as the login screen does; answers the phone. */
    static String login() throws Exception {
        String phone = String.format("1397700%04d", ++users);
        AccountSp.setUserInfo(JSON.parseObject(server().signIn(phone).toJSONString(), UserInfo.class));
        return phone;
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds (requests finish on Schedulers.io()). */
    static void await(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
        }
    }

    /** The row's view at this adapter position, scrolled into sight. */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
