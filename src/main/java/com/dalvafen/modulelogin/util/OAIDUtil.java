/*
 * Caches one process-wide holder for three device identifiers and an optional callback, and reads
 * a certificate from the app's assets. Class loading first loads a native library. After that,
 * getInstance hands out a single lazily created object. init records the callback only on its
 * first call. loadPemFromAssetFile is static and works without the instance.
 */
package com.dalvafen.modulelogin.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OAIDUtil {

  public static final String TAG = "DemoHelper";
  /*
  检查helper的版本
   */
  public static final int HELPER_VERSION_CODE = 20220815;

  /*
  根证书路径
   */
  public static final String ASSET_FILE_NAME_CERT = "cert.pem";

  /**
   * Created once by getInstance; the second null check inside the lock stops two racing threads
   * from each building an instance.
   */
  private static OAIDUtil mInstance;

  private boolean mIsInit;

  private String mOAID;
  private String mVAID;
  private String mAAID;

  private AppIdsUpdater mAppIdsUpdater;

  static {
    // Runs once, when the class is first used, before any instance exists.
    System.loadLibrary("msaoaidsec");
  }

  private OAIDUtil() {
  }

  public static OAIDUtil getInstance() {
    if (mInstance == null) {
      synchronized (OAIDUtil.class) {
        if (mInstance == null) {
          mInstance = new OAIDUtil();
        }
      }
    }
    return mInstance;
  }

  public void init(Context context) {
    init(context, null);
  }

  /**
   * Later calls return at once, so the updater passed first is kept and any later one is ignored.
   */
  public void init(Context context, AppIdsUpdater updater) {
    if (mIsInit) {
      return;
    }

    mIsInit = true;
    mAppIdsUpdater = updater;
  }

  public boolean isInit() {
    return mIsInit;
  }

  public String getOAID() {
    return mOAID;
  }

  public String getVAID() {
    return mVAID;
  }

  public String getAAID() {
    return mAAID;
  }

  /**
   * Reads the asset line by line and ends every line with '\n', the last one included, so "a\r\nb"
   * comes back as "a\nb\n". Returns "" when the asset can't be opened or read, so callers can't
   * tell a failure from an empty file.
   */
  public static String loadPemFromAssetFile(Context context, String assetFn) {
    try {
      InputStream in = context.getAssets().open(assetFn);
      BufferedReader bfr = new BufferedReader(new InputStreamReader(in));
      String line = null;
      StringBuilder res = new StringBuilder();
      while ((line = bfr.readLine()) != null) {
        res.append(line);
        res.append('\n');
      }
      return res.toString();
    } catch (IOException e) {
      return "";
    }
  }

  public interface AppIdsUpdater {

    void onIdsValid();

    void onFailed(int errCode);
  }
}
