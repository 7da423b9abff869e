/*
 * Android application entry that sets up the shared app context and the repository when the app
 * starts, but only in the app's main process; any other process of the same app returns early and
 * skips setup. The current process name is read from the kernel's per-process command line file
 * and compared with the package name.
 */
package com.gg.game.context;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.gg.game.util.PokerTexasRespository;
import com.gg.game.util.TexasAppContext;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class GameApplication extends Application {
    private TexasAppContext appContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String processName = getProcessName(android.os.Process.myPid());
        // The main process carries the package name itself, so this test lets only that process
        // reach initialize.
        if (!processName.equals(getPackageName())) {
            // 当前进程不是主进程时，不进行初始化
            return;
        }

        initialize();
    }

    public void initialize(){
        // The singleton is given this Application as its context before the repository is
        // initialised.
        appContext = TexasAppContext.getInstance();
        appContext.setContext(this);
        // 初始化
        PokerTexasRespository.init(this);
    }

    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // The cmdline file holds the name followed by NUL bytes, and readLine stops only at a
            // newline, so trim is what strips those trailing NULs (trim removes every character at
            // or below U+0020).
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Reached only when opening or reading the file threw, so the caller gets null.
        return null;
    }
}
