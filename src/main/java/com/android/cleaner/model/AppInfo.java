/*
 * Mutable holder for one installed app's icon, label, package name, version, size, flags and uid.
 * It has no constructor arguments, so each field stays null, zero or false until its setter is
 * called.
 */
package com.android.cleaner.model;

import android.graphics.drawable.Drawable;

public class AppInfo {
  private Drawable appIcon;
  private String appName;
  private String packageName;
  private String version;
  /**
   * Stored exactly as passed in; this class applies no unit or conversion.
   */
  private long pkgSize;
  private boolean inRom;
  /**
   * Read through isUserApp; it is separate from inRom, and nothing here keeps the two consistent.
   */
  private boolean userApp;
  private int uid;

  public void setUid(int uid) {
    this.uid = uid;
  }

  public long getPkgSize() {
    return pkgSize;
  }

  public void setPkgSize(long pkgSize) {
    this.pkgSize = pkgSize;
  }

  public Drawable getAppIcon() {
    return appIcon;
  }

  public void setAppIcon(Drawable appIcon) {
    this.appIcon = appIcon;
  }

  public String getAppName() {
    return appName;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  public String getPackageName() {
    return packageName;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public void setInRom(boolean inRom) {
    this.inRom = inRom;
  }

  public boolean isUserApp() {
    return userApp;
  }

  public void setUserApp(boolean userApp) {
    this.userApp = userApp;
  }
}
